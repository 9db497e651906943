/*
 * Shows the totals of the order lines kept in the local database, works out the rounding-off and
 * payable amount, and on submit sends the order to the web service, with an option to print the
 * bill on a paired Bluetooth printer. Control runs from onCreate, which loads preferences and line
 * totals into fields, to the submit button, then GetDayEndDtls, which fixes the transaction date,
 * then SubmitData, whose response supplies the cash memo number and date. Printing goes through
 * findAndPrint on the single printing thread: findBT picks the printer, and openBT connects and
 * calls printBill, which writes the bill line by line through printCustom. The fields set in
 * onCreate and from the submit response are read later by the request parameters and by printBill,
 * so both steps have run before any bill prints. The socket and its streams are static and outlive
 * the activity.
 */
package mobile.application.smartnd.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobile.application.smartnd.ConstantsClass.TelephonyInfo;
import mobile.application.smartnd.R;
import mobile.application.smartnd.activity.Pojo.Answers;
import mobile.application.smartnd.newdatabse.RegisterDataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Summery extends AppCompatActivity {
    TextView sconname;
    TextView scustadd;
    TextView samount;
    /**
     * Raw Data text from the order response, expected as three parts joined by '/', which
     * SubmitData splits into the cash memo number, date and order number held in the next three
     * fields and printed on the bill.
     */
    String Cashmemo_No;
    String String_Cashmemono;
    String String_date;
    String String_Orderno;
    String String_DistCode;
    String String_DelBoyCode;
    String String_DelBoy_DboyCode;
    String String_Custgstnno;
    String String_Totalquantity;
    String String_Totaldiscount;
    String String_Totalcgst;
    String String_Totalsgst;
    String String_Totaligst;
    /**
     * Static, so the connection and its streams are shared by every instance and stay open after
     * the activity finishes; printBill and all the print helpers write through outputStream.
     */
    private static OutputStream outputStream;
    private static InputStream inputStream;
    private static BluetoothSocket btsocket;
    /** The printer is found, connected and written to on this thread, never on the screen's. */
    private static final ExecutorService printing = Executors.newSingleThreadExecutor();
    /** Finds the paired printer and prints the bill, with one more search if the first one fails. */
    private final Runnable findAndPrint = new Runnable() {
        @Override
        public void run() {
            try {
                // Each job starts with a fresh count, so openBT gets its full eight connection
                // attempts again even after an earlier job used them up.
                count = 0;
                findBT();
            } catch (IOException ex) {
                ex.printStackTrace();
                count = 0;
                try {
                    findBT();
                } catch (IOException a) {
                    a.printStackTrace();
                }
            }
        }
    };
    ProgressDialog progressDialog;
    TextView roundingoff;
    TextView payableamount;
    String String_Custname;
    String String_Address;
    String String_Custcode;
    byte FONT_TYPE;
    String deviceId;
    BluetoothDevice mmDevice;
    String Message;
    String String_Companyname;
    String String_licenseid;
    EditText message;
    String String_phoneno;
    String String_mobileno;
    String String_gstnno;
    private BluetoothAdapter mBluetoothAdapter;
    String String_Consumerno;
    String Status;
    String String_CompanyId;
    RegisterDataSource registerDataSource;
    /**
     * Order lines from RegisterDataSource, loaded in onCreate and loaded again in getParams, then
     * walked by printBill, so the bill shows whatever rows the latest load returned.
     */
    ArrayList<Answers> datalist;
    /**
     * Sums over datalist built in onCreate; each starts at zero and every pass adds onto whatever
     * value is already there.
     */
    double grandTotalSum = 0;
    double totalAmountSum = 0;
    double totalquantity = 0;
    double totaldiscount = 0;
    double totalcgst = 0;
    double totalsgst = 0;
    double totaligst = 0;
    double Numroundoffvalue;
    Button btnPrint;
    Button btnDonate;
    Button btnBill;
    /**
     * Totalamount holds the displayed grand total text. Totalamount1 holds the sum of the lines'
     * total amounts, not their grand totals, formatted to two decimals and sent as the order's
     * totamount.
     */
    String Totalamount;
    String Totalamount1;
    String String_areacode;
    /**
     * Failed connection attempts in the current print job: openBT adds one per failure and gives
     * up at eight, and findAndPrint resets it.
     */
    int count = 0;
    private String TAG = "Main Activity";
    private Bitmap bmp;
    String String_consStatecode;
    String String_statecode;
    String SPHomeState;
    String imsiSIM1;
    String imsiSIM2;
    String modelname;
    String devicename;
    Button Submitbtn;
    String gnpmc1;
    String String_companyaddress1;
    String String_companyaddress2;
    String String_companyaddress3;
    String scname;
    String scn;
    String scn1;
    String String_DboyMobileNumber;
    /**
     * Transaction date sent as orderdt. GetDayEndDtls sets it, either from the server's open day
     * or from today, before it calls SubmitData.
     */
    String String_applicationdate;

    public Summery() {
        FONT_TYPE = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loads seller, consumer and delivery details from preferences, sums the stored order
        // lines, shows the grand total with its rounding and payable amount, and wires the submit
        // button. The preference and total fields that getParams and printBill read later are set
        // here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summery);
        Submitbtn= (Button) findViewById(R.id.btn_submit);
        TelephonyInfo telephonyInfo;
        TelephonyManager telephonyManager;
        // TelephonyInfo reads the SIM identities. Any exception is only logged and leaves imsiSIM1
        // and imsiSIM2 null, and getParams then falls back to deviceId.
        try {
             telephonyInfo = TelephonyInfo.getInstance(this);
            telephonyManager = (TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            imsiSIM1 = telephonyInfo.getImsiSIM1();
            imsiSIM2 = telephonyInfo.getImsiSIM2();
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        modelname = Build.MODEL;
        devicename = Build.MANUFACTURER;
        // Every value is read from the projectdetails preferences with a single space as the
        // default, so a missing key gives " " rather than null or empty. printBill's checks for
        // 'null' and empty do not catch that space. SPdboycode feeds both String_DelBoy_DboyCode
        // and String_DelBoyCode.
        SharedPreferences prefs = getSharedPreferences
                ("projectdetails", MODE_PRIVATE);
        SPHomeState = prefs.getString("SPHomeState", " ");
        String_Custname = prefs.getString("SPcustname", " ");
        String_Address = prefs.getString("SPaddress", " ");
        String_CompanyId = prefs.getString("SPcompanyid", " ");
        String_DelBoy_DboyCode = prefs.getString("SPdboycode", " ");
        String_DistCode = prefs.getString("SPDistCode", " ");
        String_DelBoyCode = prefs.getString("SPdboycode", " ");
        String_Consumerno = prefs.getString("SPconsumerno", " ");
        String_Custcode = prefs.getString("SPcustcode", " ");
        String_Companyname = prefs.getString("SPcompname", " ");
        String_gstnno = prefs.getString("SPgstnno", " ");
        String_companyaddress1 = prefs.getString("SPCompAddr1", " ");
        String_companyaddress2 = prefs.getString("SPCompAddr2", " ");
        String_companyaddress3 = prefs.getString("SPCompAddr3", " ");
        String_phoneno = prefs.getString("SPphoneno", " ");
        String_mobileno = prefs.getString("SPmobileno", " ");
        String_areacode = prefs.getString("SPareacode", " ");
        String_licenseid = prefs.getString("SPlicenseno", " ");
        String_statecode = prefs.getString("SPstatecode", " ");
        String_consStatecode = prefs.getString("SPconsstatecode", " ");
        String_Custgstnno = prefs.getString("SPCustgstnno", " ");
        String_DboyMobileNumber = prefs.getString("SPDboyMobileNumber", " ");
        sconname = (TextView) findViewById(R.id.txt_scon_name);
        scustadd = (TextView) findViewById(R.id.txt_saddress);
        samount = (TextView) findViewById(R.id.txt_samount);
        roundingoff = (TextView) findViewById(R.id.txt_roundingoff);
        payableamount = (TextView) findViewById(R.id.txt_payableamount);
        sconname.setText(String_Custname);
        scustadd.setText(String_Address);
        // The data source is opened before getAllAnswers is called. The result is cast to
        // ArrayList, so the list it returns has to be one.
        registerDataSource = new RegisterDataSource(this);
        registerDataSource.open();
        datalist = (ArrayList<Answers>) registerDataSource.getAllAnswers();
        // Line values are stored as text and parsed here, so every stored grand total, amount,
        // quantity, discount and tax has to be a number string, or parseDouble throws out of
        // onCreate. With no lines every sum stays 0 and the screen shows 0.00.
        for (int i = 0; i < datalist.size(); i++) {
            grandTotalSum = grandTotalSum + Double.parseDouble(datalist.get(i).getGrandtotal());
            totalAmountSum = totalAmountSum + Double.parseDouble(datalist.get(i).getTotalamount());
            totalquantity = totalquantity + Double.parseDouble(datalist.get(i).getQuantity());
            totaldiscount = totaldiscount + Double.parseDouble(datalist.get(i).getDiscountamount());
            totalcgst = totalcgst + Double.parseDouble(datalist.get(i).getCGST());
            totalsgst = totalsgst + Double.parseDouble(datalist.get(i).getSGST());
            totaligst = totaligst + Double.parseDouble(datalist.get(i).getIGST());
        }

        // These totals are plain String.valueOf text, for example "2.0" or "18.5", not fixed to
        // two decimals, and are sent that way in the order fields.
        String_Totalquantity = String.valueOf(totalquantity);
        String_Totaldiscount = String.valueOf(totaldiscount);
        String_Totalcgst = String.valueOf(totalcgst);
        String_Totalsgst = String.valueOf(totalsgst);
        String_Totaligst = String.valueOf(totaligst);
        // English symbols keep the decimal separator a dot on any device locale, and the split on
        // '.' below depends on that.
        String String_TotalamountsumtwoDecimal = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(grandTotalSum);
        samount.setText(String_TotalamountsumtwoDecimal);
        Totalamount1=new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(totalAmountSum);
        Totalamount = samount.getText().toString();
        // Reparsing the shown text always yields digits, a dot and two digits, so w has exactly
        // two parts: the whole part and the hundredths, e.g. "123.67" gives "123" and "67".
        String s = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(Double.parseDouble(Totalamount));
        String[] w = s.split("\\.");
        String beforedot = w[0];
        String afterdot = w[1];
        double afterdotint = Double.parseDouble(afterdot);
        double apfterdotdouble = Double.parseDouble(beforedot);
        // Hundredths above 51 round up to the next whole amount: for 123.67 the roundoff is 100 -
        // 67 = 33, shown as "+0.33", and payable is 123 + 0.33 + 0.67 = 124.00. A roundoff under
        // 10 needs the extra "0", so 123.95 gives roundoff 5 and "+0.05".
        if ((afterdotint > 51.00)) {
            double roundoff = (100.00 - afterdotint);
            if (roundoff < 10.00) {
                roundingoff.setText("+" + "0." + "0" + new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(roundoff));
            } else {
                roundingoff.setText("+" + "0." + new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(roundoff));
            }
            Numroundoffvalue = (roundoff / 100);
            double afterdoublepayamout = apfterdotdouble + ((roundoff / 100) + (afterdotint / 100));
            String String_afterdoublepayamouttwoDecimal = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(afterdoublepayamout);
            payableamount.setText(String_afterdoublepayamouttwoDecimal);
        } else {
            roundingoff.setText("-0." + afterdot);
            Numroundoffvalue = (afterdotint * -1);
            String String_apfterdotdoubletwoDecimal = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(apfterdotdouble);
            payableamount.setText(String_apfterdotdoubletwoDecimal);
        }

        // The progress dialog cannot be cancelled and covers the screen until a response path
        // dismisses it. On the success paths it stays up through the day-end and print dialogs and
        // is dismissed only when the user leaves for PaymentDetails or an error arrives.
        Submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = new ProgressDialog(Summery.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
                progressDialog.setCancelable(false);

                GetDayEndDtls();


            }
        });
    }

    /**
     * Asks the server whether an earlier business day is still open for this license and company,
     * and settles the transaction date before SubmitData runs. StatusCode "1" means an open day is
     * returned and the user is asked to keep its date. "0" means there is none, so today's date is
     * used and the order is sent at once. Any other code shows the server's Message and stops
     * there.
     */
    private void GetDayEndDtls() {

        String REGISTER_URL = "https://orders.example/sapi/api/" + "Master/GetDayEndDtls?licenseid=" + String_licenseid + "&companyid=" + String_CompanyId;

        StringRequest postRequest = new StringRequest(Request.Method.GET, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("activationresponse", "" + response);
                        try {
                            JSONObject obj = new JSONObject(response);

                            Status = obj.getString("StatusCode");
                            Message = obj.getString("Message");
                            Log.i("StatuCod", "" + Status);
                            SweetAlertDialog pDialog;
                            String StatCodSucc = String.valueOf(1);
                            if (Status.equals(StatCodSucc)) {
                                JSONArray jsonArray = obj.getJSONArray("Data");
                                // Each Data entry sets String_applicationdate and gets its own
                                // warning dialog. SubmitData sends that field as orderdt once the
                                // user confirms.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject users = jsonArray.getJSONObject(i);
                                    String_applicationdate = users.getString("applicationdate");
                                    pDialog = new SweetAlertDialog(Summery.this, SweetAlertDialog.WARNING_TYPE);
                                    pDialog.setContentText("Day end is not yet done for " + String_applicationdate + "." + "Do you want to continue " + String_applicationdate + " as a transaction date.")
                                            .setCancelText(getResources().getString(R.string.nevigationdrawer_aleartdailoglogoutno))
                                            .setConfirmText(getResources().getString(R.string.nevigationdrawer_aleartdailoglogoutyes))
                                            .showCancelButton(false)
                                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismiss();

                                                    // Declining brings up a reminder to close the open
                                                    // day. Its OK opens MainActivity, and nothing is
                                                    // submitted.
                                                    SweetAlertDialog dayEndDialog = new SweetAlertDialog(Summery.this, SweetAlertDialog.WARNING_TYPE);

                                                    dayEndDialog.setContentText("Please perform day end for " + String_applicationdate + " and continue...")
                                                            .setConfirmText("OK")
                                                            .showCancelButton(true)

                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                    sDialog.dismiss();
                                                                    Intent i = new Intent(Summery.this, MainActivity.class);
                                                                    startActivity(i);
                                                                }
                                                            })
                                                            .show();
                                                }
                                            })

                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                    // Confirming keeps the server's open date in
                                                    // String_applicationdate and sends the order with
                                                    // it.
                                                    SubmitData();

                                                }
                                            });
                                    pDialog.show();
                                    pDialog.setCancelable(false);
                                }
                            } else if (Status.equals("0")) {

                                // No open day, so the date is today's, written as a two-digit day,
                                // a three-letter English month and a four-digit year, the same
                                // pattern getCurrentDateTime uses.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                                Date now = getCurrentDateTime("dd-MMM-yyyy");
                                String strDate = sdf.format(now);
                                String_applicationdate = strDate;
                                SubmitData();
                            } else {
                                progressDialog.dismiss();
                                pDialog = new SweetAlertDialog(Summery.this, SweetAlertDialog.ERROR_TYPE);
                                pDialog.setTitleText("").setContentText(Message)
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
                        } catch (JSONException e) {

                            // A malformed or incomplete response only dismisses the progress
                            // dialog and leaves the user on the summary to try again.
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and the 20 second timeout end here. The dialog is
                        // dismissed and the error is only logged, so the user sees no message.
                        progressDialog.dismiss();
                        Log.i("error", "" + error.toString());
                    }
                }
        ) {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerMap = new HashMap<String, String>();

                return headerMap;
            }
        };
        // A new request queue is created on each call. Caching is off, so each tap asks the server
        // again, and the 20000 ms timeout with zero retries allows a single attempt.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        postRequest.setShouldCache(false);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    /**
     * Formats the current time with the given pattern and parses it back, which drops any field
     * the pattern lacks; with "dd-MMM-yyyy" the result is today at midnight. Both steps use the
     * default locale, so the month name is read back in the locale it was written in. Returns null
     * if parsing fails.
     */
    private static Date getCurrentDateTime(String format) {
        SimpleDateFormat origFormat = new SimpleDateFormat(format);
        try {
            return origFormat.parse(origFormat.format(Calendar.getInstance().getTime()));
        } catch (ParseException pe) {
            pe.printStackTrace();
            return null;
        }
    }

    /**
     * Posts the whole order to the order endpoint: its lines as a JSON array in 'data' and its
     * totals as separate form fields. The response's Data carries the cash memo number, date and
     * order number that printBill needs. On StatusCode "1" the user chooses whether to print, and
     * every choice ends by opening PaymentDetails; any other code shows the server's Message.
     */
    private void SubmitData() {

        String REGISTER_URL = "https://orders.example/sapi/api/" + "Transactional/ManageOrderDetails";

        StringRequest postRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("activationresponse", "" + response);
                        try {
                            JSONObject obj = new JSONObject(response);

                            Status = obj.getString("StatusCode");
                            Message = obj.getString("Message");


                            // Data is split before the status check. A Data string with fewer than
                            // three '/' parts throws inside the inner try, which only logs it and
                            // leaves String_Cashmemono, String_date and String_Orderno as they
                            // were. If Data is absent, getString throws a JSONException and the
                            // outer catch dismisses the progress dialog.
                            Cashmemo_No = obj.getString("Data");
                            try {
                                String[] parts = Cashmemo_No.split("/");
                                String part11 = parts[0];
                                String part22 = parts[1];
                                String part33 = parts[2];

                                String_Cashmemono = part11;
                                String_date = part22;
                                String_Orderno = part33;

                                // The order number is saved as SPSummeryOrderno in the same
                                // projectdetails preferences, and commit writes it synchronously.
                                SharedPreferences.Editor editor = getSharedPreferences("projectdetails", MODE_PRIVATE).edit();

                                editor.putString("SPSummeryOrderno", String_Orderno);
                                editor.commit();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.i("StatuCod", "" + Status);
                            SweetAlertDialog pDialog;
                            String StatCodSucc = String.valueOf(1);
                            if (Status.equals(StatCodSucc)) {
                                pDialog = new SweetAlertDialog(Summery.this, SweetAlertDialog.SUCCESS_TYPE);
                                pDialog.setTitleText(Message).setContentText("Do you want to print")
                                        .setCancelText(getResources().getString(R.string.nevigationdrawer_aleartdailoglogoutno))

                                        .setConfirmText(getResources().getString(R.string.nevigationdrawer_aleartdailoglogoutyes))
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                // Declining the print goes straight to
                                                // PaymentDetails. finish removes this summary, so
                                                // Back does not return to it.
                                                sDialog.dismiss();
                                                progressDialog.dismiss();

                                                Intent i = new Intent(Summery.this, PaymentDetails.class);
                                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                                startActivity(i);
                                                finish();

                                            }
                                        })

                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();

                                                // The print job runs on the printing thread, so
                                                // connecting and writing never block this dialog.
                                                // The next dialog appears at once, before printing
                                                // has finished.
                                                printing.execute(findAndPrint);
                                                SweetAlertDialog printAgainDialog = new SweetAlertDialog(Summery.this, SweetAlertDialog.SUCCESS_TYPE);
                                                printAgainDialog.setTitleText(Message).setContentText("Do you want another print")
                                                        .setCancelText(getResources().getString(R.string.nevigationdrawer_aleartdailoglogoutno))

                                                        .setConfirmText(getResources().getString(R.string.nevigationdrawer_aleartdailoglogoutyes))
                                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismiss();
                                                                progressDialog.dismiss();

                                                                Intent i = new Intent(Summery.this, PaymentDetails.class);
                                                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                                                startActivity(i);
                                                                finish();

                                                            }
                                                        })

                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismiss();
                                                                progressDialog.dismiss();

                                                                // A second job queues behind the first on the single
                                                                // printing thread, so the two copies print one after
                                                                // the other. The activity finishes right away while
                                                                // the jobs keep running against its fields.
                                                                printing.execute(findAndPrint);
                                                                Intent i = new Intent(Summery.this, PaymentDetails.class);
                                                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                startActivity(i);
                                                                finish();


                                                            }
                                                        });
                                                printAgainDialog.setCancelable(false);
                                                printAgainDialog.show();


                                            }
                                        });
                                // Not cancellable, so Back cannot dismiss it and the user has to
                                // pick Yes or No.
                                pDialog.setCancelable(false);
                                pDialog.show();
                            } else {
                                progressDialog.dismiss();
                                pDialog = new SweetAlertDialog(Summery.this, SweetAlertDialog.ERROR_TYPE);
                                pDialog.setTitleText("").setContentText(Message)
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
                        } catch (JSONException e) {

                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Log.i("error", "" + error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {



                // Volley calls this to build the form body. The lines are loaded again from the
                // data source and each becomes a JSON object in the 'data' array. The order totals
                // come from the fields set in onCreate and from the rounding and payable text on
                // screen.
                Map<String, String> params = new HashMap<String, String>();

                registerDataSource = new RegisterDataSource(Summery.this);
                registerDataSource.open();
                datalist = (ArrayList<Answers>) registerDataSource.getAllAnswers();
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < datalist.size(); i++) {
                    grandTotalSum = grandTotalSum + Double.parseDouble(datalist.get(i).getGrandtotal());
                }
                for (int i = 0; i < datalist.size(); i++) {
                    JSONObject jsonsubObject = new JSONObject();

                    // A getter or put that fails on a line is only logged, and the partly filled
                    // object is still added to the array below.
                    try {
                        jsonsubObject.put("cmdtlsno", datalist.get(i).getCmdtlsno());
                        jsonsubObject.put("companyid", String_CompanyId);
                        jsonsubObject.put("productcode", datalist.get(i).getProductcode());
                        jsonsubObject.put("orderqty", datalist.get(i).getQuantity());
                        jsonsubObject.put("hsnsac", JSONObject.NULL);
                        jsonsubObject.put("rtnqty", datalist.get(i).getEmptycylinder());
                        jsonsubObject.put("prodrate", datalist.get(i).getRate());
                        jsonsubObject.put("proddisper", datalist.get(i).getDiscountamount());
                        jsonsubObject.put("proddisamcgstper", JSONObject.NULL);

                        // A stored "0" means no value here and further down for the balances and
                        // period dates, so those go out as JSON null instead of "0".
                        if (datalist.get(i).getBaserate().equalsIgnoreCase("0")) {
                            jsonsubObject.put("baserate", JSONObject.NULL);
                        } else {
                            jsonsubObject.put("baserate", datalist.get(i).getBaserate());
                        }
                        if (datalist.get(i).getActualRate().equalsIgnoreCase("0")) {
                            jsonsubObject.put("actualrate", JSONObject.NULL);
                        } else {
                            jsonsubObject.put("actualrate", datalist.get(i).getActualRate());
                        }
                        if (datalist.get(i).getActualAmount().equalsIgnoreCase("0")) {
                            jsonsubObject.put("actualamt", JSONObject.NULL);
                        } else {
                            jsonsubObject.put("actualamt", datalist.get(i).getActualAmount());
                        }


                        // A matching seller and consumer state code sends CGST and SGST with IGST
                        // set to zero. Different codes send only IGST. The order totals below
                        // follow the same rule.
                        if (String_statecode.equalsIgnoreCase(String_consStatecode)) {
                            jsonsubObject.put("cgstper", datalist.get(i).getCGSTPer());
                            jsonsubObject.put("sgstper", datalist.get(i).getSGSTPer());
                            jsonsubObject.put("igstper", "0");
                            jsonsubObject.put("cgstamt", datalist.get(i).getCGST());
                            jsonsubObject.put("sgstamt", datalist.get(i).getSGST());
                            jsonsubObject.put("igstamt", "0.00");
                        } else {
                            jsonsubObject.put("cgstper", "0");
                            jsonsubObject.put("sgstper", "0");
                            jsonsubObject.put("igstper", datalist.get(i).getIGSTPer());
                            jsonsubObject.put("cgstamt", "0.00");
                            jsonsubObject.put("sgstamt", "0.00");
                            jsonsubObject.put("igstamt", datalist.get(i).getIGST());
                        }


                        jsonsubObject.put("totamount", datalist.get(i).getTotalamount());
                        jsonsubObject.put("subtotal", datalist.get(i).getSubTotal());
                        jsonsubObject.put("orgprodrate", datalist.get(i).getOriginalProductRate());
                        jsonsubObject.put("isspotbill", datalist.get(i).getIsSpotbilling());

                        if (datalist.get(i).getOpeningBalance().equalsIgnoreCase("0")) {
                            jsonsubObject.put("opbal", JSONObject.NULL);
                        } else {
                            jsonsubObject.put("opbal", datalist.get(i).getOpeningBalance());
                        }
                        if (datalist.get(i).getClosingBalance().equalsIgnoreCase("0")) {
                            jsonsubObject.put("clbal", JSONObject.NULL);
                        } else {
                            jsonsubObject.put("clbal", datalist.get(i).getClosingBalance());
                        }
                        if (datalist.get(i).getOpeningDate().equalsIgnoreCase("0")) {
                            jsonsubObject.put("periodfr", JSONObject.NULL);
                        } else {
                            jsonsubObject.put("periodfr", datalist.get(i).getOpeningDate());
                        }
                        if (datalist.get(i).getClosingDate().equalsIgnoreCase("0")) {
                            jsonsubObject.put("periodto", JSONObject.NULL);
                        } else {
                            jsonsubObject.put("periodto", datalist.get(i).getClosingDate());
                        }


                        jsonsubObject.put("orgprodrate", datalist.get(i).getOriginalProductRate());
                        jsonsubObject.put("rtnqtydef", datalist.get(i).getDefectiveCylinder());

                        // The conversion rate uses the text "null", not "0", as its no-value
                        // marker.
                        if (datalist.get(i).getConversionRate().equalsIgnoreCase("null")) {
                            jsonsubObject.put("convrate", JSONObject.NULL);
                        } else {
                            jsonsubObject.put("convrate", datalist.get(i).getConversionRate());
                        }
                        // Tax mode and discount mode go out as one-letter codes, matched without
                        // regard to case. "exclusive" gives E and anything else gives I. "na"
                        // gives N, "perquantity" gives Y, and any other mode gives F.
                        if (datalist.get(i).getTaxmode().equalsIgnoreCase("exclusive")) {
                            jsonsubObject.put("taxmode", "E");
                        } else {
                            jsonsubObject.put("taxmode", "I");
                        }
                        if (datalist.get(i).getDiscountmode().equalsIgnoreCase("na")) {
                            jsonsubObject.put("discperqty", "N");
                        } else if (datalist.get(i).getDiscountmode().equalsIgnoreCase("perquantity")) {
                            jsonsubObject.put("discperqty", "Y");
                        } else {
                            jsonsubObject.put("discperqty", "F");
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    jsonArray.put(jsonsubObject);

                }
                // The line array goes out as its JSON text in one form field. cashmemono is sent
                // empty, and the number comes back in the response's Data.
                params.put("data", String.valueOf(jsonArray));
                params.put("companyid", String_CompanyId);
                params.put("delboycode", String_DelBoyCode);
                params.put("cashmemono", "");
                params.put("totamount", String.valueOf(Totalamount1));
                params.put("disamount", String.valueOf(String_Totaldiscount));
                if (String_statecode.equalsIgnoreCase(String_consStatecode)) {
                    params.put("cgstamt", String.valueOf(String_Totalcgst));
                    params.put("sgstamt", String.valueOf(String_Totalsgst));
                    params.put("igstamt", "0.00");
                } else {
                    params.put("cgstamt", "0.00");
                    params.put("sgstamt", "0.00");
                    params.put("igstamt", String.valueOf(String_Totaligst));
                }
                // Rounding and payable amounts are taken from the on-screen text, so roundingoff
                // carries its sign, e.g. "+0.33" or "-0.45", and finalamount reads e.g. "124.00".
                params.put("roundingoff", String.valueOf(roundingoff.getText().toString()));
                params.put("finalamount", String.valueOf(payableamount.getText().toString()));
                // The SIM identities are sent when the first one is non-empty. Otherwise, or when
                // imsiSIM1 is null and length() throws, the ANDROID_ID goes in both fields.
                try {
                    if (imsiSIM1.length() > 0) {
                        params.put("imeia", imsiSIM1);
                        params.put("imeib", imsiSIM2);
                    } else {
                        params.put("imeia", deviceId);
                        params.put("imeib", deviceId);
                    }
                } catch (Exception ex) {
                    params.put("imeia", deviceId);
                    params.put("imeib", deviceId);
                }

                params.put("ordersource", "AP");
                params.put("custcode", String.valueOf(String_Custcode));
                params.put("areacode", String.valueOf(String_areacode));
                params.put("orderqty", String.valueOf(String_Totalquantity));
                params.put("isactive", "Y");
                params.put("flag", "IN");

                params.put("dboycode", String_DelBoyCode);
                params.put("licenseid", String_licenseid);
                params.put("orderdt", String_applicationdate);
                return params;
            }
        };


        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // sent once: a resent order would be booked twice
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    /**
     * Runs on the printing thread. If Bluetooth is off, it asks the user to turn it on but does
     * not wait for the answer, so the search below runs at once. It keeps the first bonded device
     * whose name matches one of four printer names, then connects through openBT.
     */
    void findBT() throws IOException {

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            final Intent enableBluetooth = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // startActivityForResult is called on the UI thread. Its result arrives in
            // onActivityResult with request code 0.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivityForResult(enableBluetooth, 0);
                }
            });

        }


        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
                .getBondedDevices();

        List<String> s = new ArrayList<String>();
        for (BluetoothDevice bt : pairedDevices) {
            s.add(bt.getName());
        }
        // Bonded devices are checked in set order and the first name match wins. With no match,
        // mmDevice keeps what it held before, null on a first run, in which case every openBT
        // attempt throws and counts as a failure until the eighth.
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {

                if (device.getName().equals("WTP200B")) {
                    mmDevice = device;
                    break;
                } else if (device.getName().equals("Thermal Printer")) {
                    mmDevice = device;
                    break;
                } else if (device.getName().equals("BY-283")) {
                    mmDevice = device;
                    break;
                } else if (device.getName().equals("BlueTooth Printer")) {
                    mmDevice = device;
                    break;
                } else {
                    continue;
                }


            }
        }

        openBT();

    }

    /**
     * Opens an RFCOMM serial connection to mmDevice, keeps its streams in the static fields and
     * prints the bill. Every failure adds one to count and calls openBT again, including any
     * exception other than IOException that escapes printBill. On the eighth failure it gives up,
     * shows "Printer not connected" and opens PaymentDetails on the UI thread. connect blocks
     * until it succeeds or fails, so this stays off the UI thread.
     */
    void openBT() throws IOException {
        try {
            // Serial Port Profile UUID
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
            if (btsocket != null) {
                // the socket of the last print, or of a failed try, is let go first
                btsocket.close();
            }
            btsocket = mmDevice.createRfcommSocketToServiceRecord(uuid);
            btsocket.connect();

            outputStream = btsocket.getOutputStream();
            inputStream = btsocket.getInputStream();

            printBill();

        } catch (Exception e) {
            count++;
            e.printStackTrace();
            // Only findAndPrint resets count, so the limit counts failures across the whole job
            // and the recursion is at most eight calls deep.
            if (count == 8) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Summery.this, "Printer not connected", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(Summery.this, PaymentDetails.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                });
            } else {
                openBT();
            }

        }


    }


    /**
     * Writes the bill as 42-character lines: a header with company, contact, tax number, delivery
     * person, consumer and cash memo details, one block per order line, then totals, rounding,
     * payable amount and signature lines. Most lines are a label, spaces and a value, where the
     * spaces number 42 minus both lengths; 'GSTN No.' (8) with a 15-character number gets 19
     * spaces. When label and value exceed 42 the count is negative, no spaces are added and the
     * line runs longer. Only IOException is caught here.
     */
    protected void printBill() {


        OutputStream opstream = null;
        try {
            opstream = btsocket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        outputStream = opstream;

        try {
            try {
                // The one second pause runs on the printing thread, so it delays only the print,
                // not the screen.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            outputStream = btsocket.getOutputStream();

            //print command
            byte[] bs = new byte[]
                    {
                            27, 33, 3
                    };
            // ESC ! (27, 33) with the mode value printCustom uses for size 0 is sent first. It
            // stays in force for the company name, whose size 10 matches no case in printCustom,
            // so no mode command comes before that line.
            outputStream.write(bs);
            printCustom(String_Companyname, 10, 1);
            printCustom(String_companyaddress1, 0, 1);
            String pgap1 = "";
            // The 'Ph/Mob' label (6) plus both numbers joined by '/' is taken from 42; two
            // 10-digit numbers make 21 characters, which leaves 15 spaces.
            int cgap1 = 42 - ((String_phoneno + "/" + String_mobileno).length() + 6);
            for (int i = 0; i < cgap1; i++) {
                pgap1 = pgap1 + " ";
            }
            printCustom("Ph/Mob" + pgap1 + (String_phoneno + "/" + String_mobileno), 0, 1);

            String pgap = "";
            int cgap = 42 - ((String_gstnno).length() + 8);
            for (int i = 0; i < cgap; i++) {
                pgap = pgap + " ";
            }
            printCustom("GSTN No." + pgap + (String_gstnno), 0, 1);


            // A value arriving as the text "null" or as empty prints as "----", and the consumer
            // number, name and GSTN below follow the same rule. A single space, the preference
            // default, is not caught and prints as a blank.
            if (String_DboyMobileNumber.equalsIgnoreCase("null") || (String_DboyMobileNumber.equalsIgnoreCase(""))) {
                scn1 = "----";
            } else {
                scn1 = String_DboyMobileNumber;
            }
            String gnpmc = "";
            int gnpm = 42 - ((scn1).length() + 15);
            for (int i = 0; i < gnpm; i++) {
                gnpmc = gnpmc + " ";
            }
            printCustom("Del.Boy Mob No." + gnpmc + (scn1), 0, 1);

            if (String_Consumerno.equalsIgnoreCase("null") || (String_Consumerno.equalsIgnoreCase(""))) {
                scn = "----";
            } else {
                scn = String_Consumerno;

            }
            String gnp = "";
            int gnpc = 42 - ((scn).length() + 12);
            for (int i = 0; i < gnpc; i++) {
                gnp = gnp + " ";
            }
            printCustom("Consumer No." + gnp + (scn), 0, 1);

            if (String_Custname.equalsIgnoreCase("null") || (String_Custname.equalsIgnoreCase(""))) {
                scname = "----";
            } else {
                scname = String_Custname;

            }
            // The consumer name comes before its padding, and the 15-character label already ends
            // in two spaces; a 20-character name gets 42 - 35 = 7 trailing spaces.
            String scnamegap = "";
            int sconame = 42 - ((scname).length() + 15);
            for (int i = 0; i < sconame; i++) {
                scnamegap = scnamegap + " ";
            }
            printCustom("Consumer Name  " + scname + scnamegap, 0, 1);


            if (String_Custgstnno.equalsIgnoreCase("null") || (String_Custgstnno.equalsIgnoreCase(""))) {
                gnpmc1 = "----";
            } else {
                gnpmc1 = String_Custgstnno;

            }
            String gnpmc1p = "";
            int gnpm1 = 42 - (17 + (gnpmc1).length());
            for (int i = 0; i < gnpm1; i++) {
                gnpmc1p = gnpmc1p + " ";
            }
            printCustom("Consumer GSTN No." + gnpmc1p + (gnpmc1), 0, 1);



            // String_Cashmemono and String_date come from the SubmitData response. If its Data
            // could not be split they keep their earlier value, null on the first order, and
            // length() then throws, which openBT treats as a failed attempt.
            String gap1 = "";
            int c1 = 42 - ((String_Cashmemono).length() + 12);
            for (int i = 0; i < c1; i++) {
                gap1 = gap1 + " ";
            }


            printCustom("CashMemo No." + gap1 + (String_Cashmemono), 0, 1);


            String gap2 = "";
            int c2 = 42 - ((String_date).length() + 4);
            for (int i = 0; i < c2; i++) {
                gap2 = gap2 + " ";
            }
            printCustom("Date" + gap2 + (String_date), 0, 1);


            printCustom("------------------------------------------", 0, 1);


            // One block per order line, in the order the last load returned them, each closed by a
            // dashed rule.
            for (int i = 0; i < datalist.size(); i++) {
                String p = "";
                int c = 42 - (14 + (datalist.get(i).getProductname()).length());
                for (int f = 0; f < c; f++) {
                    p = p + " ";
                }
                printCustom("Product name  " + datalist.get(i).getProductname() + p, 0, 1);


                // Tax-inclusive lines print the actual rate here and the actual amount further
                // down. Every other mode prints the rate and the total amount.
                if (datalist.get(i).getTaxmode().equalsIgnoreCase("inclusive")) {
                    String al = "";
                    String getactualratetaxinclsive = datalist.get(i).getActualRate();
                    int c2l = 42 - ((getactualratetaxinclsive).length() + 4);
                    for (int f = 0; f < c2l; f++) {
                        al = al + " ";
                    }

                    printCustom("Rate" + al + getactualratetaxinclsive, 0, 1);

                } else {
                    String al1 = "";
                    int c2l1 = 42 - ((datalist.get(i).getRate()).length() + 4);
                    for (int f1 = 0; f1 < c2l1; f1++) {
                        al1 = al1 + " ";
                    }


                    printCustom("Rate" + al1 + datalist.get(i).getRate(), 0, 1);
                }


                String p2 = "";
                int c3 = 42 - (datalist.get(i).getQuantity().length() + 8);
                for (int f2 = 0; f2 < c3; f2++) {
                    p2 = p2 + " ";
                }

                printCustom("Quantity" + p2 + datalist.get(i).getQuantity(), 0, 1);


                // Balance and period-date lines appear only when the stored value is not "0", the
                // same marker getParams sends as null.
                if (datalist.get(i).getOpeningBalance().equalsIgnoreCase("0")) {

                } else {
                    String ppp2 = "";
                    int ccc3 = 42 - ((datalist.get(i).getOpeningBalance()).length() + 15);
                    for (int f3 = 0; f3 < ccc3; f3++) {
                        ppp2 = ppp2 + " ";
                    }
                    printCustom("Opening Balance" + ppp2 + datalist.get(i).getOpeningBalance(), 0, 1);

                }


                if (datalist.get(i).getClosingBalance().equalsIgnoreCase("0")) {

                } else {
                    String p1p2 = "";
                    int cc3 = 42 - ((datalist.get(i).getClosingBalance()).length() + 15);
                    for (int f4 = 0; f4 < cc3; f4++) {
                        p1p2 = p1p2 + " ";
                    }
                    printCustom("Closing Balance" + p1p2 + datalist.get(i).getClosingBalance(), 0, 1);

                }

                if (datalist.get(i).getOpeningDate().equalsIgnoreCase("0")) {

                } else {
                    String p2f3 = "";
                    int ccf2 = 42 - ((datalist.get(i).getOpeningDate()).length() + 12);
                    for (int f5 = 0; f5 < ccf2; f5++) {
                        p2f3 = p2f3 + " ";
                    }


                    printCustom("Opening Date" + p2f3 + datalist.get(i).getOpeningDate(), 0, 1);

                }


                if (datalist.get(i).getClosingDate().equalsIgnoreCase("0")) {

                } else {
                    String p2f4 = "";
                    int ccf3 = 42 - ((datalist.get(i).getClosingDate()).length() + 12);
                    for (int f6 = 0; f6 < ccf3; f6++) {
                        p2f4 = p2f4 + " ";
                    }

                    printCustom("Closing Date" + p2f4 + datalist.get(i).getClosingDate(), 0, 1);

                }


                if (datalist.get(i).getTaxmode().equalsIgnoreCase("inclusive")) {
                    String getactualamounttaxinclsive1 = datalist.get(i).getActualAmount();
                    String amp = "";
                    int cicl = 42 - ((getactualamounttaxinclsive1).length() + 6);
                    for (int f18 = 0; f18 < cicl; f18++) {
                        amp = amp + " ";
                    }
                    printCustom("Amount" + amp + datalist.get(i).getActualAmount(), 0, 1);

                } else {
                    String amp = "";
                    int cic = 42 - ((datalist.get(i).getTotalamount()).length() + 6);
                    for (int f11 = 0; f11 < cic; f11++) {
                        amp = amp + " ";
                    }
                    printCustom("Amount" + amp + datalist.get(i).getTotalamount(), 0, 1);
                }


                // A stored "0" prints as 'Discount', 30 spaces and '0.00', exactly 8 + 30 + 4 = 42
                // characters. Other values are padded like the rest.
                if (datalist.get(i).getDiscountamount().equalsIgnoreCase("0")) {
                    String disc = "";
                    for (int f12 = 0; f12 < 30; f12++) {
                        disc = disc + " ";
                    }
                    printCustom("Discount" + disc + "0.00", 0, 1);
                } else {
                    String disc = "";
                    int c1d = 42 - ((datalist.get(i).getDiscountamount()).length() + 8);
                    for (int f12 = 0; f12 < c1d; f12++) {
                        disc = disc + " ";
                    }

                    printCustom("Discount" + disc + datalist.get(i).getDiscountamount(), 0, 1);
                }


                String subt = "";
                int stotal1 = 42 - (9 + (datalist.get(i).getSubTotal()).length());
                for (int ff = 0; ff < stotal1; ff++) {
                    subt = subt + " ";
                }

                printCustom("Sub Total" + subt + datalist.get(i).getSubTotal(), 0, 1);


                // Tax lines follow the same state-code rule as getParams: CGST and SGST when the
                // codes match, IGST alone otherwise.
                if (String_statecode.equalsIgnoreCase(String_consStatecode)) {
                    String cgstt = "";
                    int cg1 = 42 - ((datalist.get(i).getCGST()).length() + 4);
                    for (int cg = 0; cg < cg1; cg++) {
                        cgstt = cgstt + " ";
                    }

                    printCustom("CGST" + cgstt + datalist.get(i).getCGST(), 0, 1);
                    String sgstt = "";
                    int s1 = 42 - ((datalist.get(i).getSGST()).length() + 4);
                    for (int s = 0; s < s1; s++) {
                        sgstt = sgstt + " ";
                    }

                    printCustom("SGST" + sgstt + datalist.get(i).getSGST(), 0, 1);


                } else {
                    String igstt = "";
                    int i1 = 42 - ((datalist.get(i).getIGST()).length() + 4);
                    for (int ig = 0; ig < i1; ig++) {
                        igstt = igstt + " ";
                    }

                    printCustom("IGST" + igstt + datalist.get(i).getIGST(), 0, 1);

                }


                String grand = "";
                int grand1 = 42 - (11 + (datalist.get(i).getGrandtotal()).length());
                for (int g = 0; g < grand1; g++) {
                    grand = grand + " ";
                }

                printCustom("Grand Total" + grand + datalist.get(i).getGrandtotal(), 0, 1);

                // Empty and defective return counts print only for lines whose opening date is
                // "0", that is, lines that printed no period dates above.
                if (datalist.get(i).getOpeningDate().equalsIgnoreCase("0")) {
                    String empty = "";
                    int empty1 = 42 - (12 + (datalist.get(i).getEmptycylinder()).length());
                    for (int em = 0; em < empty1; em++) {
                        empty = empty + " ";
                    }

                    printCustom("Empty Return" + empty + datalist.get(i).getEmptycylinder(), 0, 1);

                    String defective = "";
                    int defective1 = 42 - (16 + (datalist.get(i).getDefectiveCylinder()).length());
                    for (int def = 0; def < defective1; def++) {
                        defective = defective + " ";
                    }

                    printCustom("Defective Return" + defective + datalist.get(i).getDefectiveCylinder(), 0, 1);
                }

                printCustom("------------------------------------------", 0, 1);

            }
            // The total prints only when there is more than one line. With one line, its Grand
            // Total already equals the on-screen amount, which is the sum of the lines' grand
            // totals.
            if (datalist.size() > 1) {
                Totalamount = samount.getText().toString();
                double convertstringtofloat = (Double.parseDouble(Totalamount));
                String Totammnt = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(convertstringtofloat);
                String StringTotAmnt = "";
                int StringTotAmntt = 42 - (12 + (Totammnt).length());
                for (int a = 0; a < StringTotAmntt; a++) {
                    StringTotAmnt = StringTotAmnt + " ";
                }
                printCustom("Total Amount" + StringTotAmnt + Totammnt, 0, 1);

            }


            // The rounding text is printed as shown on screen, sign included; 'Rounding Off' plus
            // '+0.33' gets 42 - 17 = 25 spaces.
            String rounoff = "";
            int cr = 42 - (12 + (roundingoff.getText().toString()).length());
            for (int i = 0; i < cr; i++) {
                rounoff = rounoff + " ";

            }
            printCustom("Rounding Off" + rounoff + (roundingoff.getText().toString()), 0, 1);


            // The payable text is parsed and formatted again to two decimals with a dot; "124.00"
            // gets 42 - (14 + 6) = 22 spaces.
            double lpayableamount = Double.parseDouble(payableamount.getText().toString());
            String lpayableamount2 =
                    new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(lpayableamount);
            String frpayamt = "";
            int ccd = 42 - (14 + (lpayableamount2).length());
            for (int f23 = 0; f23 < ccd; f23++) {
                frpayamt = frpayamt + " ";
            }
            printCustom("------------------------------------------", 0, 1);

            printCustom("Payable amount" + frpayamt + lpayableamount2 + "\n", 0, 1);

            printCustom("Name   -----------------------------------", 0, 1);

            printCustom("Authorised Signatory  --------------------", 0, 1);
            // flush pushes any buffered bytes to the printer. The socket stays open until the next
            // openBT closes it.
            outputStream.flush();
        } catch (IOException e) {

            e.printStackTrace();
        }


    }

    // print custom
    private void printCustom(String msg, int size, int align) {
        //Print config "mode"
        byte[] cc = new byte[]{0x1B, 0x21, 0x03};  // 0- normal size text
        byte[] bb = new byte[]{0x1B, 0x21, 0x08};  // 1- only bold text
        byte[] bb2 = new byte[]{0x1B, 0x21, 0x20}; // 2- bold with medium text
        byte[] bb3 = new byte[]{0x1B, 0x21, 0x10}; // 3- bold with large text
        // Writes one line: a print-mode command chosen by size, an alignment command chosen by
        // align, the text in the platform default charset and a line feed (10). Sizes outside 0 to
        // 3 and aligns outside 0 to 2 write no command, so the previous mode or alignment stays in
        // effect.
        try {
            switch (size) {
                case 0:
                    outputStream.write(cc);
                    break;
                case 1:
                    outputStream.write(bb);
                    break;
                case 2:
                    outputStream.write(bb2);
                    break;
                case 3:
                    outputStream.write(bb3);
                    break;
            }

            switch (align) {
                case 0:
                    //left align
                    outputStream.write(PrinterCommands.ESC_ALIGN_LEFT);
                    break;
                case 1:
                    //center align
                    outputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
                    break;
                case 2:
                    //right align
                    outputStream.write(PrinterCommands.ESC_ALIGN_RIGHT);
                    break;
            }
            outputStream.write(msg.getBytes());
            outputStream.write(10);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a drawable resource by id and turns it into printer bytes with Utils.decodeBitmap.
     * It then centers them and writes them through printText, which adds a feed line. A resource
     * that cannot be decoded gives a null bitmap and is only logged. It needs the stream openBT
     * opened.
     */
    public void printPhoto(int img) {
        try {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                    img);
            if (bmp != null) {
                byte[] command = Utils.decodeBitmap(bmp);
                outputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
                printText(command);
            } else {
                Log.e("Print Photo error", "the file isn't exists");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PrintTools", "the file isn't exists");
        }
    }

    /**
     * Centers and writes Utils.UNICODE_TEXT through the printText overload that matches its type.
     * Write errors are only logged.
     */
    public void printUnicode() {
        try {
            outputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
            printText(Utils.UNICODE_TEXT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*print new line*/
    private void printNewLine() {
        // Sends PrinterCommands.FEED_LINE. printText calls it after raw byte blocks, so the next
        // output starts on a new line.
        try {
            outputStream.write(PrinterCommands.FEED_LINE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it can run without an instance on the shared static stream. Sends
     * ESC_FONT_COLOR_DEFAULT, FS_FONT_ALIGN, ESC_ALIGN_LEFT and ESC_CANCEL_BOLD in that order,
     * then a line feed. Needs a stream openBT already opened.
     */
    public static void resetPrint() {
        try {
            outputStream.write(PrinterCommands.ESC_FONT_COLOR_DEFAULT);
            outputStream.write(PrinterCommands.FS_FONT_ALIGN);
            outputStream.write(PrinterCommands.ESC_ALIGN_LEFT);
            outputStream.write(PrinterCommands.ESC_CANCEL_BOLD);
            outputStream.write(10);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //print text
    private void printText(String msg) {
        // Writes the text in the platform default charset with no line feed, unlike printCustom
        // and the byte overload.
        try {
            // Print normal text
            outputStream.write(msg.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //print byte[]
    private void printText(byte[] msg) {
        // Writes the bytes as given, then a feed line through printNewLine.
        try {
            // Print normal text
            outputStream.write(msg);
            printNewLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Pads the gap between two strings to make a 31-character line; 'Total' and '12.50' get 21
     * spaces. A new char array starts filled with '\0', which replace turns into spaces. When the
     * pair is already 31 characters or longer, they are joined with no gap.
     */
    private String leftRightAlign(String str1, String str2) {
        String ans = str1 + str2;
        if (ans.length() < 31) {
            int n = (31 - (str1.length() + str2.length()));
            ans = str1 + new String(new char[n]).replace("\0", " ") + str2;
        }
        return ans;
    }

    /**
     * Returns two strings, the date as day/month/year and the time as hour:minute, built from
     * Calendar fields without zero padding.
     */
    private String[] getDateTime() {
        final Calendar c = Calendar.getInstance();
        String dateTime[] = new String[2];
        dateTime[0] = c.get(Calendar.DAY_OF_MONTH)
                + "/" + c.get(Calendar.MONTH)
                + "/" + c.get(Calendar.YEAR);
        dateTime[1] = c.get(Calendar.HOUR_OF_DAY)
                + ":" + c.get(Calendar.MINUTE);
        return dateTime;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int mRequestCode, int mResultCode, Intent mDataIntent) {
        // Runs for every returned request, including the enable-Bluetooth request from findBT. It
        // takes the socket DeviceList holds and, when there is one, prints the text of the message
        // field. Any exception is only logged.
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);

        try {

            btsocket = DeviceList.getSocket();
            if (btsocket != null) {
                printText(message.getText().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to CheckList instead of the previous screen. CLEAR_TOP brings an existing
        // CheckList forward by closing the activities above it, and finish closes this summary.
        Intent i = new Intent(Summery.this, CheckList.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
