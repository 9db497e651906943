/*
 * Looks up one consumer on a remote service and shows the result, then sends the user to the next
 * screen for the current workflow. The activity reads the session from the "projectdetails" shared
 * preferences and reads the lookup mode and an optional scanned code from its Intent. The Verify
 * button checks the typed input and shows a progress dialog before starting a GET request. A
 * successful response is written back into the same preferences, where the following screens read
 * it, and the details panel is then filled. The Next button picks the following screen from the
 * stored toolbar title.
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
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

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobile.application.smartnd.R;
import mobile.application.smartnd.activity.EmptyCollectionProcess.EmptyCollectionActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumerInformation extends AppCompatActivity {
    /**
     * Created on the first lookup and reused for later ones; onDestroy stops it if it exists.
     */
    RequestQueue requestQueue;

    AutoCompleteTextView Edt_Con_No;
    Button verify;
    Button next;
    TextView coninfoconname, coninfocustadd1, cpname, mnumber, eaddress;
    LinearLayout LinConInfo;
    ProgressDialog progressDialog;
    /**
     * String_conno holds the trimmed input from the last Verify tap, and the request URL is built
     * from it.
     */
    String String_CompanyId, String_DelBoy_DboyCode, String_conno;
    String Message, Status, String_DistCode, String_licenseid;
    /**
     * String_EdittextCheck selects the lookup mode ("Consno", "Consid" or "MobileNumber"),
     * String_FlagCheck is passed through as the ipflag query value, and Qrcode pre-fills the input
     * box.
     */
    String String_EdittextCheck, String_ToolbarTitle, String_FlagCheck, Qrcode;

    /**
     * These values arrive as JSON numbers and are kept as doubles only until they are turned into
     * plain decimal strings for storage.
     */
    double String_companyid, String_custcode1, String_dboymobileno1;
    String String_consumerno, String_areacode, String_custname, String_custadd1, String_custadd2, String_custadd3,
            String_custpin, String_contperson, String_custphone, String_custmobile, String_custemail, String_isactive, String_crdate,
            String_updatedate, String_createdby, String_updatedby, String_custgstnno, String_custcode, String_consstatecode, String_mfname, String_mlname, String_emailadd, String_emailpwd, String_userrole, String_delboyref, String_imeino, String_modelno, String_modelname, String_dboycode, String_dboymobileno;

    /**
     * Filled from the "disctype" and "spldisper" fields of the response and stored unchanged for
     * later screens.
     */
    String String_discounttype, String_discountpercentage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_information);
        Edt_Con_No = (AutoCompleteTextView) findViewById(R.id.edt_con_no);
        SharedPreferences sharedPreferences = getSharedPreferences("projectdetails", Context.MODE_PRIVATE);
        // A missing key reads as a single space rather than null, so later equalsIgnoreCase calls
        // on these values do not throw.
        String_CompanyId = sharedPreferences.getString("SPcompanyid", " ");
        String_DelBoy_DboyCode = sharedPreferences.getString("SPdboycode", " ");
        String_DistCode = sharedPreferences.getString("SPDistCode", " ");
        String_licenseid = sharedPreferences.getString("SPlicenseno", " ");
        String_ToolbarTitle = sharedPreferences.getString("SPToolbarTitle", " ");
        // the delivery boy's own details, written back with the consumer's
        String_mfname = sharedPreferences.getString("SPmfname", " ");
        String_mlname = sharedPreferences.getString("SPmlname", " ");
        String_emailadd = sharedPreferences.getString("SPemailadd", " ");
        String_emailpwd = sharedPreferences.getString("SPemailpwd", " ");
        String_userrole = sharedPreferences.getString("SPuserrole", " ");
        String_delboyref = sharedPreferences.getString("SPdelboyref", " ");
        String_imeino = sharedPreferences.getString("SPimeino", " ");
        String_modelno = sharedPreferences.getString("SPmodelno", " ");
        String_modelname = sharedPreferences.getString("SPmodelname", " ");
        verify = (Button) findViewById(R.id.btnverify);
        next = (Button) findViewById(R.id.btn_next);
        coninfoconname = (TextView) findViewById(R.id.txt_con_name);
        coninfocustadd1 = (TextView) findViewById(R.id.txt_address);
        cpname = (TextView) findViewById(R.id.txt_cpname);
        mnumber = (TextView) findViewById(R.id.txt_mnumber);
        eaddress = (TextView) findViewById(R.id.txt_eaddress);
        LinConInfo = (LinearLayout) findViewById(R.id.linconinfo);
        String_EdittextCheck = getIntent().getStringExtra("EdittextCheck");
        String_FlagCheck = getIntent().getStringExtra("FlagCheck");
        Qrcode = getIntent().getStringExtra("QRCODE");

        try {
            // If the "EdittextCheck" extra is absent, this call throws a NullPointerException,
            // which the catch below absorbs, so the hint stays at its layout default.
            if (String_EdittextCheck.equalsIgnoreCase("Consno")) {
                Edt_Con_No.setHint("Enter Consumer No.");
            } else if (String_EdittextCheck.equalsIgnoreCase("Consid")) {
                Edt_Con_No.setHint("Enter Consumer Id.");
            } else if (String_EdittextCheck.equalsIgnoreCase("MobileNumber")) {
                Edt_Con_No.setHint("Enter Mobile Number");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a scanned code pre-fills the box; the user must still tap Verify to run the lookup.
        if (Qrcode != null) {
            Edt_Con_No.setText(Qrcode);
        }


        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String_conno = Edt_Con_No.getText().toString().trim();
                // Empty input is rejected only in the consumer-number and mobile modes; in the
                // "Consid" mode an empty string is still sent to the server.
                if (String_conno.equals("") && String_EdittextCheck.equalsIgnoreCase("Consno")) {
                    SweetAlertDialog Information = new SweetAlertDialog(ConsumerInformation.this);
                    Information.setTitleText("Please Enter Valid Consumer Number");
                    Information.setCancelable(true);
                    Information.setCanceledOnTouchOutside(true);
                    Information.show();
                } else if (String_conno.equals("") && String_EdittextCheck.equalsIgnoreCase("MobileNumber")) {
                    SweetAlertDialog Information = new SweetAlertDialog(ConsumerInformation.this);
                    Information.setTitleText("Please Enter Valid Mobile Number");
                    Information.setCancelable(true);
                    Information.setCanceledOnTouchOutside(true);
                    Information.show();
                } else if (!isValid(String_conno) && String_EdittextCheck.equalsIgnoreCase("MobileNumber")) {
                    SweetAlertDialog Information = new SweetAlertDialog(ConsumerInformation.this);
                    Information.setTitleText("Please Enter Valid Mobile Number");
                    Information.setCancelable(true);
                    Information.setCanceledOnTouchOutside(true);
                    Information.show();
                } else {
                    // The dialog must exist before GetConsumerInformation runs, because every
                    // response path and the error path dismiss it.
                    progressDialog = new ProgressDialog(ConsumerInformation.this);
                    progressDialog.setMessage("Loading please wait...");
                    progressDialog.show();
                    GetConsumerInformation();
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any title other than the two checked here also leads to Orders1, so only "Empty
                // Collection" changes the destination. Next does not check that a lookup succeeded
                // first.
                if (String_ToolbarTitle.equalsIgnoreCase("Spot Billing")) {
                    Intent next = new Intent(ConsumerInformation.this, Orders1.class);
                    startActivity(next);
                } else if (String_ToolbarTitle.equalsIgnoreCase("Empty Collection")) {
                    Intent next = new Intent(ConsumerInformation.this, EmptyCollectionActivity.class);
                    startActivity(next);
                } else {
                    Intent next = new Intent(ConsumerInformation.this, Orders1.class);
                    startActivity(next);
                }

            }
        });


    }

    /**
     * find() may match only part of the input, so comparing the match with the whole string makes
     * this a full-string check. "9876543210" passes. "0/919876543210" passes, because it carries
     * the optional prefix. "09876543210" fails, because the leading 0 cannot start a match and
     * find() then matches only "9876543210", which is not equal to the input.
     */
    public boolean isValid(String input) {
        Pattern p = Pattern.compile("(0/91)?[6-9][0-9]{9}");
        Matcher m = p.matcher(input);
        return m.find() && m.group().equals(input);
    }

    private void GetConsumerInformation() {
        // Only the user's input is URI-encoded. The other query values come from preferences or
        // the Intent and are added as they are, and isactive is always "Y".
        String GETCONSUMERINFORMATION = "Master/GetCustomerDetails?DistCode=" + String_DistCode + "&input=" + Uri.encode(String_conno) + "&ipflag="
                + String_FlagCheck + "&isactive=Y" + "&companyid=" + String_CompanyId + "&licenseid=" + String_licenseid
                + "&dboycode=" + String_DelBoy_DboyCode;

        // The listener runs on the main thread, so it can update views and dismiss the dialog
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.example/sapi/api/" + GETCONSUMERINFORMATION, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("activationresponse", "" + response);
                try {
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws a JSONException if "StatusCode" or "Message" is missing;
                    // the catch below then dismisses the dialog and shows nothing to the user.
                    Status = jsonObject.getString("StatusCode");
                    Message = jsonObject.getString("Message");
                    Log.i("StatuCod", "" + Status);

                    // A StatusCode of "1" counts as success, and every other value is shown as an
                    // error with the server's Message.
                    if (Status.equals(String.valueOf(1))) {
                        JSONArray data = jsonObject.getJSONArray("Data");
                        // Each record overwrites the same fields and preference keys, so with
                        // several records the stored values and the panel show the last one. With
                        // an empty array nothing is stored, but the panel is still made visible
                        // with the previous field values.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jo = data.getJSONObject(i);
                            String_companyid = jo.getDouble("companyid");
                            String_consumerno = jo.getString("consno");
                            String_custcode1 = jo.getDouble("custcode");
                            String_areacode = jo.getString("areacode");
                            String_custname = jo.getString("custname");
                            String_custadd1 = jo.getString("custadd1");
                            String_custadd2 = jo.getString("custadd2");
                            String_custadd3 = jo.getString("custadd3");
                            String_custpin = jo.getString("custpin");
                            String_contperson = jo.getString("contperson");
                            String_custphone = jo.getString("custphone");
                            String_custmobile = jo.getString("custmobile");
                            String_custemail = jo.getString("custemail");
                            String_isactive = jo.getString("isactive");
                            String_crdate = jo.getString("crdate");
                            String_updatedate = jo.getString("updatedate");
                            String_createdby = jo.getString("createdby");
                            String_updatedby = jo.getString("updatedby");
                            String_consstatecode = jo.getString("statecode");
                            String_custgstnno = jo.getString("custgstnno");
                            // A missing or non-numeric field here or in the other getDouble calls
                            // throws, and the records after it are skipped.
                            String_dboymobileno1 = jo.getDouble("dboymobileno");
                            // Converting through BigDecimal keeps the number in plain form. For
                            // example 9876543210.0 becomes "9876543210", where
                            // String.valueOf(double) would give "9.87654321E9". DECIMAL64 keeps up
                            // to 16 significant digits.
                            BigDecimal dboy = new BigDecimal(String_dboymobileno1, MathContext.DECIMAL64);
                            String_dboymobileno = String.valueOf(dboy);


                            // The same conversion turns a company id of 1.0 into "1" instead of
                            // "1.0".
                            BigDecimal CompanyId = new BigDecimal(String_companyid, MathContext.DECIMAL64);
                            String String_companyid1 = String.valueOf(CompanyId);

                            BigDecimal CustomerCode = new BigDecimal(String_custcode1, MathContext.DECIMAL64);
                            String_custcode = String.valueOf(CustomerCode);


                            String_discounttype = jo.getString("disctype");
                            String_discountpercentage = jo.getString("spldisper");

                            SharedPreferences sharedPreferences = getSharedPreferences("projectdetails", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // This replaces the company id read in onCreate with the one the
                            // server returned.
                            editor.putString("SPcompanyid", String_companyid1);
                            editor.putString("SPconsumerno", String_consumerno);
                            editor.putString("SPcustcode", String_custcode);
                            editor.putString("SPareacode", String_areacode);
                            editor.putString("SPcustname", String_custname);
                            editor.putString("SPaddress", String_custadd1);
                            editor.putString("SPmfname", String_mfname);
                            editor.putString("SPmlname", String_mlname);
                            editor.putString("SPcustmobileno", String_custmobile);
                            editor.putString("SPemailadd", String_emailadd);
                            editor.putString("SPemailpwd", String_emailpwd);
                            editor.putString("SPuserrole", String_userrole);
                            editor.putString("SPdelboyref", String_delboyref);
                            editor.putString("SPimeino", String_imeino);
                            editor.putString("SPmodelno", String_modelno);
                            editor.putString("SPmodelname", String_modelname);
                            editor.putString("SPisactive", String_isactive);
                            editor.putString("SPcrdate", String_crdate);
                            editor.putString("SPupdatedate", String_updatedate);
                            editor.putString("SPcreatedby", String_createdby);
                            editor.putString("SPupdatedby", String_updatedby);
                            editor.putString("SPconsstatecode", String_consstatecode);
                            editor.putString("SPCustgstnno", String_custgstnno);
                            editor.putString("SPDboyMobileNumber", String_dboymobileno);
                            editor.putString("SPDiscountType", String_discounttype);
                            editor.putString("SPDiscountPercentage", String_discountpercentage);
                            // commit() writes the values synchronously, so they are on disk before
                            // the user can tap Next and open a screen that reads them.
                            editor.commit();
                        }
                        // The panel shows only the fields of the last record processed; the fields
                        // from earlier lookups are overwritten only when a record is read.
                        LinConInfo.setVisibility(View.VISIBLE);
                        coninfoconname.setText(String_custname);
                        coninfocustadd1.setText(String_custadd1);
                        cpname.setText(String_contperson);
                        mnumber.setText(String_custmobile);
                        eaddress.setText(String_custemail);

                    } else {

                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ConsumerInformation.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText("")
                                .setContentText(Message)
                                .setConfirmText("OK")
                                .showCancelButton(true)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                                        sweetAlertDialog.dismiss();


                                    }
                                })
                                .show();
                        // A failed lookup hides any result panel left over from an earlier
                        // successful lookup.
                        LinConInfo.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and timeout failures are only logged, and the user sees only the dialog
                // close.
                progressDialog.dismiss();
                Log.i("error", "" + error.toString());
            }
        }) {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // Each request is sent with a Basic authorization header built from a fixed user
                // and password pair, Base64-encoded as ASCII without line breaks.
                String creds = String.format("%s:%s", "API_USER", "API_PASSWORD");
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(Charsets.US_ASCII), Base64.NO_WRAP);
                // A Content-Type header is sent even though this GET request has no body.
                params.put("Content-Type", "application/json");
                params.put("Authorization", auth);
                return params;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // Turning off caching makes every tap query the server again instead of reusing a stored
        // reply.
        stringRequest.setShouldCache(false);
        // A 20000 ms timeout with zero retries means each tap sends exactly one request, and a
        // slow reply ends in onErrorResponse.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing CommercialDelivery
        // instance, and finish() then closes this screen.
        Intent intent = new Intent(this, CommercialDelivery.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stopping the queue halts its dispatch threads, so a reply that has not yet been
            // handled does not reach the views of this destroyed activity.
            requestQueue.stop();
        }
    }
}
