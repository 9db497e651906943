/*
 * Drives a password reset against a remote ManageOTP endpoint, using identifiers read from the
 * "projectdetails" preferences in onCreate. The underlined resend link sends a request with an
 * empty verifyOTP value, and the result is shown in a dialog. The submit button checks the three
 * inputs locally, then sends the entered OTP together with the new password. A status of "1" on
 * that path writes a flag to the "Logoutdetails" preferences and starts MainActivity. Both request
 * paths share the progressDialog field, which click handlers create and response or error
 * callbacks dismiss, and the Status and Message fields, which each parsed response overwrites.
 */
package mobile.application.smartnd.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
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

public class NewPasswordScreen extends AppCompatActivity {
    EditText otp,newpassword,confirmpassword;
    TextView btn;
    Button submit;
    ProgressDialog progressDialog;
    /**
     * The first four values are loaded once in onCreate and reused by every request. The last
     * three are re-read from the inputs on each submit tap.
     */
    String String_DelBoy_DboyCode,String_CompanyId,String_EmailAddress,String_Mobileno,String_Otp,String_Newpassword,String_Confirmpassword;
    /**
     * These hold only the most recent response. Status is compared as the text "1".
     */
    String Status,Message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password_screen);
        btn=(TextView)findViewById(R.id.txtresendotp);
        // The OR keeps the existing paint flags and adds underlining, so the resend text looks
        // like a link.
        btn.setPaintFlags(btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        otp=(EditText)findViewById(R.id.edt_otp);
        newpassword=(EditText)findViewById(R.id.edt_newpassword);
        confirmpassword=(EditText)findViewById(R.id.edt_confirmpassword);
        submit=(Button)findViewById(R.id.submit_btn_newpass);
        // A missing key yields a single space, and that value is still concatenated into the
        // request query.
        SharedPreferences spf = getSharedPreferences("projectdetails", Context.MODE_PRIVATE);
        String_CompanyId = spf.getString("SPcompanyid", " ");
        String_DelBoy_DboyCode = spf.getString("SPdboycode", " ");
        String_EmailAddress = spf.getString("SPemailadd", " ");
        String_Mobileno = spf.getString("SPmobileno", " ");

        // The progress dialog is shown before the request is queued and is dismissed in both the
        // response and error callbacks.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = new ProgressDialog(NewPasswordScreen.this);
                progressDialog.setMessage("Loading please wait...");
                progressDialog.show();
                GetPassword1();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means whitespace-only input counts as empty, and leading or trailing
                // spaces never become part of the password.
                String_Otp= otp.getText().toString().trim();
                String_Newpassword= newpassword.getText().toString().trim();
                String_Confirmpassword= confirmpassword.getText().toString().trim();
                // The checks run in order and only the first failure is reported. For example, OTP
                // "123", new "abc" and confirm "abd" pass the three emptiness checks and reach the
                // mismatch dialog.
                if (String_Otp.equals("")){
                    SweetAlertDialog dilog=new SweetAlertDialog(NewPasswordScreen.this);
                    dilog.setTitleText("Please enter Otp");
                    dilog.setCancelable(true);
                    dilog.setCanceledOnTouchOutside(true);

                    dilog.show();
                }
                else if (String_Newpassword.equals("")){
                    SweetAlertDialog dilog=new SweetAlertDialog(NewPasswordScreen.this);
                    dilog.setTitleText("Please enter  New Password");
                    dilog.setCancelable(true);
                    dilog.setCanceledOnTouchOutside(true);

                    dilog.show();
                }
                else if (String_Confirmpassword.equals("")){
                    SweetAlertDialog dilog=new SweetAlertDialog(NewPasswordScreen.this);
                    dilog.setTitleText("Please enter Re-type Password");
                    dilog.setCancelable(true);
                    dilog.setCanceledOnTouchOutside(true);

                    dilog.show();
                }
                else if (!String_Newpassword.equals(String_Confirmpassword)){
                    SweetAlertDialog dilog=new SweetAlertDialog(NewPasswordScreen.this);
                    dilog.setTitleText("New and Re-Type Password doesn't match");
                    dilog.setCancelable(true);
                    dilog.setCanceledOnTouchOutside(true);
                    dilog.show();
                }
                else {
                    // A fresh dialog replaces the field each time, so the callback dismisses
                    // whichever dialog was shown last.
                    progressDialog=new ProgressDialog(NewPasswordScreen.this);
                    progressDialog.setMessage("Loading please wait...");
                    progressDialog.show();
                    GetPassword();
                }
            }
        });
    }

    /**
     * Builds a GET request carrying the OTP and the new password, posts the JSON reply to the UI
     * listeners, and acts on StatusCode.
     */
    private void GetPassword() {
        // Only the new password goes through Uri.encode; the other values are appended as they
        // are. For example, a password "a&b" is sent as "a%26b", so the ampersand does not start a
        // new parameter.
        String url = "Authentication/ManageOTP?companyid=" + String_CompanyId + "&dboycode=" + String_DelBoy_DboyCode + "&emailadd=" + String_EmailAddress + "&mobileno=" + String_Mobileno+ "&verifyOTP=" + String_Otp + "&UserPwd=" + Uri.encode(String_Newpassword);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://service.example/sapi/api/" + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("activationresponse", "" + response);
                        try {
                            // Dismissing before parsing lets the spinner close even when parsing
                            // throws; the catch block dismisses again for that case.
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException if either key is absent, which skips
                            // to the catch block with no dialog. A numeric StatusCode of 1 comes
                            // back as "1".
                            Status = jsonObject.getString("StatusCode");
                            Message = jsonObject.getString("Message");
                            Log.i("StatuCod", "" + Status);
                            if (Status.equals(String.valueOf(1))) {
                                // Stores the string "true" rather than a boolean under
                                // ISUSER_REGISTER.
                                SharedPreferences preference = getSharedPreferences("Logoutdetails", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preference.edit();
                                editor.putString("ISUSER_REGISTER", "true");
                                editor.apply();

                                Intent n = new Intent(NewPasswordScreen.this, MainActivity.class);
                                // The activity is not finished, so this screen remains on the back
                                // stack beneath MainActivity.
                                startActivity(n);
                            }  else {
                                // Any status other than "1" shows the server's Message text in an
                                // error dialog.
                                SweetAlertDialog dialog=new SweetAlertDialog(NewPasswordScreen.this, SweetAlertDialog.ERROR_TYPE);
                                dialog.setTitleText("")
                                        .setContentText(Message)
                                        .setConfirmText("OK")
                                        .showCancelButton(true)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged, so the user sees the spinner close
                            // with no message.
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and timeouts are logged only; no dialog is shown to the
                        // user.
                        progressDialog.dismiss();
                        Log.i("error", "" + error.toString());
                    }
                }) {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String creds = "USERNAME:PASSWORD";
                // NO_WRAP keeps the Base64 output on one line, because a line break inside a
                // header value would corrupt it.
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(Charsets.US_ASCII), Base64.NO_WRAP);
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", auth);
                return headers;
            }
        };
        // A new queue is created on each call rather than shared between the two request methods.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setShouldCache(false);
        // A 20000 ms timeout with 0 retries means a single attempt, so the backoff multiplier
        // never takes effect.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    /**
     * Follows the same request pipeline as GetPassword but sends an empty verifyOTP and no
     * UserPwd. A status of "1" shows a success dialog and the screen stays open.
     */
    private void GetPassword1() {
        // The query ends with "verifyOTP=" and no value, which is the only difference from the
        // submit URL apart from the missing password parameter.
        String url = "Authentication/ManageOTP?companyid=" + String_CompanyId + "&dboycode=" + String_DelBoy_DboyCode + "&emailadd=" + String_EmailAddress + "&mobileno=" + String_Mobileno+ "&verifyOTP=";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://service.example/sapi/api/" + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("activationresponse", "" + response);
                        try {
                            // Dismissed before parsing for the same reason as in GetPassword; the
                            // catch block covers a failed parse.
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            Status = jsonObject.getString("StatusCode");
                            Message = jsonObject.getString("Message");
                            Log.i("StatuCod", "" + Status);
                            // On success the user stays here to type the newly sent OTP; nothing
                            // is written to preferences on this path.
                            if (Status.equals(String.valueOf(1))) {
                                SweetAlertDialog dialog=new SweetAlertDialog(NewPasswordScreen.this, SweetAlertDialog.SUCCESS_TYPE);
                                dialog.setTitleText("")
                                        .setContentText("Otp send successfully")
                                        .setConfirmText("OK")
                                        .showCancelButton(true)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }  else {
                                // A failure status shows the server's Message, the same way as the
                                // submit path.
                                SweetAlertDialog dialog=new SweetAlertDialog(NewPasswordScreen.this, SweetAlertDialog.ERROR_TYPE);
                                dialog.setTitleText("")
                                        .setContentText(Message)
                                        .setConfirmText("OK")
                                        .showCancelButton(true)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged, so the user sees no
                            // feedback beyond the spinner closing.
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors on the resend path are likewise logged only.
                        progressDialog.dismiss();
                        Log.i("error", "" + error.toString());
                    }
                }) {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String creds = "USERNAME:PASSWORD";
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(Charsets.US_ASCII), Base64.NO_WRAP);
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", auth);
                return headers;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setShouldCache(false);
        // This is again a single attempt with a 20000 ms timeout and no retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
