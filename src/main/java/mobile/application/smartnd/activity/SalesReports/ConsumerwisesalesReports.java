/*
 * Lets the user pick a from date and a to date and sends them, with account and customer values
 * read from shared preferences, to a report endpoint that answers with a status code and a
 * message. onCreate loads those values, fills both date labels with today's date, and wires the
 * two calendar icons and the submit button. Each icon sets cur and opens a date picker, whose
 * callback writes the chosen date into the matching label. Submit shows a progress dialog and
 * calls SubmitData, which reads the label texts into a GET request and reports the outcome in a
 * dialog. A second request loads customer names and codes into parallel lists for a spinner, and
 * both requests share one lazily created Volley queue.
 */
package mobile.application.smartnd.activity.SalesReports;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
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
import java.util.Locale;
import java.util.Map;

import mobile.application.smartnd.R;
import mobile.application.smartnd.activity.MainActivity;
import mobile.application.smartnd.activity.Pojo.ConsumerNamePojo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumerwisesalesReports extends AppCompatActivity{
    RequestQueue requestQueue;
    /**
     * Filled in onCreate from the "projectdetails" preferences and placed unencoded into request
     * query strings; each one is a single space when its key is missing.
     */
    String String_ToolbarTitle,FromDate,ToDate,String_DelBoy_DboyCode,String_CompanyId,String_licenseid,String_DistCode;
    Button submit_btn;
    String Status,Message,Spinner_item,Spinner_itemm,String_custcodee;
    String BaseUrlMain,String_Datee;
    ProgressDialog progressDialog;
    private int month;
    private int year;
    String String_Dist_Code;
    String String_custcode,String_custname;
    String datee,datee1;
    Date Fdate,Tdate;
    private int day;
    Spinner spinner;
    Double String_custcode1;
    /**
     * categories holds customer names for the spinner and categories1 holds codes at the same
     * index, so a spinner position maps to its code.
     */
    private ArrayList<String> categories,categories1;
    private TextView tvDisplayDate,tvDisplayDate1;
    String Status_Code;
    ImageView fromdate,todate;
    /**
     * Tells onDateSet which label gets the picked date: 1 for the from label, 2 for the to label;
     * any other value updates neither label.
     */
    int cur=0;
    /**
     * Last picked date in dd-MMM-yyyy form with English month abbreviations; it stays empty until
     * a pick parses successfully.
     */
    String toformattedDate ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumerwisesales_reports);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_consumerwisesalesreports);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Read once per creation, so preference changes made while this screen is open are not
        // seen until it is recreated.
        SharedPreferences mSharedPreference2 = getSharedPreferences("projectdetails", MODE_PRIVATE);
        String_CompanyId = (mSharedPreference2.getString("SPcompanyid", " "));
        String_DelBoy_DboyCode = (mSharedPreference2.getString("SPdboycode", " "));
        String_DistCode = (mSharedPreference2.getString("SPDistCode", " "));
        String_licenseid = (mSharedPreference2.getString("SPlicenseno", " "));
        String_custcodee = (mSharedPreference2.getString("SPcustcode", " "));
        tvDisplayDate = findViewById(R.id.txtfromdateadvancepayment);
        tvDisplayDate1 = findViewById(R.id.txttodateadvancepayment);
        submit_btn = (Button) findViewById(R.id.submit_btnolr);
        // The labels must be looked up before getCurrentDate runs, because it writes into both of
        // them; setCurrentDateOnView seeds the year, month and day fields that the first picker
        // opens on.
        getRegDate();
        getCurrentDate();
        setCurrentDateOnView();
        getCurrentDate();
        fromdate=findViewById(R.id.imagefromdateadp);
        todate=findViewById(R.id.imagetodateadp);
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
                cur=2;
                setCurrentDateOnView1();
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is made on every tap, and the response callbacks dismiss whatever
                // progressDialog refers to when they run.
                progressDialog = new ProgressDialog(ConsumerwisesalesReports.this);
                progressDialog.setMessage("Loading please wait...");
                progressDialog.show();
                SubmitData();
            }
        });
    }
    // DatePicker
    private void setCurrentDateOnView1() {
        // The picker opens on the year, month and day fields as they are now. onDateSet stores the
        // picked day and month (its year parameter hides the field), and the reset below runs
        // after construction, so the next opening starts on the last picked day and month in the
        // current year.
        DatePickerDialog dpd= new DatePickerDialog(ConsumerwisesalesReports.this,android.R.style.Theme_Material_Light_Dialog,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String pattern = "dd-MM-yyyy";
                String pattern1 = "dd-MMM-yyyy";
                String dateText2;
                DateFormat df = new SimpleDateFormat(pattern);
                DateFormat df1 = new SimpleDateFormat(pattern1, Locale.ENGLISH);
                day=dayOfMonth;
                month=monthOfYear;
                String Month = "",Day="";

                Date date = null;
                // Built without padding, for example day 7 and month index 2 give "7-3-" plus the
                // year; the dd-MM-yyyy parser still accepts one-digit fields when parsing.
                dateText2 = dayOfMonth+"-"+(monthOfYear+1)+"-"+year;
                int mn = monthOfYear+1;
                // Zero-pads to two digits: month index 2 becomes "03" and day 7 becomes "07", so
                // FromDate reads 07/03/ followed by the year.
                if(mn<=9)
                {
                    Month = "0"+mn;
                }
                else
                {
                    Month=""+mn;
                }
                if(dayOfMonth<=9)
                {
                    Day = "0"+dayOfMonth;
                }
                else
                {
                    Day=""+dayOfMonth;
                }
                // Both the From and To fields are set from every pick, whichever icon opened the
                // picker; only the visible label depends on cur.
                FromDate = Day+ "/"+Month+"/"+year;
                Log.i("Date","From"+FromDate);
                try {
                    date = df.parse(dateText2);
                    Fdate = date;
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // If parsing failed, date stays null and the label gets the previous
                // toformattedDate.
                if (date != null) {
                    toformattedDate = df1.format(date);
                }
                ToDate = FromDate;
                Tdate = Fdate;
                Log.i("formatedDate",toformattedDate);

                Log.i("date", dayOfMonth + "/" + monthOfYear + "/" + year);
                if(cur==1)
                {
                    tvDisplayDate.setText(toformattedDate);
                }
                else if (cur==2)
                {
                    tvDisplayDate1.setText(toformattedDate);
                }

            }
        }, year, month, day);
        // Resets the fields to today after the dialog already holds its start date, and caps the
        // picker at the present moment so future days cannot be chosen.
        try {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            dpd.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        } catch (Exception e) {
        }
        dpd.show();

    }

    /**
     * Formats the current time using the pattern exactly as written, after passing it through
     * getCurrentDateTime with the same pattern.
     */
    private String getRegDate() {
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMddmmss");
        Date date = getCurrentDateTime("yyyyMMddmmss");
        return simpledateformat.format(date);
    }

    /**
     * Stores today's year, zero-based month and day in the fields that feed the picker's starting
     * date.
     */
    private void setCurrentDateOnView() {
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        Calendar c1 = Calendar.getInstance();
        c1.set(year,month,day);
        DateFormat.getDateInstance().format(c1.getTime());

    }

    /**
     * Formats today in dd-MMM-yyyy with English month names, writes a rebuilt copy to the from
     * label and the plain string to the to label, and returns the plain string.
     */
    public String getCurrentDate() {
        SimpleDateFormat simpledateformat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        Date date = getCurrentDateTime("dd-MMM-yyyy");
        String s = simpledateformat.format(date);
        String[] arrOfStr = s.split("-");
        String FD = arrOfStr[0];
        String DD = arrOfStr[1];
        String dd = arrOfStr[2];
        // The year part goes through an int and back, which drops any leading zeros; a four-digit
        // year comes out unchanged.
        int dt = Integer.parseInt(dd);
        dd = dt+"";
        FD = FD+"-"+DD+"-"+dd;
        tvDisplayDate.setText(FD);
        tvDisplayDate1.setText(s);
        return s;

    }
    /**
     * Formats now with the given pattern and parses the text back, so the Date keeps only the
     * fields in the pattern; "dd-MMM-yyyy" yields midnight at the start of today. Returns null if
     * parsing fails, which the callers then format.
     */
    private static Date getCurrentDateTime(String dateFormat) {
        Date currentDate;
        SimpleDateFormat simpledateformat = new SimpleDateFormat(dateFormat);
        try {
            String DateToBeFormatted = simpledateformat.format(Calendar
                    .getInstance().getTime());
            currentDate = simpledateformat.parse(DateToBeFormatted);
        } catch (ParseException e) {
            currentDate = null;
            e.printStackTrace();
        }
        return currentDate;
    }

    /**
     * Requests the distributor's active customers by name and appends each name and code to
     * categories and categories1 before setting the spinner adapter. Every path dismisses
     * progressDialog, so a dialog must already be assigned when this runs.
     */
    private void GetConsumerInformation() {
        String url = "Master/GetCustomerDetails?DistCode="+String_DistCode+"&input=&ipflag=name&isactive=Y&companyid="+String_CompanyId+"&licenseid="+String_licenseid+"&dboycode="+String_DelBoy_DboyCode;

        StringRequest postRequest = new StringRequest(Request.Method.GET, "https://api.example/sapi/api/"+url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i("activationresponse", "" + response);

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    Status = jsonObj.getString("StatusCode");
                    Message = jsonObj.getString("Message");
                    Log.i("StatuCod", "" + Status);
                    // The server's StatusCode is compared as the string "1"; any other value shows
                    // its Message as an error.
                    if (Status.equals(String.valueOf(1))) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = jsonObj.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ConsumerNamePojo pojo = new ConsumerNamePojo();
                            JSONObject c = jsonArray.getJSONObject(i);
                            // The code arrives as a JSON number; going through BigDecimal instead
                            // of String.valueOf(Double) turns 1234.0 into "1234" rather than
                            // "1234.0", and DECIMAL64 keeps up to 16 significant digits.
                            String_custcode1 = c.getDouble("custcode");
                            String_custname = c.getString("custname");
                            BigDecimal bd = new BigDecimal(String_custcode1, MathContext.DECIMAL64);
                            String_custcode = String.valueOf(bd);
                            categories.add(String_custname);
                            categories1.add(String_custcode);
                        }
                        // The adapter is rebuilt from the whole list, so calling this again adds
                        // the same customers a second time.
                        spinner.setAdapter(new ArrayAdapter<String>(ConsumerwisesalesReports.this, android.R.layout.simple_spinner_dropdown_item, categories));

                    } else {
                        progressDialog.dismiss();
                        new SweetAlertDialog(ConsumerwisesalesReports.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("")
                                .setContentText(Message)
                                .setConfirmText("OK")
                                .showCancelButton(true)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                }).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();

                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.i("error", "" + error.toString());

            }

        }) {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends Basic authentication built from a fixed credentials string; NO_WRAP keeps
                // Base64 from adding a newline that would break the header value.
                Map<String, String> headers = new HashMap<>();
                String credentials = "USERNAME:PASSWORD";
                String auth = "Basic " + Base64.encodeToString(credentials.getBytes(Charsets.US_ASCII), Base64.NO_WRAP);
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", auth);
                return headers;
            }
        };
        // One queue is created on first use and reused by both requests, and onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(ConsumerwisesalesReports.this);
        }
        // Caching is off, so every request goes to the network instead of being answered from an
        // earlier stored response.
        postRequest.setShouldCache(false);
        // 20 second timeout and zero retries, so a slow or failed call reaches the error listener
        // after one attempt.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);

    }

    /**
     * Sends the report request using the label texts exactly as displayed, in dd-MMM-yyyy form, as
     * the Fdate and Tdate query values.
     */
    private void SubmitData() {
        datee = tvDisplayDate.getText().toString();
        datee1=tvDisplayDate1.getText().toString();
        // The customer code comes from the SPcustcode preference, not from the spinner.
        String url = "Report/SendAccountLedgerCustWise?licenseid=" + String_licenseid+"&companyid="+String_CompanyId+"&custcode="+String_custcodee+"&Fdate="+datee+"&Tdate="+datee1;

        StringRequest postRequest = new StringRequest(Request.Method.GET, "https://api.example/sapi/api/"+url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i("activationresponse", "" + response);

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    Status = jsonObj.getString("StatusCode");
                    Message = jsonObj.getString("Message");
                    Log.i("StatuCod", "" + Status);
                    // On success the dialog's OK returns to MainActivity and closes this screen;
                    // on failure it only closes the dialog, so the user can change the dates and
                    // submit again.
                    if (Status.equals(String.valueOf(1))) {
                        progressDialog.dismiss();
                        new SweetAlertDialog(ConsumerwisesalesReports.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("")
                                .setContentText(Message)
                                .setConfirmText("OK")
                                .showCancelButton(true)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        startActivity(new Intent(ConsumerwisesalesReports.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        finish();

                                    }
                                }).show();

                    } else {
                        progressDialog.dismiss();
                        new SweetAlertDialog(ConsumerwisesalesReports.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("")
                                .setContentText(Message)
                                .setConfirmText("OK")
                                .showCancelButton(true)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                }).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();

                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts only close the progress dialog and log the error;
                // the user gets no message.
                progressDialog.dismiss();
                Log.i("error", "" + error.toString());

            }

        }) {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String credentials = "USERNAME:PASSWORD";
                String auth = "Basic " + Base64.encodeToString(credentials.getBytes(Charsets.US_ASCII), Base64.NO_WRAP);
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", auth);
                return headers;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(ConsumerwisesalesReports.this);
        }
        postRequest.setShouldCache(false);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);

    }


    /**
     * The toolbar's up arrow also lands here. CLEAR_TOP reuses an existing MainActivity in the
     * task and removes the screens above it, and finish closes this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(ConsumerwisesalesReports.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatch threads once the activity is gone.
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
