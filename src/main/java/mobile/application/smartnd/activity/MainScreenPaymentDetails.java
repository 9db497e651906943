/*
 * Loads customer payment rows from a search endpoint and shows them in a RecyclerView. onCreate
 * reads the company, distributor and license values from the "projectdetails" preferences and runs
 * one search at once with an empty name and flag. The verify button later reruns it with the typed
 * consumer name and the flag "name". GetCustPaymentDetails queues a Volley GET whose listener
 * turns each JSON row into a PaymentDetailsPojo with two-decimal amount strings. It refills the
 * shared GetDataAdapter1 list and sets a new PaymentDetailsAdapter on the list after each parsed
 * response.
 */
package mobile.application.smartnd.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mobile.application.smartnd.AdapterClasses.PaymentDetailsAdapter;
import mobile.application.smartnd.R;
import mobile.application.smartnd.activity.Pojo.Answers;
import mobile.application.smartnd.activity.Pojo.PaymentDetailsPojo;
import mobile.application.smartnd.newdatabse.RegisterDataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainScreenPaymentDetails extends AppCompatActivity {
    RequestQueue requestQueue;

    Button next,verify;

    AutoCompleteTextView Edt_Con_No;

    Toolbar toolbar;

    /**
     * Scratch values for the row being parsed; each loop pass overwrites them before they are
     * formatted.
     */
    double String_customerid,String_payableamount1,String_paidamount1,String_pendingamount1;
    int i=0;
    double j=0;

    ArrayList<Answers> datalist;

    RegisterDataSource registerDataSource;

    /**
     * String_conname and String_ipflag start empty, so the automatic load in onCreate sends
     * "input=" and "ipflag=" with no values.
     */
    String String_licenseid,String_conname="",String_CompanyId,String_DelBoy_DboyCode,String_custcode,String_DistCode;
    String String_consumerno,String_consumername,String_mobilenumber,String_payableamount,String_paidamount,String_pendingamount,String_ipflag="";
    String Status,Message;


    RecyclerView recyclerView;
    RecyclerView.Adapter recyclerViewadapter;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    List<PaymentDetailsPojo> GetDataAdapter1;


    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen_payment_details);

        //Toolbar
        toolbar=(Toolbar)findViewById(R.id.toolbar_mainscreenpd);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });


        // Missing keys default to a single space, sent encoded as "%20".
        SharedPreferences sharedPreferences = getSharedPreferences("projectdetails", Context.MODE_PRIVATE);
        String_CompanyId = sharedPreferences.getString("SPcompanyid", " ");
        String_DelBoy_DboyCode = sharedPreferences.getString("SPdboycode", " ");
        String_DistCode = sharedPreferences.getString("SPDistCode", " ");
        String_licenseid = sharedPreferences.getString("SPlicenseno"," ");

        //RecyclerView
        GetDataAdapter1 = new ArrayList<>();

        // The layout manager is attached before the first adapter arrives from the network.
        recyclerView = (RecyclerView)findViewById(R.id.card_recycler_view_mainscreenpd);

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(layoutManager);


        verify=(Button)findViewById(R.id.btnsearch);
        Edt_Con_No=(AutoCompleteTextView)findViewById(R.id.edt_con_name);

                verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed, so whitespace-only input takes the empty-name branch.
                String_conname=Edt_Con_No.getText().toString().trim();
                // An empty name clears the list and alerts without sending a request; the adapter
                // is not notified here.
                if (String_conname.equals("")){
                    GetDataAdapter1.clear();

                    SweetAlertDialog pDialog= new SweetAlertDialog(MainScreenPaymentDetails.this);
                    pDialog.setTitleText("Please Enter Consumer Name");
                    pDialog.setCancelable(true);
                    pDialog.setCanceledOnTouchOutside(true);
                    pDialog.show();

                }else {
                    // Once set, the flag stays "name" for every later call in this activity.
                    String_ipflag="name";
                    GetCustPaymentDetails();

                }
            }
        });

        // Runs the first search as soon as the screen opens, before any button press.
        GetCustPaymentDetails();
    }

    /**
     * Shows its own progress dialog per call, builds the search URL from the fields and queues it;
     * the rows reach the screen only through the listener.
     */
    private void GetCustPaymentDetails() {

        progressDialog = new ProgressDialog(MainScreenPaymentDetails.this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();

        // The custcode parameter is filled from String_DistCode, the "SPDistCode" preference, not
        // from the parsed String_custcode.
        String path = "Transactional/GetCustPaymentDetailsSearch?licenseid="+Uri.encode(String_licenseid)+"&companyid="+Uri.encode(String_CompanyId)+"&custcode="+Uri.encode(String_DistCode)+"&input="+Uri.encode(String_conname)+"&ipflag="+Uri.encode(String_ipflag);
        String url = "https://api.example/sapi/api/"+path;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("activationresponse", "" + response);
                        try {

                            progressDialog.dismiss();

                            JSONObject jsonobject = new JSONObject(response);
                            Status = jsonobject.getString("StatusCode");
                            Message=jsonobject.getString("Message");
                            Log.i("StatuCod", "" + Status);
                            // StatusCode is compared as the string "1"; any other value clears the
                            // rows and shows the server's Message.
                            if (Status.equals(String.valueOf(1))){

                                JSONArray jsonArray = jsonobject.getJSONArray("Data");
                                // Cleared before filling, so a repeated search replaces rows
                                // instead of appending to them.
                                GetDataAdapter1.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    PaymentDetailsPojo GetDataAdapter2 = new PaymentDetailsPojo();

                                    JSONObject json = jsonArray.getJSONObject(i);

                                    String_customerid = json.getDouble("custcode");
                                    String_consumerno = json.getString("consno");
                                    String_consumername = json.getString("Custname");
                                    String_mobilenumber = json.getString("mobileno");
                                    String_payableamount1=  json.getDouble("finalamount");
                                    String_paidamount1 = json.getDouble("recvamt");
                                    String_pendingamount1 = json.getDouble("dueamt");

                                    // Converts the double so it prints without a trailing ".0":
                                    // 1234.0 becomes "1234". DECIMAL64 rounds to 16 significant
                                    // digits.
                                    BigDecimal bd = new BigDecimal(String_customerid, MathContext.DECIMAL64);

                                    String_custcode  = String.valueOf(bd);

                                    GetDataAdapter2.setCustomerid(String_custcode);

                                    // A JSON null read through getString comes back as the text
                                    // "null", which is replaced by a dash so the card shows a
                                    // blank marker.
                                    if (String_consumerno.equalsIgnoreCase("null")){

                                        GetDataAdapter2.setConsumerno("————");
                                    }else {
                                        GetDataAdapter2.setConsumerno(String_consumerno);
                                    }


                                    GetDataAdapter2.setConsumername(String_consumername);
                                    GetDataAdapter2.setMobilenumber(String_mobilenumber);


                                    // "#.00" gives exactly two decimals, and English symbols keep
                                    // a dot separator on any device locale: 12.5 becomes "12.50",
                                    // 1234.567 becomes "1234.57".
                                    DecimalFormat dformat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

                                    String_payableamount=String.valueOf(dformat.format(String_payableamount1));
                                    // With "#" the zero integer digit is dropped, so 0.0 formats
                                    // as ".00"; that case is replaced by "0.00".
                                    if (String_payableamount.equalsIgnoreCase(".00") || String_payableamount.equalsIgnoreCase("null")){

                                        GetDataAdapter2.setPayableamount("0.00");
                                    }else {
                                        GetDataAdapter2.setPayableamount(String_payableamount);
                                    }

                                    String_paidamount=String.valueOf(dformat.format(String_paidamount1));
                                    if (String_paidamount.equalsIgnoreCase(".00") || String_paidamount.equalsIgnoreCase("null")){

                                        GetDataAdapter2.setPaidamount("0.00");
                                    }else {
                                        GetDataAdapter2.setPaidamount(String_paidamount);
                                    }

                                    String_pendingamount=String.valueOf(dformat.format(String_pendingamount1));
                                    if (String_pendingamount.equalsIgnoreCase(".00") || String_pendingamount.equalsIgnoreCase("null")){

                                        GetDataAdapter2.setPendingamount("0.00");
                                    }else {
                                        GetDataAdapter2.setPendingamount(String_pendingamount);
                                    }

                                    GetDataAdapter1.add(GetDataAdapter2);
                                }



                            }else {
                                GetDataAdapter1.clear();

                                final SweetAlertDialog pDialog = new SweetAlertDialog(MainScreenPaymentDetails.this, SweetAlertDialog.ERROR_TYPE);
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

                            // Runs after both the success and the error branch, so a failed search
                            // leaves an empty list on screen.
                            recyclerViewadapter = new PaymentDetailsAdapter(GetDataAdapter1, getApplicationContext());

                            recyclerView.setAdapter(recyclerViewadapter);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();

                            // A parse failure empties the list and refreshes the existing adapter,
                            // if one was set by an earlier response.
                            GetDataAdapter1.clear();
                            if (recyclerViewadapter != null) {
                                recyclerViewadapter.notifyDataSetChanged();
                            }
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors and timeouts empty the list in the same way and are only
                        // logged, with no alert.
                        GetDataAdapter1.clear();
                        if (recyclerViewadapter != null) {
                            recyclerViewadapter.notifyDataSetChanged();
                        }
                        progressDialog.dismiss();
                        Log.i("error", "" + error.toString());
                    }
                }

        ) {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Returns an empty map, so the request carries no extra headers.
                Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };
        // Created on the first call and reused for later searches.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        stringRequest.setShouldCache(false);
        // A 20000 ms timeout with 0 retries; the 1.0 backoff multiplier only matters when retries
        // are allowed.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, (float) 1.0));

        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued requests are not processed after the
        // activity is destroyed.
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
