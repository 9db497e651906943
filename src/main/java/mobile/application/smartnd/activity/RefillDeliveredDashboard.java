/*
 * Shows the refill quantities delivered per product for the stored delivery-boy code on a date
 * passed in by the launching screen. onCreate reads company, delivery-boy, distributor and license
 * values from the "projectdetails" preferences and the date from the intent. It then sets up the
 * toolbar and a vertical list, shows a progress dialog and calls GetRefiilDeliveredProduct. That
 * method sends one authenticated GET through Volley, and its callback turns the JSON "Data" array
 * into DashBoardRefillDelPojo rows in GetDataAdapter1, bound to the RecyclerView through
 * DashBoardRefillDelAdapter. onDestroy stops the request queue the fetch created.
 */
package mobile.application.smartnd.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobile.application.smartnd.AdapterClasses.DashBoardRefillDelAdapter;
import mobile.application.smartnd.R;
import mobile.application.smartnd.activity.Pojo.DashBoardRefillDelPojo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefillDeliveredDashboard extends AppCompatActivity {
    RequestQueue requestQueue;

    ProgressDialog progressDialog;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    RecyclerView.Adapter recyclerViewadapter;
    RecyclerView recyclerView;
    /**
     * Scratch values for one row, overwritten on each pass of the parsing loop.
     */
    String String_productcode,String_productname,String_RefillDelv;

    /**
     * Row list shared by the response callbacks and the adapter; every outcome of the request
     * clears it first.
     */
    List<DashBoardRefillDelPojo> GetDataAdapter1;
    String String_CompanyId,String_DistCode,String_DelBoy_DboyCode,String_Date,String_licenseid,String_ToolbarTitle;
    /**
     * Hold the latest response's status and message; Message is shown in the error dialog when the
     * status is not "1".
     */
    String Status,Message;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refill_delivered);


        //Toolbar
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar_refilldelivered);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        // The Up arrow behaves the same as the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        // Keys missing from these preferences fall back to a single space, which is then sent in
        // the query unchanged.
        SharedPreferences sp = getSharedPreferences("projectdetails", Context.MODE_PRIVATE);
        String_CompanyId = sp.getString("SPcompanyid", " ");
        String_DelBoy_DboyCode = sp.getString("SPdboycode", " ");
        String_DistCode = sp.getString("SPDistCode", " ");
        String_licenseid = sp.getString("SPlicenseno", " ");
        String_ToolbarTitle = sp.getString("SPToolbarTitle", " ");

        // Must exist before the request is sent, because every callback clears or fills it.
        GetDataAdapter1 = new ArrayList<>();

        // Passed straight into the dateF parameter without reformatting, so it must already be in
        // the form the server expects.
        String_Date = getIntent().getStringExtra("SelectedDate");




        recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view_refilldelivered);

        // Lets the RecyclerView skip re-measuring itself when the adapter contents change.
        recyclerView.setHasFixedSize(true);

        recyclerViewlayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(recyclerViewlayoutManager);

        progressDialog = new ProgressDialog(this);

        progressDialog.setMessage("Loading please wait...");
        // Shown before the request starts; the success, parse-failure and network-error paths each
        // dismiss it.
        progressDialog.show();





        GetRefiilDeliveredProduct();




    }

    private void GetRefiilDeliveredProduct() {

        // Customer code and consumer number are left empty and isactive is fixed to Y; values are
        // appended without URL encoding, so each must already be URL-safe.
        String queryString="Transactional/GetDashRefillDetails?companyid="+String_CompanyId+"&custcode=&isactive=Y&dateF="+String_Date+"&dboycode="+String_DelBoy_DboyCode+"&consno=&licenseid="+String_licenseid;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.example/sapi/api/" + queryString,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("activationresponse", "" + response);
                        try {
                            // Dismissed before parsing, so the dialog closes even if the JSON
                            // below throws.
                            progressDialog.dismiss();

                            JSONObject jsonObject = new JSONObject(response);

                            Status=jsonObject.getString("StatusCode");
                            Message=jsonObject.getString("Message");

                            Log.i("StatuCod",""+Status);
                            // Only the string "1" counts as success; a numeric StatusCode of 1
                            // also matches, because getString turns it into "1".
                            if (Status.equals(String.valueOf(1))) {

                                JSONArray dataArray=jsonObject.getJSONArray("Data");

                                // Cleared so that a repeated call does not append to earlier rows.
                                GetDataAdapter1.clear();
                                for (int j = 0; j < dataArray.length(); j++) {
                                    DashBoardRefillDelPojo GetDataAdapter2 = new DashBoardRefillDelPojo();
                                    JSONObject json = dataArray.getJSONObject(j);

                                    String_productcode = json.getString("productcode");
                                    String_productname = json.getString("productname");


                                    // Rounds the double to 16 significant digits. For example, 2.0
                                    // becomes "2", and 0.1 (stored in binary as
                                    // 0.1000000000000000055…) becomes "0.1000000000000000".
                                    BigDecimal number =new BigDecimal((json.getDouble("RefillDelv")),MathContext.DECIMAL64);
                                    String_RefillDelv = String.valueOf(number);

                                    GetDataAdapter2.setProductcode(String_productcode);
                                    GetDataAdapter2.setProductname(String_productname);
                                    GetDataAdapter2.setRefillDelv(String_RefillDelv);


                                    GetDataAdapter1.add(GetDataAdapter2);

                                }


                            }

                            else {
                                // Emptied so the adapter built below shows an empty list behind
                                // the error dialog.
                                GetDataAdapter1.clear();

                                new SweetAlertDialog(RefillDeliveredDashboard.this, SweetAlertDialog.ERROR_TYPE)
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

                            // A new adapter is built on both status branches, but not when parsing
                            // throws.
                            recyclerViewadapter = new DashBoardRefillDelAdapter(GetDataAdapter1, getApplicationContext());
                            recyclerView.setAdapter(recyclerViewadapter);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            progressDialog.dismiss();

                            // On a parse failure no adapter is set, so the list keeps whatever
                            // adapter it already had.
                            GetDataAdapter1.clear();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure is only logged; no dialog is shown.
                        GetDataAdapter1.clear();
                        progressDialog.dismiss();
                        Log.i("error", "" + error.toString());
                    }
                })
        {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerParams = new HashMap<>();

                // Basic authentication from a fixed user:password pair, encoded as ASCII bytes in
                // Base64 with NO_WRAP so that the header stays on one line.
                String auth = "Basic " + Base64.encodeToString("API_USER:API_PASSWORD".getBytes(Charsets.US_ASCII), Base64.NO_WRAP);

                headerParams.put("Content-Type", "application/json");
                headerParams.put("Authorization", auth);

                return headerParams;
            }
        };
        // Created lazily on the first call and reused by later calls from this activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }

        // Caching is off, so each visit fetches fresh figures.
        stringRequest.setShouldCache(false);
        // 20-second timeout, zero retries and a backoff multiplier of 1.0, so each request gets
        // exactly one attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the queue exists only once a fetch has run; stopping it halts its
        // dispatcher threads when the screen is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
