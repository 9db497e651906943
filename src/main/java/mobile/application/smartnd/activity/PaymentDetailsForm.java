/*
 * Records a payment against a customer's pending amount. On creation it reads company, delivery
 * boy, distributor, license, customer and amount values from the "projectdetails" preferences,
 * shows today's date, and loads the active payment modes into a spinner. The spinner choice sets
 * the payment mode code and shows or hides the cheque reference field. Typing the paid amount
 * recomputes the difference from the pending amount. Submitting checks the inputs, builds a JSON
 * record, encrypts it and posts it; a success status clears local records and returns the user to
 * MainActivity.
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
import com.android.volley.Response;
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
import mobile.application.smartnd.newdatabse.RegisterDataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own spinner selection listener, so choosing a payment mode is handled in
 * onItemSelected.
 */
public class PaymentDetailsForm extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener{

    Spinner spinner;
    EditText EdtCheckRefNo,EdtGrandTotal,EdtPendingAmount,EdtTransferAmount,EdtDifferenceAmount,EdtTransCharges,EdtRemark;
    TextView Txt_date,txtcheckrefno;
    Button Submit_btn;
    /**
     * Set only by setCurrentDateOnView; nothing else in this class reads them.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Shared by the payment mode load and the submit request; each response handler dismisses
     * whatever dialog this field holds when it runs.
     */
    ProgressDialog progressDialog;
    /**
     * Parallel lists: categories holds the labels shown in the spinner and categories1 the payment
     * mode codes at the same index. Index 0 is a placeholder label with an empty code.
     */
    private ArrayList<String> categories,categories1;
    /**
     * Spinner_Productcode starts empty, so submitting before any mode is chosen hits the "Select
     * Payment Mode" warning instead of a null comparison.
     */
    String Spinner_Productcode = "",Spinner_Productdescription,Status,Message,String_paymentdescription,
            String_paymentmode,String_CompanyId,String_DelBoy_DboyCode,String_DistCode,PaymentMode,
            Stringtransferamount,Stringpendingamount,String_Custcode,String_licenseid,String_Date,
            String_Pendingamount,String_Pendingamountt,String_TransferAmount,String_CheckRefNo,String_Remark,
            String_Payableamount,String_DifferenceAmount,String_TransCharges ;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_details_form);

        toolbar= (Toolbar)findViewById(R.id.toolbar_paymentdetailsform);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        // Every missing preference falls back to a single space, not null, so the later string
        // work and the JSON fields never see null.
        SharedPreferences pref = getSharedPreferences("projectdetails", MODE_PRIVATE);
        String_CompanyId = pref.getString("SPcompanyid", " ");
        String_DelBoy_DboyCode = pref.getString("SPdboycode", " ");
        String_DistCode = pref.getString("SPDistCode", " ");
        String_licenseid = pref.getString("SPlicenseno", " ");
        String_Pendingamount = pref.getString("SPpaymentdetailspendingamount", " ");
        String_Payableamount = pref.getString("SPpaymentdetailspayableamount", " ");
        String_Custcode = pref.getString("SPpaymentdetailscustomercode", " ");

        Txt_date=(TextView) findViewById(R.id.displaytxtdate1);
        txtcheckrefno=(TextView) findViewById(R.id.txtcheckrefno1);

        // getRegDate's result is not kept; getCurrentDate writes today's date into Txt_date, which
        // must already be bound.
        getRegDate();
        getCurrentDate();

        EdtCheckRefNo=(EditText)findViewById(R.id.edt_checkrefno1);
        EdtPendingAmount=(EditText)findViewById(R.id.edt_pendingamount1);
        EdtTransferAmount=(EditText)findViewById(R.id.edt_transferamount1);
        EdtDifferenceAmount=(EditText)findViewById(R.id.edt_differenceamount1);
        EdtRemark=(EditText)findViewById(R.id.edt_remark1);
        Submit_btn=(Button)findViewById(R.id.submit_btnpaymentsdetailsform);

        spinner = (Spinner) findViewById(R.id.spinner_paymentmode1);
        spinner.setOnItemSelectedListener(this);

        // Both lists must exist and hold the placeholder before GetPaymentMode runs, because its
        // response appends to them and the spinner positions must line up with the codes.
        categories1 = new ArrayList<String>();
        categories = new ArrayList<String>();
        categories.add("--Select Payment--");
        categories1.add("");

        EdtPendingAmount.setText(String_Pendingamount);


        // Runs after the preferences are read, since the request URL is built from the license id
        // and company id.
        GetPaymentMode();

        EdtTransferAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on each keystroke from the current text of both fields, so edits to
                // either value show up the next time the paid amount changes.
                Stringtransferamount=  String.valueOf(s);
                Stringpendingamount = EdtPendingAmount.getText().toString();

                // If either value fails the shared NUMBER pattern, parsing is skipped and the
                // difference shows "0.00"; this keeps parseDouble away from partial input such as
                // an empty field.
                if(!Stringtransferamount.matches(PaymentDetails.NUMBER) || !Stringpendingamount.matches(PaymentDetails.NUMBER))
                {
                    EdtDifferenceAmount.setText("0.00");
                }
                else
                {
                    CalculateAmount(Stringpendingamount,Stringtransferamount);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        Submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The code chosen in the spinner is copied here; the placeholder's code is the empty
            // string.
            PaymentMode=Spinner_Productcode;

                String_CheckRefNo=EdtCheckRefNo.getText().toString();
                String_Pendingamountt=EdtPendingAmount.getText().toString();
                String_TransferAmount=EdtTransferAmount.getText().toString();
                String_Date=Txt_date.getText().toString();
                String_Remark=EdtRemark.getText().toString();
                String_DifferenceAmount=EdtDifferenceAmount.getText().toString();
                // a paid amount that is no number counts as not entered; a pending amount that is none, as nothing pending
                if(!String_TransferAmount.matches(PaymentDetails.NUMBER))
                {
                    // A paid amount that fails the pattern is blanked, so it triggers "Enter Paid
                    // Amount" below rather than a parse failure.
                    String_TransferAmount="";
                }
                if(!String_Pendingamountt.matches(PaymentDetails.NUMBER))
                {
                    // With pending treated as "0", any positive paid amount trips the greater-than
                    // check that follows.
                    String_Pendingamountt="0";
                }

                // Checks run in this order: overpayment, then missing mode, then missing amount;
                // only the first failing one is shown. Example: pending 500 and paid 650 gives the
                // overpayment warning even when no mode is selected.
                if(!String_TransferAmount.equals("") && Double.parseDouble(String_TransferAmount)>Double.parseDouble(String_Pendingamountt))
                {
                    new SweetAlertDialog(PaymentDetailsForm.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("")
                            .setContentText("Paid amount should not be greater then pending amount.")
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
                else if(PaymentMode.equalsIgnoreCase(""))
                {
                    new SweetAlertDialog(PaymentDetailsForm.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("")
                            .setContentText("Select Payment Mode.")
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
                else if(String_TransferAmount.equalsIgnoreCase(""))
                {
                    new SweetAlertDialog(PaymentDetailsForm.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("")
                            .setContentText("Enter Paid Amount.")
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
                else
                {
                    // Shown before the request is built and dismissed by Getbagroundorder's
                    // success or error handler.
                    progressDialog = new ProgressDialog(PaymentDetailsForm.this);
                    progressDialog.setMessage("Loading please wait...");
                    progressDialog.show();

                    JSONArray jsonArry = new JSONArray();
                    JSONObject jsonArray_req = new JSONObject();
                    JSONObject profileObj_ency=new JSONObject();

                    try {
                        String Req_values;

                        // The record sends the original payable amount as orgamount and the
                        // on-screen difference as diffamt, next to the paid amount in tranamt.
                        profileObj_ency.put("companyid",String_CompanyId);
                        profileObj_ency.put("paymentdate",String_Date);
                        profileObj_ency.put("custcode",String_Custcode);
                        profileObj_ency.put("paymode",PaymentMode);
                        profileObj_ency.put("tranrefno",String_CheckRefNo);
                        profileObj_ency.put("orgamount",String_Payableamount);
                        profileObj_ency.put("tranamt",String_TransferAmount);
                        profileObj_ency.put("diffamt",String_DifferenceAmount);
                        profileObj_ency.put("dboycode",String_DelBoy_DboyCode);
                        profileObj_ency.put("licenseid",String_licenseid);

                        // An empty remark is sent as JSON null rather than as an empty string.
                        if(String_Remark.equalsIgnoreCase(""))
                        {
                            profileObj_ency.put("remark", JSONObject.NULL);
                        }
                        else
                        {
                            profileObj_ency.put("remark",String_Remark);
                        }

                        profileObj_ency.put("flag","IN");

                        // The whole record is serialised to text and encrypted with MyCipher; only
                        // the ciphertext travels, as the single "Data" field of the request body.
                        Req_values = profileObj_ency.toString();

                        String keyString = "ENCRYPTION_KEY_PLACEHOLDER";
                        String encryptedText = MyCipher.encrypt(Req_values, keyString);
                        Log.e("Reqvalues", "  = "+encryptedText);
                        jsonArry.put(encryptedText);
                        jsonArray_req.put("Data",encryptedText);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    catch (Exception e2)
                    {
                        e2.printStackTrace();
                    }


                    if (android.os.Build.VERSION.SDK_INT > 9) {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                    }

                    // Sends {"Data": ciphertext}; the result arrives asynchronously in the
                    // handlers set up there.
                    Getbagroundorder(jsonArray_req);

                }

            }

        });



    }

    /**
     * Required by View.OnClickListener. The submit button uses its own anonymous listener, and no
     * view in this class registers this activity, so nothing reaches here.
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * Posts the encrypted payment body as JSON and acts on the reply's StatusCode, Status and
     * Message fields.
     */
    private void Getbagroundorder(JSONObject j) {

        String URL="https://payments.example/sapi/api/Transactional/ManagePaymentDetails";


        // The JSONObject body is posted as is; the reply is parsed as a JSON object.
        final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, URL, j, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Dismissed first, so the dialog closes even when parsing the reply fails below.
                progressDialog.dismiss();

                Log.i("imageresponsebaground", "" + response);

                try {

                    JSONObject json = new JSONObject(response.toString());

                    Log.i("jsonobject", "" + response);
                    // getString throws if a key is missing, which lands in the JSONException catch
                    // with no dialog shown to the user.
                    String StatusCode = String.valueOf(json.getString("StatusCode"));
                    String Status = String.valueOf(json.getString("Status"));
                    String Message = String.valueOf(json.getString("Message"));

                    // StatusCode is compared as the text "1"; any other value, including a numeric
                    // 1.0, counts as failure and shows the server's Message.
                    if(StatusCode.equals("1"))
                    {
                        // On success all rows handled by deleteAllAnswer in the local
                        // RegisterDataSource are removed before the user is told.
                        RegisterDataSource order_db = new RegisterDataSource(PaymentDetailsForm.this);
                        order_db.open();
                        order_db.deleteAllAnswer();

                        SweetAlertDialog pDialog=new SweetAlertDialog(PaymentDetailsForm.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("")
                                .setContentText(Message)
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();

                                        Intent i = new Intent(PaymentDetailsForm.this,MainActivity.class);
                                        // CLEAR_TOP brings an existing MainActivity forward and
                                        // closes the activities above it, and finish() removes
                                        // this form as well, so Back cannot return to it.
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                        finish();
                                    }
                                });

                        // Not cancelable, so the user can only leave through OK, which performs
                        // the navigation above.
                        pDialog.setCancelable(false);

                        pDialog.show();
                    }
                    else
                    {
                        // A failure reply keeps the form open with the entered values, so the user
                        // can correct them and submit again.
                        new SweetAlertDialog(PaymentDetailsForm.this, SweetAlertDialog.ERROR_TYPE)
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


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error only closes the progress dialog; no message is shown.
                progressDialog.dismiss();
            }
        }) {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Basic authentication: "user:password" is encoded as US-ASCII bytes and Base64
                // without line breaks, because a wrapped value would break the header line.
                HashMap<String, String> headers = new HashMap<String, String>();
                String basic = "API_USER_PLACEHOLDER:API_PASSWORD_PLACEHOLDER";
                String auth = "Basic " + Base64.encodeToString(basic.getBytes(Charsets.US_ASCII), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };
        // A new request queue is created on every submit.
        com.android.volley.RequestQueue requestQueue = Volley.newRequestQueue(PaymentDetailsForm.this);
        jsObjRequest.setShouldCache(false);
        requestQueue.add(jsObjRequest);
        // 30000 ms timeout with 0 retries and backoff multiplier 1.0, so a slow server yields one
        // error callback instead of a repeated post.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                1.0f));
    }

    /**
     * Both arguments must already parse as numbers; the onTextChanged caller checks them against
     * the NUMBER pattern first.
     */
    public void CalculateAmount(String Strginpendingamt,String Strginreciveamt)
    {
        // Pending minus paid; a paid amount above pending gives a negative result. Example: "500"
        // and "120.5" give 379.5.
        double differenceamount = Double.parseDouble(Strginpendingamt) - Double.parseDouble(Strginreciveamt);

        // Locale.ENGLISH fixes the decimal separator to a dot whatever the device locale, and
        // "0.00" always shows two decimals: 379.5 becomes "379.50" and -20 becomes "-20.00".
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String FinalDifferenceamount =df.format(differenceamount);

        EdtDifferenceAmount.setText(FinalDifferenceamount);

    }

    /**
     * Formats the current time with "yyyyMMddmmss", where "mm" is minutes and "ss" is seconds; the
     * hour is not part of the pattern.
     */
    private String getRegDate()
    {
        SimpleDateFormat formatdate = new SimpleDateFormat("yyyyMMddmmss");
        Date newDate = getCurrentDateTime("yyyyMMddmmss");
        String date = formatdate.format(newDate);
        return date;
    }


    /**
     * Fills the year, month and day fields from the current calendar; month is zero-based as
     * Calendar returns it.
     */
    private void setCurrentDateOnView() {

        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        DateFormat sdfDisplay = DateFormat.getDateInstance();
        sdfDisplay.format(cal.getTime());


    }

    /**
     * Formats the current time with the given pattern and parses it back, so every field absent
     * from the pattern is reset. With "dd-MMM-yyyy" the result is midnight of today. Returns null
     * if parsing fails.
     */
    private static Date getCurrentDateTime(String s)
    {
        SimpleDateFormat f = new SimpleDateFormat(s);
        try
        {
            String currentDateTimeString = f.format(Calendar.getInstance().getTime());
            return f.parse(currentDateTimeString);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Writes today's date into Txt_date as two-digit day, short English month name and four-digit
     * year, and returns the same text. Txt_date must be bound before this runs. This text is later
     * sent as paymentdate.
     */
    public String getCurrentDate()
    {
        String date = "";
        // Locale.ENGLISH keeps the month abbreviation in English regardless of the device
        // language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        Date newDate = getCurrentDateTime("dd-MMM-yyyy");
        date = dateFormat.format(newDate);
        Txt_date.setText(date);
        return  date;
    }


    /**
     * Fetches the active payment modes for this license and company and fills the spinner. Results
     * are appended to categories and categories1, so the placeholder entries must already exist.
     */
    private void GetPaymentMode() {

        progressDialog = new ProgressDialog(PaymentDetailsForm.this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();


        // paymodeid and paymode are sent empty and isactive as "Y"; the license and company values
        // go into the query string without URL encoding.
        String a = "Transactional/GetPaymentMode?licenseid="+String_licenseid+"&companyid="+String_CompanyId+"&paymodeid="+""+"&isactive="+"Y"+"&paymode="+"";

        StringRequest sr = new StringRequest(Request.Method.GET, "https://payments.example/sapi/api/" + a, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.i("activationresponse", "" + response);
                try {
                    progressDialog.dismiss();
                    JSONObject jo = new JSONObject(response);
                    Status = jo.getString("StatusCode");
                    Message = jo.getString("Message");
                    Log.i("StatuCod", "" + Status);


                    // Only StatusCode "1" fills the spinner; any other code shows the server's
                    // Message and the spinner keeps no adapter.
                    if (Status.equals(String.valueOf(1))) {
                        JSONArray ja = jo.getJSONArray("Data");
                        // Each entry adds its description to the label list and its code to the
                        // code list at the same index, which is what onItemSelected relies on.
                        for (int i = 0; i < ja.length(); i++) {

                            JSONObject jo1 = ja.getJSONObject(i);
                            String_paymentdescription = jo1.getString("paydesc");
                            String_paymentmode = jo1.getString("paymode");


                            categories.add(String_paymentdescription);
                            categories1.add(String_paymentmode);

                        }


                        // The adapter is attached only after all modes are added, so the spinner
                        // shows the placeholder plus every returned mode at once.
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(PaymentDetailsForm.this, android.R.layout.simple_spinner_dropdown_item, categories);

                        // attaching data adapter to spinner
                        spinner.setAdapter(dataAdapter);
                    } else {
                        // On a failure code only the message is shown; the list is not retried.
                        new SweetAlertDialog(PaymentDetailsForm.this, SweetAlertDialog.ERROR_TYPE)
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

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is only logged; the spinner stays empty.
                    progressDialog.dismiss();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network error the progress dialog closes and the spinner stays without
                // entries.
                progressDialog.dismiss();

                Log.i("error", "" + error.toString());
            }

        }){
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                String credentials = "API_USER_PLACEHOLDER:API_PASSWORD_PLACEHOLDER";
                String auth = "Basic " + Base64.encodeToString(credentials.getBytes(Charsets.US_ASCII), Base64.NO_WRAP);
                // Unlike the payment post, this GET also sends a JSON Content-Type header next to
                // the same Basic credentials.
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", auth);
                return headers;
            }
        };

        // 20000 ms timeout with no retries; caching is off so each visit fetches a fresh list.
        com.android.volley.RequestQueue q = Volley.newRequestQueue(this);

        sr.setShouldCache(false);
        sr.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                1.0f));
        q.add(sr);

    }

    /**
     * Keeps the selected mode code in Spinner_Productcode and shows the cheque reference label and
     * field only when that code is "CQ", case-insensitive.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        try {
            // Switches on the view id, so only the payment mode spinner is handled.
            switch (parent.getId()) {

                case R.id.spinner_paymentmode1:
                    Spinner_Productdescription = parent.getItemAtPosition(position).toString();
                    // The position indexes the parallel code list. Example: if the server returned
                    // cash then cheque, position 2 gives the cheque's code. Position 0 gives the
                    // empty placeholder code.
                    Spinner_Productcode = categories1.get(position);

                    if (Spinner_Productdescription.equals("--Select Product--")) {

                        Spinner_Productcode = "";
                        txtcheckrefno.setVisibility(View.GONE);
                        EdtCheckRefNo.setVisibility(View.GONE);

                    } else if (Spinner_Productcode.equalsIgnoreCase("CQ"))
                    {
                        // For a cheque the reference field appears; for every other code both
                        // views are hidden, and any text already typed stays in the field and is
                        // still sent as tranrefno.
                        txtcheckrefno.setVisibility(View.VISIBLE);
                        EdtCheckRefNo.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        txtcheckrefno.setVisibility(View.GONE);
                        EdtCheckRefNo.setVisibility(View.GONE);
                    }


                    break;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing, so the last chosen code stays in Spinner_Productcode.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
