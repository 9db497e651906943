/*
 * Submits a returned ("empty") quantity for one chosen product. onCreate reads company, licence,
 * customer and delivery-boy codes from the "projectdetails" preferences, captures SIM and device
 * identifiers, and starts GetProductDetails behind a progress dialog to fill the product spinner.
 * onItemSelected maps the chosen spinner position to a product code kept in a parallel list. The
 * submit button checks that a product and a quantity are present, then SubmitData posts an order
 * with zero ordered quantity and zero amounts. Both requests show the server's Message in a
 * dialog, and a successful submit or going back returns to MainActivity.
 */
package mobile.application.smartnd.activity.EmptyCollectionProcess;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.common.base.Charsets;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import mobile.application.smartnd.ConstantsClass.TelephonyInfo;
import mobile.application.smartnd.R;
import mobile.application.smartnd.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is registered as a View.OnClickListener, but its own onClick does nothing; the submit
 * button uses its own anonymous listener set in onCreate.
 */
public class EmptyCollectionActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    Toolbar toolbar;
    Spinner spinner;
    EditText edt_emptyquantity;
    Button submit_btn;
    /**
     * Scratch value for the loop in GetProductDetails: each product's code, parsed as a double
     * before it is turned into text.
     */
    double String_productcode1;
    String String_productname,String_Custcode,String_Productrate,String_rate;
    String String_applicationdate,String_CompanyId,SPHomeState,SPlicenseno;
    /**
     * Parallel lists: categories holds the spinner labels and categories1 holds the product code
     * at the same index. Index 0 pairs the placeholder label with an empty code, so any spinner
     * position indexes both lists.
     */
    private ArrayList<String> categories;
    private ArrayList<String> categories1;
    /**
     * Starts as the placeholder label, so submit is refused until the user picks a real product.
     */
    String Spinner_item = "--Select Product--",Spinner_itemm,String_productcode;
    String productname,devicename,modelname,deviceId,brand;
    /**
     * The SIM identifiers are read in onCreate and checked again when the order parameters are
     * built; they stay null if the TelephonyInfo read fails.
     */
    String imsiSIM1,imsiSIM2,String_DelBoyCode,cmdtlsno;
    /**
     * Reassigned for each submit, so the response callbacks always dismiss the dialog that is
     * currently on screen.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_collection);
        toolbar = (Toolbar) findViewById(R.id.toolbar_emptycollection);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        edt_emptyquantity=(EditText)findViewById(R.id.edt_emptyquantity);
        submit_btn=(Button)findViewById(R.id.submit_btnec);

        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        // Formatting and reparsing through getCurrentDateTime drops the time of day. The month
        // abbreviation is English, as the server reads it.
        String_applicationdate = df.format(getCurrentDateTime("dd-MMM-yyyy"));
        // Any key missing from the preferences comes back as a single space, not an empty string,
        // and is sent that way.
        SharedPreferences spstorelogin = getSharedPreferences("projectdetails", MODE_PRIVATE);
        String_CompanyId = spstorelogin.getString("SPcompanyid", " ");
        SPlicenseno = spstorelogin.getString("SPlicenseno", " ");
        SPHomeState = spstorelogin.getString("SPHomeState", " ");

        String_CompanyId = spstorelogin.getString("SPcompanyid", " ");
        String_Custcode = spstorelogin.getString("SPcustcode", " ");
        String_DelBoyCode = spstorelogin.getString("SPdboycode", " ");

        spinner= (Spinner)findViewById(R.id.spinner_productnameec);
        spinner.setOnItemSelectedListener(this);

        categories = new ArrayList<String>();
        categories1 = new ArrayList<String>();

        // The placeholder entry and its empty code go in first, so products from the server start
        // at index 1 in both lists.
        categories.add("--Select Product--");
        categories1.add("");


        // The dialog opens before the request is queued and is closed by the success, JSON-failure
        // or network-error path of GetProductDetails.
        progressDialog = new ProgressDialog(EmptyCollectionActivity.this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();
        GetProductDetails();

        // A failure here is only logged, so the screen still opens; the SIM fields then stay null
        // and the order falls back to deviceId.
        try {
            TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(this);
            TelephonyManager telephonyManager = ((TelephonyManager) getBaseContext().getSystemService(this.TELEPHONY_SERVICE));

            imsiSIM1 = telephonyInfo.getImsiSIM1();
            imsiSIM2 = telephonyInfo.getImsiSIM2();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Android ID stands in when the SIM identifiers are unavailable
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        modelname = android.os.Build.MODEL;
        devicename = android.os.Build.MANUFACTURER;
        productname = android.os.Build.PRODUCT;
        brand = android.os.Build.BRAND;

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: product first, then quantity. The quantity is only tested
                // for being empty, and its text is sent as typed in both rtnqty and ttlrtnqty.
                if (Spinner_item.equals("--Select Product--")) {
                    SweetAlertDialog Dialog = new SweetAlertDialog(EmptyCollectionActivity.this);
                    Dialog.setTitleText("Please Select Product");
                    Dialog.setCancelable(true);
                    Dialog.setCanceledOnTouchOutside(true);
                    Dialog.show();
                } else if (edt_emptyquantity.getText().toString().equalsIgnoreCase("")) {
                    SweetAlertDialog Dialog = new SweetAlertDialog(EmptyCollectionActivity.this);
                    Dialog.setTitleText("Please Enter Empty Quantity");
                    Dialog.setCancelable(true);
                    Dialog.setCanceledOnTouchOutside(true);
                    Dialog.show();
                }
                else {
                    // A new dialog replaces the field so that SubmitData's callbacks dismiss this
                    // one and not the loading dialog from onCreate.
                    progressDialog = new ProgressDialog(EmptyCollectionActivity.this);
                    progressDialog.setMessage("Loading please wait...");
                    progressDialog.show();

                    SubmitData();
                }


            }
        });



    }

    /**
     * Shared by both requests; each response overwrites Status and Message before they are read.
     */
    String Status,Message,Url;
    private void GetProductDetails() {
        Url ="Master/GetProductDetails?productcode=&licenseid="+SPlicenseno+"&companyid="+String_CompanyId+"&isprimary&isactive=y&enablespotbill=n";
        // Method 0 is GET in Volley's Request.Method numbering. The product filters travel in the
        // query string built on the line above.
        StringRequest stringRequest = new StringRequest(0 /* GET */, "https://backend.example/sapi/api/" + Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("activationresponse", "" + response);
                        try {
                            // Dismissed first so the dialog closes on both the success and the
                            // error branch; the JSON catch below also dismisses it if parsing
                            // fails.
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            Status = jsonObject.getString("StatusCode");
                            Message = jsonObject.getString("Message");
                            Log.i("StatuCod", "" + Status);
                            // getString turns a numeric StatusCode of 1 into "1", so this text
                            // comparison works for both a number and a string from the server.
                            if (Status.equals(String.valueOf(1))) {
                                JSONArray jsonArray;
                                jsonArray = jsonObject.getJSONArray("Data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                                    // The code arrives as a number. BigDecimal with DECIMAL64
                                    // gives text without a trailing ".0": for example, 12 is
                                    // parsed as 12.0 and becomes "12", while 1.5 stays "1.5".
                                    String_productcode1 = Double.valueOf(jsonobject.getDouble("productcode"));
                                    String_productname = jsonobject.getString("productname");
                                    BigDecimal what = new BigDecimal(String_productcode1, MathContext.DECIMAL64);
                                    String_productcode=  String.valueOf(what);
                                    categories.add(String_productname);
                                    categories1.add(String_productcode);
                                }
                                // The adapter is set only on success. After a failed status the
                                // spinner stays empty, Spinner_item keeps the placeholder, and
                                // submit is refused.
                                spinner.setAdapter(new ArrayAdapter<String>(EmptyCollectionActivity.this, android.R.layout.simple_spinner_dropdown_item, categories));
                            }
                            else
                            {
                                SweetAlertDialog dailogs=new SweetAlertDialog(EmptyCollectionActivity.this, SweetAlertDialog.ERROR_TYPE);
                                dailogs.setTitleText("");
                                dailogs.setContentText(Message);
                                dailogs.setConfirmText("OK");
                                dailogs.showCancelButton(true);
                                dailogs.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                });
                                dailogs.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.i("error", error.toString()+"");
            }
        }) {
            // Both headers are built again for each call Volley makes; only GetProductDetails
            // sends them.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String credentials = "API_USERNAME" + ":" + "API_PASSWORD";
                // Basic authentication encodes "user:password" as ASCII bytes; NO_WRAP keeps the
                // Base64 on one line, as a header value must be.
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(Charsets.US_ASCII),
                        Base64.NO_WRAP);
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", auth );
                return headers;
            }
        };

        // Each call creates its own request queue.
        RequestQueue requestQueue = Volley.newRequestQueue(EmptyCollectionActivity.this);
        // Caching is off, so every opening of the screen fetches the product list fresh. The
        // request waits up to 20 seconds and is not retried.
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The id check limits the handler to the product spinner.
        if (parent.getId() == R.id.spinner_productnameec ) {
            Spinner_item = parent.getItemAtPosition(position).toString();
            // The lookup relies on categories and categories1 staying the same length and order.
            // Position 0 gives the placeholder label and an empty code.
            Spinner_itemm = categories1.get(position);
            if (Spinner_item.equals("--Select Product--"))
            {
                String_productcode = "";

            } else
            {
                String_productcode = Spinner_itemm;

            }

        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Posts one order as form parameters. "data" holds a JSON array with one line item, and the
     * remaining header fields repeat the company, delivery boy, customer, product and quantity,
     * with every amount set to "0".
     */
    private void SubmitData() {

        // Method 1 is POST. Unlike GetProductDetails, this request adds no headers.
        StringRequest stringRequest = new StringRequest(1 /* POST */, "https://backend.example/sapi/api/Transactional/ManageOrderDetails",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("activationresponse", "" + response);
                        try {
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            Status = jsonObject.getString("StatusCode");
                            Message = jsonObject.getString("Message");
                            Log.i("StatuCod", "" + Status);
                            // On success, confirming the dialog opens MainActivity. If
                            // MainActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP removes
                            // this screen from above it.
                            if (Status.equals(String.valueOf(1))) {

                                SweetAlertDialog dailog=new SweetAlertDialog(EmptyCollectionActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                                dailog.setTitleText("");
                                dailog.setContentText(Message);
                                dailog.setConfirmText("OK");
                                dailog.showCancelButton(true);
                                dailog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        Intent ib = new Intent(EmptyCollectionActivity.this, MainActivity.class);
                                        ib.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(ib);
                                    }
                                });
                                dailog.show();

                            } else
                            {
                                progressDialog.dismiss();
                                SweetAlertDialog dailog=new SweetAlertDialog(EmptyCollectionActivity.this, SweetAlertDialog.ERROR_TYPE);
                                dailog.setTitleText("");
                                dailog.setContentText(Message);
                                dailog.setConfirmText("OK");
                                dailog.showCancelButton(true);
                                dailog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                });
                                dailog.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.i("error", error.toString()+"");
            }
        }) {
            // Volley calls getParams when it encodes the body, so the quantity, the selected code
            // and the generated cmdtlsno are read at send time, not at click time.
            @Override
            protected Map<String, String> getParams()
            {

                Map<String, String> params = new HashMap<String, String>();

                JSONArray jr1 = new JSONArray();
                JSONObject jobj1 = new JSONObject();

                try {
                    // SS is milliseconds with at least two digits, so the key's length varies. At
                    // 14:05:09, for example, 7 ms makes the time part end in 14050907, while 123
                    // ms makes it end in 140509123.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSS", Locale.ENGLISH);
                    cmdtlsno = dateFormat.format(new Date());

                    jobj1.put("cmdtlsno",cmdtlsno);
                    jobj1.put("companyid",String_CompanyId);
                    jobj1.put("productcode",String_productcode);

                    // The line item orders zero and returns the entered quantity. Every rate, tax
                    // and amount is "0" or JSON null, so the line carries only the returned count.
                    jobj1.put("orderqty","0");
                    jobj1.put("hsnsac", JSONObject.NULL);

                    jobj1.put("rtnqty",edt_emptyquantity.getText().toString());
                    jobj1.put("prodrate","0");
                    jobj1.put("proddisper","0");

                    jobj1.put("proddisamcgstper",JSONObject.NULL);

                    jobj1.put("baserate","0");
                    jobj1.put("actualrate","0");
                    jobj1.put("actualamt",JSONObject.NULL);
                    jobj1.put("cgstper","0");
                    jobj1.put("sgstper","0");
                    jobj1.put("igstper","0");
                    jobj1.put("cgstamt","0");
                    jobj1.put("sgstamt","0");
                    jobj1.put("igstamt","0");
                    jobj1.put("totamount","0");
                    jobj1.put("isspotbill","N");
                    jobj1.put("opbal","0");
                    jobj1.put("clbal","0");
                    jobj1.put("periodfr",JSONObject.NULL);
                    jobj1.put("periodto",JSONObject.NULL);
                    jobj1.put("orgprodrate",JSONObject.NULL);
                    jobj1.put("rtnqtydef",JSONObject.NULL);
                    jobj1.put("convrate","0");
                    jobj1.put("taxmode","E");
                    jobj1.put("discperqty","N");

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The one-item array is sent as its JSON text under the single form key "data".
                jr1.put(jobj1);
                params.put("data", String.valueOf(jr1));

                params.put("companyid",String_CompanyId);
                params.put("delboycode",String_DelBoyCode);


                // The order-level totals match the zeroed line item.
                params.put("cashmemono","");
                params.put("totamount","0");

                params.put("disamount","0");
                params.put("cgstamt","0");
                params.put("sgstamt","0");
                params.put("igstamt","0");

                params.put("roundingoff","0");
                params.put("finalamount","0");
                try {

                    // A null imsiSIM1 throws here and lands in the catch, so both null and empty
                    // SIM identifiers fall back to deviceId, the Android ID read in onCreate.
                    if (imsiSIM1.length() > 0) {
                        // When SIM1 is present, both identifiers are read again from TelephonyInfo
                        // at send time.
                        TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(EmptyCollectionActivity.this);
                        TelephonyManager telephonyManager = ((TelephonyManager) getBaseContext().getSystemService(EmptyCollectionActivity.this.TELEPHONY_SERVICE));
                        imsiSIM1 = telephonyInfo.getImsiSIM1();
                        imsiSIM2 = telephonyInfo.getImsiSIM2();
                    } else {
                        imsiSIM1 = deviceId;
                        imsiSIM2 = deviceId;
                    }

                } catch (Exception e) {
                    imsiSIM1 = deviceId;
                    imsiSIM2 = deviceId;
                }


                params.put("imeia",imsiSIM1);
                params.put("imeib",imsiSIM2);

                // The header-level cmdtlsno and orderno are empty; only the line item carries the
                // generated timestamp key.
                params.put("cmdtlsno","");
                params.put("ordersource","AP");
                params.put("productcode",String_productcode);

                params.put("custcode",String_Custcode);
                params.put("areacode","1");
                params.put("orderqty","0");

                params.put("isactive","Y");
                params.put("flag","IN");
                params.put("dboycode",String_DelBoyCode);
                params.put("licenseid",SPlicenseno);

                // The order date was fixed when the screen opened, so a submit made after midnight
                // still carries the earlier day.
                params.put("orderdt",String_applicationdate);
                params.put("ttlrtnqty",edt_emptyquantity.getText().toString());

                params.put("orderno","");

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(EmptyCollectionActivity.this);
        // sent once: a resent order would record the return twice
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    /**
     * Formats the current moment with the given pattern and parses it back, which keeps only the
     * parts the pattern holds. With "dd-MMM-yyyy" that is midnight of today. It returns null only
     * if the parse fails.
     */
    private static Date getCurrentDateTime (String format ) {
        Date curdate=null;

        // This formatter uses the device's default locale, while the caller re-formats the result
        // with an English one.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String formattedDate = sdf.format(Calendar.getInstance().getTime());

        try {
            curdate = sdf.parse(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return curdate;
    }
    /**
     * The toolbar arrow calls this too, so both paths open MainActivity with CLEAR_TOP and then
     * finish this screen.
     */
    @Override
    public void onBackPressed() {
        Intent ib = new Intent(EmptyCollectionActivity.this, MainActivity.class);
        ib.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(ib);
        finish();
    }
}
