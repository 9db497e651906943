/*
 * Signs a user in with email and password, then registers the handset with the server before
 * opening MainActivity. Tapping submit validates the trimmed inputs, shows a progress dialog and
 * calls GetLogin, which sends a GET carrying the credentials and a device identifier. When
 * StatusCode is "1", GetLogin copies each returned profile row into the "projectdetails"
 * preferences and triggers ManageDevice. ManageDevice builds a device record from the saved ids,
 * the last-known coordinates captured by getLocation and the build details, passes it through
 * MyCipher.encrypt, and Getbagroundorder POSTs it; that response sets ISUSER_REGISTER in
 * "Logoutdetails" and starts MainActivity. The fields carry state between these steps, so the
 * order onCreate, GetLogin, ManageDevice, Getbagroundorder matters.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.HashMap;
import java.util.Map;

import mobile.application.smartnd.ConstantsClass.IOUtils;
import mobile.application.smartnd.ConstantsClass.TelephonyInfo;
import mobile.application.smartnd.Ency.MyCipher;
import mobile.application.smartnd.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as its own LocationListener, so getLocation can pass this activity as the receiver of
 * GPS updates.
 */
public class Creditials extends AppCompatActivity implements LocationListener
{

    EditText edtemailid,edtpassword;

    TextView txtforgetpaasword;
    Button submit;
    /**
     * Trimmed inputs captured on submit and read by GetLogin when it builds the query string.
     */
    String String_Password,String_EmailAdd;
    /**
     * Status and Message from the login response; Message feeds the error dialog shown when
     * StatusCode is not "1".
     */
    String Message,Status;
    /**
     * Set by the first back press and cleared after three seconds by the delayed runnable in
     * onBackPressed.
     */
    private Boolean exit = false;

    private Location mLastLocation;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 6000;
    String String_DistCode;
    String String_DeviceKey;
    String String_CustCode;
    String String_BranchId;
    String String_BranchCode;
    String String_BranchName;
    String String_DeviceCode;
    String String_DeviceName;
    String String_TemplateCode;
    String String_LocationCode;
    String String_StateCode;
    double String_newconsumer_AreaCode;
    String String_HomeState,String_emailadd;
    String String_CompAddr1,String_CompAddr2,String_CompAddr3,String_gstnno,String_phoneno;
    String devicename,modelname,productname,brand,deviceId;

    /**
     * Raw companyid read as a double; String_companyids holds its integer text form for storage
     * and the device record.
     */
    double String_companyid;
    String String_dboycodes;
    String String_companyids;
    String String_licenseid;

    String String_mfname;
    String String_mlname;
    String String_mobileno;
    String String_emailpwd;
    String String_userrole;
    String String_delboyref;
    String String_imeino;
    String String_modelno;
    String String_modelname;
    String String_isactive;
    String String_crdate;
    String String_updatedate;
    String String_createdby;
    String String_updatedby;
    String String_compname;
    /**
     * Raw licenseid read as a double; String_licenseid holds its integer text form.
     */
    Double String_licenseno;

    String String_username;
    Location location;
    protected LocationManager locationManager;

    /**
     * Coordinates as text for ManageDevice; they stay null until getLocation reads a last-known
     * location.
     */
    String Latitude;
    String Longitude;
    double latitude, longitude;

    /**
     * Shared by both requests: each step creates a new dialog here, and that request's callbacks
     * dismiss the current one.
     */
    ProgressDialog progressDialog;


    /**
     * Wires the views, starts the image animation, and captures location and device identifiers
     * before any tap, because GetLogin and ManageDevice read imsiSIM1, deviceId, Latitude and
     * Longitude from fields set here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditials);

        ImageView im = (ImageView)  findViewById(R.id.image);

        AnimationUtils.loadAnimation(getBaseContext(), R.anim.rotate);
        Animation rotateanti =  AnimationUtils.loadAnimation(getBaseContext(), R.anim.antirotate);
        AnimationUtils.loadAnimation(getBaseContext(),
                R.anim.abc_fade_out);
        txtforgetpaasword = (TextView) findViewById(R.id.txtforgetpassword);
        edtemailid = (EditText) findViewById(R.id.edt_emailid);
        edtpassword = (EditText) findViewById(R.id.password);
        submit = (Button) findViewById(R.id.submit_btn_login);
        im.startAnimation(rotateanti);
        // Only the end event does anything: it calls stopNestedScroll on the image.
        rotateanti.setAnimationListener(
                new Animation.AnimationListener() {
                   @Override public void onAnimationStart(Animation animation){
                    }
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        im.stopNestedScroll();

                    }
                    @Override public void onAnimationRepeat(Animation animation) {}
                });

        // Runs before the telephony lookup; if no provider is enabled or permission is denied, the
        // coordinates stay null and ManageDevice sends no lat or logg keys.
        getLocation();

        // Whatever TelephonyInfo yields here decides GetLogin's branch: a non-empty imsiSIM1 makes
        // it read the SIM values again, otherwise the Android ID is used. Any exception leaves
        // both values at their empty initial strings.
        try {

            TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(Creditials.this);
            TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService( TELEPHONY_SERVICE );
            imsiSIM1 = telephonyInfo.getImsiSIM1();
            imsiSIM2 = telephonyInfo.getImsiSIM2();
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        // ANDROID_ID is the fallback identifier sent as imeino whenever no SIM value is available.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        modelname = Build.MODEL;
        devicename = Build.MANUFACTURER;
        productname = Build.PRODUCT;
        brand = Build.BRAND;


        // Forgot-password link opens NewPasswordScreen on top of this screen.
        txtforgetpaasword.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent ad = new Intent(Creditials.this, NewPasswordScreen.class);
                startActivity(ad);
            }
        });
        submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Both inputs are trimmed, so an entry of only spaces counts as empty and is
                // caught by the checks below.
                String_Password = edtpassword.getText().toString().trim();
                String_EmailAdd= edtemailid.getText().toString().trim();

                // Checks run in the order empty email, email rejected by IOUtils.isValidEmail,
                // empty password. Only one dialog shows per tap, and the request starts only when
                // all three pass.
                if (String_EmailAdd.equals(""))
                {

                    SweetAlertDialog dialog = new SweetAlertDialog(Creditials.this);
                    dialog.setTitleText("Please enter email ID");
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();

                }
                else if (!IOUtils.isValidEmail(String_EmailAdd) && !String_EmailAdd.equals("")) {
                    SweetAlertDialog dialog = new SweetAlertDialog(Creditials.this);
                    dialog.setTitleText("Please enter valid email ID");
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
                else if (String_Password.equals(""))
                {

                    SweetAlertDialog dialog = new SweetAlertDialog(Creditials.this);
                    dialog.setTitleText("Please enter Password");
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();

                }
                else
                {
                    // A new dialog is created on each valid tap and stored in the field, because
                    // GetLogin's callbacks dismiss it.
                    progressDialog = new ProgressDialog(Creditials.this);
                    progressDialog.setMessage("Loading please wait...");
                    progressDialog.show();
                    GetLogin();
                }
            }
        });
    }


    /**
     * Receives the GPS updates requested in getLocation but stores nothing, so Latitude and
     * Longitude come only from the last-known reads made there.
     */
    @Override
    public void onLocationChanged(Location location)
    {

    }


    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters

    // // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES =1000 * 60 * 1; // 1 minute
    /**
     * Provider flags recorded by getLocation on each call.
     */
    boolean isGPSEnabled = false;
    boolean canGetLocation = false;
    boolean isNetworkEnabled = false;
    /**
     * Fills Latitude and Longitude as strings from a last-known location, trying the network
     * provider first and asking GPS only when the network gave nothing. Nothing waits for a new
     * reading, so the result reflects whatever the system already cached.
     */
    void getLocation()
    {
        try
        { locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

            // getting GPS status
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, the method leaves the coordinates null.
            if (!isGPSEnabled && !isNetworkEnabled)
                {
                // no network provider is enabled
            } else {
                this.canGetLocation = true;
                // First get location from Network Provider
                if (isNetworkEnabled) {

                    // Returns when neither location permission is granted. This early return also
                    // skips the GPS branch below, so the coordinates remain null.
                    if (ActivityCompat.checkSelfPermission(Creditials.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Creditials.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    {
                        return;
                    }

                    if (locationManager != null) {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            Latitude = String.valueOf(location.getLatitude());
                            Longitude = String.valueOf(location.getLongitude());
                        }
                    }
                }
                // if GPS Enabled get lat/long using GPS Services
                if (isGPSEnabled)
                {
                    // GPS is consulted only when the network provider produced no location or is
                    // disabled, so a network reading takes precedence.
                    if (location == null)
                    {
                        // Registers this activity for updates at most once a minute or every 10
                        // meters. onLocationChanged ignores those updates; the value used comes
                        // from the last-known read that follows.
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, (android.location.LocationListener) this);

                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null)
                            {
                                Latitude = String.valueOf(location.getLatitude());
                                Longitude = String.valueOf(location.getLongitude());
                            }
                        }
                    }
                }

            }

        }
        catch (Exception e)
        {
            // Any exception is printed and leaves the coordinates as they were. This includes a
            // SecurityException raised when GPS is enabled, the network provider is off and
            // permission is missing.
            e.printStackTrace();
        }


    }




    /**
     * SIM identifiers start empty, so a failed lookup in onCreate makes GetLogin and ManageDevice
     * fall back to deviceId.
     */
    String imsiSIM1 = "";
    String imsiSIM2 = "";
    String lng1 = "";
    String lat1 = "";

    /**
     * Resolves the device identifier, then sends one GET with the email, password and identifier
     * as query parameters. The response listener either saves the profile and chains into
     * ManageDevice, or shows the server Message in an error dialog.
     */
    private void GetLogin()
    {

        try
        {  if(imsiSIM1.length() > 0 )
            {
                TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(Creditials.this);
                TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService( TELEPHONY_SERVICE );

                imsiSIM1 = telephonyInfo.getImsiSIM1();
                imsiSIM2 = telephonyInfo.getImsiSIM2();
            }
            else
            {
                imsiSIM1 = deviceId;
            }

        }
        catch (Exception e){
            imsiSIM1 = deviceId;
        }

        // Email and password go through Uri.encode so characters such as '+' or '@' survive the
        // query string; imeino is appended unencoded.
        String base = "https://api.example/sapi/api/" + "authentication/GetUserLogin?Panel=DB&EmailAddress="+ Uri.encode(String_EmailAdd)+"&UserPwd="+Uri.encode(String_Password)+"&imeino="+ imsiSIM1;
        StringRequest jsonobjreq = new StringRequest(Request.Method.GET,base,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        Log.i("activationresponse","received");
                        try {

                            // Dismissed first, before parsing, so the dialog closes on success, on
                            // a server error and on malformed JSON alike.
                            progressDialog.dismiss();
                            JSONObject object = new JSONObject(response);

                            // getString turns a numeric StatusCode of 1 into "1", so the
                            // comparison with String.valueOf(1) works whether the server sends a
                            // number or a string.
                            Status = object.getString("StatusCode");
                            Message = object.getString("Message");
                            Log.i("StatuCod","" +Status);

                            String one_status = String.valueOf(1);
                            if (Status.equals(one_status)) {

                                JSONArray arr = object.getJSONArray("Data");

                                // Every row overwrites the same fields and commits them, so with
                                // several rows the last one wins. An empty Data array saves
                                // nothing yet still reaches ManageDevice.
                                for (int j = 0; j < arr.length(); j++) {

                                    JSONObject jsonObject = arr.getJSONObject(j);

                                    String_DistCode = jsonObject.getString("distcode");
                                    // companyid, dboycode and licenseid are read as doubles and
                                    // turned into plain integer strings further down.
                                    String_companyid = jsonObject.getDouble("companyid");
                                    String_dboycode = jsonObject.getDouble("dboycode");
                                    String_mfname = jsonObject.getString("mfname");
                                    String_mlname = jsonObject.getString("mlname");
                                    String_mobileno = jsonObject.getString("mobileno");
                                    String_emailadd = jsonObject.getString("emailadd");
                                    String_emailpwd = jsonObject.getString("emailpwd");
                                    String_userrole = jsonObject.getString("userrole");
                                    String_delboyref = jsonObject.getString("delboyref");
                                    String_imeino = jsonObject.getString("imeino");
                                    String_modelno = jsonObject.getString("modelno");
                                    String_modelname = jsonObject.getString("modelname");
                                    String_isactive= jsonObject.getString("isactive");
                                    String_crdate= jsonObject.getString("crdate");
                                    String_updatedate= jsonObject.getString("updatedate");

                                    String_createdby = jsonObject.getString("createdby");
                                    String_updatedby= jsonObject.getString("updatedby");
                                    String_compname= jsonObject.getString("compname");
                                    String_licenseno= jsonObject.getDouble("licenseid");
                                    String_HomeState= jsonObject.getString("IsHomeState");
                                    String_StateCode= jsonObject.getString("statecode");
                                    String_gstnno= jsonObject.getString("gstnno");
                                    String_CompAddr1= jsonObject.getString("compadd1");
                                    String_CompAddr2= jsonObject.getString("compadd2");
                                    String_CompAddr3= jsonObject.getString("compadd3");
                                    String_phoneno= jsonObject.getString("phoneno");
                                    String_username = jsonObject.getString("username");



                                    // Going through BigDecimal gives plain integer text:
                                    // 12345678.0 becomes "12345678", whereas
                                    // String.valueOf(double) would give "1.2345678E7". DECIMAL64
                                    // keeps 16 significant digits, so longer ids would be rounded.
                                    BigDecimal d = new BigDecimal(String_companyid, MathContext.DECIMAL64);
                                    String one = String.valueOf(d);
                                    String_companyids =  one;

                                    BigDecimal d1 = new BigDecimal(String_dboycode, MathContext.DECIMAL64);
                                    String two = String.valueOf(d1);
                                    String_dboycodes =  two;

                                    BigDecimal d2 = new BigDecimal(String_licenseno, MathContext.DECIMAL64);
                                    String three = String.valueOf(d2);
                                    String_licenseid =  three;


                                    // commit writes synchronously, so the profile is stored before
                                    // ManageDevice is called. All keys carry an SP prefix.
                                    SharedPreferences preferences1 = getSharedPreferences("projectdetails", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor1 = preferences1.edit();

                                    editor1.putString("SPDistCode",String_DistCode);
                                    editor1.putString("SPcompanyid", String_companyids);
                                    editor1.putString("SPdboycode", String_dboycodes);
                                    editor1.putString("SPmfname", String_mfname);
                                    editor1.putString("SPmlname", String_mlname);
                                    editor1.putString("SPmobileno", String_mobileno);
                                    editor1.putString("SPemailadd", String_emailadd);
                                    editor1.putString("SPemailpwd", String_emailpwd);
                                    editor1.putString("SPuserrole", String_userrole);
                                    editor1.putString("SPdelboyref", String_delboyref);
                                    editor1.putString("SPimeino", String_imeino);
                                    editor1.putString("SPmodelno", String_modelno);
                                    editor1.putString("SPmodelname", String_modelname);
                                    editor1.putString("SPisactive", String_isactive);
                                    editor1.putString("SPcrdate", String_crdate);
                                    editor1.putString("SPupdatedate", String_updatedate);
                                    editor1.putString("SPcreatedby", String_createdby);
                                    editor1.putString("SPupdatedby", String_updatedby);
                                    editor1.putString("SPcompname", String_compname);
                                    editor1.putString("SPlicenseno", String_licenseid);
                                    editor1.putString("SPHomeState", String_HomeState);
                                    editor1.putString("SPgstnno", String_gstnno);
                                    editor1.putString("SPCompAddr1", String_CompAddr1);
                                    editor1.putString("SPCompAddr2", String_CompAddr2);
                                    editor1.putString("SPCompAddr3", String_CompAddr3);
                                    editor1.putString("SPphoneno", String_phoneno);
                                    editor1.putString("SPstatecode", String_StateCode);
                                    editor1.putString("SPusername", String_username);
                                    editor1.commit();


                                }

                                // Called once after the loop, so it uses the fields left by the
                                // last row.
                                ManageDevice();

                            } else {

                                // A StatusCode other than "1" shows the server's Message, and the
                                // user stays on this screen to try again.
                                SweetAlertDialog dialog = new SweetAlertDialog(Creditials.this, SweetAlertDialog.ERROR_TYPE);
                                dialog.setTitleText("")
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
                            // The dialog was already dismissed at the top of the try; this call
                            // repeats the dismissal for the parse-failure path.
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and timeouts only close the dialog and log the error;
                        // no message is shown to the user.
                        progressDialog.dismiss();
                        Log.i("error",""+error.toString());
                    }
                }){

            // Sends HTTP Basic auth. The user:password pair is base64-encoded with NO_WRAP,
            // because a line break inside the value would break the header.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                String useauthantication = "API_USER" + ":" + "API_PASSWORD";
                String  useauthanticationidd = "Basic " + Base64.encodeToString(useauthantication.getBytes(Charsets.US_ASCII), Base64.NO_WRAP);
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Authorization", useauthanticationidd);
                return params;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(this);
        jsonobjreq.setShouldCache(false);
        // A 20-second timeout with zero retries, so a slow login fails once instead of
        // resubmitting the credentials.
        jsonobjreq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonobjreq);
    }

    /**
     * Raw dboycode from the login response; String_dboycodes holds its integer text and is sent as
     * both dboycode and activityby.
     */
    double String_dboycode;
    /**
     * Builds the device registration record from fields filled by onCreate, getLocation and
     * GetLogin's last row. It wraps the MyCipher.encrypt output under "Data" and hands it to
     * Getbagroundorder. It opens its own progress dialog, which Getbagroundorder's callbacks
     * dismiss.
     */
    void ManageDevice()
    {

        progressDialog = new ProgressDialog(Creditials.this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();


        JSONArray jsonArrayMainone_array = new JSONArray();
        JSONObject jsonObjectupdate = new JSONObject();

        JSONObject jsonmain = new JSONObject();
        try {

            // The ids are the BigDecimal-derived strings, so they carry no ".0" suffix.
            jsonmain.put("licenseId", String_licenseid);
            jsonmain.put("companyid", String_companyids);
            jsonmain.put("devicesrno", "");

            try {
                // Same fallback as GetLogin. If imsiSIM1 is null, length() throws here and the
                // catch also uses deviceId.
                if(imsiSIM1.length() > 0 )
                {
                    jsonmain.put("imeino", imsiSIM1);
                }
                else
                {
                    jsonmain.put("imeino", deviceId);
                }

            }
            catch (Exception e){
                jsonmain.put("imeino", deviceId);
            }


            jsonmain.put("deicename", devicename);
            jsonmain.put("modelno", modelname);
            jsonmain.put("mobileno", String_mobileno);
            // When getLocation found no location these are null. JSONObject.put with a null value
            // drops the key, so lat and logg are then absent from the record.
            jsonmain.put("lat", Latitude);
            jsonmain.put("logg", Longitude);
            jsonmain.put("dboycode", String_dboycodes);
            jsonmain.put("activityby", String_dboycodes);
            // JSONObject.NULL, unlike a Java null, keeps licensekey in the record as an explicit
            // JSON null.
            jsonmain.put("licensekey", JSONObject.NULL);
            jsonmain.put("isactive", "Y");
            jsonmain.put("flag", "IN");



            // The whole record is serialized and passed to MyCipher.encrypt with a key string. The
            // server receives only that string under "Data", not the individual fields.
            String encrypted = MyCipher.encrypt(jsonmain.toString().toString(), "ENCRYPTION_KEY");
            Log.e("Reqvalues", "  = " + encrypted);
            jsonArrayMainone_array.put(encrypted);

            jsonObjectupdate.put("Data", encrypted);

        } catch (JSONException ex) {
            // If building or encrypting fails, jsonObjectupdate stays empty and is still posted
            // below.
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        Getbagroundorder(jsonObjectupdate);
    }

    /**
     * POSTs the wrapped device record. When the server answers with JSON containing StatusCode,
     * Status and Message, it marks the user as registered and opens MainActivity.
     */
    private void Getbagroundorder(JSONObject jsonObject) {
	
		SharedPreferences preferencesss = getSharedPreferences("AuthDetail", Context.MODE_PRIVATE);
        String cvg = preferencesss.getString("Servermode", "0");

        JsonObjectRequest jsonobjreq = new JsonObjectRequest(Request.Method.POST, "https://api.example/sapi/api/" + "Master/ManageDeviceDetails", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        Log.i("imageresponsebaground", "" + response);


                        try {
                            JSONObject result_object = new JSONObject(response.toString());
                            Log.i("jsonobject", "" + response);
                            // All three keys must be present. A missing one throws JSONException,
                            // which skips navigation and leaves the user here with the dialog
                            // already closed.
                            String StatusCode = String.valueOf(result_object.getString("StatusCode"));
                            String Status = String.valueOf(result_object.getString("Status"));
                            String Message = String.valueOf(result_object.getString("Message"));


                            // Both branches store the same flag and start MainActivity, so any
                            // StatusCode leads on.
                            if (StatusCode.equals("1")) {

                                SharedPreferences preferences_stat = getSharedPreferences("Logoutdetails", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editorStat = preferences_stat.edit();
                                // ISUSER_REGISTER set to "true" in "Logoutdetails" records that
                                // login and device registration both produced a response.
                                editorStat.putString("ISUSER_REGISTER", "true");
                                editorStat.commit();

                                Intent intentstart = new Intent(Creditials.this, MainActivity.class);
                                startActivity(intentstart);

                            }
                            else
                            {

                                SharedPreferences preferences_stat = getSharedPreferences("Logoutdetails", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editorStat = preferences_stat.edit();
                                editorStat.putString("ISUSER_REGISTER", "true");
                                editorStat.commit();

                                Intent intentstart = new Intent(Creditials.this, MainActivity.class);
                                startActivity(intentstart);

                            }



                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            // Errors only dismiss the dialog. The user stays on the login screen, and submitting
            // again repeats both requests.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        })

        {
            // Only Authorization is set here; the body is the JSON object passed to the
            // constructor.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();


                String useauthantication = "API_USER" + ":" + "API_PASSWORD";
                String useauthanticationidd = "Basic " + Base64.encodeToString(useauthantication.getBytes(Charsets.US_ASCII), Base64.NO_WRAP);


                params.put("Authorization", useauthanticationidd);
                return params;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(this);
        jsonobjreq.setShouldCache(false);

        queue.add(jsonobjreq);
        jsonobjreq.setRetryPolicy(new DefaultRetryPolicy(
                30000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
    }



    /**
     * Adds a single "Quit" item with no id or group; returning true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "Quit");
        return true;
    }



    /**
     * Double-press to leave. The first press shows a toast and arms exit for three seconds. A
     * second press within that window sends a home intent, which moves the task to the background
     * without finishing this activity.
     */
    @Override
    public void onBackPressed() {
        if (exit)
        {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        else
        {
            Toast.makeText(this, getResources().getString(R.string.PressBackagaintoExit), Toast.LENGTH_SHORT).show();
            exit = true;
            // Clears the flag after 3 * 1000 ms, so a press after that window counts as a first
            // press again.
            new Handler().postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    exit = false;
                }
            }, 3 * 1000);

        }

    }




}
