/*
 * Fetches the line items of a single order from a remote REST service and lists them on screen.
 * onCreate takes the order and cash-memo numbers from the launching intent and the company,
 * delivery-boy and license codes from the "projectdetails" preferences, shows a progress dialog,
 * then calls GetOrderDetails. That method sends one Volley GET whose response listener turns each
 * element of the "Data" array into a ViewDetailsPojo of display strings and binds the list to a
 * ViewDetailsAdapter. The query asks for isactive=Y, and the success, parse-failure and
 * network-error paths each dismiss the dialog.
 */
package mobile.application.smartnd.activity.Reports;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.common.base.Charsets;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobile.application.smartnd.AdapterClasses.ViewDetailsAdapter;
import mobile.application.smartnd.R;
import mobile.application.smartnd.activity.Pojo.ViewDetailsPojo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewDetails extends AppCompatActivity {
    RecyclerView.Adapter recyclerViewadapter;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    RecyclerView recyclerView;
    /**
     * Rows for the adapter; created once in onCreate and cleared before a successful parse refills
     * it, so a repeated response replaces the rows instead of appending to them.
     */
    List<ViewDetailsPojo> GetDataAdapter1;
    String Status,Message;
    String String_Cashmemono,String_licenseid,String_CompanyId,String_Orderno,String_DelBoy_DboyCode,String_DistCode;
    /**
     * Scratch values for one row; the parse loop overwrites them for every array element, so after
     * it finishes they hold the raw strings of the last row only.
     */
    String String_productname,String_orderqty,String_prodrate,String_proddisamt,String_proddisper;
    String String_cgstamt,String_sgstper,String_igstamt,String_totamount,String_rtnqtydef,String_rtnqty;
    String String_Quantity;
    String String_paymode,Stining_finalamount;
    String String_Taxmode,String_baserate,String_actualrate,Stining_actualamt;
    /**
     * Created and shown in onCreate before the request; only the response and error callbacks
     * close it.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_viewdetails);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The toolbar's up arrow routes to onBackPressed, so it leaves the screen the same way the
        // system back key does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_viewdetails);
        recyclerView.setHasFixedSize(true);
        recyclerViewlayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewlayoutManager);
        GetDataAdapter1 = new ArrayList<>();

        // getStringExtra yields null when an extra is absent, and string concatenation then puts
        // the text "null" into the request URL.
        String_Orderno=getIntent().getStringExtra("orderno");
        String_Cashmemono=getIntent().getStringExtra("cashmemono");
        // A preference that was never stored falls back to a single space, which is passed into
        // the query unchanged.
        SharedPreferences prefs = getSharedPreferences("projectdetails", MODE_PRIVATE);
        String_CompanyId = prefs.getString("SPcompanyid", " ");
        String_DelBoy_DboyCode = prefs.getString("SPdboycode", " ");
        String_DistCode = prefs.getString("SPDistCode", " ");
        String_licenseid = prefs.getString("SPlicenseno", " ");

        progressDialog= new ProgressDialog(ViewDetails.this);
        progressDialog.setMessage("Loading please wait...");

        // The dialog must be showing before the request is queued, because the callbacks dismiss
        // it.
        progressDialog.show();
        GetOrderDetails();

    }

    private void GetOrderDetails() {
        // Parameters are joined by plain concatenation without URL encoding; the date range is
        // left empty and isactive=Y selects the active orders. For example, license L1, company 5
        // and order 100 give
        // "...licenseid=L1&companyid=5&orderno=100&orderdtF=&orderdtT=&isactive=Y&dboycode=...".
        String aUrl = "Transactional/GetOrderDetails?licenseid=" + String_licenseid + "&companyid=" + String_CompanyId + "&orderno=" + String_Orderno + "&orderdtF=&orderdtT=&isactive=Y" + "&dboycode=" + String_DelBoy_DboyCode + "&cashmemono=" + String_Cashmemono;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api-host.example/sapi/api/" + aUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("activationresponse", "" + response);
                        try {
                            // Dismissing first means the dialog closes even if parsing fails
                            // further down.
                            progressDialog.dismiss();
                            JSONObject jsonResponse = new JSONObject(response);
                            Status = jsonResponse.getString("StatusCode");
                            Message = jsonResponse.getString("Message");
                            Log.i("StatuCod", "" + Status);

                            // Rows are built only when StatusCode reads exactly "1"; getString
                            // turns a numeric 1 into "1" as well, so both forms pass.
                            if (Status.equals(String.valueOf(1))) {
                                JSONArray jsonArray = jsonResponse.getJSONArray("Data");
                                GetDataAdapter1.clear();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ViewDetailsPojo getDataAdapter2 = new ViewDetailsPojo();
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    // getString throws JSONException for any missing key, which
                                    // abandons the whole loop and jumps to the catch below.
                                    String_productname = json.getString("productname");
                                    String_prodrate = json.getString("prodrate");
                                    String_Quantity = json.getString("orderqty");
                                    String_proddisamt = json.getString("proddisamt");
                                    String_proddisper = json.getString("proddisper");
                                    String_cgstamt = json.getString("cgstamt");
                                    String_sgstper = json.getString("sgstamt");
                                    String_igstamt = json.getString("igstamt");
                                    String_totamount = json.getString("totamount");
                                    String_rtnqty = json.getString("rtnqty");
                                    String_rtnqtydef = json.getString("rtnqtydef");
                                    String_paymode = json.getString("paymode");
                                    Stining_finalamount=json.getString("finalamount");
                                    String_Taxmode=json.getString("taxmode");
                                    // Tax mode "I", in any case, shows the rate from actualrate,
                                    // e.g. "118" becomes "118.00". A bad value is caught here, so
                                    // the rate stays unset but the row is still added.
                                    if(String_Taxmode.equalsIgnoreCase("I")) {
                                        try {
                                            String_baserate = json.getString("baserate");
                                            String_actualrate = json.getString("actualrate");
                                            getDataAdapter2.setRProdrate(new DecimalFormat("0.00").format(Double.parseDouble(String_actualrate)));
                                            Stining_actualamt = json.getString("actualamt");
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }


                                    }
                                    else
                                    {
                                        // Any other tax mode shows prodrate; optDouble gives 0
                                        // when the value is missing or not numeric, which displays
                                        // as "0.00".
                                        getDataAdapter2.setRProdrate(new DecimalFormat("0.00").format(json.optDouble("prodrate", 0)));

                                    }

                                    getDataAdapter2.setRPayMode(String_paymode);
                                    getDataAdapter2.setRProductName(String_productname);

                                    // "##.##" drops trailing zeros and rounds to two places: 3.0
                                    // gives "3", 2.5 gives "2.5", and 1.256 gives "1.26".
                                    String Stwo_Quantity = String.valueOf(new DecimalFormat("##.##").format(json.optDouble("orderqty", 0)));
                                    getDataAdapter2.setRQuantity(Stwo_Quantity);


                                    // getString returns the text "null" for a JSON null. If both
                                    // discount fields are null the row shows "0.00". Otherwise the
                                    // amount is preferred, and the percent value is shown only
                                    // when the amount is null, e.g. proddisper "5" shows "5.00".
                                    if(String_proddisamt.equalsIgnoreCase("null") && String_proddisper.equalsIgnoreCase("null"))
                                    {
                                        getDataAdapter2.setRDiscountamount("0.00");
                                    }
                                    else if(!String_proddisamt.equalsIgnoreCase("null"))
                                    {
                                        getDataAdapter2.setRDiscountamount(new DecimalFormat("0.00").format(Double.parseDouble(String_proddisamt)));
                                    }
                                    else if(!String_proddisper.equalsIgnoreCase("null"))
                                    {
                                        getDataAdapter2.setRDiscountamount(new DecimalFormat("0.00").format(Double.parseDouble(String_proddisper)));
                                    }

                                    // Passed through raw, so this may be the literal text "null".
                                    getDataAdapter2.setRPerProductDiscountAmount(String_proddisper);
                                    // Tax and total fields use optDouble with a default of 0, so
                                    // missing values show "0.00" instead of aborting the row.
                                    getDataAdapter2.setRCgst(new DecimalFormat("0.00").format(json.optDouble("cgstamt", 0)));
                                    getDataAdapter2.setRSgst(new DecimalFormat("0.00").format(json.optDouble("sgstamt", 0)));
                                    getDataAdapter2.setRIgst(new DecimalFormat("0.00").format(json.optDouble("igstamt", 0)));
                                    getDataAdapter2.setRGrandTotal(new DecimalFormat("0.00").format(json.optDouble("finalamount", 0)));
                                    // Returned quantities, for empty and for defective cylinders,
                                    // use the same trailing-zero-free format as the ordered
                                    // quantity.
                                    String Sthree_Quantity = String.valueOf(new DecimalFormat("##.##").format(json.optDouble("rtnqty", 0)));

                                    getDataAdapter2.setREmptycylinder(Sthree_Quantity);
                                    String Sfour_Quantity = String.valueOf(new DecimalFormat("##.##").format(json.optDouble("rtnqtydef", 0)));

                                    getDataAdapter2.setRDefectiveCylinder(Sfour_Quantity);

                                    GetDataAdapter1.add(getDataAdapter2);

                                }
                            } else {
                                // For any status other than "1" the server's Message is shown in
                                // an error dialog and no rows are added.
                                new SweetAlertDialog(ViewDetails.this, SweetAlertDialog.ERROR_TYPE)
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
                            // The adapter is built after both branches, so on a non-success status
                            // it is still attached with whatever the list holds, which is empty on
                            // first load.
                            recyclerViewadapter = new ViewDetailsAdapter(GetDataAdapter1, getApplicationContext());
                            recyclerView.setAdapter(recyclerViewadapter);

                        } catch (JSONException e) {
                            e.printStackTrace();

                            progressDialog.dismiss();


                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts only close the dialog and log the error; the user
                // sees an empty list.
                progressDialog.dismiss();
                Log.i("error", "" + error.toString());

            }
        }) {
            // Each request carries Basic authentication built from a fixed user:password string,
            // encoded as ASCII and then as Base64 with NO_WRAP so the header stays on one line.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                String userpassword = "API_USERNAME:API_PASSWORD";
                byte[] data1 = userpassword .getBytes(Charsets.US_ASCII);
                String base64 = Base64.encodeToString(data1,Base64.NO_WRAP);
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Basic " + base64);
                return headers;
            }

        };
        // A new queue is created on every call instead of being shared.
        RequestQueue requestQueue = Volley.newRequestQueue(ViewDetails.this);
        // Caching is off, so each visit asks the server again.
        stringRequest.setShouldCache(false);
        int socketTimeout = 20000;
        // A 20-second timeout with zero retries and a multiplier of 1.0 means one attempt that
        // fails after 20 s.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }

}
