/*
 * Shows spot-billed refill orders for the signed-in delivery person over a date range, listed in a
 * RecyclerView. onCreate loads company, license and delivery-person codes from shared preferences,
 * puts today's date in both date views and runs the first query. Tapping either calendar icon sets
 * cur to 1 or 2 and opens a date picker; the chosen date goes into the matching view and the query
 * runs again. GetOrderDetails always reads its range back from the two views' text, so the views
 * must be filled before it runs. Each response replaces the list and builds a new adapter.
 */
package mobile.application.smartnd.activity.Reports;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.DatePicker;
import android.widget.ImageView;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mobile.application.smartnd.AdapterClasses.SpotbillingRefilldeliveryAdapter;
import mobile.application.smartnd.R;
import mobile.application.smartnd.activity.Pojo.SpotBillingRefillDeliveryPojo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpotBillingRefillDelivery extends AppCompatActivity {
    RequestQueue requestQueue;
    /**
     * Holds the rows for the adapter, one per order; each response clears it before refilling it,
     * so stale rows never mix with new ones.
     */
    List<SpotBillingRefillDeliveryPojo> GetDataAdapter1;
    String toformattedDate = "";
    String FromDate;
    String ToDate;
    String Status;
    String Status_Code;
    String Message;
    RecyclerView.Adapter recyclerViewadapter;
    /**
     * Scratch fields for the row being parsed. The same fields are overwritten for every array
     * element in the response loop.
     */
    double String_Custcode1;
    String String_Custcode, String_Dist_Code;
    String BaseUrlMain;
    private TextView tvDisplayDate;
    private TextView tvDisplayDate1;
    /**
     * Picker date in Calendar convention, so month is zero-based (0 is January).
     */
    private int year;
    private int month;
    private int day;
    String String_custname;
    double String_cashmemono;
    String String_cashmemono1;
    String String_cashmemodt;
    String String_orderno;
    String String_orderdt;
    ImageView fromdate;
    ImageView todate;
    ProgressDialog progressDialog;
    Date Fdate, Tdate;
    String String_CompanyId, String_licenseid, String_DistCode, String_Datee, String_DelBoy_DboyCode, String_ToolbarTitle;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    String datee, datee1;
    /**
     * Tells the date callback which view to update: 1 for the from-date icon, 2 for the to-date
     * icon, 0 before any icon has been tapped.
     */
    int cur = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_spot_billing_refill_delivery);
        Toolbar mtoolbar = (Toolbar) findViewById(R.id.toolbar_refilldelivery);
        setSupportActionBar(mtoolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        SharedPreferences sharedPre = getSharedPreferences("projectdetails", Context.MODE_PRIVATE);//General shared preferences
        // A single space is the default when a key is absent, so a missing value still lands in
        // the query string as a space, not as null.
        String_CompanyId = sharedPre.getString("SPcompanyid", " ");
        String_DelBoy_DboyCode = sharedPre.getString("SPdboycode", " ");
        String_DistCode = sharedPre.getString("SPDistCode", " ");
        String_licenseid = sharedPre.getString("SPlicenseno", " ");

        progressDialog = new ProgressDialog(SpotBillingRefillDelivery.this);
        progressDialog.setMessage("Loading please wait...");
        // The dialog opens before the request is queued; both the response listener and the error
        // listener dismiss it.
        progressDialog.show();

        //Assign Id's to Recycler view
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_rfilldelivery);
        recyclerView.setHasFixedSize(true);
        recyclerViewlayoutManager = new LinearLayoutManager(this);
        //Assign id's to Textview
        tvDisplayDate = (TextView) findViewById(R.id.txtfromdateadvancepayment);
        tvDisplayDate1 = (TextView) findViewById(R.id.txttodateadvancepayment);
        recyclerView.setLayoutManager(recyclerViewlayoutManager);
        GetDataAdapter1 = new ArrayList<>();
        getRegDate();
        // Both date views must hold text before GetOrderDetails runs, because it reads the range
        // straight from them.
        getCurrentDate();
        setCurrentDateOnView();
        getCurrentDate();
        GetOrderDetails();
        fromdate = (ImageView) findViewById(R.id.imagefromdateadp);
        todate = (ImageView) findViewById(R.id.imagetodateadp);


        fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cur = 1;
                setCurrentDateOnView1();
            }
        });
        todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cur = 2;
                setCurrentDateOnView1();
            }
        });
    }

    private void setCurrentDateOnView1() {
        // The picker opens on the year, month and day fields as they stand when the dialog is
        // built.
        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat fmt1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                // DatePicker months are zero-based, so month 2 becomes 3 for March before the text
                // date is built.
                month = month + 1;
                // Yields unpadded text such as 5-3-2024, which the lenient dd-MM-yyyy parser
                // accepts.
                String DateofString = String.valueOf(day) + "-" + String.valueOf(month) + "-" + String.valueOf(year);
                SpotBillingRefillDelivery.this.day = day;
                // Stores the month back in zero-based form, so the next picker opens on the chosen
                // month.
                SpotBillingRefillDelivery.this.month = (month - 1);
                int dayofmonth = day;
                // Zero-pads day and month, so day 5 of month 3 in 2024 becomes 05/03/2024.
                SpotBillingRefillDelivery.this.FromDate = (dayofmonth <= 9 ? "0" + dayofmonth : dayofmonth) + "/" + (month <= 9 ? "0" + month : month) + "/" + year;
                Log.i("Date", "From" + FromDate);
                Date date = null;
                try {
                    date = fmt.parse(DateofString);
                    Fdate = date;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date != null) {
                    // Reformats with English month names whatever the device locale, e.g.
                    // 05-Mar-2024, matching the text getCurrentDate puts in the views.
                    toformattedDate = fmt1.format(date);
                }

                ToDate = FromDate;
                Tdate = Fdate;
                Log.i("formatedDate", toformattedDate);
                Log.i("date", day + "/" + (month - 1) + "/" + year);

                // Only the tapped view's text changes; GetOrderDetails then takes the other end of
                // the range from the view that was left alone.
                if (cur == 1) {
                    tvDisplayDate.setText(toformattedDate);
                    progressDialog = new ProgressDialog(SpotBillingRefillDelivery.this);
                    progressDialog.setMessage("Loading please wait...");
                    progressDialog.show();
                    GetOrderDetails();

                } else if (cur == 2) {
                    tvDisplayDate1.setText(toformattedDate);
                    progressDialog = new ProgressDialog(SpotBillingRefillDelivery.this);
                    progressDialog.setMessage("Loading please wait...");
                    progressDialog.show();
                    GetOrderDetails();
                }
            }
        }, year, month, day);

        try {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            // Caps the picker at the current moment, so future days cannot be chosen.
            fromDatePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        } catch (Exception e) {

        }

        fromDatePickerDialog.show();
    }

    private String getRegDate() {
        // Builds a timestamp string of year, month, day, minute and second with no hour field,
        // e.g. 202403054217 for 5 March 2024 at 42 minutes 17 seconds past any hour.
        Date date = SpotBillingRefillDelivery.this.getCurrentDateTime("yyyyMMddmmss");
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddmmss");
        String Retval = df.format(date);
        return Retval;
    }

    //Method to set current Date On View
    // display current date
    private void setCurrentDateOnView() {
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        //Format Start
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);

        DateFormat.getDateInstance().format(cal.getTime());
    }

    public String getCurrentDate() {
        // getCurrentDateTime trims the current instant to midnight of today through the
        // dd-MMM-yyyy round trip.
        Date date = SpotBillingRefillDelivery.this.getCurrentDateTime("dd-MMM-yyyy");
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        String Retval = df.format(date);
        // Splits text such as 05-Mar-2024 into day, month and year. Parsing the year to int and
        // back leaves a four-digit year unchanged.
        String st[] = Retval.split("-");
        String day = st[0];
        String month = st[1];
        String Value = st[2];
        int values = Integer.parseInt(Value);
        String currentyear = String.valueOf(values);
        String currentdate = day + "-" + month + "-" + currentyear;
        // Both views end up holding the same date, so the first query covers today only.
        tvDisplayDate.setText(currentdate);
        tvDisplayDate1.setText(Retval);
        return Retval;
    }

    /**
     * Formats the current time with the given pattern and parses it back, which drops every field
     * the pattern lacks. With dd-MMM-yyyy, 5 March 2024 at 14:30 comes back as 5 March 2024 at
     * 00:00. Returns null if the parse fails.
     */
    private static Date getCurrentDateTime(String dateFormat) {
        final SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date currentLocalTime = Calendar.getInstance().getTime();
        try {
            currentLocalTime = sdf.parse(sdf.format(currentLocalTime));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        return currentLocalTime;
    }

    //Method to get orderdetails for delivery..
    private void GetOrderDetails() {
        datee = tvDisplayDate.getText().toString();
        datee1 = tvDisplayDate1.getText().toString();
        // Sends the dates exactly as shown in the views, e.g. 05-Mar-2024. orderno is empty,
        // isactive is Y, and isspotbill=y limits the results to spot-billed orders.
        String apiStr = "Transactional/GetOrderSummary?licenseid=" + String_licenseid + "&companyid=" + String_CompanyId + "&orderno=" + "&orderdtF=" + datee + "&orderdtT=" + datee1 + "&isactive=Y&dboycode=" + String_DelBoy_DboyCode + "&isspotbill=y";
        String url = "https://backend.example/sapi/api/" + apiStr;

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("activationresponse", "" + response);
                        try {
                            // Dismissing first closes the dialog even when the JSON below fails to
                            // parse.
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            Status = jsonObject.getString("StatusCode");
                            Message = jsonObject.getString("Message");
                            Log.i("StatuCod", "" + Status);
                            String s = String.valueOf(1);

                            // Success is StatusCode equal to the text 1; any other value takes the
                            // error branch and shows the server's Message.
                            if (Status.equals(s)) {
                                JSONArray jsonArray = null;
                                jsonArray = jsonObject.getJSONArray("Data");
                                GetDataAdapter1.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    SpotBillingRefillDeliveryPojo spotBillingRefillDeliveryPojo = new SpotBillingRefillDeliveryPojo();
                                    JSONObject json = null;
                                    json = jsonArray.getJSONObject(i);

                                    // Reading the code as a double and converting it through
                                    // BigDecimal gives plain digits. A code of 12345678901 would
                                    // print as 1.2345678901E10 through String.valueOf(double) but
                                    // prints as 12345678901 here. DECIMAL64 keeps 16 significant
                                    // digits, so longer codes are rounded.
                                    String_Custcode1 = json.getDouble("custcode");
                                    BigDecimal number = new BigDecimal(String_Custcode1, MathContext.DECIMAL64);
                                    String_Custcode = String.valueOf(number);

                                    String_custname = json.getString("custname");
                                    String_cashmemono = json.getDouble("cashmemono");
                                    String_cashmemodt = json.getString("cashmemodt");
                                    String_orderno = json.getString("orderno");
                                    String_orderdt = json.getString("orderdt");

                                    // Same plain-digit conversion for the cash memo number, e.g.
                                    // 4501.0 becomes 4501.
                                    BigDecimal number1 = new BigDecimal(String_cashmemono, MathContext.DECIMAL64);
                                    String_cashmemono1 = String.valueOf(number1);

                                    spotBillingRefillDeliveryPojo.setConsumerno(String_Custcode);
                                    spotBillingRefillDeliveryPojo.setCustname(String_custname);
                                    spotBillingRefillDeliveryPojo.setCashmemono(String_cashmemono1);
                                    spotBillingRefillDeliveryPojo.setCashmemodt(String_cashmemodt);
                                    spotBillingRefillDeliveryPojo.setOrderno(String_orderno);
                                    spotBillingRefillDeliveryPojo.setOrderdt(String_orderdt);
                                    GetDataAdapter1.add(spotBillingRefillDeliveryPojo);
                                }

                            } else {
                                // Clears the rows, so the adapter built below shows an empty list
                                // behind the error dialog.
                                GetDataAdapter1.clear();
                                new SweetAlertDialog(SpotBillingRefillDelivery.this, SweetAlertDialog.ERROR_TYPE).setTitleText("").setContentText(Message).setConfirmText("OK").showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() { public void onClick(SweetAlertDialog sDialog) { sDialog.dismiss(); }}).show();

                            }

                            // A fresh adapter is attached after both branches, so the list always
                            // reflects the latest reply. On a JSONException this step is skipped
                            // and the earlier rows stay on screen.
                            recyclerViewadapter = new SpotbillingRefilldeliveryAdapter(GetDataAdapter1, getApplicationContext());
                            recyclerView.setAdapter(recyclerViewadapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and network or HTTP errors only close the dialog and log the error; the
                // list keeps its previous rows.
                progressDialog.dismiss();
                Log.i("error", "" + error.toString());
            }
        }) {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public Map<String, String> getHeaders() throws AuthFailureError {
                String credentials = "API_USER:API_PASSWORD";
                // Builds an HTTP Basic header, the word Basic followed by the base64 of
                // user:password in ASCII. NO_WRAP keeps the value on one line, as a header value
                // must be.
                String auth = "Basic " + Base64.encodeToString(credentials.getBytes(Charsets.US_ASCII), Base64.NO_WRAP);
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", auth);
                return headers;
            }
        };
        // One request queue serves every call; onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // Turning off caching makes every date change reach the server instead of reusing an
        // earlier reply for the same URL.
        stringRequest.setShouldCache(false);
        // 20000 ms timeout with zero retries, so a failed call reports to the error listener once
        // instead of being resent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        requestQueue.add(stringRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stopping the queue halts its dispatch threads, so queued requests are not sent after
            // the activity is gone.
            requestQueue.stop();
        }
    }
}
