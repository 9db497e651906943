/*
 * Collects a new consumer's name, mobile number, optional e-mail and optional camera photo, then
 * posts them to a customer-management web service. Company, state, delivery-boy and license
 * identifiers come from the projectdetails preferences read in onCreate. The photo goes from the
 * camera result through onCaptureImageResult into encodeTobase64, which leaves its Base64 text in
 * the imageEncoded field. The submit handler validates the inputs in a fixed order, builds a JSON
 * payload, encrypts it with MyCipher and hands it to Getbagroundorder. That method sends the
 * payload with Volley and shows the server's message, returning to MainActivity on success.
 */
package mobile.application.smartnd.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.common.base.Charsets;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobile.application.smartnd.ConstantsClass.IOUtils;
import mobile.application.smartnd.Ency.MyCipher;
import mobile.application.smartnd.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The form state lives in package-private fields shared by the click listeners and the camera
 * callbacks. Only imageEncoded carries data from the photo path to the submit path.
 */
public class NewConsumerActivity extends AppCompatActivity {

    /**
     * The identifier strings are set once in onCreate. The three form values are re-read and
     * trimmed on every submit tap.
     */
    String String_CompanyId,String_DelBoy_DboyCode,String_DistCode,String_StateCode,String_licenseid,String_NewConsumerAreaCode,String_consumername,String_mobilenumber,String_EmailAdd;

    EditText consumername,mobilenumber,edt_emailid;

    Button submit_newconsumer;

    ImageView firstiamge,takepictureimg;
    ProgressDialog progressDialog;

    /**
     * Request code for the camera launch. onActivityResult hands an image on only when the result
     * carries this code.
     */
    private int REQUEST_CAMERA = 0;


    ///////////////////////////////////// Image constatnst////////
    private static final int CAMERA_CAPTURE_IMAGE_SECOND_CODE = 3;
    /**
     * imageEncoded stays null until a photo is captured. strFileName and filepath name the JPEG
     * copy written to storage for the latest capture.
     */
    String strFileName,imageEncoded,filepath,cflag;


    /**
     * Base64.decode with flag 0 uses the DEFAULT alphabet, matching the DEFAULT flag used in
     * encodeTobase64. BitmapFactory returns null if the decoded bytes are not an image.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, 0);
        return BitmapFactory
                .decodeByteArray(decodedByte, 0, decodedByte.length);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_consumer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_newconsumer);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();


            }
        });


        consumername = (EditText)findViewById(R.id.edt_consumername);
        mobilenumber = (EditText)findViewById(R.id.edt_mobilenumber);
        edt_emailid = (EditText)findViewById(R.id.edt_emailid);

        submit_newconsumer = (Button)findViewById(R.id.submit_newconsumer);

        firstiamge = (ImageView)findViewById(R.id.firstimage);
        takepictureimg= (ImageView)findViewById(R.id.takepictureimg);


        ////////////////Shared Prefrences///////////////

        SharedPreferences pref = getSharedPreferences("projectdetails", 0); // 0 - for private mode
        // A missing key yields a single space rather than null, so the payload always has a string
        // for these fields.
        String_CompanyId = pref.getString("SPcompanyid", " ");
        String_DelBoy_DboyCode = pref.getString("SPdboycode", " ");
        String_DistCode = pref.getString("SPDistCode"," ");
        String_StateCode = pref.getString("SPstatecode", " ");
        String_licenseid = pref.getString("SPlicenseno", " ");

        String_NewConsumerAreaCode = pref.getString("SPNewConsumerAreaCode", " ");

        // Empties the imageencode1 store, so an image encoded on an earlier visit is not carried
        // into this form.
        SharedPreferences.Editor editor = getSharedPreferences("imageencode1", 0).edit();
        editor.clear();
        editor.commit();

        SharedPreferences pref1 = getSharedPreferences("imageencode1", 0); // 0 - for private mode
        String base64Image = pref1.getString("imageencode1", null);

        if (base64Image != null) {
            Bitmap decodedByte = decodeBase64(base64Image);
            firstiamge.setImageBitmap(decodedByte);
        }



        takepictureimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectImage();

            }
        });

        submit_newconsumer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming means input of only spaces counts as empty in the checks below.
                String_consumername = consumername.getText().toString().trim();
                String_mobilenumber = mobilenumber.getText().toString().trim();
                String_EmailAdd = edt_emailid.getText().toString().trim();

                // The checks run in order and show a single dialog for the first failure: name,
                // then an empty mobile, then mobile format, then e-mail.
                if(String_consumername.equals("")){

                    SweetAlertDialog pDialog = new SweetAlertDialog(NewConsumerActivity.this);
                    pDialog.setTitleText("Please Enter Consumer Name");
                    pDialog.setCancelable(true);
                    pDialog.setCanceledOnTouchOutside(true);
                    pDialog.show();

                }else if(String_mobilenumber.equals("")){

                    SweetAlertDialog pDialog = new SweetAlertDialog(NewConsumerActivity.this);
                    pDialog.setTitleText("Please Enter Mobile Number");
                    pDialog.setCancelable(true);
                    pDialog.setCanceledOnTouchOutside(true);
                    pDialog.show();

                }else if(!isValid(String_mobilenumber)){

                    SweetAlertDialog pDialog = new SweetAlertDialog(NewConsumerActivity.this);
                    pDialog.setTitleText("Please Enter Valid Mobile Number");
                    pDialog.setCancelable(true);
                    pDialog.setCanceledOnTouchOutside(true);
                    pDialog.show();

                }else if(!IOUtils.isValidEmail(String_EmailAdd) &&  !String_EmailAdd.equals("")){

                    SweetAlertDialog pDialog = new SweetAlertDialog(NewConsumerActivity.this);
                    pDialog.setTitleText("Please Enter Valid E-mail");
                    pDialog.setCancelable(true);
                    pDialog.setCanceledOnTouchOutside(true);
                    pDialog.show();

                }else {

                    // This dialog is dismissed by either Volley callback in Getbagroundorder. It
                    // stays up if building the request throws before the send.
                    progressDialog = new ProgressDialog(NewConsumerActivity.this);
                    progressDialog.setMessage("Loading please wait...");
                    progressDialog.show();

                    JSONArray NCobj_arr = new JSONArray();
                    JSONObject NCobj = new JSONObject();
                    JSONObject NCobjj = new JSONObject();

                    try {
                        NCobjj.put("companyid", String_CompanyId);

                        NCobjj.put("custname", String_consumername);
                        NCobjj.put("custmobile", String_mobilenumber);
                        NCobjj.put("statecode", String_StateCode);
                        NCobjj.put("dboycode", String_DelBoy_DboyCode);
                        // areacode is sent as an explicit JSON null, so the key is present with no
                        // value.
                        NCobjj.put("areacode", JSONObject.NULL);
                        NCobjj.put("licenseid", String_licenseid);
                        // If no photo was taken, imageEncoded is null, and org.json's put with a
                        // null value removes the key, so strbase64 is left out of the payload.
                        NCobjj.put("strbase64", imageEncoded);
                        NCobjj.put("custemail", String_EmailAdd);
                        NCobjj.put("IsActive", "Y");
                        NCobjj.put("flag", "IN");
                        NCobjj.put("isregistered", "N");

                        // The whole payload is serialized and encrypted into one string. The
                        // server receives only this ciphertext, never the plain fields.
                        String str = NCobjj.toString();
                        String Reqvalues = MyCipher.encrypt(str, "ENCRYPTION_KEY");
                        Log.e("Reqvalues", "  = " + Reqvalues);

                        NCobj_arr.put(Reqvalues);
                        // The request body is the single-key object {"Data": ciphertext}.
                        NCobj.put("Data", Reqvalues);


                    } catch (JSONException e) {
                        // A failure while building or encrypting is only printed. The request
                        // below is still sent with whatever NCobj holds, possibly an empty object.
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // SDK_INT above 9 means API level 10 and up. The thread policy is relaxed to
                    // permit everything on the calling thread.
                    if (android.os.Build.VERSION.SDK_INT > 9) {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                    }
                    Getbagroundorder(NCobj);

                }

            }
        });

    }


    private void Getbagroundorder(JSONObject entity){
        String url ="";

        url = "https://api.example/sapi/api/Master/ManageCustomerDetails";

        // Volley delivers both the success and error callbacks on the main thread, so they can
        // touch the dialogs directly.
        JsonObjectRequest respenquiryRequest = new JsonObjectRequest(Request.Method.POST, url, entity,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                        // The progress dialog is dismissed before parsing, so a malformed response
                        // still clears the spinner.
                        progressDialog.dismiss();


                        Log.i("imageresponsebaground" ,""+ response);
                        try {
                            JSONObject j = new JSONObject(response.toString());
                            Log.i("jsonobject" ,""+ response);

                            // getString throws JSONException if StatusCode, Status or Message is
                            // missing. The catch below then prints it and no result dialog
                            // appears.
                            String StrStatuscode = String.valueOf(j.getString("StatusCode"));
                            String StrStatus = String.valueOf(j.getString("Status"));
                            String StrMessage = String.valueOf(j.getString("Message"));

                            // Only the exact string "1" counts as success. Any other code shows
                            // the server's Message as an error and leaves the form open for
                            // another try.
                            if(StrStatuscode.equals("1")){
                                SweetAlertDialog pDialogp = new SweetAlertDialog(NewConsumerActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("")
                                        .setContentText(StrMessage)
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {

                                                sDialog.dismiss();

                                                Intent loginintent = new Intent(NewConsumerActivity.this, MainActivity.class);
                                                // CLEAR_TOP removes activities above an existing
                                                // MainActivity, and finish closes this screen so
                                                // Back does not return to the submitted form.
                                                loginintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(loginintent);
                                                finish();


                                            }
                                        });
                                // The success dialog can't be cancelled, so leaving it only
                                // through OK always triggers the navigation.
                                pDialogp.setCancelable(false);
                                pDialogp.show();
                                return;

                            }else {
                                new SweetAlertDialog(NewConsumerActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("")
                                        .setContentText(StrMessage)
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

                // A network or HTTP error only removes the spinner, with no message to the user.
                progressDialog.dismiss();
            }
        }){
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String>  getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                // A Basic authentication header built from a fixed user:password string. The
                // string is encoded as ASCII with NO_WRAP so no newline ends up inside the header
                // value.
                String authHeader = "Basic " +  Base64.encodeToString(("USERNAME:PASSWORD").getBytes(Charsets.US_ASCII),Base64.NO_WRAP);
                headers.put("Authorization", authHeader);
                return headers;
            }

        };
        // A new queue is created on every submit rather than being shared.
        RequestQueue requestQueue = Volley.newRequestQueue(NewConsumerActivity.this);
        respenquiryRequest.setShouldCache(false);
        requestQueue.add(respenquiryRequest);
        // 30-second timeout, zero retries and a backoff multiplier of 1.0, so a timed-out
        // submission is not sent twice.
        respenquiryRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
    }

    ///////////////////////// Camera permission /////////////////

    private void selectImage() {

        int currentapiVersion = Build.VERSION.SDK_INT;
        // From Marshmallow on, the camera opens only when all four runtime permissions are already
        // granted.
        if (currentapiVersion >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // An ActivityNotFoundException, raised when no app handles the capture intent, is
                // swallowed, so the tap simply does nothing.
                try {
                    cameraIntent();

                } catch (ActivityNotFoundException anfe) {

                }
            } else {
                // The toast appears only when the rationale flag is set for both write storage and
                // camera.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    Toast.makeText(this, "External write storage permssion is required store image", Toast.LENGTH_SHORT).show();
                }
                // All four permissions are requested together under request code 3. The camera is
                // not launched in this call.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            }
        } else {
            // Below Marshmallow, permissions are granted at install time, so the camera launches
            // directly.
            cameraIntent();
            Intent captureIntent = new Intent(
                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());

            try {
                captureIntent.putExtra("return-data", true);
            } catch (ActivityNotFoundException e) {
                Log.d("Error", "" + e);
            }

        }
    }

    private void cameraIntent() {
        // No EXTRA_OUTPUT is set, so the camera app returns only a small thumbnail bitmap in the
        // "data" extra.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed captures are ignored entirely, leaving any earlier photo and
        // imageEncoded unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {

                    if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CAMERA) {
                        onCaptureImageResult(data);
                    }

                } else {
                    // Without READ_PHONE_STATE the image is still processed first. Only then is
                    // that permission requested under code 3.
                    if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CAMERA) {
                        onCaptureImageResult(data);
                    }
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                        Toast.makeText(this, "External write storage permssion is required store image", Toast.LENGTH_SHORT).show();
                    }
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                            3);
                }
            } else {
                if (resultCode == Activity.RESULT_OK
                        && requestCode == REQUEST_CAMERA) {
                    onCaptureImageResult(data);
                }
            }
        }
    }


    @SuppressWarnings("deprecation")
    private void onCaptureImageResult(Intent data) {
        try{

            // Reads the thumbnail from the "data" extra. A null intent or extras throws here and
            // is caught by the outer handler, so the view and imageEncoded stay as they were.
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

            File f=new File("/sdcard/SmartNd/");


            // mkdirs creates the folder and any missing parents before the file is written.
            if(!f.exists()){

                new File("/sdcard/SmartNd/").mkdirs();

            }

            // The file name embeds the current time in milliseconds, for example
            // SmartNd_1700000000000.jpg, so captures do not overwrite each other.
            File f1 = new File(new File("/sdcard/SmartNd/"), "SmartNd_" + System.currentTimeMillis() + ".jpg");
            strFileName = f1.getName();
            filepath = f1 + "";

            Log.i("strFileName", strFileName + "");

            // Removes any file already at that path so the new JPEG starts from an empty file.
            if (f1.exists())
                f1.delete();

            try {
                FileOutputStream fos = new FileOutputStream(f1);
                // The stored copy is a JPEG at quality 40. A write failure is only printed, and
                // the Base64 encoding and preview below still proceed.
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 40, fos);
                fos.flush();
                fos.close();

            } catch (Exception e) {
                e.printStackTrace();
            }



            // The return value is unused. What matters is that encodeTobase64 sets imageEncoded,
            // which the next submit sends.
            encodeTobase64(thumbnail);
            firstiamge.setVisibility(View.VISIBLE);
            firstiamge.setImageBitmap(thumbnail);
            // Saves the latest file name and path under image1, replacing those of any earlier
            // capture.
            SharedPreferences.Editor editor = getSharedPreferences("image1", 0).edit();
            editor.putString("image1",strFileName);
            editor.putString("file1",filepath);
            editor.commit();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 80. The upload therefore
        // differs from the JPEG saved to storage.
        image.compress(Bitmap.CompressFormat.PNG, 80, baos);
        imageEncoded  = (Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));

        Log.d("Image Log:", imageEncoded);
        // Also saves the encoding under imageencode1. onCreate empties that store the next time
        // this screen is created.
        SharedPreferences.Editor editor = getSharedPreferences("imageencode1", 0).edit();
        editor.putString("imageencode1",imageEncoded);
        Log.d("Image Log:", imageEncoded);
        editor.commit();
        return imageEncoded;
    }

    public boolean isValid(String contactNo) {
        // The pattern allows an optional literal "0/91" prefix, then a digit from 6 to 9, then
        // nine more digits. For example, "9876543210" passes and "5876543210" fails.
        Matcher sNumberMatcher = Pattern.compile("(0/91)?[6-9][0-9]{9}").matcher(contactNo);
        // find alone would accept a match inside longer text. Comparing the matched group to the
        // full input makes the check whole-string, so "x9876543210" is rejected.
        return sNumberMatcher.find() && sNumberMatcher.group().equals(contactNo);
    }
}
