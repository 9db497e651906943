/*
 * Lets a delivery user search customers by name and shows the matches in a list. A button click
 * trims the typed text. Blank input raises an alert; otherwise a progress dialog opens and
 * GetConsumerInformation sends one authenticated GET to the customer-details endpoint. The
 * response listener turns the returned Data array into ConsumerNamePojo rows for
 * ConsumernameAdapter. For each row it also copies the customer fields, along with the delivery
 * user's profile values read in onCreate, into the shared "projectdetails" preferences, so the
 * last row parsed is what remains stored. The progress dialog field is set on each click and
 * dismissed by whichever callback finishes, and back navigation returns to CommercialDelivery.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobile.application.smartnd.AdapterClasses.ConsumernameAdapter;
import mobile.application.smartnd.R;
import mobile.application.smartnd.activity.Pojo.Answers;
import mobile.application.smartnd.activity.Pojo.ConsumerNamePojo;
import mobile.application.smartnd.newdatabse.RegisterDataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate, the click handler and the Volley callbacks all share these fields, so most of them act
 * as scratch space for the row currently being parsed.
 */
public class ConsumerNameVerify extends AppCompatActivity {
    /**
     * Created lazily on the first search, reused for later ones and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    String String_conname;
    String String_ToolbarTitle;
    /**
     * Status and Message hold the last response's StatusCode and Message; the other strings come
     * from preferences in onCreate or from the parsed row.
     */
    String Message, Status,String_DistCode,String_CompanyId,String_DelBoy_DboyCode,String_licenseid,String_FlagCheck,String_EdittextCheck,String_areacode,String_emailadd,String_emailpwd,String_userrole , String_delboyref , String_imeino , String_modelno , String_modelname ;

    ProgressDialog progressDialog;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    RecyclerView.Adapter recyclerViewadapter;
    RecyclerView recyclerView;
    /**
     * Backing list for the adapter; cleared before each successful parse and on every failure
     * path, then handed to a new ConsumernameAdapter.
     */
    List<ConsumerNamePojo> GetDataAdapter1;

    Toolbar toolbar;
    Button verify;
    AutoCompleteTextView Edt_Con_No;

    //Pojo Class Variables
    String String_discounttype;

    /**
     * Numeric fields like this one take the raw JSON double, while a String companion holds the
     * BigDecimal-formatted text that is actually stored and shown.
     */
    Double String_discountpercentage1;
    double String_companyid;
    String String_discountpercentage;
    String String_consumerno;
    String String_dboycode;
    String String_compname;
    String String_contperson;
    double String_custcode1;
    String String_custcode;
    String String_consstatecode;
    String String_custname;
    String String_custadd1;
    String String_custadd2;
    String String_custadd3;
    String String_custpin;
    String String_custphone;
    String String_custmobile;
    String String_custemail;
    String String_isactive;
    String String_crdate;
    String String_updatedate;
    String String_createdby;
    String String_updatedby;
    String String_custgstnno;
    double String_dboymobileno1;
    String String_dboymobileno;
    String String_mfname;
    String String_mlname;
    ArrayList<Answers> datalist;
    RegisterDataSource registerDataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_name_verify);

        // Each value defaults to a single space, not null, when the key was never saved, so a
        // missing key puts a space into the request URL and into the values written back.
        SharedPreferences sp = getSharedPreferences("projectdetails", Context.MODE_PRIVATE);
        String_CompanyId = sp.getString("SPcompanyid", " ");
        String_DelBoy_DboyCode = sp.getString("SPdboycode", " ");
        String_DistCode = sp.getString("SPDistCode", " ");
        String_licenseid = sp.getString("SPlicenseno", " ");
        String_ToolbarTitle = sp.getString("SPToolbarTitle", " ");
        // the delivery boy's own details, written back with the consumer's
        String_mfname = sp.getString("SPmfname", " ");
        String_mlname = sp.getString("SPmlname", " ");
        String_emailadd = sp.getString("SPemailadd", " ");
        String_emailpwd = sp.getString("SPemailpwd", " ");
        String_userrole = sp.getString("SPuserrole", " ");
        String_delboyref = sp.getString("SPdelboyref", " ");
        String_imeino = sp.getString("SPimeino", " ");
        String_modelno = sp.getString("SPmodelno", " ");
        String_modelname = sp.getString("SPmodelname", " ");
        // Extras passed by the launching screen; getStringExtra returns null when they are absent.
        String_EdittextCheck = getIntent().getStringExtra("EdittextCheck");
        String_FlagCheck = getIntent().getStringExtra("FlagCheck");

        GetDataAdapter1 = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view_consumername);
        recyclerView.setHasFixedSize(true);
        recyclerViewlayoutManager = new LinearLayoutManager(ConsumerNameVerify.this);
        recyclerView.setLayoutManager(recyclerViewlayoutManager);

        verify=findViewById(R.id.btnsearch);
        Edt_Con_No=findViewById(R.id.edt_con_name);



        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming makes input of only spaces count as empty.
                String_conname =  Edt_Con_No.getText().toString().trim();
                if(String_conname.equals("")){
                    GetDataAdapter1.clear();
                    SweetAlertDialog pDialog = new SweetAlertDialog(ConsumerNameVerify.this);
                    pDialog.setTitleText("Please Enter Consumer Number");
                    pDialog.setCancelable(true);
                    pDialog.setCanceledOnTouchOutside(true);
                    pDialog.show();
                } else {

                    // A new dialog is created per search and kept in the field so the response or
                    // error callback can dismiss it.
                    progressDialog = new ProgressDialog(ConsumerNameVerify.this );
                    progressDialog.setMessage("Loading please wait...");
                    progressDialog.show();
                    GetConsumerInformation();

                }

            }
        });




    }


    /**
     * Returns true only when the whole string is one match of the pattern: an optional literal
     * "0/91" prefix, then a digit 6 to 9 and nine more digits. find plus the equality check acts
     * as a full match: "9876543210" passes, "98765432101" fails because the first match is only
     * its first ten digits, and "5876543210" fails on the leading digit.
     */
    public boolean isValid(String s) {
        Pattern patt = Pattern.compile("(0/91)?[6-9][0-9]{9}");
        Matcher matcher = patt.matcher(s);
        return (matcher.find() && matcher.group().equals(s));
    }

    private void GetConsumerInformation() {
        // Only the search text is percent-encoded with Uri.encode (for example "Ravi Kumar"
        // becomes "Ravi%20Kumar"); the code values from preferences are inserted as stored, and
        // ipflag and isactive are fixed to name and Y.
        String url = "Master/GetCustomerDetails?DistCode="+ String_DistCode +"&input="+ Uri.encode(String_conname) +"&ipflag=name&isactive=Y&companyid="+ String_CompanyId +"&licenseid="+ String_licenseid +"&dboycode="+ String_DelBoy_DboyCode;
        String URL = "https://backend.example/sapi/api/" + url;

        StringRequest verifyRequest = new StringRequest(Request.Method.GET,URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("activationresponse",""+response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // getString throws if either key is missing, which sends control to
                            // the JSONException handler below.
                            Status=jsonObject.getString("StatusCode");
                            Message=jsonObject.getString("Message");
                            Log.i("StatuCod",""+Status);
                            // Status "1" means success; any other code shows the server's Message
                            // in an error dialog.
                            String ST = String.valueOf(1);
                            if (Status.equals(ST)) {

                                JSONArray array = jsonObject.getJSONArray("Data");

                                // Cleared before the loop so rows from a previous search don't
                                // stay mixed in with the new ones.
                                GetDataAdapter1.clear();
                                for (int i = 0; i < array.length(); i++) {

                                    ConsumerNamePojo GetDataAdapter2 = new ConsumerNamePojo();

                                    JSONObject json = array.getJSONObject(i);


                                    // getDouble throws for a missing, null or non-numeric value.
                                    // Unlike spldisper, companyid, custcode and dboymobileno have
                                    // no fallback, so one bad row ends the whole parse in the
                                    // outer catch.
                                    String_companyid = json.getDouble("companyid");
                                    String_consumerno = json.getString("consno");
                                    String_custcode1 = json.getDouble("custcode");
                                    String_areacode = json.getString("areacode");
                                    String_consstatecode = json.getString("statecode");
                                    String_custname = json.getString("custname");
                                    String_custadd1 = json.getString("custadd1");
                                    String_custadd2 = json.getString("custadd2");
                                    String_custadd3 = json.getString("custadd3");
                                    String_custpin = json.getString("custpin");
                                    String_contperson = json.getString("contperson");
                                    String_custphone = json.getString("custphone");
                                    String_custmobile = json.getString("custmobile");
                                    String_custemail = json.getString("custemail");
                                    String_isactive = json.getString("isactive");
                                    String_crdate = json.getString("crdate");
                                    String_updatedate = json.getString("updatedate");
                                    String_createdby = json.getString("createdby");
                                    String_updatedby = json.getString("updatedby");
                                    String_custgstnno = json.getString("custgstnno");
                                    String_dboymobileno1 = json.getDouble("dboymobileno");
                                    String_discounttype = json.getString("disctype");

                                    // spldisper may be absent, null or non-numeric; in that case
                                    // the raw text from optString is kept instead of a formatted
                                    // number.
                                    try {
                                        String_discountpercentage1 = json.getDouble("spldisper");
                                        // Formatting through BigDecimal with 16 significant digits
                                        // avoids Double.toString's exponent form and trailing
                                        // ".0": 12.0 gives "12" and 12.5 gives "12.5", while 0.1
                                        // gives "0.1000000000000000" because its exact binary
                                        // value is rounded to 16 digits.
                                        BigDecimal bd = new BigDecimal(String_discountpercentage1, MathContext.DECIMAL64);
                                        String_discountpercentage = String.valueOf(bd);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        String_discountpercentage = json.optString("spldisper");
                                    }


                                    // The same formatting turns large ids into plain digits: a
                                    // companyid of 1234567890 would print as 1.23456789E9 through
                                    // Double.toString but comes out here as "1234567890". The
                                    // result goes into a new local String, so the double field
                                    // keeps the raw number while the setter and preferences below
                                    // use this text.
                                    BigDecimal bc = new BigDecimal(String_companyid, MathContext.DECIMAL64);
                                  String  String_companyid = String.valueOf(bc);

                                    BigDecimal ba = new BigDecimal(String_custcode1, MathContext.DECIMAL64);
                                     String_custcode = String.valueOf(ba);

                                    // A value such as 9876543210 stays "9876543210" here instead
                                    // of becoming "9.87654321E9".
                                    BigDecimal bb = new BigDecimal(String_dboymobileno1, MathContext.DECIMAL64);
                                   String_dboymobileno = String.valueOf(bb);




                                    // The list row receives the formatted strings, not the raw
                                    // doubles.
                                    GetDataAdapter2.setCompanyid(String_companyid);
                                    GetDataAdapter2.setConsno(String_consumerno);
                                    GetDataAdapter2.setCustcode(String_custcode);
                                    GetDataAdapter2.setAreacode(String_areacode);
                                    GetDataAdapter2.setCustname(String_custname);
                                    GetDataAdapter2.setCustadd1(String_custadd1);
                                    GetDataAdapter2.setCustadd2(String_custadd2);
                                    GetDataAdapter2.setCustadd3(String_custadd3);
                                    GetDataAdapter2.setCustpin(String_custpin);
                                    GetDataAdapter2.setContperson(String_contperson);
                                    GetDataAdapter2.setCustphone(String_custphone);
                                    GetDataAdapter2.setCustmobile(String_custmobile);
                                    GetDataAdapter2.setCustemail(String_custemail);
                                    GetDataAdapter2.setIsactive(String_isactive);
                                    GetDataAdapter2.setCrdate(String_crdate);
                                    GetDataAdapter2.setUpdatedate(String_updatedate);
                                    GetDataAdapter2.setCreatedby(String_createdby);
                                    GetDataAdapter2.setUpdatedby(String_updatedby);
                                    GetDataAdapter2.setConsstatecode(String_consstatecode);
                                    GetDataAdapter2.setCustgstnno(String_custgstnno);
                                    GetDataAdapter2.setDboyMobileno(String_dboymobileno);
                                    GetDataAdapter2.setDiscounttype(String_discounttype);
                                    GetDataAdapter2.setDiscountpercentage(String_discountpercentage);


                                    GetDataAdapter1.add(GetDataAdapter2);

                                    // Runs once per row, so with several matches each commit
                                    // overwrites the previous one and only the last row's customer
                                    // fields remain. The delivery user's values read in onCreate
                                    // are written back unchanged alongside them.
                                    SharedPreferences.Editor editor = getSharedPreferences("projectdetails", MODE_PRIVATE).edit();
                                    editor.putString("SPcompanyid", String_companyid);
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
                                    // commit writes synchronously on the main thread before the
                                    // next row is parsed.
                                    editor.commit();

                                }

                                // Dismissed only after the whole array is parsed; an empty Data
                                // array simply leaves the list empty.
                                progressDialog.dismiss();

                            }
                            else {

                                // Clearing here makes the adapter built below show no rows for a
                                // failed lookup.
                                GetDataAdapter1.clear();
                                progressDialog.dismiss();
                                new SweetAlertDialog(ConsumerNameVerify.this, SweetAlertDialog.ERROR_TYPE)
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


                            // A new adapter is built on both the success path and the error-status
                            // path, rather than notifying the old one, so the RecyclerView shows
                            // the list as it stands after this response.
                            recyclerViewadapter = new ConsumernameAdapter(GetDataAdapter1, getApplicationContext());

                            recyclerView.setAdapter(recyclerViewadapter);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            GetDataAdapter1.clear();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        GetDataAdapter1.clear();
                        progressDialog.dismiss();
                        Log.i("error",""+error.toString());

                    }
                }){
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                String credentials = "API_USER:API_PASSWORD";
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(Charsets.US_ASCII),
                        Base64.NO_WRAP);
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", auth);
                return headers;
            }
        };

        // Reused across searches, so repeated clicks don't each create a new queue with its own
        // threads.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(ConsumerNameVerify.this);
        }
        // No response caching and zero retries with a 20-second timeout, so each click makes
        // exactly one network attempt and a slow server produces a single timeout error.
        verifyRequest.setShouldCache(false);
        verifyRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(verifyRequest);


    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP removes any activities above an existing CommercialDelivery instance in the
        // task instead of stacking a new copy over them, and finish then closes this screen.
        Intent intent = new Intent(ConsumerNameVerify.this,CommercialDelivery.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no search was made; stop halts the queue's dispatcher threads so no pending
        // request keeps running after the screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
