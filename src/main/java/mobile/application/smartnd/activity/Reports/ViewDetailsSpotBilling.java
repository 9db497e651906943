/*
 * Loads the line items of a single order from a web API and shows them as a list of formatted
 * rows. onCreate reads the order number and cash memo number from the launching intent and four
 * IDs from shared preferences, shows a progress dialog, then calls GetOrderDetails. That method
 * sends one GET request through Volley with a Basic authorization header. When StatusCode is "1",
 * the response callback turns each element of "Data" into a ViewDetailsSpotBillingPojo with
 * two-decimal amounts; otherwise it shows the server's message in an error dialog. After either
 * outcome, a new ViewDetailsSpotBillingAdapter is attached to the RecyclerView. The fields are
 * shared between onCreate and the callback, and the parsing loop overwrites them for each item.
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

public class ViewDetailsSpotBilling extends AppCompatActivity {

    /**
     * Scratch values for the item currently being parsed; each loop pass overwrites them, so after
     * parsing they hold only the last item's values, and only some of them are copied into the row
     * object.
     */
    String String_OpeningDate,String_ClosingDate,String_OpeningBalance,String_ClosingBalance;
    String String_proddisamt, String_proddisper, String_cgstamt,String_sgstper, String_igstamt,String_totamount,Stining_finalamount,Stining_actualamt;
    String String_productname,String_prodrate, String_orderqty, String_rtnqtydef, String_rtnqty,String_Orderno,String_baserate,String_actualrate,String_Taxmode;
    String String_Cashmemono;
    String String_DelBoy_DboyCode;
    String Status, Message;

    /**
     * Rows backing the adapter; it is cleared before a successful parse so a repeated load does
     * not append duplicates.
     */
    List<ViewDetailsSpotBillingPojo> GetDataAdapter1;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    RecyclerView.Adapter recyclerViewadapter;
    /**
     * Shown in onCreate and dismissed on every callback path: at the start of onResponse, in its
     * JSONException handler and in the error listener.
     */
    ProgressDialog progressDialog;

    String String_CompanyId;
    String String_DistCode,String_licenseid,String_Quantity;

    RecyclerView recyclerView;

    /**
     * Sets up the toolbar and list, collects the request parameters, then starts the asynchronous
     * load; it returns before any data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_details_spot_billing);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_viewdetails);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here only because setSupportActionBar was called just
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_viewdetails);

        // Tells RecyclerView that adapter content changes do not alter its own size, so it can
        // skip relayout of itself.
        recyclerView.setHasFixedSize(true);

        // Setting up recycler view layout as LinearLayout.
        recyclerViewlayoutManager = new LinearLayoutManager(ViewDetailsSpotBilling.this);

        recyclerView.setLayoutManager(recyclerViewlayoutManager);

        GetDataAdapter1 = new ArrayList<>();

        // getStringExtra returns null for a missing extra, and string concatenation in the URL
        // then sends the text "null".
        String_Orderno = getIntent().getStringExtra("orderno");
        String_Cashmemono = getIntent().getStringExtra("cashmemono");

        // --Stored user and company details--//
        SharedPreferences prefs = getSharedPreferences("projectdetails", MODE_PRIVATE);
        // A missing key yields a single space, which is placed into the query string unchanged.
        String_CompanyId = prefs.getString("SPcompanyid", " ");
        String_DelBoy_DboyCode = prefs.getString("SPdboycode", " ");
        String_DistCode = prefs.getString("SPDistCode", " ");
        String_licenseid = prefs.getString("SPlicenseno", " ");


        progressDialog = new ProgressDialog(ViewDetailsSpotBilling.this);
        progressDialog.setMessage("Loading please wait...");
        // The dialog stays up until one of the request callbacks dismisses it.
        progressDialog.show();

        GetOrderDetails();


    }

    /**
     * Builds the query URL from the fields set in onCreate, attaches the auth header through an
     * anonymous StringRequest subclass and enqueues it; parsing and display happen in the
     * listeners on the main thread.
     */
    private void GetOrderDetails() {

        // Values are appended as they are, with no encoding; orderdtF and orderdtT are sent empty
        // and isactive is fixed at Y.
        String stringUrl = "Transactional/GetOrderDetails?licenseid=" + String_licenseid + "&companyid=" + String_CompanyId + "&orderno=" + String_Orderno + "&orderdtF=&orderdtT=&isactive=Y&dboycode=" + String_DelBoy_DboyCode + "&cashmemono=" + String_Cashmemono;

        String ActualString = "https://api.example/sapi/api/" + stringUrl;
        StringRequest request = new StringRequest(Request.Method.GET, ActualString,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("activationresponse", "" + response);

                        try {

                            progressDialog.dismiss();
                            // Any JSONException from here on skips adapter creation below, so the
                            // list is not refreshed.
                            JSONObject obj = new JSONObject(response);
                            Status = obj.getString("StatusCode");
                            Message = obj.getString("Message");
                            Log.i("StatuCod", "" + Status);
                            // getString returns a JSON number 1 as "1", so both numeric and string
                            // status codes match.
                            if (Status.equals(String.valueOf(1))) {

                                JSONArray jsonArray1 = obj.getJSONArray("Data");

                                GetDataAdapter1.clear();
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    ViewDetailsSpotBillingPojo getDataAdapter = new ViewDetailsSpotBillingPojo();
                                    JSONObject jsonobject = jsonArray1.getJSONObject(i);


                                    // getString throws when a key is absent, which abandons the
                                    // whole parse rather than just this item.
                                    String_productname = jsonobject.getString("productname");
                                    String_prodrate = jsonobject.getString("prodrate");
                                    String_Quantity = jsonobject.getString("orderqty");
                                    String_OpeningBalance = jsonobject.getString("opbal");
                                    String_ClosingBalance = jsonobject.getString("clbal");
                                    String_OpeningDate = jsonobject.getString("periodfr");
                                    String_ClosingDate = jsonobject.getString("periodto");
                                    String_proddisamt = jsonobject.getString("proddisamt");
                                    String_proddisper = jsonobject.getString("proddisper");
                                    String_cgstamt = jsonobject.getString("cgstamt");
                                    String_sgstper = jsonobject.getString("sgstamt");
                                    String_igstamt = jsonobject.getString("igstamt");
                                    String_totamount = jsonobject.getString("totamount");
                                    Stining_finalamount = jsonobject.getString("finalamount");
                                    String_Taxmode = jsonobject.getString("taxmode");

                                    // For tax mode "I" (any case) the displayed rate is actualrate
                                    // to two decimals, e.g. "12.5" becomes "12.50"; if baserate,
                                    // actualrate or actualamt is missing or non-numeric, the local
                                    // catch leaves the rate unset and the loop continues with this
                                    // item.
                                    if(String_Taxmode.equalsIgnoreCase("I"))
                                    {
                                        try {
                                            String_baserate = jsonobject.getString("baserate");
                                            String_actualrate = jsonobject.getString("actualrate");

                                            String str_actualrate = new DecimalFormat("0.00").format(Double.parseDouble(String_actualrate));
                                            getDataAdapter.setRProdrate(str_actualrate);


                                            Stining_actualamt = jsonobject.getString("actualamt");

                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }

                                    }
                                    else
                                    {
                                        // optDouble yields 0 for a missing or non-numeric
                                        // prodrate, giving "0.00".
                                        String str_prodrate2 = new DecimalFormat("0.00").format(jsonobject.optDouble("prodrate", 0));
                                        getDataAdapter.setRProdrate(str_prodrate2);


                                    }

                                    //---------------------------------Product Name-------------------------------//
                                    getDataAdapter.setRProductName(String_productname);

                                    //--------------------------------Product QTY--------------------------------//

                                    String str_OrderQty = new DecimalFormat("##.##").format(jsonobject.optDouble("orderqty", 0));

                                    getDataAdapter.setRQuantity(String.valueOf(str_OrderQty));

                                    //------------------------------Product Discount Amount----------------------//

                                    if (String_proddisamt.equalsIgnoreCase("null") && String_proddisper.equalsIgnoreCase("null")) {
                                        String Stringvalue = "0.00";

                                        getDataAdapter.setRDiscountamount(Stringvalue);

                                    } else if (!String_proddisamt.equalsIgnoreCase("null")) {
                                        String str_Discountamt = new DecimalFormat("0.00").format(Double.parseDouble(String_proddisamt));
                                        getDataAdapter.setRDiscountamount(str_Discountamt);

                                    } else if (!String_proddisper.equalsIgnoreCase("null")) {

                                        String str_disamount = new DecimalFormat("0.00").format(Double.parseDouble(String_proddisper));
                                        getDataAdapter.setRDiscountamount(str_disamount);

                                    }
                                    // The raw percentage string is stored unformatted and may be
                                    // "null".
                                    getDataAdapter.setRPerProductDiscountAmount(String_proddisper);
                                    //----------------------------------CGST Amount-------------------------------//

                                    String str_CgstAmt = new DecimalFormat("0.00").format(jsonobject.optDouble("cgstamt", 0));

                                    getDataAdapter.setRCgst(str_CgstAmt);

                                    //----------------------------------SGST AMount--------------------------------//

                                    String str_SgstAmt = new DecimalFormat("0.00").format(jsonobject.optDouble("sgstamt", 0));

                                    getDataAdapter.setRSgst(str_SgstAmt);

                                    //-----------------------------------IGST Amount--------------------------------//

                                    String str_IgstAmt = new DecimalFormat("0.00").format(jsonobject.optDouble("igstamt", 0));

                                    getDataAdapter.setRIgst(str_IgstAmt);

                                    //-----------------------------------Final Amount-----------------------------//

                                    String str_FinalAmount = new DecimalFormat("0.00").format(jsonobject.optDouble("finalamount", 0));

                                    getDataAdapter.setRGrandTotal(str_FinalAmount);

                                    //--------------------------Opening Balance--------------------------------//

                                    String str_OpeningBalance1 = new DecimalFormat("0.00").format(jsonobject.optDouble("opbal", 0));

                                    getDataAdapter.setOpeningBalance(str_OpeningBalance1);

                                    //-------------------------Closing Balance----------------------------------//

                                    String str_ClosingBalance1 = new DecimalFormat("0.00").format(jsonobject.optDouble("clbal", 0));

                                    getDataAdapter.setClosingBalance(str_ClosingBalance1);

                                    // Period dates are passed through exactly as the server sent
                                    // them.
                                    getDataAdapter.setOpeningDate(String_OpeningDate);
                                    getDataAdapter.setColsingDate(String_ClosingDate);

                                    // Only items that got through every getString call above reach
                                    // the list.
                                    GetDataAdapter1.add(getDataAdapter);
                                }
                            } else {
                                // Any status other than "1" leaves the list as it was, empty on
                                // first load, and shows the server's Message.
                                new SweetAlertDialog(ViewDetailsSpotBilling.this, SweetAlertDialog.ERROR_TYPE)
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

                            // A fresh adapter is attached after both the success and failure
                            // branches, so on failure the list shows whatever the shared list
                            // still holds.
                            recyclerViewadapter = new ViewDetailsSpotBillingAdapter(GetDataAdapter1, getApplicationContext());
                            recyclerView.setAdapter(recyclerViewadapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and timeouts close the dialog and are only logged, with
                        // no message to the user.
                        progressDialog.dismiss();
                        Log.i("error", "" + error.toString());
                    }

                }) {

            // Supplies headers on every attempt: the credentials are encoded as US-ASCII bytes to
            // Base64, and NO_WRAP keeps the value on one line without a trailing newline, as an
            // HTTP header requires.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();

                String credentials = "YOUR_USERNAME:YOUR_PASSWORD";
                String auth = "Basic "
                        + Base64.encodeToString(
                        credentials.getBytes(Charsets.US_ASCII), Base64.NO_WRAP);
                // Content-Type is sent even though this GET carries no body.
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", auth);

                return headers;
            }
        };
        // A new queue is created on each call instead of a shared one.
        RequestQueue requestQueue = Volley.newRequestQueue(ViewDetailsSpotBilling.this);
        // Caching is off, so every visit fetches current data.
        request.setShouldCache(false);
        // 20000 ms timeout, 0 retries and a backoff multiplier of 1.0, so the request is tried
        // exactly once.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        requestQueue.add(request);
    }
}
