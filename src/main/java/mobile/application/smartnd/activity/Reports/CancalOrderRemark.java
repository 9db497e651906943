/*
 * Lets the user enter a remark and submit a cancellation for one order. The order and cash memo
 * numbers come from the launching intent's extras, and the company, delivery-boy and license codes
 * come from the projectdetails preferences. On submit, a non-empty remark is packed with these
 * into a JSON object with isactive C and flag CL. That object is encrypted with MyCipher.encrypt,
 * and Getbagroundorder posts the result under a Data key to UpdateOrderDetails. A StatusCode of 1
 * shows the server message and then returns to Refilldelivery; any other code shows the message as
 * an error.
 */
package mobile.application.smartnd.activity.Reports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.common.base.Charsets;

import java.util.HashMap;
import java.util.Map;

import mobile.application.smartnd.Ency.MyCipher;
import mobile.application.smartnd.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancalOrderRemark extends AppCompatActivity {

    String String_Cashmemono;
    String String_Remark;
    String String_Orderno;
    String String_CompanyId;
    String String_DelBoy_DboyCode;
    String String_DistCode;
    String String_licenseid;
    Button cancalorder;
    EditText remarkedittext;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancal_order_remark);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar_cancalorderremark);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true) ;
        getSupportActionBar().setHomeButtonEnabled(true) ;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cancalorder=(Button) findViewById(R.id.submit_btn_coremark);
        remarkedittext=(EditText) findViewById(R.id.edittext);
        // If an extra is absent, getStringExtra returns null, and JSONObject.put with a null value
        // leaves that key out of the request body.
        String_Orderno=getIntent().getStringExtra("orderno");
        String_Cashmemono=getIntent().getStringExtra("cashmemono");
        SharedPreferences sharedPreferences=getSharedPreferences("projectdetails",MODE_PRIVATE);
        String_CompanyId=sharedPreferences.getString("SPcompanyid"," ");
        String_DelBoy_DboyCode=sharedPreferences.getString("SPdboycode"," ");
        String_DistCode=sharedPreferences.getString("SPDistCode"," ");
        String_licenseid=sharedPreferences.getString("SPlicenseno"," ");
        cancalorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a remark made only of spaces counts as empty.
                String_Remark=remarkedittext.getText().toString().trim();
                if(String_Remark.equals(""))
                {
                    // An empty remark only shows this prompt; no request is built or sent.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(CancalOrderRemark.this);
                    sweetAlertDialog.setTitleText("Please Enter Remark");
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setCanceledOnTouchOutside(true);
                    sweetAlertDialog.show();
                }
                else
                {
                    // Shown before the body is built; both listeners in Getbagroundorder dismiss
                    // it.
                    progressDialog=new ProgressDialog(CancalOrderRemark.this);
                    progressDialog.setMessage("Loading please wait...");
                    progressDialog.show();
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject2 = new JSONObject();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("companyid", String_CompanyId);
                        jsonObject.put("cashmemono", String_Cashmemono);
                        jsonObject.put("orderno", String_Orderno);
                        jsonObject.put("isactive", "C");
                        jsonObject.put("dboycode", String_DelBoy_DboyCode);
                        jsonObject.put("licenseid", String_licenseid);
                        jsonObject.put("remark", String_Remark);
                        jsonObject.put("flag", "CL");
                        String message = jsonObject.toString();
                        // The whole JSON text is encrypted as one string; the server receives only
                        // this ciphertext, as the value of Data.
                        String encmessage2 = MyCipher.encrypt(message, "CIPHER_KEY_PLACEHOLDER");
                        Log.e("Reqvalues", "  = " + encmessage2);
                        jsonArray.put(encmessage2);
                        jsonObject2.put("Data", encmessage2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Replaces the thread policy with one that permits every operation on the main
                    // thread.
                    if (android.os.Build.VERSION.SDK_INT > 9)
                    {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                    }
                    {
                        Getbagroundorder(jsonObject2);
                    }
                }



            }
        });
    }

    /**
     * Posts jsonObject2 as the JSON body; JsonObjectRequest parses the reply into a JSONObject
     * before onResponse runs.
     */
    private void Getbagroundorder(JSONObject jsonObject2) {

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://service.example/sapi/api/Transactional/UpdateOrderDetails", jsonObject2,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        Log.i("imageresponsebaground", ""+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            Log.i("jsonobject", ""+ response);
                            // getString turns a numeric StatusCode into text, so both 1 and "1"
                            // match below. A missing StatusCode, Status or Message throws a
                            // JSONException, which is only printed, and no dialog is shown.
                            String statusCode = String.valueOf(jsonObject.getString("StatusCode"));
                            String Actstatus = String.valueOf(jsonObject.getString("Status"));
                            String Message = String.valueOf(jsonObject.getString("Message"));
                            if (statusCode.equals("1")) {
                                new SweetAlertDialog(CancalOrderRemark.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("")
                                        .setContentText(Message)
                                        .setConfirmText("OK")
                                        .showCancelButton(true)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                                // With NEW_TASK and CLEAR_TOP, if Refilldelivery is
                                                // already in the task's back stack, the activities
                                                // above it, this one included, are finished.
                                                Intent refill = new Intent(CancalOrderRemark.this,Refilldelivery.class);
                                                refill.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                refill.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(refill);
                                            }
                                        })
                                        .show();

                            }
                            else
                            {

                                new SweetAlertDialog(CancalOrderRemark.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("")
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
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error){
                // A network failure only closes the progress dialog; the user gets no message.
                progressDialog.dismiss();
            }
        }) {
            // Only Authorization is added here; the JSON content type comes from JsonObjectRequest
            // itself.
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String credentials = "API_USER:API_PASSWORD";
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(Charsets.US_ASCII),
                        Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };
        // Each submit creates a new queue for its single request.
        RequestQueue requestQueue = Volley.newRequestQueue(CancalOrderRemark.this);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
        // 30-second timeout with no retries and a backoff multiplier of 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                1f));

    }
}
