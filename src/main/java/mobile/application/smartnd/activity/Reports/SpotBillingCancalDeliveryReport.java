/*
 * Shows spot-billed orders fetched with isactive=C for the signed-in delivery boy over a date
 * range, with today as the default range. onCreate reads company, delivery-boy and licence ids
 * from the "projectdetails" preferences and writes today's date into both date TextViews. It then
 * calls GetOrderDetails, which takes its range from the text of those two views, so they must be
 * filled first. The two calendar icons set cur and open a picker. The picked date goes into the
 * from or to view and the query runs again. Each response rebuilds the shared GetDataAdapter1 list
 * and sets a fresh adapter. The shared progressDialog field is shown before each request and
 * dismissed in its callbacks.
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

import mobile.application.smartnd.AdapterClasses.SpotBillingCancalDeliveryAdapter;
import mobile.application.smartnd.R;
import mobile.application.smartnd.activity.Pojo.SpotBillingRefillDeliveryPojo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpotBillingCancalDeliveryReport extends AppCompatActivity {
    RequestQueue requestQueue;

    /**
     * Most String_ fields are scratch values overwritten for each row while a response is parsed.
     * datee and datee1 hold the last date texts sent to the server.
     */
    String String_Datee,String_DistCode,String_Dist_Code,datee,datee1,String_CompanyId,String_DelBoy_DboyCode,String_licenseid,
            String_ToolbarTitle,String_custname,String_cashmemodt,String_orderno,String_orderdt,String_remark,String_cashmemono1,String_Custcode,Status,Message;
    private TextView tvDisplayDate,tvDisplayDate1;
    /**
     * year, month and day give the picker its starting date when it is built. month is zero-based,
     * as Calendar and DatePicker use it.
     */
    private int year;
    private int month;
    private int day;
    ProgressDialog progressDialog;
    /**
     * Last picked date in dd-MMM-yyyy form. It keeps its previous value if parsing the new pick
     * fails.
     */
    String toformattedDate="";
    RecyclerView recyclerView;
    /**
     * Backing list for the RecyclerView. Each response clears and refills it, so rows never
     * accumulate across queries.
     */
    List<SpotBillingRefillDeliveryPojo> GetDataAdapter1;
    RecyclerView.Adapter recyclerViewadapter;
    String Status_Code,BaseUrlMain,FromDate,ToDate;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    Date Fdate,Tdate;
    ImageView fromdate,todate;
    /**
     * Chooses which view a picked date goes to: 1 means the from view, 2 means the to view, and 0
     * (no icon tapped yet) updates neither.
     */
    int cur=0;
    /**
     * custcode and cashmemono arrive as JSON numbers and are kept as doubles before being turned
     * into text.
     */
    double String_Custcode1,String_cashmemono;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spot_billing_cancal_delivery_report);
        Toolbar toolbarconsumermessage = (Toolbar) findViewById(R.id.toolbar_cancaldelivery);
        setSupportActionBar(toolbarconsumermessage);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbarconsumermessage.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });
        // A missing key yields a single space, which is then sent as that parameter's value.
        SharedPreferences SP = getSharedPreferences("projectdetails", Context.MODE_PRIVATE);
        String_CompanyId = SP.getString("SPcompanyid", " ");
        String_DelBoy_DboyCode = SP.getString("SPdboycode", " ");
        String_DistCode = SP.getString("SPDistCode", " ");
        String_licenseid = SP.getString("SPlicenseno", " ");

        // This dialog is dismissed by the callbacks of the request started at the GetOrderDetails
        // call below.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_cancaldelivery);
        recyclerView.setHasFixedSize(true);
        recyclerViewlayoutManager = new LinearLayoutManager(this);
        tvDisplayDate = (TextView) findViewById(R.id.txtfromdateadvancepayment);
        tvDisplayDate1 = (TextView) findViewById(R.id.txttodateadvancepayment);
        recyclerView.setLayoutManager(recyclerViewlayoutManager);
        GetDataAdapter1 = new ArrayList<>();
        getRegDate();
        // Both date views must hold text before GetOrderDetails reads them, and the views must
        // already have been found above.
        getCurrentDate();
        setCurrentDateOnView();
        getCurrentDate();
        // The first load uses today for both ends of the range.
        GetOrderDetails();
        fromdate= (ImageView) findViewById(R.id.imagefromdateadp);
        todate= (ImageView) findViewById(R.id.imagetodateadp);
        fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads cur only after a date is picked, so it must be set before the
                // picker opens.
                cur=1;
                setCurrentDateOnView1();

            }
        });
        todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cur=2;
                setCurrentDateOnView1();
            }
        });
    }

    private void setCurrentDateOnView1() {
        // The picker's starting date is taken from the year, month and day fields as they stand
        // when the dialog is built.
        final DatePickerDialog datePickerDialog=new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                        DateFormat df1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                        Date date = null;
                        // The day and month are unpadded here. For day 5 and monthOfYear 2 this
                        // gives "5-3-" plus the year. SimpleDateFormat still parses it with
                        // "dd-MM", because numeric fields between separators are not limited to
                        // the pattern width.
                        String inputDateStr = dayOfMonth + "-" + (  monthOfYear + 1) + "-" + year;
                        // Only day and month are stored here, because the year parameter hides the
                        // year field.
                        day = dayOfMonth;
                        month = monthOfYear;
                        // This is zero-padded dd/MM/yyyy, with +1 because monthOfYear is
                        // zero-based. For day 5 and monthOfYear 2 it gives "05/03/" plus the year.
                        FromDate = (dayOfMonth <= 9 ? "0" + dayOfMonth : dayOfMonth)+ "/" + ((monthOfYear + 1) <= 9 ? "0" + (monthOfYear + 1) : (monthOfYear + 1))+ "/" + year ;
                        Log.i("Date","From"+FromDate);


                        //Here We changed the pattern of the date into displayable format
                        try {
                            date = df.parse(inputDateStr);

                            Fdate = date;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // If parsing failed, date stays null and toformattedDate keeps the
                        // previous pick.
                        if (date != null) {
                            // df1 uses Locale.ENGLISH, so the month is an English abbreviation,
                            // such as "05-Mar-" plus the year, whatever the device language.
                            toformattedDate = df1.format(date);
                        }
                        ToDate=FromDate;
                        Tdate=Fdate;
                        Log.i("formatedDate", toformattedDate);
                        Log.i("date", dayOfMonth + "/" + monthOfYear + "/" + year);
                        // Only the chosen view changes. GetOrderDetails then reads both views, so
                        // the other end of the range keeps its earlier value.
                        if (cur == 1) {
                            tvDisplayDate.setText(toformattedDate);
                            // A new dialog is assigned to the shared field so that the callbacks
                            // of this new request dismiss it.
                            progressDialog = new ProgressDialog(SpotBillingCancalDeliveryReport.this);
                            progressDialog.setMessage("Loading please wait...");
                            progressDialog.show();
                            GetOrderDetails();
                        } else if (cur == 2) {
                            tvDisplayDate1.setText(toformattedDate);
                            progressDialog = new ProgressDialog(SpotBillingCancalDeliveryReport.this);
                            progressDialog.setMessage("Loading please wait...");
                            progressDialog.show();
                            GetOrderDetails();
                        }



                    }
                }, year, month, day);
        // This runs after the dialog is built, so refreshing the fields to today does not change
        // this dialog's start date, only later ones.
        try {
            Calendar cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
            // setMaxDate with the current time stops the user from picking a future date. Any
            // exception is swallowed and the dialog is still shown.
            datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
        } catch (Exception e) {

        }
        datePickerDialog.show();

    }

    /**
     * Formats the current time as year, month, day, then minutes (mm) and seconds. The pattern has
     * no hour field, so the result is 12 digits.
     */
    private String getRegDate() {
        Date date = getCurrentDateTime("yyyyMMddmmss");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddmmss");
        String dateString = sdf.format(date);
        return dateString;
    }

    // store current date in the year, month and day fields
    private void setCurrentDateOnView() {


        // get current date from time
        final Calendar calendar = Calendar.getInstance();
        // These fields seed the first picker. Month is zero-based.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(year, month, day);

        DateFormat dateFormat = DateFormat.getDateInstance();
        String formattedDate1 = dateFormat.format(calendar1.getTime());

    }
    // convert date to specific format
    public String getCurrentDate() {
        // getCurrentDateTime returns today at midnight, because the pattern drops the time. It is
        // then formatted with English month abbreviations.
        final Date calendar = getCurrentDateTime("dd-MMM-yyyy");
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        String formattedDate = dateFormat.format(calendar);

        String date = formattedDate;
        // Splitting on "-" gives the day, the month abbreviation and the year. Parsing the year
        // and printing it again removes only leading zeros, so for a four-digit year date_to_set
        // equals formattedDate.
        String[] parts = date.split("-");
        String part1 = parts[0];
        String part2 = parts[1];
        String part3 = parts[2];
        String part4 = String.valueOf(Integer.parseInt(part3));

        String date_to_set = part1+"-"+part2+"-"+part4;
        tvDisplayDate.setText(date_to_set);

        // Both views show today, so the first query covers a single day.
        tvDisplayDate1.setText(formattedDate);

        return formattedDate;
    }
    // get current date and return date with time
    private static Date getCurrentDateTime(String datetimeformat) {
        // Formats now with the given pattern and parses it back, so fields missing from the
        // pattern reset. For example, "dd-MMM-yyyy" yields local midnight. On ParseException it
        // returns null.
        SimpleDateFormat sdf = new SimpleDateFormat(datetimeformat);
        Date cDate = Calendar.getInstance().getTime();
        String formattedDate = sdf.format(cDate) ;
        try {
            return sdf.parse(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;


    }
    private void GetOrderDetails() {

        // The query uses the dd-MMM-yyyy text exactly as shown in the views.
        datee=tvDisplayDate.getText().toString();
        datee1=tvDisplayDate1.getText().toString();

        // orderno is left empty. The filters are isactive=C and isspotbill=y, with the range from
        // datee to datee1.
        String GetDetails=("Transactional/GetOrderSummary?"+"licenseid="+String_licenseid+"&companyid="+String_CompanyId+"&orderno=&orderdtF="+datee+"&orderdtT="+datee1+"&isactive=C&dboycode="+String_DelBoy_DboyCode+"&isspotbill=y");
        StringRequest stringRequest = new StringRequest(Request.Method.GET,("https://distributor-api.example/sapi/api/"+GetDetails) , new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                Log.i("activationresponse",""+s);
                try
                {
                    // The dialog is dismissed before parsing, so it closes whether or not parsing
                    // succeeds.
                    progressDialog.dismiss();
                    JSONObject jsonObject=new JSONObject(s);
                    Status=jsonObject.getString("StatusCode");

                    Message=jsonObject.getString("Message");

                    Log.i("StatuCod",""+Status);
                    // getString turns a numeric StatusCode into text, so a code of 1 matches "1"
                    // here.
                    String Statuscod=String.valueOf(1);
                    if (Status.equals(Statuscod))
                    {
                        JSONArray jsonArray=jsonObject.getJSONArray("Data");

                        GetDataAdapter1.clear();

                        for (int i=0;i<jsonArray.length();i++){
                            SpotBillingRefillDeliveryPojo getDataAdapter2 =new SpotBillingRefillDeliveryPojo();
                            JSONObject joinson=jsonArray.getJSONObject(i);
                            // BigDecimal with DECIMAL64 prints large whole numbers in plain
                            // digits. For example, 12345678.0 becomes "12345678", where
                            // Double.toString would give "1.2345678E7".
                            String_Custcode1 = joinson.getDouble("custcode");
                            BigDecimal myBigDecimal = new BigDecimal(String_Custcode1, MathContext.DECIMAL64);
                            String_Custcode = String.valueOf(myBigDecimal);
                            String_custname = joinson.getString("custname");
                            String_cashmemono = joinson.getDouble("cashmemono");
                            String_cashmemodt = joinson.getString("cashmemodt");
                            String_orderno = joinson.getString("orderno");
                            String_orderdt = joinson.getString("orderdt");
                            String_remark = joinson.getString("remark");

                            // The same conversion keeps the cash memo number free of a decimal
                            // point and exponent.
                            BigDecimal myBigDecimal3 = new BigDecimal(String_cashmemono, MathContext.DECIMAL64);
                            String_cashmemono1 = String.valueOf(myBigDecimal3);

                            getDataAdapter2.setConsumerno(String_Custcode);
                            getDataAdapter2.setCustname(String_custname);
                            getDataAdapter2.setCashmemono(String_cashmemono1);
                            getDataAdapter2.setCashmemodt(String_cashmemodt);
                            getDataAdapter2.setOrderno(String_orderno);
                            getDataAdapter2.setOrderdt(String_orderdt);
                            getDataAdapter2.setRemark(String_remark);

                            GetDataAdapter1.add(getDataAdapter2);

                        }

                    }
                    else
                    {

                        // On a non-1 status the list is emptied and the server's Message is shown.
                        // The adapter below is still rebuilt, so the screen shows no rows.
                        GetDataAdapter1.clear();
                        new SweetAlertDialog(SpotBillingCancalDeliveryReport.this, SweetAlertDialog.ERROR_TYPE)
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

                    // A new adapter is built for each response over the same list object.
                    recyclerViewadapter = new SpotBillingCancalDeliveryAdapter(GetDataAdapter1, getApplicationContext());
                    recyclerView.setAdapter(recyclerViewadapter);

                }
                catch (JSONException e)
                {

                    // On malformed JSON the adapter is not rebound, so the rows from the previous
                    // query stay on screen.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error or timeout only closes the dialog and logs, leaving the current
                // rows unchanged.
                progressDialog.dismiss();
                Log.i("error",""+error.toString());
            }
        })
        {
            //This is for Headers If You Needed

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Basic authentication is built from a fixed user:password string. NO_WRAP keeps
                // the Base64 text on one line, as a header value needs.
                String apiKey = "API_USER:API_PASSWORD";
                String encoded = Base64.encodeToString(apiKey.getBytes(Charsets.US_ASCII), Base64.NO_WRAP);
                String contentype = "application/json";
                String authorization = "Basic " + encoded;
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", contentype);

                params.put("Authorization", authorization);
                return params;
            }
        };

        // One queue is created lazily and reused for every date change. onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        stringRequest.setShouldCache(false);
        // The timeout is 20 seconds with zero retries, so a slow request reaches the error
        // listener after one attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is null only if no request was ever queued.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
