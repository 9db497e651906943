/*
 * Shows a date-filtered list of refill orders for the signed-in delivery person. onCreate reads
 * company, license and delivery-person codes from the "projectdetails" preferences, fills both
 * date labels with today and fetches the orders at once. The from and to icons open a date picker;
 * the chosen date goes into the matching label and a new fetch runs. GetOrderDetails always reads
 * the range from the two labels' text, so the labels are the state that links the pickers to the
 * request. Each response rebuilds the list and sets a new RefilldeliveryAdapter on the
 * RecyclerView.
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

import mobile.application.smartnd.AdapterClasses.RefilldeliveryAdapter;
import mobile.application.smartnd.R;
import mobile.application.smartnd.activity.Pojo.RefillDeliveryPojo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Refilldelivery extends AppCompatActivity {
    /**
     * Created on the first fetch and reused by later ones; onDestroy stops it.
     */
    RequestQueue requestQueue;
    /**
     * Rows shown by the adapter; every response clears it before refilling, so a failed status
     * leaves the list empty.
     */
    List<RefillDeliveryPojo> GetDataAdapter1;

    String String_Custcode,String_custname,String_cashmemodt,String_orderno,String_orderdt,String_DistCode,String_licenseid,String_Datee;
    /**
     * Scratch values for the current JSON row; the server sends these numbers as doubles and they
     * are turned into digit strings before display.
     */
    double String_Custcode1,String_cashmemono;
    String String_cashmemono1;
    String String_CompanyId,String_DelBoy_DboyCode,String_Dist_Code;
    /**
     * Overwritten by each response; Message is the server text shown when StatusCode is not 1.
     */
    String Status_Code,Status,Message;

    /**
     * Replaced with a new dialog before each fetch; the response and error callbacks dismiss
     * whichever dialog this field holds when they run.
     */
    ProgressDialog progressDialog;
    String BaseUrlMain;

    RecyclerView recyclerView;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    /**
     * Rebuilt from GetDataAdapter1 on every response that parses.
     */
    RecyclerView.Adapter recyclerViewadapter;

    /**
     * Initial day for the next date picker; onDateSet stores the picked day and month here, so the
     * picker reopens on the last picked day and month in the current year.
     */
    private int year;
    private int month;
    private int day;

    /**
     * FromDate and ToDate hold the last pick as dd/MM/yyyy; ToDate always copies FromDate,
     * whichever icon was tapped.
     */
    String toformattedDate = "", datee, datee1, FromDate, ToDate, String_ToolbarTitle;
    Date Fdate, Tdate;
    /**
     * 1 when the from icon opened the picker and 2 for the to icon; onDateSet uses it to choose
     * the label to update.
     */
    int cur = 0;
    ImageView fromdate, todate;
    private TextView tvDisplayDate, tvDisplayDate1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refilldelivery);

        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar_refilldelivery);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        // Missing keys become a single space, which then goes into the request URL unchanged.
        SharedPreferences sharedPreferencescompanydetails = getSharedPreferences("projectdetails", Context.MODE_PRIVATE);
        String_CompanyId = sharedPreferencescompanydetails.getString("SPcompanyid", " ");
        String_DelBoy_DboyCode=sharedPreferencescompanydetails.getString("SPdboycode", " ");
        String_DistCode=sharedPreferencescompanydetails.getString("SPDistCode", " ");
        String_licenseid=sharedPreferencescompanydetails.getString("SPlicenseno", " ");
        // Shown before the first fetch; GetOrderDetails' callbacks dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();

        recyclerView = (RecyclerView)findViewById(R.id.recycler_view_rfilldelivery);
        recyclerView.setHasFixedSize(true);
        recyclerViewlayoutManager = new LinearLayoutManager(this);
        tvDisplayDate = (TextView) findViewById(R.id.txtfromdateadvancepayment);
        tvDisplayDate1 = (TextView) findViewById(R.id.txttodateadvancepayment);

        recyclerView.setLayoutManager(recyclerViewlayoutManager);
        GetDataAdapter1 = new ArrayList<>();

        // The timestamp string this returns is not kept.
        getRegDate();
        // Both labels must hold a date before GetOrderDetails runs, because it builds the range
        // from their text.
        getCurrentDate();
        // Sets year, month and day to today so the first picker opens on today.
        setCurrentDateOnView();
        getCurrentDate();
        GetOrderDetails();
        fromdate=(ImageView)findViewById(R.id.imagefromdateadp);
        todate=(ImageView)findViewById(R.id.imagetodateadp);

        fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cur = 1;
                setCurrentDateOnView1();

            }
        });
        todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cur = 2;
                setCurrentDateOnView1();

            }
        });

    }

    /**
     * The dialog gets the year, month and day fields as they stand before the try block below
     * resets them. So after a pick of day 5, month index 2, the next picker opens on 5 March of
     * the current year.
     */
    private void setCurrentDateOnView1() {
        DatePickerDialog makePayment = new DatePickerDialog(Refilldelivery.this,
                android.R.style.Theme_Material_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear,
                                          int selectedMonth, int selectedDay) {
                        DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
                        DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                        Date date = null;
                        // DatePicker months run from 0, so index 2 becomes 3 for March.
                        int displayMonth = selectedMonth + 1;
                        // Day 5, month index 2 gives "5-3-<year>", which the dd-MM-yyyy parser
                        // accepts without padding and which outputFormat renders as
                        // "05-Mar-<year>".
                        String dinput = selectedDay + "-" + displayMonth + "-"
                                + selectedYear;
                        day = selectedDay;
                        month = selectedMonth;
                        FromDate = new StringBuilder().append(selectedDay <= 9 ? "0" + selectedDay : selectedDay).append("/")
                                .append(displayMonth <= 9 ? "0" + displayMonth : displayMonth).append("/")
                                .append(selectedYear).toString();
                        Log.i("Date", "From" + FromDate);
                        try {
                            date = inputFormat.parse(dinput);
                            Fdate = date;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // When the parse fails, date stays null and toformattedDate keeps the
                        // previous pick's text.
                        if (date != null) {
                            toformattedDate = outputFormat.format(date);
                        }
                        ToDate = FromDate;
                        Tdate = Fdate;
                        Log.i("formatedDate", toformattedDate);
                        Log.i("date", selectedDay + "/" + selectedMonth + "/"
                                + selectedYear);

                        // Only the label for the tapped icon changes; the other keeps its text,
                        // and GetOrderDetails reads both to build the new range.
                        if (cur == 1) {
                            tvDisplayDate.setText(toformattedDate);
                            progressDialog = new ProgressDialog(Refilldelivery.this);
                            progressDialog.setMessage("Loading please wait...");
                            progressDialog.show();
                            GetOrderDetails();

                        } else if (cur == 2) {
                            tvDisplayDate1.setText(toformattedDate);
                            progressDialog = new ProgressDialog(Refilldelivery.this);
                            progressDialog.setMessage("Loading please wait...");
                            progressDialog.show();
                            GetOrderDetails();

                        }

                    }
                }, year, month, day);
        try {
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            // Limits picks to today or earlier.
            makePayment.getDatePicker().setMaxDate(
                    c.getTimeInMillis());

        } catch (Exception e) {
        }


        makePayment.show();

    }

    /**
     * Returns the current time formatted with the pattern "yyyyMMddmmss".
     */
    private String getRegDate() {

        String regdate;
        SimpleDateFormat dtFormat;
        dtFormat = new SimpleDateFormat("yyyyMMddmmss");
        regdate = dtFormat.format(getCurrentDateTime("yyyyMMddmmss"));
        return regdate;

    }

    /**
     * Sets the year, month and day fields to today.
     */
    private void setCurrentDateOnView() {
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.set(year, month, day);
        DateFormat simpleDateFormat = DateFormat
                .getDateInstance();
        simpleDateFormat.format(myCalendar.getTime());
    }

    /**
     * Formats today as dd-MMM-yyyy with English month names and writes it to both labels. The from
     * label gets the text rebuilt from the three parts split on "-", with the year passed through
     * Integer.parseInt. Returns the unsplit string.
     */
    public String getCurrentDate() {
        String curDate;
        SimpleDateFormat dtFormat;
        dtFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        curDate = dtFormat.format(getCurrentDateTime("dd-MMM-yyyy"));
        String[] subStr;
        String delimeter = "-"; // Specifies the string to be used as the delimeter

        subStr = curDate.split(delimeter);
        // Assumes three parts; the pattern puts "-" only between day, month and year.
        String day = subStr[0], month = subStr[1], year = subStr[2];
        year = String.valueOf(Integer.parseInt(year));
        tvDisplayDate.setText(day + "-" + month + "-" + year);
        tvDisplayDate1.setText(curDate);
        return curDate;
    }

    /**
     * Formats now with the given pattern and parses it back, so the Date keeps only the fields the
     * pattern has; with "dd-MMM-yyyy" the time of day becomes midnight. Returns null if the parse
     * fails.
     */
    private static Date getCurrentDateTime(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateString);
        Date currentDateTime = null;
        String date = dateFormat.format(Calendar.getInstance().getTime());
        try {
            currentDateTime = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return currentDateTime;
    }

    /**
     * Sends one GET for orders between the two labels' dates for this license, company and
     * delivery person, and rebuilds the list from the reply.
     */
    private void GetOrderDetails() {
        datee = tvDisplayDate.getText().toString();
        datee1 = tvDisplayDate1.getText().toString();
        // The label text, in dd-MMM-yyyy form, goes into orderdtF and orderdtT as is; orderno is
        // left empty.
        String urls ="Transactional/GetOrderSummary?licenseid="+ String_licenseid +"&companyid="+String_CompanyId+"&orderno=&orderdtF="+datee+"&orderdtT="+datee1+"&isactive=Y&dboycode="+String_DelBoy_DboyCode+"&isspotbill=n";
        String BaseUrlapi = "https://api.example/sapi/api/"+urls;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, BaseUrlapi,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("activationresponse",""+response);

                        JSONObject obj = null;
                        try {
                            // Dismissed before parsing, so it closes even when a JSONException
                            // follows.
                            progressDialog.dismiss();
                            obj = new JSONObject(response);
                            Status = obj.getString("StatusCode");
                            Message = obj.getString("Message");
                            Log.i("StatuCod", "" + Status);
                            // getString returns StatusCode as text even when the server sends a
                            // number, so both 1 and "1" match.
                            if (Status.equals(String.valueOf(1))) {
                                JSONArray array = obj.getJSONArray("Data");

                                GetDataAdapter1.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    RefillDeliveryPojo Get = new RefillDeliveryPojo();
                                    JSONObject o = array.getJSONObject(i);
                                    // custcode comes as a double. BigDecimal with DECIMAL64 keeps
                                    // up to 16 significant digits and prints 12345678.0 as
                                    // "12345678", where String.valueOf of the double would print
                                    // "1.2345678E7".
                                    String_Custcode1 =o.getDouble("custcode");
                                    BigDecimal bd = new BigDecimal(String_Custcode1, MathContext.DECIMAL64);
                                    String_Custcode= String.valueOf(bd);
                                    String_custname = o.getString("custname");
                                    String_cashmemono =o.getDouble("cashmemono");
                                    String_cashmemodt = o.getString("cashmemodt");
                                    String_orderno = o.getString("orderno");
                                    String_orderdt = o.getString("orderdt");
                                    // cashmemono goes through the same conversion as custcode.
                                    BigDecimal bd1 = new BigDecimal(String_cashmemono, MathContext.DECIMAL64);
                                    String_cashmemono1= String.valueOf(bd1);

                                    Get.setConsumerno(String_Custcode);

                                    Get.setCustname(String_custname);
                                    Get.setCashmemono(String_cashmemono1);
                                    Get.setCashmemodt(String_cashmemodt);
                                    Get.setOrderno(String_orderno);
                                    Get.setOrderdt(String_orderdt);
                                    GetDataAdapter1.add(Get);
                                }
                            } else {
                                // An empty list plus a dialog with the server's Message; the
                                // adapter set below then shows no rows.
                                GetDataAdapter1.clear();
                                new SweetAlertDialog(Refilldelivery.this, SweetAlertDialog.ERROR_TYPE)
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
                            // A new adapter for each response; if parsing throws, the catch below
                            // skips this and the previous adapter stays.
                            recyclerViewadapter = new RefilldeliveryAdapter(GetDataAdapter1, getApplicationContext());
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
                        // Network errors and timeouts are only logged; the list keeps its previous
                        // rows.
                        progressDialog.dismiss();
                        Log.i("error", "" + error.toString());
                    }
                }
        ) {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // basic auth headers for the request
                Map<String, String> params = new HashMap<>();
                // Builds the Basic credential from the fixed user:password string, encoded as
                // ASCII bytes; NO_WRAP keeps the header value on one line.
                String encoding = Base64.encodeToString("USERNAME:PASSWORD".getBytes(Charsets.US_ASCII), Base64.NO_WRAP);
                params.put("Content-Type", "application/json");
                params.put("Authorization", "Basic " + encoding);
                return params;
            }
        };
        //adding the string request to requestqueue
        if (requestQueue == null) {
            // Created once, on the first fetch, and shared by later fetches.
            requestQueue = Volley.newRequestQueue(this);
        }
        // Each date change goes to the server, not to a stored earlier reply.
        stringRequest.setShouldCache(false);
        // 20 second timeout, no retries
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Runs off the main thread; the listeners above run back on the main thread when the reply
        // arrives.
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if no fetch ever ran; stopping halts the queue's dispatchers so queued requests are
        // not sent after the screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
