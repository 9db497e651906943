/*
 * Fetches the line items of one order from a backend report endpoint and lists them on screen.
 * onCreate reads the order and cash memo numbers from the launching intent and the company,
 * delivery code, distributor and license values from the "projectdetails" preferences, shows a
 * progress dialog, then calls GetOrderDetails. That method sends a single GET with a Basic
 * authorization header through Volley. When the status code is 1, the listener turns each element
 * of the Data array into a ViewDetailsSpotBillingPojo with formatted amounts and quantities and
 * binds the list to the RecyclerView through ViewDetailsSpotBillingAdapter; any other status shows
 * the server's message in an error dialog.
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

import mobile.application.smartnd.AdapterClasses.ViewDetailsSpotBillingAdapter;
import mobile.application.smartnd.R;
import mobile.application.smartnd.activity.Pojo.ViewDetailsSpotBillingPojo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewDetailsSpotBillingCancalorder extends AppCompatActivity {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    RecyclerView.Adapter recyclerViewadapter;
    /**
     * Rows built from the response; it is cleared and refilled on each successful parse, then
     * handed to a new adapter.
     */
    List<ViewDetailsSpotBillingPojo> GetDataAdapter1;
    ProgressDialog progressDialog;
    /**
     * These string fields hold per-item values read inside the parse loop, so each pass overwrites
     * them and after parsing they hold the last item's values.
     */
    String String_CompanyId,String_DelBoy_DboyCode,String_DistCode,String_licenseid,String_Orderno
            ,String_Cashmemono, Status, Message, String_prodrate,String_cgstamt,String_igstamt,
            String_sgstper,String_totamount,String_productname,String_OpeningBalance
            ,String_ClosingBalance,String_ClosingDate,String_OpeningDate;
    String String_Taxmode,Stining_finalamount,Stining_actualamt,String_baserate
            ,String_actualrate,String_Quantity,String_proddisamt,String_proddisper;
    String  String_rtnqty,String_rtnqtydef,String_orderqty;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_details_spot_billing_cancalorder);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_viewdetails);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_viewdetails);
        recyclerView.setHasFixedSize(true);
        recyclerViewlayoutManager = new LinearLayoutManager(ViewDetailsSpotBillingCancalorder.this);
        recyclerView.setLayoutManager(recyclerViewlayoutManager);
        GetDataAdapter1 = new ArrayList<>();

        // A missing extra yields null, which string concatenation in GetOrderDetails writes into
        // the URL as the text "null".
        String_Orderno = getIntent().getStringExtra("orderno");
        String_Cashmemono = getIntent().getStringExtra("cashmemono");

        // Each preference falls back to a single space when absent, and that space is what then
        // goes into the query string.
        SharedPreferences preferences = getSharedPreferences("projectdetails", MODE_PRIVATE);
        String_CompanyId = preferences.getString("SPcompanyid", " ");
        String_DelBoy_DboyCode = preferences.getString("SPdboycode", " ");
        String_DistCode = preferences.getString("SPDistCode", " ");
        String_licenseid = preferences.getString("SPlicenseno", " ");
        progressDialog = new ProgressDialog(ViewDetailsSpotBillingCancalorder.this);
        progressDialog.setMessage("Loading please wait...");
        // The dialog stays up until the request ends; the success, JSON-failure and network-error
        // paths each dismiss it.
        progressDialog.show();
        GetOrderDetails();
    }
    private void GetOrderDetails() {
        String ns1 = "Transactional/GetOrderDetails?";

        // The query carries the license, company, order number, delivery code and cash memo number
        // read in onCreate, plus fixed orderdtF, orderdtT and isactive parameters; values are
        // concatenated as-is without URL encoding.
        String surl = ns1+"licenseid="+String_licenseid+"&companyid="+String_CompanyId+"&orderno="+String_Orderno+"&orderdtF="+""+"&orderdtT="+""+"&isactive=C&dboycode="+String_DelBoy_DboyCode+"&cashmemono="+String_Cashmemono;

        String url = "https://backend.example/sapi/api/" + surl;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String ServerResponse) {
                Log.i("activationresponse",""+ServerResponse);
                try {
                    // Dismissing before parsing means the dialog closes even when the body is not
                    // valid JSON.
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(ServerResponse);
                    // getString throws JSONException if StatusCode or Message is absent; the catch
                    // below then skips binding any adapter.
                    Status = jsonObject.getString("StatusCode");
                    Message = jsonObject.getString("Message");
                    Log.i("StatuCod",""+Status);
                    // The status is compared as text, so a numeric 1 and a string "1" both match
                    // because getString coerces numbers.
                    if (Status.equals(String.valueOf(1))) {
                        JSONArray array = jsonObject.getJSONArray("Data");
                        // Clearing first keeps rows from an earlier response from being shown
                        // twice if this listener runs again.
                        GetDataAdapter1.clear();
                        for (int i = 0; i < array.length(); i++) {
                            ViewDetailsSpotBillingPojo viewDetailsSpotBillingPojo = new ViewDetailsSpotBillingPojo();
                            JSONObject json = array.getJSONObject(i);
                             // Each getString here throws if its key is missing, which aborts the
                             // whole loop and leaves the list unbound; a JSON null comes back as
                             // the text "null", which the discount checks below rely on.
                             String_productname = json.getString("productname");
                             String_prodrate = json.getString("prodrate");
                            String_Quantity = json.getString("orderqty");
                            String_proddisamt = json.getString("proddisamt");
                            String_proddisper = json.getString("proddisper");
                             String_OpeningBalance = json.getString("opbal");
                             String_ClosingBalance = json.getString("clbal");
                             String_OpeningDate = json.getString("periodfr");
                             String_ClosingDate = json.getString("periodto");
                             String_cgstamt = json.getString("cgstamt");
                             String_sgstper = json.getString("sgstamt");
                             String_igstamt = json.getString("igstamt");
                             String_totamount = json.getString("totamount");
                             String_rtnqty = json.getString("rtnqty");
                             String_rtnqtydef = json.getString("rtnqtydef");
                            Stining_finalamount =json.getString("finalamount");
                            String_Taxmode = json.getString("taxmode");

                                // Inclusive tax mode shows the actual rate instead of the product rate
                                if (String_Taxmode.equalsIgnoreCase("I")) {
                                    // If baserate, actualrate or actualamt is missing or
                                    // actualrate is not numeric, the exception is swallowed and
                                    // setRProdrate is never called for this row.
                                    try {
                                        String_baserate = json.getString("baserate");
                                        String_actualrate = json.getString("actualrate");
                                        viewDetailsSpotBillingPojo.setRProdrate(new DecimalFormat("0.00").format(Double.parseDouble(String_actualrate)));
                                        Stining_actualamt = json.getString("actualamt");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // optDouble falls back to 0 for a missing, null or non-numeric
                                    // value, so a bad rate shows as "0.00" rather than failing.
                                    viewDetailsSpotBillingPojo.setRProdrate(new DecimalFormat("0.00").format(json.optDouble("prodrate", 0)));
                                }
                                viewDetailsSpotBillingPojo.setRProductName(String_productname);
                                // "##.##" drops trailing zeros, so 2.0 becomes "2" and 2.5 becomes
                                // "2.5", unlike the "0.00" pattern used for money.
                                viewDetailsSpotBillingPojo.setRQuantity(String.valueOf(new DecimalFormat("##.##").format(json.optDouble("orderqty", 0))));
                                // Chooses the shown discount: both "null" gives "0.00"; otherwise
                                // proddisamt wins when present, e.g. proddisamt "12.5" gives
                                // "12.50"; only when proddisamt is "null" is proddisper used, e.g.
                                // "5" gives "5.00".
                                if (String_proddisamt.equalsIgnoreCase("null") && String_proddisper.equalsIgnoreCase("null")){
                                    viewDetailsSpotBillingPojo.setRDiscountamount("0.00");
                                }
                                else if (!String_proddisamt.equalsIgnoreCase("null")){
                                    viewDetailsSpotBillingPojo.setRDiscountamount( new DecimalFormat("0.00").format(Double.parseDouble(String_proddisamt)));
                                }
                                else if (!String_proddisper.equalsIgnoreCase("null")){
                                    viewDetailsSpotBillingPojo.setRDiscountamount( new DecimalFormat("0.00").format(Double.parseDouble(String_proddisper)));
                                }
                                // Stored unformatted, so this may be the text "null" when the
                                // server sends no percentage.
                                viewDetailsSpotBillingPojo.setRPerProductDiscountAmount(String_proddisper);
                                viewDetailsSpotBillingPojo.setRCgst(new DecimalFormat("0.00").format(json.optDouble("cgstamt", 0)));
                                viewDetailsSpotBillingPojo.setRSgst(new DecimalFormat("0.00").format(json.optDouble("sgstamt", 0)));
                                viewDetailsSpotBillingPojo.setRIgst(new DecimalFormat("0.00").format(json.optDouble("igstamt", 0)));
                                // The grand total comes from finalamount, not totamount, even
                                // though both are read above.
                                viewDetailsSpotBillingPojo.setRGrandTotal(new DecimalFormat("0.00").format(json.optDouble("finalamount", 0)));
                                viewDetailsSpotBillingPojo.setREmptycylinder(String.valueOf(new DecimalFormat("##.##").format(json.optDouble("rtnqty", 0))));
                                viewDetailsSpotBillingPojo.setRDefectiveCylinder(String.valueOf(new DecimalFormat("##.##").format(json.optDouble("rtnqtydef", 0))));
                                // Opening and closing balances are formatted with two decimals,
                                // while the period dates are passed through exactly as received.
                                viewDetailsSpotBillingPojo.setOpeningBalance(new DecimalFormat("0.00").format(json.optDouble("opbal", 0)));
                                viewDetailsSpotBillingPojo.setClosingBalance(new DecimalFormat("0.00").format(json.optDouble("clbal", 0)));
                                viewDetailsSpotBillingPojo.setOpeningDate(String_OpeningDate);
                                viewDetailsSpotBillingPojo.setColsingDate(String_ClosingDate);
                                GetDataAdapter1.add(viewDetailsSpotBillingPojo);
                        }

                    } else {
                        new SweetAlertDialog(ViewDetailsSpotBillingCancalorder.this, SweetAlertDialog.ERROR_TYPE)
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
                    // Runs for both branches, so a non-1 status binds an adapter over an empty
                    // list behind the error dialog.
                    recyclerViewadapter = new ViewDetailsSpotBillingAdapter(GetDataAdapter1, getApplicationContext());
                    recyclerView.setAdapter(recyclerViewadapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when any getString or getJSONArray call fails; the dialog is closed
                    // and the screen keeps no adapter.
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP failures are only logged; the user sees the dialog close with
                // no message.
                progressDialog.dismiss();
                Log.i("error",""+volleyError.toString());
            }
        }) {
            // Overriding getHeaders attaches the same authorization and content type headers to
            // this request.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Basic authentication header
                String createCredentials = "API_USER";
                String createCredentialspwd = "API_PASSWORD";
                StringBuilder sbCredentials = new StringBuilder();
                sbCredentials.append(createCredentials);
                sbCredentials.append(":");
                sbCredentials.append(createCredentialspwd);
                // Credentials are joined as user:password, encoded as ASCII bytes, then Base64
                // without line breaks so the header value stays on one line.
                byte[] plainCredentialsBytes = sbCredentials.toString().getBytes(Charsets.US_ASCII);
                String base64Credentials = Base64.encodeToString(plainCredentialsBytes, Base64.NO_WRAP);
                String authorization = "Basic " + base64Credentials;
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", authorization);
                return headers;
            }

        };
        // A new queue is created on every call rather than shared across requests.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Caching is off so each visit fetches current order data.
        stringRequest.setShouldCache(false);
        // A 20000 ms timeout with zero retries means one attempt only; a slow server goes straight
        // to onErrorResponse after 20 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
