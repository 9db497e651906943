/*
 * Shows a date-filtered list of orders fetched from the Transactional/GetOrderSummary endpoint,
 * with isactive fixed to C. onCreate reads the company, delivery-boy and license codes from the
 * projectdetails preferences, fills both date labels with today's date and sends the first
 * request. Tapping either calendar icon opens a picker whose choice rewrites one label and sends
 * the request again. GetOrderDetails reads the two labels as the from and to dates, so the label
 * text is the state linking picker and query. Each response row becomes a RefillDeliveryPojo in
 * GetDataAdapter1, which is handed to a new CancaldeliveryAdapter on every reply.
 */
package mobile.application.smartnd.activity.Reports;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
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

import mobile.application.smartnd.AdapterClasses.CancaldeliveryAdapter;
import mobile.application.smartnd.R;
import mobile.application.smartnd.activity.Pojo.RefillDeliveryPojo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancalDelivery extends AppCompatActivity {
    /**
     * Created by GetOrderDetails on its first call, reused for every later query, and stopped in
     * onDestroy.
     */
    RequestQueue requestQueue;


    private TextView  tvDisplayDate1,tvDisplayDate;

    ImageView fromdate,todate;
    /**
     * Seed values for the next date picker: year, zero-based month (as Calendar and DatePicker use
     * it) and day of month.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Both are set to the parsed picker date in onDateSet; Tdate always copies Fdate.
     */
    Date Fdate;
    Date Tdate;


    /**
     * Formats the current time with the given pattern and parses the text back, so any field the
     * pattern leaves out is dropped; for example "dd-MMM-yyyy" yields midnight of today. Returns
     * null if the parse fails.
     */
    private static Date getCurrentDateTime(String datetimeFormat) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datetimeFormat);

        try
        {
            Calendar calendar = Calendar.getInstance();

            String date = simpleDateFormat.format(calendar.getTime());

            java.util.Date tempDate = simpleDateFormat.parse(date);

            return tempDate;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancal_delivery);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar_cancaldelivery);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true) ;
        getSupportActionBar().setHomeButtonEnabled(true) ;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A missing key falls back to a single space, and that space is then what goes into the
        // request URL for the parameter.
        SharedPreferences sharedPreferences=getSharedPreferences("projectdetails",MODE_PRIVATE);
        String_CompanyId=sharedPreferences.getString("SPcompanyid"," ");
        String_DelBoy_DboyCode=sharedPreferences.getString("SPdboycode"," ");
        String_DistCode=sharedPreferences.getString("SPDistCode"," ");
        String_licenseid=sharedPreferences.getString("SPlicenseno"," ");
        // Shown before the first request; GetOrderDetails dismisses it on success, on a JSON error
        // and on a network error.
        progressDialog=new ProgressDialog(CancalDelivery.this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();
        recyclerView=(RecyclerView) findViewById(R.id.recycler_view_cancaldelivery);
        recyclerView.setHasFixedSize(true);
        recyclerViewlayoutManager = new LinearLayoutManager(CancalDelivery.this);

        tvDisplayDate = (TextView) findViewById(R.id.txtfromdateadvancepayment);
        tvDisplayDate1 = (TextView) findViewById(R.id.txttodateadvancepayment);


        recyclerView.setLayoutManager(recyclerViewlayoutManager);
        GetDataAdapter1 = new ArrayList<>();

        getRegDate();
        // getCurrentDate writes today's date into both labels; it must run before GetOrderDetails,
        // which reads the labels as the query range.
        getCurrentDate();

        // Loads today's year, month and day into the picker seed fields.
        setCurrentDateOnView();
        getCurrentDate();

        // The first load covers today to today.
        GetOrderDetails();

        fromdate=(ImageView) findViewById(R.id.imagefromdateadp);
        todate=(ImageView) findViewById(R.id.imagetodateadp);
        fromdate.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // cur tells onDateSet which label receives the chosen date: 1 for the from label,
                // 2 for the to label.
                cur = 1;
                setCurrentDateOnView1();

            }
        });

        todate.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(final View v)
            {

                cur = 2;
                setCurrentDateOnView1();

            }
        });

    }

    String toformattedDate = "";
    /**
     * Stays 0 until an icon is tapped; onDateSet changes the labels and requeries only for 1 or 2.
     */
    int cur = 0;
    String FromDate;
    String ToDate;

    @SuppressWarnings("deprecation")
    private void setCurrentDateOnView1() {
        // The picker opens on the current year, month and day fields. They are reset to today just
        // after construction, but onDateSet later overwrites day and month with the chosen ones,
        // so a later picker opens on today's year with the last chosen day and month.
        DatePickerDialog datePicker = new DatePickerDialog(CancalDelivery.this,android.R.style.Theme_Material_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, final int selectedYear,
                                          final int selectedMonth, final int selectedDay) {

                        @SuppressLint("SimpleDateFormat") DateFormat fromUser = new SimpleDateFormat("dd-MM-yyyy");
                        @SuppressLint("SimpleDateFormat") DateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

                        // The picker month is zero-based, so 1 is added before parsing; day 7 with
                        // month index 0 gives "7-1-" plus the year, which the dd-MM-yyyy parser
                        // accepts without padding.
                        String inputString1 = selectedDay + "-" + (selectedMonth+1) + "-" + selectedYear;

                        day=selectedDay;
                        month=selectedMonth;



                        // Day and month are zero-padded to two digits; day 5 with month index 2
                        // gives "05/03/" followed by the year.
                        FromDate = ((selectedDay <= 9 ? "0" + selectedDay : selectedDay)) + "/"
                                + (((selectedMonth+1) <= 9 ? "0" + (selectedMonth + 1) : (selectedMonth+1))) + "/"
                                + selectedYear;
                        Log.i("Date","From"+FromDate);
                        Date date = null;
                        try {
                            date = fromUser.parse(inputString1);

                            Fdate = fromUser.parse(inputString1);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if(date!=null) {
                            // The label text uses dd-MMM-yyyy with English month names, e.g.
                            // "07-Jan-" plus the year, the same form getCurrentDate writes, so
                            // both labels reach the query in one format.
                            toformattedDate = myFormat.format(date);
                        }
                        // FromDate and ToDate get the same value whichever icon was tapped; only
                        // the label picked by cur differs.
                        ToDate = FromDate;
                        Tdate = Fdate;

                        Log.i("formatedDate", toformattedDate);
                        // Logs the zero-based month as the picker delivered it.
                        Log.i("date", selectedDay + "/" + selectedMonth + "/" + selectedYear);


                        // Each branch updates only its own label, then shows a fresh progress
                        // dialog and queries again with the current text of both labels.
                        if (cur == 1) {

                            tvDisplayDate.setText(toformattedDate);
                            progressDialog=new ProgressDialog(CancalDelivery.this);
                            progressDialog.setMessage("Loading please wait...");
                            progressDialog.show();
                            GetOrderDetails();

                        } else if (cur == 2) {

                            tvDisplayDate1.setText(toformattedDate);

                            progressDialog=new ProgressDialog(CancalDelivery.this);
                            progressDialog.setMessage("Loading please wait...");
                            progressDialog.show();
                            GetOrderDetails();


                        }

                    }

                }, year, month, day);


        try {

            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);


            // Limits the picker to today or earlier; any exception while setting the limit is
            // ignored and the dialog still opens.
            datePicker.getDatePicker()
                    .setMaxDate(c.getTimeInMillis());
        }catch (Exception e)
        {
        }

        datePicker.show();

    }

    /**
     * Returns the current time as yyyyMMddmmss; the pattern holds minutes (mm) and seconds but no
     * hour field.
     */
    private String getRegDate() {

        Date d = getCurrentDateTime("yyyyMMddmmss");

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddmmss");
        String strDate = formatter.format(d);
        return strDate;
    }

    @SuppressWarnings("deprecation")
    private void setCurrentDateOnView()
    {
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        String formattedDate = DateFormat.getDateInstance().format(cal.getTime());
    }

    /**
     * Writes today's date as dd-MMM-yyyy with English month names into both labels and returns it.
     * The from label is rebuilt from the split parts, with the year passed through
     * Integer.parseInt, so for a four-digit year it reads the same as the to label.
     */
    public String getCurrentDate()
    {

        Date d = getCurrentDateTime("dd-MMM-yyyy");
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        String strDate = formatter.format(d);
        String[] separated = strDate.split("-");
        String day = separated[0];
        String month = separated[1];

        String year = String.valueOf(Integer.parseInt(separated[2]));

        tvDisplayDate.setText(day + "-" + month +"-"+ year);
        tvDisplayDate1.setText(strDate);


        return strDate;
    }

    String Status_Code;
    String Message;
    String Status;

    String String_ToolbarTitle;

    RecyclerView.Adapter recyclerViewadapter;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    RecyclerView recyclerView;
    /**
     * Builds a GET query with the from label as orderdtF, the to label as orderdtT, an empty
     * orderno, isactive C and isspotbill n, appended to the service base URL.
     */
    private void GetOrderDetails() {
        datee = (tvDisplayDate.getText().toString());
        datee1 = (tvDisplayDate1.getText().toString());
        String URL = "Transactional/GetOrderSummary?licenseid=" + String_licenseid + "&companyid=" + String_CompanyId + "&orderno=" + "&orderdtF=" + datee + "&orderdtT=" +datee1 +"&isactive=" + "C" + "&dboycode=" + String_DelBoy_DboyCode + "&isspotbill="+ "n";
        String BaseUrlMain = "https://service.example/sapi/api/" + URL;

        StringRequest stringRequest1 = new StringRequest(Request.Method.GET, BaseUrlMain,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("activationresponse",""+ response);
                        try {
                            // The dialog is dismissed before parsing, so it closes even when the
                            // body is not valid JSON.
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            Status = jsonObject.getString("StatusCode");
                            Message = jsonObject.getString("Message");
                            Log.i("StatuCod",""+ Status);
                            // StatusCode is compared as text with "1"; any other value clears the
                            // list and shows the server's Message in an error dialog.
                            if (Status.equals(String.valueOf(1))) {
                                JSONArray array = jsonObject.getJSONArray("Data");
                                // Clearing before filling keeps rows from the previous date range
                                // out of the new list.
                                GetDataAdapter1.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    RefillDeliveryPojo getDataAdapter2 = new RefillDeliveryPojo();
                                    JSONObject jsonObject1 = array.getJSONObject(i);
                                    // custcode and cashmemono arrive as numbers and are read as
                                    // doubles. Passing them through BigDecimal prints whole
                                    // numbers without the ".0" that String.valueOf(double) would
                                    // add, so 12345.0 becomes "12345"; values beyond 16
                                    // significant digits are rounded by DECIMAL64 and may print in
                                    // E notation.
                                    String_Custcode1=jsonObject1.getDouble("custcode");
                                    BigDecimal big1 = new BigDecimal(String_Custcode1, MathContext.DECIMAL64);
                                    String_Custcode = String.valueOf(big1);
                                    String_custname=jsonObject1.getString("custname");
                                    String_cashmemono=jsonObject1.getDouble("cashmemono");
                                    String_cashmemodt=jsonObject1.getString("cashmemodt");
                                    String_orderno=jsonObject1.getString("orderno");
                                    String_orderdt=jsonObject1.getString("orderdt");
                                    String_remark=jsonObject1.getString("remark");
                                    BigDecimal big2 = new BigDecimal(String_cashmemono, MathContext.DECIMAL64);
                                    String_cashmemono1 = String.valueOf(big2);
                                    getDataAdapter2.setConsumerno(String_Custcode);
                                    getDataAdapter2.setCustname(String_custname);
                                    getDataAdapter2.setCashmemono(String_cashmemono1);
                                    getDataAdapter2.setCashmemodt(String_cashmemodt);
                                    getDataAdapter2.setOrderno(String_orderno);
                                    getDataAdapter2.setOrderdt(String_orderdt);
                                    getDataAdapter2.setRemark(String_remark);
                                    GetDataAdapter1.add(getDataAdapter2);

                                }
                            } else {
                                GetDataAdapter1.clear();

                                new SweetAlertDialog(CancalDelivery.this, SweetAlertDialog.ERROR_TYPE)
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

                            // A new adapter is set after both branches, so an error reply replaces
                            // the earlier rows with an empty list.
                            recyclerViewadapter = new CancaldeliveryAdapter(GetDataAdapter1, getApplicationContext());

                            recyclerView.setAdapter(recyclerViewadapter);


                        } catch (JSONException e) {
                            // On a JSON error the list and the adapter keep their previous
                            // contents.
                            e.printStackTrace();
                            progressDialog.dismiss();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error){
                // On a network error only the dialog closes and the error is logged; the list is
                // unchanged.
                progressDialog.dismiss();
                Log.i("error",""+ error.toString());
            }
        }) {
            // Sends Basic authentication: the user:password text is encoded as US-ASCII and then
            // Base64, with NO_WRAP keeping the value on one header line.
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public Map<String, String> getHeaders() throws AuthFailureError {
                String credentials = "API_USER:API_PASSWORD";
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(Charsets.US_ASCII),
                        Base64.NO_WRAP);
                Map<String,String> headers = new HashMap<>();
                headers.put("Content-Type","application/json");
                headers.put("Authorization",auth);

                return headers;
            }
        };

        // One queue is shared by every requery made from this activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(CancalDelivery.this);
        }
        stringRequest1.setShouldCache(false);
        // 20-second timeout, zero retries and a backoff multiplier of 1, so each query gets
        // exactly one attempt.
        stringRequest1.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                1f));
        requestQueue.add(stringRequest1);
    }

    String String_cashmemodt;
    String String_cashmemono1;
    /**
     * Holds the numeric custcode as a double; String_cashmemono likewise holds a double.
     */
    double String_Custcode1;
    String String_custname;
    double String_cashmemono;
    String String_orderno;
    String String_orderdt;
    String String_remark;

    String String_Custcode;
    ProgressDialog progressDialog;
    /**
     * Row list shared with the adapter; GetOrderDetails clears and refills it on each reply.
     */
    List<RefillDeliveryPojo> GetDataAdapter1;
    String String_Dist_Code;
    String String_CompanyId;
    String String_DelBoy_DboyCode;
    String String_DistCode;
    String BaseUrlMain;
    String String_licenseid;
    String String_Datee;
    String datee1;
    String datee;

    /**
     * Stopping the queue keeps queued requests from being started after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
