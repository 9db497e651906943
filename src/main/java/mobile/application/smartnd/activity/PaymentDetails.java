/*
 * Collects payment details for the current order and sends them to the server. onCreate reads the
 * customer, company and order values stored in preferences and sums the locally stored answer rows
 * into totals. It rounds the grand total to whole rupees and fills the payment-mode spinner from a
 * GET request. While the paid amount is typed, the difference field is kept up to date. Submit
 * validates the form, encrypts the payload with MyCipher and posts it. Skip posts the same payload
 * without checks and returns to MainActivity whatever the outcome.
 */
package mobile.application.smartnd.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.common.base.Charsets;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import mobile.application.smartnd.Ency.MyCipher;
import mobile.application.smartnd.R;
import mobile.application.smartnd.activity.Pojo.Answers;
import mobile.application.smartnd.newdatabse.RegisterDataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDetails extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /** An amount as the paid-amount field may hold it: digits with at most one decimal point. */
    static final String NUMBER = "\\d+(\\.\\d*)?|\\.\\d+";

    /**
     * Spinner_Productcode starts as "", so pressing Submit before a payment mode is chosen shows
     * the "Select Payment Mode." alert.
     */
    String PaymentMode, String_CheckRefNo, Spinner_Productcode = "", String_OriginalAmount, String_DifferenceAmount, String_Remark, Spinner_Productdescription, Spinner_item;
    /**
     * Running sums over every stored answer row, filled once in onCreate; totaltaxamount is CGST
     * plus SGST only, and is sent as "taxamt".
     */
    double totalAmount = 0, grandTotal = 0,totalquantity,totaldiscount,totalcgst,totalsgst,totaligst,totaltaxamount;
    String String_Cashmemono, Cashmemo_No, String_GrandTotal, String_TransCharges,String_phoneno, String_CompanyId, String_Paymode, String_DelBoyCode, String_DistCode, String_TransferCharges, String_Custname, String_Orderno, String_mobileno, String_Address, String_date, String_Companyname, String_gstnno, String_companyaddress, String_Consumerno, String_Custcode, String_DelBoy_DboyCode, String_Date, Stringtransferamount, String_licenseid, String_TransferAmount, String_paymentmode, String_paymentdescription;
    EditText EdtCheckRefNo, EdtOriginalAmount, EdtTransferAmount,EdtDifferenceAmount,EdtGrandTotal,EdtRemark,EdtTransferCharges;
    Button Submit_btn, Submit_skip;
    TextView txtcheckrefno, Txt_date;

    Spinner spinner;
    private int year;
    private int month;
    private int day;
    double Numroundoffvalue;

    /**
     * Parallel lists: categories holds the labels shown in the spinner, and categories1 holds the
     * payment-mode code at the same index. Index 0 is a placeholder whose code is "".
     */
    private ArrayList<String> categories1, categories;
    private Boolean exit = false;
    RegisterDataSource registerDataSource;
    ArrayList<Answers> datalist;
    String Status, Message;
    /**
     * Shared by all three network calls: each call assigns a new dialog here, and the response
     * handlers dismiss whichever dialog this field holds at that moment.
     */
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Toolbar setup comes first because the views looked up below belong to this layout.
        setContentView(R.layout.activity_payment_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Every key falls back to a single space when it is missing. These values feed the request
        // URL in GetPaymentMode and the payment payload, so they must be read before
        // GetPaymentMode runs.
        SharedPreferences sharedPreferences = getSharedPreferences("projectdetails", MODE_PRIVATE);
        String_Custname = sharedPreferences.getString("SPcustname", " ");
        String_Address = sharedPreferences.getString("SPaddress", " ");
        String_CompanyId = sharedPreferences.getString("SPcompanyid", " ");
        String_DelBoy_DboyCode = sharedPreferences.getString("SPdboycode", " ");
        String_DistCode = sharedPreferences.getString("SPDistCode", " ");
        String_DelBoyCode = sharedPreferences.getString("SPdboycode", " ");
        String_Consumerno = sharedPreferences.getString("SPconsumerno", " ");
        String_Custcode = sharedPreferences.getString("SPcustcode", " ");
        String_Companyname = sharedPreferences.getString("SPcompname", " ");
        String_gstnno = sharedPreferences.getString("SPgstnno", " ");
        String_companyaddress = sharedPreferences.getString("SPCompAddr", " ");
        String_phoneno = sharedPreferences.getString("SPphoneno", " ");
        String_mobileno = sharedPreferences.getString("SPmobileno", " ");
        String_Orderno = sharedPreferences.getString("SPSummeryOrderno", " ");
        String_licenseid = sharedPreferences.getString("SPlicenseno", " ");

        spinner = (Spinner) findViewById(R.id.spinner_paymentmode);
        spinner.setOnItemSelectedListener(this);

        Txt_date = (TextView) findViewById(R.id.displaytxtdate);
        txtcheckrefno = (TextView) findViewById(R.id.txtcheckrefno);
        EdtCheckRefNo = (EditText) findViewById(R.id.edt_checkrefno);
        EdtOriginalAmount = (EditText) findViewById(R.id.edtoriginalamount);
        EdtTransferAmount = (EditText) findViewById(R.id.edt_transferamount);
        EdtDifferenceAmount = (EditText) findViewById(R.id.edt_differenceamount);
        EdtGrandTotal = (EditText) findViewById(R.id.edt_grantotal);
        EdtRemark = (EditText) findViewById(R.id.edt_remark);
        Submit_btn = (Button) findViewById(R.id.submit_btnpaymentsdetails);
        Submit_skip = (Button) findViewById(R.id.submit_skip);
        // Both lists must exist before GetPaymentMode is called, because its response handler
        // appends to them.
        categories1 = new ArrayList<String>();
        categories = new ArrayList<String>();

        // The placeholder label and its empty code are added as a pair so that spinner positions
        // line up with categories1 indexes.
        categories.add("--Select Payment--");
        categories1.add("");

        getRegDate();
        // getCurrentDate writes today's date into Txt_date, and Submit later sends that text as
        // "paymentdate".
        getCurrentDate();
        // Runs asynchronously. The spinner stays empty until the response arrives and an adapter
        // is set.
        GetPaymentMode();

        registerDataSource = new RegisterDataSource(PaymentDetails.this);
        registerDataSource.open();
        // Each Answers row stores its amounts as strings. A row whose field is not numeric makes
        // parseDouble throw and stops onCreate.
        datalist = (ArrayList<Answers>) registerDataSource.getAllAnswers();
        // Example: two rows with grand totals 50.25 and 73.50 give grandTotal 123.75; quantity,
        // discount and the three tax parts are summed the same way.
        for (int p = 0; p < datalist.size(); p++) {
            totalAmount = totalAmount + Double.parseDouble(datalist.get(p).getTotalamount());
            grandTotal = grandTotal + Double.parseDouble(datalist.get(p).getGrandtotal());
            totalquantity = totalquantity + Double.parseDouble(datalist.get(p).getQuantity());
            totaldiscount = totaldiscount + Double.parseDouble(datalist.get(p).getDiscountamount());
            totalcgst = totalcgst + Double.parseDouble(datalist.get(p).getCGST());
            totalsgst = totalsgst + Double.parseDouble(datalist.get(p).getSGST());
            totaligst = totaligst + Double.parseDouble(datalist.get(p).getIGST());
        }

        totaltaxamount = totalcgst + totalsgst;

        // The ENGLISH symbols force '.' as the decimal separator whatever the device locale, which
        // the split on "\\." below depends on.
        String textbasicvalue = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(totalAmount);
        EdtOriginalAmount.setText(textbasicvalue);

        String totalgrandtotal = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(grandTotal);

        // Split the grand total into rupees and paise to round it
        String inputValueofTotalfolio = totalgrandtotal;
        String regex = "\\.";
        // The "0.00" pattern always gives exactly two fraction digits, so arr has two parts. For
        // 123.75, arr is ["123", "75"], firstfolio is 123 and secondfolio is 75.
        String[] arr = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(Double.parseDouble(inputValueofTotalfolio)).split(regex);
        String firstPart = arr[0];
        String secondPart = arr[1];
        double firstfolio = Double.parseDouble(firstPart);
        double secondfolio = Double.parseDouble(secondPart);

        // More than 51 paise rounds up to the next rupee, because (100-75)/100 + 75/100 = 1.00, so
        // 123.75 becomes 124.00. Exactly 51 paise or fewer round down.
        if (secondfolio > 51){
            Numroundoffvalue = ((100-secondfolio) / 100);
            double totalSecondfolio = secondfolio / 100;
            double roundoffnumber = Numroundoffvalue+totalSecondfolio;
            double totlegrandfolio = firstfolio + roundoffnumber;
            String Stringgrandfolio =  new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(totlegrandfolio);
            EdtGrandTotal.setText(Stringgrandfolio);
       }else {
            // Drops the paise, so 123.40 shows as 123.00.
            Numroundoffvalue = -(secondfolio);
            String Stringgrandfolio2 =  new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(firstfolio);
            EdtGrandTotal.setText(Stringgrandfolio2);
       }

        EdtTransferAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence c, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence c, int i, int i2, int i3) {
                // The raw text is checked against NUMBER first, so text such as "" or "." never
                // reaches parseDouble in CalculateAmount.
                Stringtransferamount = String.valueOf(c);
                // The grand total is read again on every keystroke, so the difference always uses
                // the current rounded value.
                String_GrandTotal = EdtGrandTotal.getText().toString();
                if (!Stringtransferamount.matches(NUMBER)) {
                    EdtDifferenceAmount.setText("0.00");
                } else {
                    CalculateAmount(String_GrandTotal, Stringtransferamount);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        Submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code of the selected spinner item, or "" when the placeholder is selected.
                PaymentMode = Spinner_Productcode;
                String_CheckRefNo = EdtCheckRefNo.getText().toString();
                String_OriginalAmount = EdtOriginalAmount.getText().toString();
                String_TransferAmount = EdtTransferAmount.getText().toString();
                String_Date = Txt_date.getText().toString();
                String_Remark = EdtRemark.getText().toString();
                String_GrandTotal = EdtGrandTotal.getText().toString();
                String_DifferenceAmount = EdtDifferenceAmount.getText().toString();
                // Non-numeric text is turned into "" so that the parse below cannot throw, and so
                // that the empty-amount alert further down catches it.
                if (!String_TransferAmount.matches(NUMBER)) {
                    String_TransferAmount = "";
                }

                // An empty paid amount, or one that is no number such as a lone ".", is reported by the check further below
                double val1 = String_TransferAmount.equalsIgnoreCase("") ? 0 : Double.parseDouble(String_TransferAmount);
                // EdtGrandTotal was filled in onCreate with a "0.00"-formatted number, so this
                // parse is expected to succeed.
                double val3 = Double.parseDouble(String_GrandTotal);

                // Checks run in a fixed order: amount above the net payable first, then a missing
                // payment mode, then a missing paid amount. Only the first failing check shows an
                // alert.
                if (val1 > val3) {
                    new SweetAlertDialog(PaymentDetails.this, 3).setTitleText("")
                            .setContentText("Paid amount should not be greater then net payable amount.")
                            .setConfirmText("OK")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                } else {

                    if (PaymentMode.equalsIgnoreCase("")) {
                        new SweetAlertDialog(PaymentDetails.this, 3).setTitleText("")
                                .setContentText("Select Payment Mode.")
                                .setConfirmText("OK")
                                .showCancelButton(true)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        if (String_TransferAmount.equalsIgnoreCase("")) {
                            new SweetAlertDialog(PaymentDetails.this, 3).setTitleText("")
                                    .setContentText("Enter Paid Amount.")
                                    .setConfirmText("OK")
                                    .showCancelButton(true)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {

                            // The progress dialog is dismissed in Getbagroundorder's response or
                            // error handler.
                            progressDialog = new ProgressDialog(PaymentDetails.this);
                            progressDialog.setMessage("Loading please wait...");
                            progressDialog.show();

                            JSONArray jsonarr = new JSONArray();
                            JSONObject vendor = new JSONObject();
                            JSONObject obj_userdetails = new JSONObject();
                            try {
                                // Every field is sent as a string, including the totals, which
                                // come straight from the on-screen text.
                                obj_userdetails.put("companyid", String_CompanyId);
                                obj_userdetails.put("orderno", String_Orderno);
                                obj_userdetails.put("paymentdate", String_Date);
                                obj_userdetails.put("custcode", String_Custcode);
                                obj_userdetails.put("paymode", PaymentMode);
                                obj_userdetails.put("tranrefno", String_CheckRefNo);
                                obj_userdetails.put("orgamount", String_OriginalAmount);
                                obj_userdetails.put("tranamt", String_TransferAmount);
                                obj_userdetails.put("taxamt", String.valueOf(totaltaxamount));
                                obj_userdetails.put("grandtotal", String_GrandTotal);
                                obj_userdetails.put("diffamt", String_DifferenceAmount);
                                obj_userdetails.put("dboycode", String_DelBoy_DboyCode);
                                obj_userdetails.put("licenseid", String_licenseid);

                                // An empty remark is sent as a JSON null rather than an empty
                                // string.
                                if (String_Remark.equalsIgnoreCase("")) {
                                    obj_userdetails.put("remark", JSONObject.NULL);
                                } else {
                                    obj_userdetails.put("remark", String_Remark);
                                }
                                obj_userdetails.put("flag", "IN");

                                // The whole object is serialized and encrypted, and only the
                                // ciphertext travels, wrapped as {"Data": ciphertext}.
                                String regarray = obj_userdetails.toString();
                                String onlystr = "ENCRYPTION_KEY";

                                String cipherast = MyCipher.encrypt(regarray, onlystr);
                                Log.e("Reqvalues", "  = " + cipherast);
                                jsonarr.put(cipherast);

                                vendor.put("Data", cipherast);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Lifts the StrictMode thread checks on the calling thread before the
                            // request is queued.
                            if (android.os.Build.VERSION.SDK_INT > 9) {
                                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                                StrictMode.setThreadPolicy(policy);
                            }
                            // Success and failure are handled asynchronously in Getbagroundorder's
                            // listeners.
                            Getbagroundorder(vendor);
                        }
                    }
                }
            }
        });

        // Skip sends the same payload as Submit without any of its checks, so empty or non-numeric
        // fields go out as they are.
        Submit_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are gathered the same way as in Submit, but the paid amount is not
                // normalized against NUMBER.
                PaymentMode = Spinner_Productcode;
                String_CheckRefNo = EdtCheckRefNo.getText().toString();
                String_OriginalAmount = EdtOriginalAmount.getText().toString();
                String_TransferAmount = EdtTransferAmount.getText().toString();
                String_Date = Txt_date.getText().toString();
                String_Remark = EdtRemark.getText().toString();
                String_GrandTotal = EdtGrandTotal.getText().toString();
                String_DifferenceAmount = EdtDifferenceAmount.getText().toString();

                progressDialog = new ProgressDialog(PaymentDetails.this);
                progressDialog.setMessage("Loading please wait...");
                progressDialog.show();

                JSONArray jsonarr = new JSONArray();
                JSONObject vendor = new JSONObject();
                JSONObject obj_userdetails = new JSONObject();
                try {
                    obj_userdetails.put("companyid", String_CompanyId);
                    obj_userdetails.put("orderno", String_Orderno);
                    obj_userdetails.put("paymentdate", String_Date);
                    obj_userdetails.put("custcode", String_Custcode);
                    obj_userdetails.put("paymode", PaymentMode);
                    obj_userdetails.put("tranrefno", String_CheckRefNo);
                    obj_userdetails.put("orgamount", String_OriginalAmount);
                    obj_userdetails.put("tranamt", String_TransferAmount);
                    obj_userdetails.put("taxamt", String.valueOf(totaltaxamount));
                    obj_userdetails.put("grandtotal", String_GrandTotal);
                    obj_userdetails.put("diffamt", String_DifferenceAmount);
                    obj_userdetails.put("dboycode", String_DelBoy_DboyCode);
                    obj_userdetails.put("licenseid", String_licenseid);

                    if (String_Remark.equalsIgnoreCase("")) {
                        obj_userdetails.put("remark", JSONObject.NULL);
                    } else {
                        obj_userdetails.put("remark", String_Remark);
                    }
                    obj_userdetails.put("flag", "IN");

                    String regarray = obj_userdetails.toString();
                    String onlystr = "ENCRYPTION_KEY";

                    String cipherast = MyCipher.encrypt(regarray, onlystr);
                    Log.e("Reqvalues", "  = " + cipherast);
                    jsonarr.put(cipherast);

                    vendor.put("Data", cipherast);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Getbagroundorder1 clears the local answers and returns to MainActivity on
                // success, on a failure status, on a parse error and on a network error alike.
                Getbagroundorder1(vendor);
            }
        });
    }

    /**
     * Fetches the active payment modes for this licence and company, and appends each mode's
     * description and code to the parallel spinner lists.
     */
    private void GetPaymentMode() {

        progressDialog = new ProgressDialog(PaymentDetails.this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();

        // licenseid and companyid must already be loaded from preferences. paymodeid and paymode
        // are left empty and isactive is fixed to Y.
        String requrl = "Transactional/GetPaymentMode?licenseid=" + String_licenseid + "&companyid=" + String_CompanyId + "&paymodeid=&isactive=Y&paymode=";

        StringRequest jreq = new StringRequest(Request.Method.GET, "https://api.example/sapi/api/" + requrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.i("activationresponse", "" + response);
                try {
                    progressDialog.dismiss();
                    // A response that is not JSON, or that lacks StatusCode or Message, goes to
                    // the JSONException branch, which only dismisses the dialog.
                    JSONObject jObj = new JSONObject(response);
                    Status = jObj.getString("StatusCode");
                    Message = jObj.getString("Message");
                    Log.i("StatuCod", "" + Status);

                    String aa = String.valueOf("1");
                    // Only StatusCode "1" counts as success; any other value shows the server's
                    // Message in an error alert.
                    if (Status.equals(aa)) {
                        JSONArray jarr = jObj.getJSONArray("Data");
                        // Each entry adds its description and its code at the same index, which
                        // keeps categories and categories1 aligned for onItemSelected.
                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject obj = jarr.getJSONObject(i);
                            String_paymentdescription = obj.getString("paydesc");
                            String_paymentmode = obj.getString("paymode");

                            categories.add(String_paymentdescription);
                            categories1.add(String_paymentmode);
                        }
                        // The adapter is set only after the loop, and it shows the labels; the
                        // codes are looked up by position.
                        spinner.setAdapter(new ArrayAdapter<String>(PaymentDetails.this,
                                android.R.layout.simple_spinner_dropdown_item, categories));

                    } else {
                        String loginStatus = Message;
                        new SweetAlertDialog(PaymentDetails.this, 1).setTitleText("")
                                .setContentText(loginStatus)
                                .setConfirmText("OK")
                                .showCancelButton(true)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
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
        }, new Response.ErrorListener() {
            // On a network error the dialog is closed and the spinner keeps only the placeholder,
            // so Submit can never get past the payment-mode check.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.i("error", "" + error.toString());
            }
        }) {

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Sends a JSON content type and an HTTP Basic Authorization header.
                Map<String, String> params = new HashMap<>();
                String credentials = "API_USER:API_PASSWORD";
                // Basic auth encodes "user:password" as ASCII bytes in Base64; NO_WRAP keeps the
                // header value on one line.
                String auth = "Basic " + Base64.encodeToString(credentials.getBytes(Charsets.US_ASCII), Base64.NO_WRAP);
                params.put("Content-Type", "application/json");
                params.put("Authorization", auth);
                return params;
            }
        };
        // A new request queue is created for each call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(PaymentDetails.this);
        jreq.setShouldCache(false);

        int socketTimeout = 20000;
        // 20000 ms timeout, 0 retries, backoff multiplier 1.0, so a slow server fails once and
        // reaches the error listener.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);

        jreq.setRetryPolicy(policy);
        requestQueue.add(jreq);
    }

    /**
     * Sets the difference field to grand total minus paid amount. Both strings must already be
     * numeric: the caller checks the paid amount against NUMBER, and the grand total comes from
     * the formatted field.
     */
    public void CalculateAmount(String grandTotal, String StringTransferAmount) {

        double val2 = Double.parseDouble(StringTransferAmount);
        double val3 = Double.parseDouble(grandTotal);
        // Example: 124.00 - 100 gives 24.00. A paid amount of 150 gives -26.00, which Submit then
        // rejects as greater than the net payable amount.
        double dif = val3 - val2;

        String textdifamount = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(dif);
        EdtDifferenceAmount.setText(textdifamount);

    }

    /**
     * Posts the encrypted payment to ManagePaymentDetails for the Submit path. Only a StatusCode
     * of "1" clears the local answers and leaves this screen.
     */
    private void Getbagroundorder(JSONObject obj_pass) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/sapi/api/" + "Transactional/ManagePaymentDetails", obj_pass, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                Log.i("imageresponsebaground", "" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    Log.i("jsonobject", "" + response);
                    // getString throws if StatusCode, Status or Message is missing. That lands in
                    // the catch block, which shows no alert, although the progress dialog was
                    // already dismissed above.
                    String status = String.valueOf(jsonObject.getString("StatusCode"));
                    String Status = String.valueOf(jsonObject.getString("Status"));
                    String Message = String.valueOf(jsonObject.getString("Message"));
                    if (status.equals("1")) {

                        RegisterDataSource registerDataSource = new RegisterDataSource(PaymentDetails.this);
                        registerDataSource.open();
                        // The local answer rows are deleted only after the server confirms, so a
                        // failed submit keeps them for another try.
                        registerDataSource.deleteAllAnswer();

                        // The success alert cannot be cancelled, so the user leaves only through
                        // OK, which clears the back stack to MainActivity and finishes this
                        // screen.
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(PaymentDetails.this, 2).setTitleText("")
                                .setContentText(Message)
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        Intent intent = new Intent(PaymentDetails.this, MainActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                        sweetAlertDialog.setCancelable(false);
                        sweetAlertDialog.show();
                    } else {
                        // On a failure status the server message is shown and the activity stays
                        // open, with the form intact.
                        new SweetAlertDialog(PaymentDetails.this, 1).setTitleText("")
                                .setContentText(Message)
                                .setConfirmText("OK")
                                .showCancelButton(true)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();

                                    }
                                })
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A network error only closes the progress dialog; no alert is shown and the local
            // data is kept.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap();
                String credentials = "API_USER:API_PASSWORD";
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(Charsets.US_ASCII),
                        Base64.NO_WRAP);
                params.put("Authorization", auth);
                return params;
            }
        };
        // The request is added to the queue before its retry policy is set.
        RequestQueue requestQueue = Volley.newRequestQueue(PaymentDetails.this);
        jsonObjectRequest.setShouldCache(false);
        requestQueue.add(jsonObjectRequest);
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        jsonObjectRequest.setRetryPolicy(policy);
    }

    /**
     * Posts the payload for the Skip path. Unlike Getbagroundorder, every outcome deletes the
     * stored answers and returns to MainActivity.
     */
    private void Getbagroundorder1(JSONObject obj_pass) {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/sapi/api/" + "Transactional/ManagePaymentDetails", obj_pass, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                Log.i("imageresponsebaground", "" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    Log.i("jsonobject", "" + response);
                    String status = String.valueOf(jsonObject.getString("StatusCode"));
                    String Status = String.valueOf(jsonObject.getString("Status"));
                    String Message = String.valueOf(jsonObject.getString("Message"));
                    // The success and failure branches do the same thing: neither status shows a
                    // message to the user.
                    if (status.equals("1")) {

                        RegisterDataSource registerDataSource = new RegisterDataSource(PaymentDetails.this);
                        registerDataSource.open();
                        registerDataSource.deleteAllAnswer();

                        Intent intent = new Intent(PaymentDetails.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        RegisterDataSource registerDataSource = new RegisterDataSource(PaymentDetails.this);
                        registerDataSource.open();
                        registerDataSource.deleteAllAnswer();
                        Intent intent = new Intent(PaymentDetails.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    }
                } catch (JSONException e) {
                    // A malformed response is treated like any other outcome: the answers are
                    // cleared and the app returns to MainActivity.
                    e.printStackTrace();
                    RegisterDataSource registerDataSource = new RegisterDataSource(PaymentDetails.this);
                    registerDataSource.open();
                    registerDataSource.deleteAllAnswer();
                    Intent intent = new Intent(PaymentDetails.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Even a network error clears the stored answers, so on this path the payment may
                // not reach the server while the local order data is still removed.
                progressDialog.dismiss();
                RegisterDataSource registerDataSource = new RegisterDataSource(PaymentDetails.this);
                registerDataSource.open();
                registerDataSource.deleteAllAnswer();
                Intent intent = new Intent(PaymentDetails.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }) {

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap();
                String credentials = "API_USER:API_PASSWORD";
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(Charsets.US_ASCII),
                        Base64.NO_WRAP);
                params.put("Authorization", auth);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(PaymentDetails.this);
        jsonObjectRequest.setShouldCache(false);
        requestQueue.add(jsonObjectRequest);
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        jsonObjectRequest.setRetryPolicy(policy);
    }

    /**
     * Formats the current time as twelve digits: year, month, day, minute and second.
     */
    private String getRegDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddmmss");

        String formattime = df.format(getCurrentDateTime("yyyyMMddmmss"));
        return formattime;
    }

    /**
     * Builds a Calendar for today from the year, month and day fields, and formats it with the
     * default date style into a local variable.
     */
    private void setCurrentDateOnView() {

        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        Calendar newDate = Calendar.getInstance();
        newDate.set(year, month, day);

        DateFormat dateFormat = DateFormat.getDateInstance();
        String formattedDate = dateFormat.format(newDate.getTime());
    }

    /**
     * Returns the current time cut down to the fields in the given pattern, by formatting it and
     * parsing the text back. With "dd-MMM-yyyy" the result is midnight of today. On a
     * ParseException the result is null.
     */
    private static Date getCurrentDateTime(String datepattern) {
        SimpleDateFormat sdfDate = new SimpleDateFormat(datepattern);
        Date strDate = null;

        try {
            strDate = sdfDate.parse(sdfDate.format(Calendar.getInstance().getTime()));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strDate;
    }

    public String getCurrentDate() {
        // The ENGLISH locale fixes the month abbreviation in the displayed date, which is also the
        // "paymentdate" sent to the server.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        String formattedDate = df.format(getCurrentDateTime("dd-MMM-yyyy"));
        Txt_date.setText(formattedDate);
        return formattedDate;
    }

    @Override
    public void onBackPressed() {
            // Back restarts this same screen and finishes the current instance, so totals are
            // recomputed and payment modes fetched again instead of leaving.
            Intent intent=new Intent(PaymentDetails.this,PaymentDetails.class);
            startActivity(intent);
            finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {

            case R.id.spinner_paymentmode:
                Spinner_Productdescription = parent.getItemAtPosition(position).toString();
                // Positions match between the adapter and categories1 because both lists were
                // filled in the same order.
                Spinner_Productcode = categories1.get(position);
                // A label equal to "--Select Product--" clears the code and hides the reference
                // field.
                if (Spinner_Productdescription.equals("--Select Product--")) {
                    Spinner_Productcode = "";
                    txtcheckrefno.setVisibility(View.GONE);
                    EdtCheckRefNo.setVisibility(View.GONE);

                } else {
                    // For any code other than CQ the reference field is hidden, but its earlier
                    // text is still read and sent as "tranrefno".
                    if (Spinner_Productcode.equalsIgnoreCase("CQ")) {
                        txtcheckrefno.setVisibility(View.VISIBLE);
                        EdtCheckRefNo.setVisibility(View.VISIBLE);
                    } else {
                        txtcheckrefno.setVisibility(View.GONE);
                        EdtCheckRefNo.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
