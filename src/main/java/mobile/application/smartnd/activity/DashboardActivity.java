/*
 * Shows one day's delivery business figures. It reads company, delivery-boy and license
 * identifiers from the "projectdetails" preferences and sets the shown date to today. It then
 * fetches that day's figures with a Volley GET whose query carries the date exactly as displayed,
 * and the response listener parses the JSON into the text views or shows an error dialog.
 * Txt_Displaydate is the shared state: the date picker writes it, each request reads it, and both
 * refill-detail controls pass it to RefillDeliveredDashboard. A progress dialog is shown before
 * each request and dismissed by the success and error listeners.
 */
package mobile.application.smartnd.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.charts.PieChart;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import mobile.application.smartnd.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity {
    RequestQueue requestQueue;
    /**
     * Hold the values parsed from the latest response as text; Status_Code and Message decide
     * which branch the parser takes.
     */
    String Status_Code, Message,String_Appbookings,String_Refilldelivered,String_Undeliveryattemts,String_Newcards,String_Carddelivery,String_Cashpayment;
    String String_Digitalpayment,String_Totalpayments,String_Advancepayments,String_Arreas,String_PendingOrder,String_Pendingdelivery,String_Totalcustomer,String_Onfieldboys;
    LinearLayout Lintotalbusiness;
    TextView Txt_Appbookings, Txt_Refilldelivered, Txt_Undeliveryattemts, Txt_Newcards, Txt_Carddelivery, Txt_Cashpayment,Txt_Dac,Txt_Distributorcode;
    TextView Txt_Digitalpayment, Txt_Totalpayments, Txt_Advancepayments, Txt_Arreas, Txt_Pendingorders, Txt_Pendingdelivery, Txt_TotalCustomers, Txt_Onfieldboys;
    TextView Txt_Displaydate;
    RelativeLayout RefillDelivered;
    String String_Date,BaseUrlMain;
    int cur=0;
    String String_DistCode,String_CompanyId,String_DelBoy_DboyCode,String_licenseid,String_Dist_Code,String_Staff_Code,String_DelBoy_FullName,String_Agency_Name,String_Datee;
    String String_Distributorcode,String_Dac,String_Image_Name;
    ProgressDialog progressDialog;
    /**
     * Seed values for the date picker, with month zero-based as in Calendar; setCurrentDateOnView
     * fills them with today before the first picker opens.
     */
    private int day,month,year;
    /**
     * FromDate and ToDate use zero-padded "dd/MM/yyyy", while toformattedDate uses English
     * "dd-MMM-yyyy" and is what the screen shows; toformattedDate starts empty and keeps its last
     * value when a parse fails.
     */
    String FromDate, ToDate,toformattedDate="";
    static final int DATE_DIALOG_ID = 1;
    Date Fdate,Tdate;
    PieChart layout;
    BottomNavigationView bottomNavigationView;
    HashMap<String, String> categoryToAmount = new HashMap<String, String>();
    Button viewdetails;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_dashboard1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_dashboard);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RefillDelivered = (RelativeLayout) findViewById(R.id.relrefilldelivered);

        viewdetails =(Button)findViewById(R.id.viewdetail);

        // A missing key yields the single-space default, and that space goes unchanged into the
        // request URL.
        SharedPreferences sharedPreferences = getSharedPreferences("projectdetails", MODE_PRIVATE);
        String_CompanyId = sharedPreferences.getString("SPcompanyid", " ");
        String_DelBoy_DboyCode=sharedPreferences.getString("SPdboycode", " ");
        String_DistCode=sharedPreferences.getString("SPDistCode", " ");
        String_licenseid=sharedPreferences.getString("SPlicenseno", " ");

        // The refill tile and the view-details button do the same thing: open
        // RefillDeliveredDashboard with the date as displayed.
        RefillDelivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the detail screen gets the most recently picked date, not
                // the one from onCreate.
                String_Date=Txt_Displaydate.getText().toString();

                Intent intent=new Intent(DashboardActivity.this,RefillDeliveredDashboard.class);
                intent.putExtra("SelectedDate",String_Date);
                startActivity(intent);
            }
        });

        viewdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String_Date=Txt_Displaydate.getText().toString();

                Intent intent=new Intent(DashboardActivity.this,RefillDeliveredDashboard.class);
                intent.putExtra("SelectedDate",String_Date);
                startActivity(intent);
            }
        });
        Txt_Refilldelivered = (TextView) findViewById(R.id.txtrefilldelivered);
        Txt_Cashpayment = (TextView) findViewById(R.id.txtcashpayment);
        Txt_Digitalpayment = (TextView) findViewById(R.id.txtdigitalpayment);
        Txt_Totalpayments = (TextView) findViewById(R.id.txttotalpayments);
        Txt_Arreas = (TextView) findViewById(R.id.txtarreas);
        Txt_Pendingorders = (TextView) findViewById(R.id.txtpendingorders);
        Txt_TotalCustomers = (TextView) findViewById(R.id.txttotalconsumers);
        Txt_Onfieldboys = (TextView) findViewById(R.id.txtonfieldboys);
        // Must be looked up before getCurrentDate writes it and GetAuthentication reads it; the
        // figure views above must exist before any response arrives.
        Txt_Displaydate=(TextView)findViewById(R.id.txttotalbusinessdate);
        getRegDate();
        getCurrentDate();
        // Seeds year, month and day with today so the first picker opens on the current date.
        setCurrentDateOnView();
        getCurrentDate();
        // Shown before the request; both the success and the error listener dismiss it.
        progressDialog = new ProgressDialog(DashboardActivity.this);//instatiating the dialog,// loading
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();
        GetAuthentication();
        addListenerOnButton();

        Txt_Displaydate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentDateOnView1();
            }
        });

    }


    /**
     * Opens a date picker and reloads the figures for the chosen day.
     */
    private void setCurrentDateOnView1() {

        // The constructor takes year, month and day as they are now, so this dialog opens on those
        // values; the resets below come after it and only matter for the next dialog.
        @SuppressWarnings("RedundantCast") DatePickerDialog d = new DatePickerDialog(DashboardActivity.this, android.R.style.Theme_Material_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year1, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                // The picker reports zero-based months; adding one gives the calendar month, and
                // month is set back to the zero-based form just below.
                monthOfYear = monthOfYear + 1;
                // Built without padding: day 5 with picker month 2 becomes "5-3-<year>", which
                // "dd-MM-yyyy" still parses because its numeric fields accept fewer digits.
                String dateString = dayOfMonth + "-" + monthOfYear + "-" + year1;
                day = dayOfMonth;
                month = monthOfYear-1;
                // The same pick gives "05/03/<year>" here, with day and month padded to two
                // digits.
                FromDate = "" + ((day <= 9) ? ("0" + day) : day)
                        + "/" + ((monthOfYear <= 9) ? ("0" + monthOfYear) : monthOfYear) + "/" + year1;
                Log.i("Date", "From" + FromDate);
                Date date=null;
                try {
                    // If parsing fails, date stays null, Fdate keeps its old value and the display
                    // is set to the previous toformattedDate.
                    date = formatter1.parse(dateString);
                    Fdate = date;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date != null) {
                    // English "dd-MMM-yyyy", the same shape getCurrentDate writes, so the request
                    // and the detail screen get one date format whichever path set it.
                    toformattedDate = formatter.format(date);
                }
                // A single-day range: the end equals the start.
                ToDate=FromDate;
                Tdate=Fdate;
                Log.i("formatedDate", toformattedDate);
                Log.i("date", dayOfMonth + "/" + month + "/" + year1);

                Txt_Displaydate.setText(toformattedDate);

                // Replaces the field's dialog reference; the listeners dismiss whichever dialog
                // the field holds when the response comes back.
                progressDialog = new ProgressDialog(DashboardActivity.this);//instatiating the dialog,// loading
                progressDialog.setMessage("Loading please wait...");
                progressDialog.show();
                GetAuthentication();
            }
        }, year, month, day);
        try {
            @SuppressWarnings("deprecation") Calendar c = Calendar.getInstance();
            // Reset to today after the dialog is built; onDateSet later overwrites day and month
            // with the pick.
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            d.getDatePicker().setMaxDate(c.getTimeInMillis()); // only dates up to today can be selected

        } catch (Exception et) {
        }
        d.show();

    }

    /**
     * "MM" is the month and "mm" is minutes, so the result has twelve digits: year, month, day,
     * minute and second, with no hour.
     */
    private String getRegDate() {
        Date currentdate = getCurrentDateTime("yyyyMMddmmss");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddmmss");
        String date = dateFormat.format(currentdate);
        return date;
    }

    /**
     * Stores today's year, zero-based month and day in the fields that seed the picker.
     */
    private void setCurrentDateOnView() {
        final Calendar c = Calendar.getInstance();
        @SuppressWarnings("deprecation") int Y = c.get(Calendar.YEAR);
        @SuppressWarnings("deprecation") int M = c.get(Calendar.MONTH);
        @SuppressWarnings("deprecation") int D = c.get(Calendar.DAY_OF_MONTH);
        year = Y;
        month = M;
        day = D;
        Calendar c1 = Calendar.getInstance();
        c1.set(Y, M, D);
        DateFormat formatter = DateFormat.getDateInstance();

        String formattedDate = formatter.format(c1.getTime());

    }
    /**
     * Writes today's date into Txt_Displaydate in English "dd-MMM-yyyy" and returns the same text.
     */
    public String getCurrentDate() {
        Date currenttime = getCurrentDateTime("dd-MMM-yyyy");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        String date = dateFormat.format(currenttime);
        Txt_Displaydate.setText(date);
        return date;
    }
    /**
     * Formats the current time with the pattern and parses it back, which drops every field the
     * pattern lacks; "dd-MMM-yyyy" gives midnight of today. Returns null if the parse fails.
     */
    private static Date getCurrentDateTime(String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
        Date date = null;
        try {
            date = sdf.parse(currentDateandTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    // the calendar icon opens the date picker
    private void addListenerOnButton() {

        // The calendar icon opens the same picker as tapping the displayed date.
        final ImageView btnfdate = (ImageView) findViewById(R.id.imagefromdateadp);
        btnfdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentDateOnView1();
            }
        });
    }

    /**
     * Sends one dashboard request for the displayed date; the result arrives asynchronously in the
     * listeners below.
     */
    public void GetAuthentication() {
        String_Date=Txt_Displaydate.getText().toString();

        // The date and identifiers are concatenated without URL encoding; custcode, orderno and
        // consno are sent empty and isactive is fixed to Y.
        String routestring = "Transactional/GetDashboardDetails?companyid=" + String_CompanyId + "&custcode=&isactive=Y&orderno=&dateF=" + String_Date + "&consno="+"&dboycode="+String_DelBoy_DboyCode+"&licenseid="+String_licenseid;
        String baseurl = "https://backend.example/sapi/api/";
        String url_value = baseurl + routestring;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_value,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so a parse failure still clears the dialog and
                        // only shows the toast.
                        progressDialog.dismiss();
                        Log.i("activationresponse", "" + response);
                        try {
                            JSON_PARSE_DATA_AFTER_WEBCALL(response);
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(DashboardActivity.this, "Data not available", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progressDialog.dismiss();
                        Toast.makeText(DashboardActivity.this, "Data can not load", Toast.LENGTH_SHORT).show();
                        Log.i("error", "" + error.toString());
                    }
                }) {
            // Returns an empty map, so the request carries no extra headers.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params1 = new HashMap<String, String>();

                return params1;
            }
        };

        // One request queue serves every load; onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(DashboardActivity.this);
        }

        // Disabling the cache makes each reload for the same date hit the network again instead of
        // returning a stored reply.
        stringRequest.setShouldCache(false);
        // 20-second timeout with zero retries: a slow server gives one error callback after about
        // 20 seconds instead of repeated attempts.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                1.0f)
        );
        requestQueue.add(stringRequest);

    }

    //Setting values to the items
    public void JSON_PARSE_DATA_AFTER_WEBCALL(String response) throws JSONException {
        // Expects an object with StatusCode, Message and a Data array; a missing key throws
        // JSONException, which the caller turns into the "Data not available" toast.
        JSONObject object = new JSONObject(response);
        Status_Code = object.getString("StatusCode");
        Message = object.getString("Message");
        // Only "1" fills the figures; "0" and every other code show Message in identical error
        // dialogs.
        if (Status_Code.equals("1")) {

            JSONArray jsonArray = object.getJSONArray("Data");

            // Each element writes the same views, so the last element's values stay on screen; an
            // empty array leaves the previous figures in place.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jobj = jsonArray.getJSONObject(i);

                // DECIMAL64 keeps 16 significant digits, and whole counts print without a
                // fraction: 12.0 shows as "12", not "12.0".
                BigDecimal refill = new BigDecimal(jobj.getDouble("RefillDelivery"), MathContext.DECIMAL64);
                String_Refilldelivered = String.valueOf(refill);
                String_Cashpayment = jobj.getString("Cashpay");
                String_Digitalpayment = jobj.getString("DigitalPay");
                String_Totalpayments = jobj.getString("TotalPay");
                String_Arreas = jobj.getString("Arreas");
                String_PendingOrder = jobj.getString("PendingOrd");
                String_Totalcustomer = jobj.getString("TotalConsumer");
                String_Onfieldboys = jobj.getString("OnFieldDBoy");

                Txt_Refilldelivered.setText(String_Refilldelivered);

                // The exact text "0.0" becomes "0.00"; any other amount goes through "0.00", so
                // 0.5 shows as "0.50", "0" as "0.00", and 1234.5 as "1234.50".
                if (String_Cashpayment.equals("0.0")) {
                    Txt_Cashpayment.setText("0.00");
                } else {
                    // DecimalFormat built from a pattern uses the default locale's symbols, so a
                    // comma-decimal locale shows 0.5 as "0,50".
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    Double priceDouble = Double.valueOf(String_Cashpayment);
                    Txt_Cashpayment.setText(String.valueOf(decimalFormat.format(priceDouble)));
                }
                if (String_Digitalpayment.equals("0.0")) {
                    Txt_Digitalpayment.setText("0.00");
                } else {
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    Double priceDouble = Double.valueOf(String_Digitalpayment);
                    Txt_Digitalpayment.setText(String.valueOf(decimalFormat.format(priceDouble)));
                }
                if (String_Totalpayments.equals("0.0")) {
                    Txt_Totalpayments.setText("0.00");
                } else {
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    Double priceDouble = Double.valueOf(String_Totalpayments);
                    Txt_Totalpayments.setText(String.valueOf(decimalFormat.format(priceDouble)));
                }
                if (String_Arreas.equals("0.0")) {
                    Txt_Arreas.setText("0.00");
                } else {
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    Double priceDouble = Double.valueOf(String_Arreas);
                    Txt_Arreas.setText(String.valueOf(decimalFormat.format(priceDouble)));
                }
                // Counts are shown exactly as the server sent them, with no number formatting.
                Txt_Pendingorders.setText(String_PendingOrder);
                Txt_TotalCustomers.setText(String_Totalcustomer);
                Txt_Onfieldboys.setText(String_Onfieldboys);

            }

        } else if (Status_Code.equals("0")) {
            // The confirm button only hides the dialog; the figures from before the request stay
            // on screen.
            new SweetAlertDialog(DashboardActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("")
                    .setContentText(Message)
                    .setConfirmText("OK")
                    .showCancelButton(true)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.hide();
                        }
                    })
                    .show();
        } else {
            new SweetAlertDialog(DashboardActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("")
                    .setContentText(Message)
                    .setConfirmText("OK")
                    .showCancelButton(true)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.hide();
                        }
                    })
                    .show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is created lazily in GetAuthentication; stopping it ends its dispatcher
        // threads when the screen goes away.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
