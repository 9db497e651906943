/*
 * Lets a user replace their password, then registers the device with the server and opens
 * MainActivity. onCreate reads device identifiers, last-known coordinates and stored account
 * details into fields, and wires the submit button. The button checks the three password boxes,
 * then calls GetPassword, which sends a password-change GET request. Only if that reply has
 * StatusCode "1" does it build an encrypted device record and pass it to Getbagroundorder, which
 * posts it. A second StatusCode "1" marks the user as registered and starts MainActivity. Both
 * requests share one progressDialog field, which each stage replaces or dismisses.
 */
package mobile.application.smartnd.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.common.base.Charsets;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import mobile.application.smartnd.ConstantsClass.TelephonyInfo;
import mobile.application.smartnd.Ency.MyCipher;
import mobile.application.smartnd.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the LocationListener passed to requestLocationUpdates in getLocation, so it must
 * stay registered with itself as listener.
 */
public class Newpasswordscreenfirsttime extends AppCompatActivity implements LocationListener {

    EditText oldpassword,newpassword,confirmpassword;
    /**
     * Trimmed copies of the three password boxes, refreshed on every submit click and read later
     * by GetPassword when it builds the query.
     */
    String String_Oldpassword,String_Newpassword,String_Confirmpassword;
    /**
     * Shared by both network stages: created before GetPassword, dismissed when its reply arrives,
     * recreated for the device post, and dismissed again in Getbagroundorder's handlers.
     */
    ProgressDialog progressDialog;
    /**
     * Set from the first reply's StatusCode and Message. Message is shown in the error dialog when
     * the code is not "1".
     */
    String Status;
    String Message;
    Button submit;
    TextView btn;
    /**
     * imsiSIM1 and imsiSIM2 come from TelephonyInfo in onCreate and may stay null if that call
     * throws. GetPassword copes with a null or empty imsiSIM1 by using deviceId instead.
     */
    String imsiSIM1;            double latitude;
     double longitude;
    String devicename;
    String imsiSIM2;
    String deviceId;
    String modelname;
    /**
     * Loaded from the "projectdetails" preferences in onCreate. They feed both the password-change
     * query and the device record.
     */
    String String_CompanyId, String_DelBoy_DboyCode, String_licenseid, String_EmailAddress;

    boolean isGPSEnabled = false;
    int retryCount=1;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;
    int count=0;
    String String_Mobilenumber;
    /**
     * Empty strings until getLocation finds a last-known fix. If no fix is found, the device
     * record is sent with empty lat and logg values.
     */
    String Latitude="";
    String Longitude="";
    Location location;
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // 1 minute
    protected LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newpasswordscreenfirsttime);
        oldpassword=(EditText)findViewById(R.id.edt_oldpassword);
        newpassword=(EditText)findViewById(R.id.edt_newpassword);
        confirmpassword=(EditText)findViewById(R.id.edt_confirmpassword);
        submit=(Button) findViewById(R.id.submit_btn_newpass);

        getLocation();
        // Any exception from the telephony lookup is only printed. The SIM fields stay null and
        // the screen carries on loading.
        try {

            TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(Newpasswordscreenfirsttime.this);
            TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Newpasswordscreenfirsttime.this.TELEPHONY_SERVICE);
            imsiSIM1 = telephonyInfo.getImsiSIM1();
            imsiSIM2 = telephonyInfo.getImsiSIM2();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // ANDROID_ID is the fallback identifier for the imeino field when no SIM value is
        // available.
        deviceId = Settings.Secure.getString(Newpasswordscreenfirsttime.this.getContentResolver(), Settings.Secure.ANDROID_ID);

        modelname=Build.MODEL;
        devicename=Build.MANUFACTURER;


        // Each missing key defaults to a single space, not an empty string. encodeParam then sends
        // it as "+", so the server gets a space rather than an absent value.
        SharedPreferences pref=getSharedPreferences("projectdetails",0);
        String_CompanyId= pref.getString("SPcompanyid", " ");
        String_DelBoy_DboyCode= pref.getString("SPdboycode", " ");
        String_EmailAddress= pref.getString("SPemailadd", " ");
        String_licenseid= pref.getString("SPlicenseno", " ");
        String_Mobilenumber= pref.getString("SPmobileno", " ");


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are trimmed, so a box holding only spaces counts as empty in the checks
                // below.
                String_Oldpassword=oldpassword.getText().toString().trim();
                String_Newpassword=newpassword.getText().toString().trim();
                String_Confirmpassword=confirmpassword.getText().toString().trim();


                // The checks run in a fixed order and only the first failure is shown. The old/new
                // comparison comes before the re-type check, so a reused password is reported even
                // when the re-type box is empty.
                if(String_Oldpassword.equals("")) {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Newpasswordscreenfirsttime.this);
                    sweetAlertDialog.setTitleText("Please enter Old Password");
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setCanceledOnTouchOutside(true);
                    sweetAlertDialog.show();
                }
                else if(String_Newpassword.equals("")) {

                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Newpasswordscreenfirsttime.this);
                    sweetAlertDialog.setTitleText("Please enter New Password");
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setCanceledOnTouchOutside(true);
                    sweetAlertDialog.show();
                }
                else if(String_Oldpassword.equalsIgnoreCase(String_Newpassword)) {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Newpasswordscreenfirsttime.this);
                    sweetAlertDialog.setTitleText("New Password should be different from Old Password");
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setCanceledOnTouchOutside(true);
                    sweetAlertDialog.show();
                }
                else if(String_Confirmpassword.equals("")){
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Newpasswordscreenfirsttime.this);
                    sweetAlertDialog.setTitleText("Please enter Re-Type Password");
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setCanceledOnTouchOutside(true);
                    sweetAlertDialog.show();

                }
                else
                if(!String_Newpassword.equals(String_Confirmpassword)){
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Newpasswordscreenfirsttime.this);
                    sweetAlertDialog.setTitleText("New and Re-Type Password doesn't match");
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.setCanceledOnTouchOutside(true);
                    sweetAlertDialog.show();

                } else{
                    // The dialog is shown before GetPassword is called, because both of
                    // GetPassword's handlers dismiss it.
                    progressDialog=new ProgressDialog(Newpasswordscreenfirsttime.this);
                    progressDialog.setMessage("Loading please wait...");
                    progressDialog.show();

                    GetPassword();
                }

            }
        });
    }

    // URL-encodes a query parameter value
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Sends the password change as a GET with every value in the query string (Flag=CP). On
     * StatusCode "1" it builds the device record and hands it to Getbagroundorder. On any other
     * code it shows the server's Message.
     */
    private void GetPassword() {

        // Each value is URL-encoded, so characters such as & or = in a password cannot split the
        // query into extra parameters.
        String secondPart = "Authentication/GetForgotPassword?Flag=CP&EmailAddress="+encodeParam(String_EmailAddress)+"&UserPwd="+encodeParam(String_Newpassword)+"&OldUserPwd="+encodeParam(String_Oldpassword)+"&companyid="+encodeParam(String_CompanyId)+"&dboycode="+encodeParam(String_DelBoy_DboyCode);

        String firstPart = "https://api.example/sapi/api/";

        String endResult = firstPart + secondPart;
        StringRequest jsonArrayRequest = new StringRequest(Request.Method.GET,endResult ,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.i("activationresponse", "" + response);
                        try {

                            // The first dialog is dismissed before parsing. If parsing fails, the
                            // catch below dismisses it again and no further step runs.
                            progressDialog.dismiss();
                            JSONObject jsonObject=new JSONObject(response);

                            Status=jsonObject.getString("StatusCode");
                            Message=jsonObject.getString("Message");
                            Log.i("StatuCod", "" + Status);
                            // StatusCode is read as a string and compared with "1". A missing
                            // StatusCode or Message key throws JSONException and ends in the catch
                            // below without any message to the user.
                            if (Status.equals(String.valueOf(1)))

                            {

                                    // A fresh dialog covers the second request. Getbagroundorder's
                                    // success and error handlers are what dismiss it.
                                    progressDialog = new ProgressDialog(Newpasswordscreenfirsttime.this);
                                    progressDialog.setMessage("Loading please wait...");
                                    progressDialog.show();
                                    final JSONArray orderdetailsarray = new JSONArray();
                                    JSONObject jsonObject_parent = new JSONObject();
                                    JSONObject reqvalues = new JSONObject();

                                    try {
                                        // Key names, including "deicename" and "logg", are sent
                                        // exactly as written here. The receiving service matches
                                        // on them, so changing the spelling changes the payload.
                                        reqvalues.put("licenseId", String_licenseid);
                                        reqvalues.put("companyid", String_CompanyId);
                                        reqvalues.put("devicesrno", "");
                                        // The inner try covers a null imsiSIM1: length() then
                                        // throws and the catch stores deviceId. An empty string
                                        // takes the else branch to the same result.
                                        try {
                                            if(imsiSIM1.length()>0){
                                                reqvalues.put("imeino", imsiSIM1);
                                            }else {
                                                reqvalues.put("imeino", deviceId);
                                            }
                                        }catch (Exception e){
                                            reqvalues.put("imeino", deviceId);
                                        }
                                        reqvalues.put("deicename", devicename);
                                        reqvalues.put("modelno", modelname);
                                        reqvalues.put("mobileno", String_Mobilenumber);
                                        reqvalues.put("lat", Latitude);
                                        reqvalues.put("logg", Longitude);
                                        reqvalues.put("dboycode", String_DelBoy_DboyCode);
                                        reqvalues.put("activityby", String_DelBoy_DboyCode);
                                        // JSONObject.NULL puts a literal JSON null in the record,
                                        // which is not the same as leaving the licensekey key out.
                                        reqvalues.put("licensekey", JSONObject.NULL);
                                        reqvalues.put("isactive", "Y");
                                        reqvalues.put("flag","IN");



                                        // The whole record is serialised and encrypted into one
                                        // string. The server receives only {"Data": "<encrypted
                                        // text>"}, never the plain fields.
                                        String encryptedparameter= MyCipher.encrypt(reqvalues.toString().toString(),"<CIPHER_KEY>");

                                        Log.e("Reqvalues", "  = " + encryptedparameter);

                                        orderdetailsarray.put(encryptedparameter);
                                        jsonObject_parent.put("Data", encryptedparameter);


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Build.VERSION.SDK_INT > 9 holds on every API level above 9,
                                    // so this policy change runs on nearly every device before the
                                    // post is queued.
                                    if (android.os.Build.VERSION.SDK_INT > 9) {
                                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                                        StrictMode.setThreadPolicy(policy);
                                    }

                                    Getbagroundorder(jsonObject_parent);

                            }else
                            {
                                // The error dialog shows the server's Message as its content, with
                                // an empty title. Its confirm button only dismisses it.
                                new SweetAlertDialog(Newpasswordscreenfirsttime.this, SweetAlertDialog.ERROR_TYPE)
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

                            progressDialog.dismiss();
                        }


                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {

                        // Network or timeout failures just close the dialog and log the error. The
                        // user sees no message and can press submit again.
                        progressDialog.dismiss();

                        Log.i("error" , "" + error.toString());


                    }
                }
        )
        {
            // Every request carries a Basic Authorization header. The user:password pair is
            // Base64-encoded with NO_WRAP, so no line break ends up inside the header value.
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public Map<String, String> getHeaders() throws AuthFailureError
            {

                String auth = "<API_USER>:<API_PASSWORD>";
                String base64 = android.util.Base64.encodeToString(auth.getBytes(Charsets.US_ASCII), Base64.NO_WRAP);

                Map<String, String>  params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("Authorization", "Basic "+base64);



                return params;
            }



        };
        // A new RequestQueue is created for each call rather than shared across calls.
        RequestQueue requestQueue = Volley.newRequestQueue(Newpasswordscreenfirsttime.this);
        jsonArrayRequest.setShouldCache(false);
        // 20000 ms timeout, 0 retries and backoff multiplier 1: a request that times out fails
        // once and goes straight to onErrorResponse.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1));
        requestQueue.add(jsonArrayRequest);
    }



    /**
     * Posts the encrypted device record as the JSON body. On StatusCode "1" it stores
     * ISUSER_REGISTER = "true" in the "Logoutdetails" preferences and starts MainActivity.
     * Otherwise it shows the server's Message.
     */
    private void Getbagroundorder(JSONObject jsonvalues) {


        SharedPreferences preferences = getSharedPreferences("AuthDetail",0);
        String Serverzurl = preferences.getString("Servermode", "0");
        String url= "https://api.example/sapi/api/Master/ManageDeviceDetails";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonvalues,
                new Response.Listener<JSONObject>()
                {

                    @Override
                    public void onResponse(JSONObject response) {

                        // Dismisses the dialog created in GetPassword's success branch, whatever
                        // the reply contains.
                        progressDialog.dismiss();
                        Log.i("imageresponsebaground", "" + response);

                        try {
                            JSONObject jsonobject=new JSONObject(response.toString());
                            Log.i("jsonobject", "" + response);

                            // StatusCode, Status and Message are all read with getString. If any
                            // of them is missing, JSONException is thrown and printed, so the user
                            // is neither moved on nor shown an error.
                            String Statuscode=String.valueOf(jsonobject.getString("StatusCode"));
                            String Status=String.valueOf(jsonobject.getString("Status"));
                            String Message=String.valueOf(jsonobject.getString("Message"));
                            if (Statuscode.equals("1")){

                                // The flag is written with commit, so it is stored synchronously
                                // before MainActivity starts. This activity is not finished and
                                // stays on the back stack.
                                SharedPreferences preferences = getSharedPreferences("Logoutdetails", 0);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("ISUSER_REGISTER", "true");
                                editor.commit();
                                Intent intent = new Intent(Newpasswordscreenfirsttime.this,MainActivity.class);
                                startActivity(intent);

                            }
                            else {

                                new SweetAlertDialog(Newpasswordscreenfirsttime.this, SweetAlertDialog.ERROR_TYPE)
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

                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // As in GetPassword, a failed post only closes the dialog, with no message
                        // and no log.
                        progressDialog.dismiss();

                    }
                }
        ){

            // Unlike GetPassword's request, this header map sets no Content-Type.
            // JsonObjectRequest supplies its own JSON body content type.
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public Map<String, String> getHeaders() throws AuthFailureError
            {

                Map<String, String>  params = new HashMap<String, String>();
                String auth = "<API_USER>:<API_PASSWORD>";
                String base64 = android.util.Base64.encodeToString(auth.getBytes(Charsets.US_ASCII), Base64.NO_WRAP);
                params.put("Authorization", "Basic "+base64);


                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(Newpasswordscreenfirsttime.this);
        jsonObjectRequest.setShouldCache(false);
        requestQueue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1));

    }

    @Override
    public void onLocationChanged(Location location)
    {

    }

    /**
     * Fills Latitude and Longitude from the last-known location, trying the network provider first
     * and GPS second. canGetLocation is set once either provider is enabled, even if no fix is
     * found.
     */
    void getLocation()
    {
        try
        {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isGPSEnabled||isNetworkEnabled)
            {
                this.canGetLocation = true;

                if (isNetworkEnabled)
                {
                    // The early return runs only when the network provider is enabled and both
                    // location permissions are missing. It also skips the GPS branch, leaving the
                    // coordinates empty.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    {
                        return;
                    }

                    if (locationManager != null)
                    {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {

                            Latitude = String.valueOf(location.getLatitude());
                            Longitude = String.valueOf(location.getLongitude());
                        }
                    }

                }

                if (isGPSEnabled)
                {
                    // GPS is queried only when the network provider gave no fix. A network fix is
                    // never replaced by GPS.
                    if (location == null) {
                        // Asks for GPS updates at least 1 minute and 10 meters apart, with this
                        // activity as listener. The last-known GPS fix is then read right away
                        // instead of waiting for an update.
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, (LocationListener) this);

                        Log.d("GPS Enabled", "GPS Enabled");

                        if (locationManager != null) {
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {

                                Latitude = String.valueOf(location.getLatitude());
                                Longitude = String.valueOf(location.getLongitude());
                            }
                        }
                    }
                }


            }

        } catch (Exception e) {
            // Any exception, including a SecurityException from the GPS calls when permission is
            // absent, is only printed. Latitude and Longitude keep their previous values.
            e.printStackTrace();
        }

    }
}
