/*
 * Lets a signed-in user change their password. The submit handler checks the three input boxes in
 * a fixed order and, only when every check passes, shows a progress dialog and calls GetPassword.
 * GetPassword sends the old and new passwords, with the email, company id and dboy code from the
 * "projectdetails" preferences, as one GET request through Volley. The response listener closes
 * that progress dialog and shows either a success alert that opens MainActivity or an error alert
 * with the server's Message. The fields are shared between the click handler and the Volley
 * callbacks, so each request uses the values captured at the last click.
 */
package mobile.application.smartnd.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.common.base.Charsets;

import java.util.HashMap;
import java.util.Map;

import mobile.application.smartnd.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MainScreenChangePassword extends AppCompatActivity {
    EditText oldpassword, newpassword, confirmpassword;
    Button submit;
    /**
     * Shared between the click handler, which fills the password fields, and GetPassword and its
     * callbacks, which read them and store the parsed StatusCode and Message.
     */
    String String_Otp, String_EmailAddress, String_Newpassword, String_Confirmpassword, String_CompanyId, String_DelBoy_DboyCode, Status,
            String_Oldpassword, Message;

    TextView btn;

    ProgressDialog progressDialog;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen_change_password);

        oldpassword = findViewById(R.id.edt_oldpassword);
        newpassword = findViewById(R.id.edt_newpassword);
        confirmpassword = findViewById(R.id.edt_confirmpassword);
        submit = findViewById(R.id.submit_btn_newpass);

        // Read once in onCreate; a missing key falls back to a single space, which Uri.encode
        // later sends as "%20" rather than an empty value.
        SharedPreferences sharedPreferences = getSharedPreferences("projectdetails", Context.MODE_PRIVATE);
        String_CompanyId = sharedPreferences.getString("SPcompanyid", " ");
        String_DelBoy_DboyCode = sharedPreferences.getString("SPdboycode", " ");
        String_EmailAddress = sharedPreferences.getString("SPemailadd", " ");

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so an entry of only spaces counts as empty and is rejected by the
                // checks below.
                String_Oldpassword = oldpassword.getText().toString().trim();
                String_Newpassword = newpassword.getText().toString().trim();
                String_Confirmpassword = confirmpassword.getText().toString().trim();

                // Checks run in this order and the first failure shows a dismissible alert and
                // stops, so with old and new both empty only the old-password message appears.
                if (String_Oldpassword.equals("")) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(MainScreenChangePassword.this);
                    pDialog.setTitleText("Please enter Old Password");
                    pDialog.setCancelable(true);
                    pDialog.setCanceledOnTouchOutside(true);
                    pDialog.show();
                } else if (String_Newpassword.equals("")) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(MainScreenChangePassword.this);
                    pDialog.setTitleText("Please enter New Password");
                    pDialog.setCancelable(true);
                    pDialog.setCanceledOnTouchOutside(true);
                    pDialog.show();
                } else if (String_Oldpassword.equalsIgnoreCase(String_Newpassword)) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(MainScreenChangePassword.this);
                    pDialog.setTitleText("New Password should be different from Old Password");
                    pDialog.setCancelable(true);
                    pDialog.setCanceledOnTouchOutside(true);
                    pDialog.show();
                } else if (String_Confirmpassword.equals("")) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(MainScreenChangePassword.this);
                    pDialog.setTitleText("Please enter Re-type Password");
                    pDialog.setCancelable(true);
                    pDialog.setCanceledOnTouchOutside(true);
                    pDialog.show();

                } else if (!String_Newpassword.equals(String_Confirmpassword)) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(MainScreenChangePassword.this);
                    pDialog.setTitleText("New and Re-type Password doesn't match");
                    pDialog.setCancelable(true);
                    pDialog.setCanceledOnTouchOutside(true);
                    pDialog.show();
                } else {
                    // Created before GetPassword because the success, parse-failure and
                    // network-error paths all dismiss this field.
                    progressDialog = new ProgressDialog(MainScreenChangePassword.this);
                    progressDialog.setMessage("Loading please wait...");
                    progressDialog.show();
                    GetPassword();
                }
            }
        });
    }

    /**
     * Builds a GET URL with Flag=CP and the five encoded values, then queues it; the result
     * arrives on the listeners below, not as a return value.
     */
    private void GetPassword() {

        // Uri.encode escapes reserved characters, so a password such as "a&b" is sent as "a%26b"
        // and cannot split the query into extra parameters.
        String path = "Authentication/GetForgotPassword?Flag=CP&EmailAddress=" + Uri.encode(String_EmailAddress) + "&UserPwd=" + Uri.encode(String_Newpassword) + "&OldUserPwd=" + Uri.encode(String_Oldpassword) + "&companyid=" + Uri.encode(String_CompanyId) + "&dboycode=" + Uri.encode(String_DelBoy_DboyCode);
        String url = "https://api.example/sapi/api/" + path;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("activationresponse", "" + response);
                        try {
                            // Dismissed before parsing so the spinner closes even when the body is
                            // not JSON; the catch block dismisses it too.
                            progressDialog.dismiss();

                            JSONObject jsonobject = new JSONObject(response);
                            Status = jsonobject.getString("StatusCode");
                            Message = jsonobject.getString("Message");
                            Log.i("StatuCod", "" + Status);
                            // StatusCode is read as a string and compared with "1"; any other
                            // code, including a numeric 1 rendered as "1.0", takes the error
                            // branch.
                            if (Status.equals(String.valueOf(1))) {
                                final SweetAlertDialog pDialog = new SweetAlertDialog(MainScreenChangePassword.this, SweetAlertDialog.SUCCESS_TYPE);
                                pDialog.setTitleText("");
                                pDialog.setContentText("Password change successfully.");
                                pDialog.setConfirmText("OK");
                                pDialog.showCancelButton(true);
                                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        // Opens MainActivity on top; this activity is not
                                        // finished, so Back can return to it.
                                        Intent intent = new Intent(MainScreenChangePassword.this, MainActivity.class);
                                        startActivity(intent);
                                    }
                                }).show();
                            } else {
                                final SweetAlertDialog pDialog = new SweetAlertDialog(MainScreenChangePassword.this, SweetAlertDialog.ERROR_TYPE);
                                pDialog.setTitleText("");
                                pDialog.setContentText(Message);
                                pDialog.setConfirmText("OK");
                                pDialog.showCancelButton(true);
                                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();

                                    }
                                }).show();
                            }


                        } catch (JSONException e) {
                            // A malformed body only logs and closes the spinner; no alert is shown
                            // to the user.
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and timeouts are only logged; the user sees the spinner
                        // disappear with no message.
                        progressDialog.dismiss();
                        Log.i("error", "" + error.toString());
                    }
                }

        ) {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends a JSON content type and a Basic Authorization header built from the fixed
                // credential string; NO_WRAP keeps the Base64 text on one line, which a header
                // value needs.
                Map<String, String> headers = new HashMap<String, String>();
                String auth = "Basic "
                        + Base64.encodeToString(("USERNAME:PASSWORD").getBytes(Charsets.US_ASCII), Base64.NO_WRAP);
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", auth);
                return headers;
            }
        };
        // The queue is created on the first submit and reused for later ones.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        stringRequest.setShouldCache(false);
        // A 20000 ms timeout with 0 retries, so a single timeout goes straight to the error
        // listener; the 1.0 backoff multiplier has no effect without retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, (float) 1.0));

        requestQueue.add(stringRequest);

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still queued are not processed
        // after the activity is destroyed.
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
