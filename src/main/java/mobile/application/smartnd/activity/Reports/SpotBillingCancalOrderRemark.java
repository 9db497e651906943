/*
 * Collects a remark and posts a cancel update for one order. The order and cash memo numbers come
 * from Intent extras, and the company, delivery-boy and licence ids come from the "projectdetails"
 * preferences. A blank remark only shows a prompt. Otherwise the request fields are put into a
 * JSON object, whose text is passed to MyCipher.encrypt, and the returned string is sent as "Data"
 * by Getbagroundorder. A StatusCode of "1" shows a success dialog whose OK opens
 * SpotBillingRefillDelivery. Any other code shows the server message in an error dialog. The
 * progressDialog field is shown before the post and dismissed in its callbacks.
 */
package mobile.application.smartnd.activity.Reports;

import android.app.ProgressDialog;
import android.content.Context;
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

public class SpotBillingCancalOrderRemark extends AppCompatActivity {

    Button cancalorder;
    EditText remarkedittext;
    /**
     * String_Orderno and String_Cashmemono are null when the extras are missing. JSONObject.put
     * with a null value removes that key, so the key is then absent from the body.
     */
    String String_Remark,String_CompanyId, String_licenseid, String_DistCode, String_DelBoy_DboyCode, String_Orderno,String_Cashmemono;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spot_billing_cancal_order_remark);
        Toolbar toolbarconsumermessage = (Toolbar) findViewById(R.id.toolbar_cancalorderremark);
        setSupportActionBar(toolbarconsumermessage);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbarconsumermessage.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });
        cancalorder = (Button) findViewById(R.id.submit_btn_coremark);
        remarkedittext = (EditText) findViewById(R.id.edittext);
        String_Orderno = getIntent().getStringExtra("orderno");
        String_Cashmemono = getIntent().getStringExtra("cashmemono");
        SharedPreferences SP = getSharedPreferences("projectdetails", Context.MODE_PRIVATE);
        // A missing preference yields a single space, which is sent as that field's value.
        String_CompanyId = SP.getString("SPcompanyid", " ");
        String_DelBoy_DboyCode = SP.getString("SPdboycode", " ");
        String_DistCode = SP.getString("SPDistCode", " ");
        String_licenseid = SP.getString("SPlicenseno", " ");


        cancalorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming makes a whitespace-only remark count as blank for the check below.
                String_Remark = remarkedittext.getText().toString().trim();

                if (String_Remark.equals("")) {

                    // No request is made in this branch. The dialog can be dismissed by tapping
                    // outside it.
                    SweetAlertDialog sweetAlertDialogrefil = new SweetAlertDialog(SpotBillingCancalOrderRemark.this);
                    sweetAlertDialogrefil.setTitleText("Please Enter Remark");
                    sweetAlertDialogrefil.setCancelable(true);
                    sweetAlertDialogrefil.setCanceledOnTouchOutside(true);
                    sweetAlertDialogrefil.show();

                } else {

                    // This dialog stays up until Getbagroundorder's response or error listener
                    // dismisses it.
                    progressDialog = new ProgressDialog(SpotBillingCancalOrderRemark.this);
                    progressDialog.setMessage("Loading please wait...");
                    progressDialog.show();
                    final JSONArray jsonArray = new JSONArray();
                    JSONObject paramsobj = new JSONObject();
                    JSONObject finalObject = new JSONObject();

            try {
                finalObject.put("companyid",String_CompanyId);
                finalObject.put("cashmemono",String_Cashmemono);
                finalObject.put("orderno",String_Orderno);
                // isactive "C" and flag "CL" are fixed values sent with every cancel request.
                finalObject.put("isactive","C");
                finalObject.put("dboycode",String_DelBoy_DboyCode);
                finalObject.put("remark",String_Remark);
                finalObject.put("licenseid",String_licenseid);
                finalObject.put("flag","CL");


                final String Reqvalues = finalObject.toString();
                // The whole JSON text goes through MyCipher.encrypt with a fixed key. Only the
                // returned string is sent, under "Data".
                final String MainRegString = MyCipher.encrypt(Reqvalues, "ENCRYPTION_KEY");
                Log.e("Reqvalues", "  = " + MainRegString);
                jsonArray.put(MainRegString);
                paramsobj.put("Data", MainRegString);
            } catch (
            JSONException e) {
                // If building or encrypting throws, paramsobj may have no "Data" key, but the
                // request below is still sent.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This replaces the current thread's StrictMode policy with one that permits all
            // operations.
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
                    Getbagroundorder(paramsobj);

                }

            }
        });


    }

    /**
     * Posts the given object as the JSON body to UpdateOrderDetails. The reply must contain
     * StatusCode, Status and Message.
     */
    private void Getbagroundorder(JSONObject jsonObject) {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,("https://distributor-api.example/sapi/api/Transactional/UpdateOrderDetails"), jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // The dialog is dismissed first, so it closes even if the reply cannot be read.
                progressDialog.dismiss();
                Log.i("imageresponsebaground", "" + response);

                try {
                    // getString throws if any of the three keys is missing. The catch then only
                    // prints the error and no dialog is shown.
                    JSONObject jsonObject1 = new JSONObject(response.toString());
                    Log.i("jsonobject", "" + response);
                    String Statuscode = String.valueOf(jsonObject1.getString("StatusCode"));
                    String Status = String.valueOf(jsonObject1.getString("Status"));
                    String Messageresult = String.valueOf(jsonObject1.getString("Message"));

                    if (Statuscode.equals("1")) {
                        SweetAlertDialog reset = new SweetAlertDialog(SpotBillingCancalOrderRemark.this, SweetAlertDialog.SUCCESS_TYPE);
                        reset.setTitleText("");
                        reset.setContentText(Messageresult);
                        reset.setConfirmText("OK");
                        reset.showCancelButton(true);
                        reset.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // NEW_TASK with CLEAR_TOP reuses an existing
                                // SpotBillingRefillDelivery in the task and finishes the
                                // activities above it, including this screen.
                                Intent intentform = new Intent(SpotBillingCancalOrderRemark.this, SpotBillingRefillDelivery.class);
                                intentform.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intentform.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intentform);
                            }
                        });
                        reset.show();

                    } else {
                        // On failure the user stays here with the remark intact and can submit
                        // again.
                        SweetAlertDialog reset = new SweetAlertDialog(SpotBillingCancalOrderRemark.this, SweetAlertDialog.ERROR_TYPE);
                        reset.setTitleText("");
                        reset.setContentText(Messageresult);
                        reset.setConfirmText("OK");
                        reset.showCancelButton(true);
                        reset.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        reset.show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error or timeout closes the dialog without any message.
                progressDialog.dismiss();
            }
        }) {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Only Authorization is set here, because JsonObjectRequest supplies its own JSON
                // body content type.
                String apiKey = "API_USER:API_PASSWORD";
                String encoded = Base64.encodeToString(apiKey.getBytes(Charsets.US_ASCII), Base64.NO_WRAP);
                String authorization = "Basic " + encoded;
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", authorization);
                return params;
            }
        };
        // A new queue is created on every submit.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        jsonObjectRequest.setShouldCache(false);
        requestQueue.add(jsonObjectRequest);

        // The timeout is 30 seconds with zero retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }



}
