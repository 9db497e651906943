/*
 * Runs a product-entry screen where the user picks a product, sets quantity, rate, tax mode and
 * discount, and sees the tax and grand totals recomputed as they type; a valid entry is confirmed
 * with the server and then stored on the device. onCreate reads saved settings, binds the views
 * and calls GetConsumerInformation, which fills several parallel lists whose index i matches
 * spinner position i. onItemSelected copies the chosen index into the working fields and, for
 * spot-billing products, calls GetOpeningBalance. Text watchers on rate, closing balance, quantity
 * and discount all feed CalculateAmount, which writes its results back into the views. The Add
 * handler validates, then GetPurchaseProdWiseSum reads those views and saves one Answers row.
 */
package mobile.application.smartnd.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import mobile.application.smartnd.R;
import mobile.application.smartnd.activity.Pojo.Answers;
import mobile.application.smartnd.newdatabse.RegisterDataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own spinner listener, so onItemSelected and onNothingSelected receive the
 * product spinner's events; its onClick method is empty.
 */
public class Orders1 extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener
{

    /**
     * Only spinner is bound, in onCreate; its positions index every parallel list declared below.
     */
    Spinner spinner,spinner1,spinner2;

    /**
     * Spinner_item is the selected product name, and Spinner_itemm is the product code taken from
     * categories1 at the same position.
     */
    String Spinner_item, Spinner_itemm;
    /**
     * Holds "inclusive" or "exclusive", set by onItemSelected or the tax radio buttons;
     * CalculateAmount only fills totals for these two values.
     */
    String taxmode="";
    /**
     * Holds "na", "fix" or "perquantity"; in "perquantity" mode CalculateAmount multiplies the
     * discount by the quantity.
     */
    String discountmode="";
    /**
     * Raw text of the discount field, kept by its watcher and passed to CalculateAmount.
     */
    String Stringdiscountamount="";
    /**
     * Last texts seen in the quantity and rate fields, plus the conversion rate of the selected
     * product that turns a balance difference into a quantity.
     */
    String Stringquantity,Stringrate, String_ConVersionRate;
    EditText quantity;
    EditText rate;
    EditText emptycylinder, discount, edtactualrate, edtactualamount, defectivecylinder, edtclosebalance,
            edtemptycylinder, edtbaserate, edtsubtotal, edtopenbal;
    /**
     * balancediff is closing minus opening balance, and quantitycalculation is that difference
     * times the conversion rate.
     */
    double balancediff, quantitycalculation;
    TextView totalamount, Cgst, Sgst, Igst, grandtotal;
    TextView txtAdd, txtChecklist;
    EditText edtCgst, edtSgst, edtIgst, edtconversionrate;
    /**
     * Last closing-balance text. It starts empty, so the rate watcher zeroes all totals until a
     * numeric closing balance is typed.
     */
    String StrinClosingBalance = "";
    Date Fdate, Tdate;
    Double AddCgstSgst, AddCgst;
    /**
     * s holds today's date as dd-MMM-yyyy from getCurrentDate and is reused as the default closing
     * date for spot-billing products.
     */
    String toformattedDate = "", FromDate, ToDate, s, Date;
    /**
     * Rows read from the local store when the checklist link is tapped.
     */
    ArrayList<Answers> datalist;
    ProgressDialog progressDialog;
    /**
     * Date parts handed to the closing-date picker; setCurrentDateOnView1 and setCurrentDateOnView
     * refresh them from the clock.
     */
    private int year, month, day;
    String SPlicenseno,SPHomeState,String_productcode, Message, Status, Url, enablespotbill;
    /**
     * Parallel lists filled from the product response. Each gets one placeholder entry before any
     * product is added, so that index 0 lines up with "--Select Product--" in categories.
     */
    private ArrayList<String> categories, categories1, categories2, cgst, igst, sgst, inclusive, conversionrate, enablespotbilling, openbal, enablerateedit;
    String String_productname, String_CompanyId, String_cgst, String_sgst, String_igst, String_isinclusive, String_prodrate, String_ToolbarTitle, String_Custcode;
    /**
     * String_productcode1 is the product code as the JSON double, and Double_Prodrate is the rate
     * parsed in CalculateAmount.
     */
    double String_productcode1,Double_Prodrate;
    /**
     * eta is the taxable subtotal after discount. actualrate and DiscountRate are used only in
     * inclusive mode.
     */
    double actualrate, DiscountRate,eta;
    String String_rate,String_Productrate,String_convrate,String_Cgst,String_Sgst,String_Igst,String_Inclusive,String_enablespotbill, String_DiscountType, String_DiscountPercentage;
    RadioButton rb_exclusive,rb_inclusive;
    LinearLayout linlayigst,linemptycylinder, lindefectivecylinder,linconversionrate,linopeningbal,linclosingbal,lindiscountamount,
            linopeningdate, linclosingdate,lindiscountmode,lindiscountmode1,linlaycgst,linlaysgst,lintaxmode,linquantity,linactualrate,linactualamount;
    TextView Txt_Openingdate, Txt_closingdate,taxmode1;
    /**
     * Parsed working values inside CalculateAmount; text that is not a number becomes 0 for rate,
     * quantity and discount.
     */
    double Double_cgst,Double_sgst,Double_igst,Double_pquantity,Double_discountamount, WithoutTaxDiscount;
    /**
     * The D-prefixed strings are a snapshot of one line item, assembled by the Add handler and
     * GetPurchaseProdWiseSum before it is written to the local store.
     */
    String openingbalance, openingdate, stringenablerateedit, DEmptycylinder, grandtotalinclusive, totalamountinclusive, formatwithMillisesconds, DQuantity, Dproductname,
            cmdtlsno, DRate,DDefectivecylinder,DTaxmode,DBaserate,DTotalamount,DDiscountmode,DDiscountamount,DSubTotal,DCGST,DSGST,DIGST,Dproductcode,DGrandtotal,
            DCGSTPer,DSGSTPer,DIGSTPer,DConVersionRate,DOpeningBal,DClosingBal,DOpeningDate,DClosingDate, DActualRate, DActualAmount;
    /**
     * String_EnableRateEdit decides whether rate is editable. String_Backpressedflag picks the
     * screen onBackPressed returns to.
     */
    String String_EnableRateEdit, String_Backpressedflag;
    /**
     * Rate with the tax share divided out, used only in inclusive mode.
     */
    double inclusiveproductrate;
    RegisterDataSource registerDataSource;

    /**
     * Builds the screen in a fixed order: saved settings, view binding, tax-row visibility,
     * placeholder list entries, click handlers, the product request and then the text watchers.
     * The placeholders must be in place before GetConsumerInformation runs, because its response
     * appends after them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_orders);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The saved value defaults to a single space, so onBackPressed goes to ConsumerInformation
        // unless the stored text is "false".
        SharedPreferences spbackpressed = this.getSharedPreferences("backpressedflag", Context.MODE_PRIVATE);
        String_Backpressedflag = spbackpressed.getString("SpFlagbackpressed", " ");

        // The toolbar title and license number choose the product query in GetConsumerInformation.
        // Home state, customer code and discount settings drive later calculations and requests.
        SharedPreferences sharedPreferencesdetails = this.getSharedPreferences("projectdetails", Context.MODE_PRIVATE);
        String_ToolbarTitle = sharedPreferencesdetails.getString("SPToolbarTitle", " ");
        String_CompanyId = sharedPreferencesdetails.getString("SPcompanyid", " ");
        SPlicenseno = sharedPreferencesdetails.getString("SPlicenseno", " ");
        SPHomeState = sharedPreferencesdetails.getString("SPHomeState", " ");
        String_CompanyId = sharedPreferencesdetails.getString("SPcompanyid", " ");
        String_Custcode = sharedPreferencesdetails.getString("SPcustcode", " ");
        String_DiscountType = sharedPreferencesdetails.getString("SPDiscountType", " ");
        String_DiscountPercentage = sharedPreferencesdetails.getString("SPDiscountPercentage", " ");

        Txt_closingdate = (TextView)findViewById(R.id.closingdate);
        Txt_Openingdate = (TextView)findViewById(R.id.openingdate);

        // Starting in "na" means no per-quantity multiplication happens until a discount radio
        // button is chosen.
        discountmode = "na";
        spinner = (Spinner) findViewById(R.id.spinner);

        quantity = (EditText) findViewById(R.id.quantity);
        rate = (EditText) findViewById(R.id.rate);
        emptycylinder = (EditText) findViewById(R.id.emptycylinder);
        discount = (EditText) findViewById(R.id.discount);
        edtactualrate = (EditText) findViewById(R.id.actualrate);
        edtactualamount = (EditText) findViewById(R.id.actualamount);
        totalamount = (TextView) findViewById(R.id.totalamount);
        Cgst = (TextView) findViewById(R.id.cgst);
        Sgst = (TextView) findViewById(R.id.sgst);
        Igst = (TextView) findViewById(R.id.igst);
        edtCgst = (EditText) findViewById(R.id.edtcgst);
        edtSgst = (EditText) findViewById(R.id.edtsgst);
        edtIgst = (EditText) findViewById(R.id.edtigst);
        grandtotal = (TextView) findViewById(R.id.grandtotal);
        edtemptycylinder = (EditText) findViewById(R.id.emptycylinder);
        defectivecylinder = (EditText) findViewById(R.id.defectivecylinder);
        txtAdd = (TextView) findViewById(R.id.text_add);
        txtChecklist = (TextView) findViewById(R.id.text_checklist);

        edtbaserate = (EditText) findViewById(R.id.baserate);
        edtsubtotal = (EditText) findViewById(R.id.subtotal);
        edtopenbal = (EditText) findViewById(R.id.openbalance);
        edtclosebalance = (EditText) findViewById(R.id.closebalance);
        edtconversionrate = (EditText) findViewById(R.id.conversionrate);

        linlayigst = (LinearLayout) findViewById(R.id.linlayigst);
        linlaycgst = (LinearLayout) findViewById(R.id.linlaycgst);
        linlaysgst = (LinearLayout) findViewById(R.id.linlaysgst);

        lindiscountmode = (LinearLayout) findViewById(R.id.lindiscountmode);
        lindiscountmode1 = (LinearLayout) findViewById(R.id.lindiscountmode1);
        lindiscountamount = (LinearLayout) findViewById(R.id.lindiscountamount);
        linopeningbal = (LinearLayout) findViewById(R.id.linopeningbal);
        linclosingbal = (LinearLayout) findViewById(R.id.linclosingbal);
        linopeningdate = (LinearLayout) findViewById(R.id.linopeningdate);
        linclosingdate = (LinearLayout) findViewById(R.id.linclosingdate);
        linconversionrate = (LinearLayout) findViewById(R.id.linconversionrate);
        linemptycylinder = (LinearLayout) findViewById(R.id.linemptycylinder);
        lindefectivecylinder  = (LinearLayout) findViewById(R.id.lindefectivecylinder);
        lintaxmode = (LinearLayout) findViewById(R.id.lintaxmode);
        linquantity = (LinearLayout) findViewById(R.id.linquantity);
        linactualrate = (LinearLayout) findViewById(R.id.linactualrate);
        linactualamount = (LinearLayout) findViewById(R.id.linactualamount);

        rb_inclusive = (RadioButton) findViewById(R.id.rb_inclusive);
        rb_exclusive = (RadioButton) findViewById(R.id.rb_exclusive);

        taxmode1 = (TextView)findViewById(R.id.taxmode1);

        // A home state of "y" shows the CGST and SGST rows and "n" shows only IGST; any other
        // value leaves the layout's default visibility. CalculateAmount uses the same flag to
        // choose which taxes go into the grand total.
        if (SPHomeState.equalsIgnoreCase("y")){

            linlayigst.setVisibility(View.GONE);
            linlaysgst.setVisibility(View.VISIBLE);
            linlaycgst.setVisibility(View.VISIBLE);

        }else if (SPHomeState.equalsIgnoreCase("n")){

            linlayigst.setVisibility(View.VISIBLE);
            linlaysgst.setVisibility(View.GONE);
            linlaycgst.setVisibility(View.GONE);
        }

        // Spinner element
        spinner.setOnItemSelectedListener(this);

        // Spinner Drop down elements
        categories = new ArrayList<String>();
        categories1 = new ArrayList<String>();
        categories2 = new ArrayList<String>();
        cgst = new ArrayList<String>();
        sgst = new ArrayList<String>();
        igst = new ArrayList<String>();
        inclusive = new ArrayList<String>();
        conversionrate = new ArrayList<String>();
        enablespotbilling = new ArrayList<>();
        openbal = new ArrayList<>();
        enablerateedit = new ArrayList<>();

        // getCurrentDate writes today into Txt_closingdate, so it must run after that view is
        // bound at the top of onCreate. addListenerOnButton wires the calendar icon to the date
        // picker.
        getRegDate();
        getCurrentDate();
        addListenerOnButton();

        // One empty entry per parallel list, plus the prompt text in categories, keeps position 0
        // of every list aligned with the spinner's placeholder row.
        categories1.add("");
        categories2.add("");
        cgst.add("");
        sgst.add("");
        igst.add("");
        inclusive.add("");
        conversionrate.add("");
        enablespotbilling.add("");
        openbal.add("");
        enablerateedit.add("");
        categories.add("--Select Product--");

        // The Add handler snapshots the product, quantity and discount, then runs the checks in
        // order; the first failing check shows a warning and stops. Only when every check passes
        // does it call GetPurchaseProdWiseSum.
        txtAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Dproductname = Spinner_item;
                Dproductcode = Spinner_itemm;
                DQuantity = quantity.getText().toString();
                // A quantity that fails PaymentDetails.NUMBER is blanked, so the later "Please
                // Enter Quantity." check catches it.
                if (!DQuantity.matches(PaymentDetails.NUMBER)) {
                    DQuantity = "";
                }
                DDiscountmode = discountmode;

                // A per-quantity discount is stored as the total discount. For example, a discount
                // of 5 with quantity 3 gives 15 and is stored as "15.00". If either value is
                // blank, the raw text is kept and the discount checks below see it.
                if (DDiscountmode.equalsIgnoreCase("perquantity")) {
                    if (!discount.getText().toString().equalsIgnoreCase("") && !DQuantity.equalsIgnoreCase("")) {
                        double DiscountValue = Double.parseDouble(discount.getText().toString()) * Double.parseDouble(DQuantity);
                        String doubleAsString = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(DiscountValue);
                        DDiscountamount = doubleAsString;

                    } else {
                        DDiscountamount = discount.getText().toString();
                    }

                } else if (DDiscountmode.equalsIgnoreCase("fix")) {
                    if (!discount.getText().toString().equalsIgnoreCase("")) {
                        double FixValue = Double.parseDouble(discount.getText().toString());
                        String doubleAsString = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(FixValue);
                        DDiscountamount = doubleAsString;
                    } else {
                        DDiscountamount = discount.getText().toString();
                    }
                } else {
                    DDiscountamount = discount.getText().toString();
                }

                // The checks run in this order: product, then rate, then the spot-billing
                // balances, then the closing date, quantity and discount. The spot-billing branch
                // skips the quantity checks, because its quantity is derived from the balances.
                if (Dproductname.equalsIgnoreCase("--Select Product--")) {
                    new SweetAlertDialog(Orders1.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("")
                            .setContentText("Please Select Product.")
                            .setConfirmText("OK")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();


                                }
                            })

                            .show();
                } else if (rate.getText().toString().equalsIgnoreCase("")) {
                    new SweetAlertDialog(Orders1.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("")
                            .setContentText("Please Enter Rate.")
                            .setConfirmText("OK")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();

                                }
                            })

                            .show();

                } else if (edtclosebalance.getText().toString().equalsIgnoreCase("")
                        && String_enablespotbill.equalsIgnoreCase("Y")) {
                    new SweetAlertDialog(Orders1.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("")
                            .setContentText("Enter Closing Balance.")
                            .setConfirmText("OK")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();

                                }
                            })

                            .show();

                } else if (String_enablespotbill.equalsIgnoreCase("Y")) {
                    if (Double.parseDouble(edtclosebalance.getText().toString()) <=
                            Double.parseDouble(edtopenbal.getText().toString())) {
                        new SweetAlertDialog(Orders1.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("")
                                .setContentText("Enter closing balance more then opening balance.")
                                .setConfirmText("OK")
                                .showCancelButton(true)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();

                                    }
                                })

                                .show();

                    } else if (DDiscountmode.equalsIgnoreCase("perquantity") && DDiscountamount.equalsIgnoreCase("")) {
                        new SweetAlertDialog(Orders1.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("")
                                .setContentText("Please Enter Discount.")
                                .setConfirmText("OK")
                                .showCancelButton(true)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                })

                                .show();


                    } else if (DDiscountmode.equalsIgnoreCase("fix") && DDiscountamount.equalsIgnoreCase("")) {
                        new SweetAlertDialog(Orders1.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("")
                                .setContentText("Please Enter Discount.")
                                .setConfirmText("OK")
                                .showCancelButton(true)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();


                                    }
                                })

                                .show();


                    } else {
                        GetPurchaseProdWiseSum();
                    }

                } else if (
                        Txt_closingdate.getText().toString().equalsIgnoreCase("")&&
                                String_enablespotbill.equalsIgnoreCase("Y")){
                    new SweetAlertDialog(Orders1.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("")
                            .setContentText("Select Closing Date.")
                            .setConfirmText("OK")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();

                                }
                            })

                            .show();

                } else if (DQuantity.equalsIgnoreCase(""))
                {
                    new SweetAlertDialog(Orders1.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("")
                            .setContentText("Please Enter Quantity.")
                            .setConfirmText("OK")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();

                                }
                            })

                            .show();


                } else if (DQuantity.equalsIgnoreCase("0")) {
                    new SweetAlertDialog(Orders1.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("")
                            .setContentText("Please enter more then 0 quantity.")
                            .setConfirmText("OK")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();

                                }
                            })

                            .show();
                } else if (DDiscountmode.equalsIgnoreCase("perquantity") && DDiscountamount.equalsIgnoreCase("")) {
                    new SweetAlertDialog(Orders1.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("")
                            .setContentText("Please Enter Discount.")
                            .setConfirmText("OK")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();

                                }
                            })

                            .show();


                } else if (DDiscountmode.equalsIgnoreCase("fix") && DDiscountamount.equalsIgnoreCase("")) {
                    new SweetAlertDialog(Orders1.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("")
                            .setContentText("Please Enter Discount.")
                            .setConfirmText("OK")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();


                                }
                            })

                            .show();

                } else {
                    GetPurchaseProdWiseSum();
                }
            }});


        // Opens CheckList only when the local store already holds at least one saved answer. Any
        // failure while opening the store or reading it is only printed, so the tap does nothing.
        txtChecklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    registerDataSource = new RegisterDataSource(Orders1.this);

                    registerDataSource.open();
                    datalist = (ArrayList<Answers>) registerDataSource.getAllAnswers();
                    if (datalist.size() > 0)
                    {
                        Intent i = new Intent(Orders1.this, CheckList.class);
                        startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        // The dialog stays up until GetConsumerInformation's response or error listener dismisses
        // it.
        progressDialog = new ProgressDialog(Orders1.this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();

        GetConsumerInformation();

        //Custom rate Text change listener
        rate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Stringrate = String.valueOf(s);
                if (!StrinClosingBalance.matches(PaymentDetails.NUMBER) || !edtopenbal.getText().toString().matches(PaymentDetails.NUMBER)) {
                    totalamount.setText("0.00");
                    edtCgst.setText("0.00");
                    edtSgst.setText("0.00");
                    edtIgst.setText("0.00");
                    grandtotal.setText("0.00");
                    edtbaserate.setText("0.00");
                    edtsubtotal.setText("0.00");
                    discount.setText("0.00");
                } else {
                    if (String_enablespotbill.equalsIgnoreCase("Y")) {
                        balancediff = Double.parseDouble(StrinClosingBalance) - Double.parseDouble(String.valueOf(edtopenbal.getText()));
                        // For example, a closing balance of 12.5, an opening of 10 and a
                        // conversion rate of 19 give a difference of 2.5 and a quantity of 47.50.
                        quantitycalculation = balancediff * (Double.parseDouble(String_ConVersionRate));
                        // The "#.00" pattern drops the leading zero below 1, so 0.5 is written as
                        // ".50"; PaymentDetails.NUMBER must accept that form for later steps.
                        DecimalFormat decf1 = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                        quantity.setText(decf1.format(quantitycalculation));
                        Stringquantity = String.valueOf(quantity.getText());
                        CalculateAmount(Stringrate, Stringquantity, taxmode, discountmode, Stringdiscountamount, String_Cgst, String_Sgst, String_Igst, SPHomeState);
                    } else {
                        Stringquantity = String.valueOf(quantity.getText());
                        CalculateAmount(Stringrate, Stringquantity, taxmode, discountmode, Stringdiscountamount, String_Cgst, String_Sgst, String_Igst, SPHomeState);
                    }

                }
            }
        });

        //Custom closing balance Text change listener
        edtclosebalance.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                StrinClosingBalance = String.valueOf(s);
                Stringrate = String.valueOf(rate.getText());
                if (!StrinClosingBalance.matches(PaymentDetails.NUMBER) || !edtopenbal.getText().toString().matches(PaymentDetails.NUMBER))
                {
                    totalamount.setText("0.00");
                    edtCgst.setText("0.00");
                    edtSgst.setText("0.00");
                    edtIgst.setText("0.00");
                    grandtotal.setText("0.00");
                    edtbaserate.setText("0.00");
                    edtsubtotal.setText("0.00");
                    discount.setText("0.00");
                }
                else
                {
                    // The same derivation as in the rate watcher: (closing − opening) × conversion
                    // rate, written into quantity with "#.00".
                    balancediff = Double.parseDouble(StrinClosingBalance)-Double.parseDouble(String.valueOf(edtopenbal.getText()));
                    quantitycalculation = balancediff *(Double.parseDouble(String_ConVersionRate));
                    DecimalFormat decf1 = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                    quantity.setText(decf1.format(quantitycalculation));
                    Stringquantity = String.valueOf(quantity.getText());
                    CalculateAmount(Stringrate,Stringquantity,taxmode,discountmode,Stringdiscountamount,String_Cgst,String_Sgst,String_Igst,SPHomeState);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String value = edtclosebalance.getText().toString();

                // PerfectDecimal reads the first character, so an empty field must return here
                // first.
                if (value.isEmpty())
                    return;

                // With 4 and 3, "12345" is cut to "1234" and "1.23456" to "1.234".
                int length = 4;
                int decimal = 3;

                String str = PerfectDecimal(value, length, decimal);
                // The text is rewritten only when truncation changed it. setText fires this
                // watcher again, and the second pass finds nothing to cut, which stops the
                // recursion. The cursor is then moved to the end of the text.
                if (!str.equals(value)) {
                    edtclosebalance.setText(str);
                    int pos = edtclosebalance.getText().length();
                    edtclosebalance.setSelection(pos);
                }
            }
        });

        // Each quantity edit shows or hides the discount row, recomputes totals and applies the
        // discount policy. With type "DM" the user types the discount; with any other type the
        // field is locked and filled by CalculateDisCount, whose text change fires the discount
        // watcher for a second recompute.
        quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                Stringquantity = String.valueOf(s);
                if (Stringquantity.equalsIgnoreCase(""))
                {

                    lindiscountamount.setVisibility(View.GONE);
                }
                else
                {
                    lindiscountamount.setVisibility(View.VISIBLE);
                }
                Stringrate = String.valueOf(rate.getText());
                CalculateAmount(Stringrate,Stringquantity,taxmode,discountmode,Stringdiscountamount,String_Cgst,String_Sgst,String_Igst,SPHomeState);

                // CalculateDisCount parses the rate and quantity texts, so a blank or partial
                // entry throws; the exception is caught and printed here.
                try
                {
                    if (String_DiscountType.equalsIgnoreCase("DM"))

                    {
                        discount.setEnabled(true);
                    }
                    else
                    {
                        discount.setEnabled(false);
                        CalculateDisCount();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Keeps the discount text and recomputes with the current rate, quantity and modes.
        discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                Stringdiscountamount = String.valueOf(s);
                CalculateAmount(Stringrate,Stringquantity,taxmode,discountmode,Stringdiscountamount,String_Cgst,String_Sgst,String_Igst,SPHomeState);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });





    }


  //Calculate tax amount for inclusive and exclusive
    public void CalculateAmount(String String_rate,String String_quantity,String taxmode,String discountmode,String discountamt,String cgst,String sgst,String igst,String HomeState)
    {
        // A blank quantity zeroes every result field. Both tax branches below also require a
        // non-empty quantity, so these zeros stay on screen.
        if (String_quantity.equals(""))
        {
            totalamount.setText("0.00");
            edtCgst.setText("0.00");
            edtSgst.setText("0.00");
            edtIgst.setText("0.00");
            grandtotal.setText("0.00");
            edtbaserate.setText("0.00");
            edtsubtotal.setText("0.00");
            edtactualrate.setText("0.00");
            edtactualamount.setText("0.00");
        }

        // Text that does not match PaymentDetails.NUMBER counts as 0, so a half-typed rate such as
        // "-" gives a zero rate rather than an exception.
        if (!String_rate.matches(PaymentDetails.NUMBER))
        {
            Double_Prodrate = Double.valueOf(0);
        }
        else
        {
            Double_Prodrate = Double.valueOf(String_rate);
        }
        if (!String_quantity.matches(PaymentDetails.NUMBER))
        {
            Double_pquantity = Double.valueOf(0);
        }
        else
        {
            Double_pquantity = Double.valueOf(String_quantity);
        }

        if (!discountamt.matches(PaymentDetails.NUMBER)){

            Double_discountamount = Double.valueOf(0);
        }else{

            Double_discountamount = Double.valueOf(discountamt);
        }
        if (discountmode.equalsIgnoreCase("perquantity")) {
            // the discount is given for each cylinder
            Double_discountamount = Double_discountamount * Double_pquantity;
        }

        // The tax percentages are the strings of the selected product, parsed as given.
        Double_cgst = Double.valueOf(cgst);
        Double_sgst = Double.valueOf(sgst);
        Double_igst = Double.valueOf(igst);


        // In exclusive mode the rate excludes tax. For example, rate 100, quantity 2 and a fixed
        // discount of 20 give a gross of 200.00 and eta of 180.00; with CGST and SGST at 9% each,
        // both taxes are 16.20 and the grand total is 212.40.
        if (taxmode.equalsIgnoreCase("exclusive")&& !String_quantity.equals(""))
        {
            DecimalFormat decf1 = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            edtbaserate.setText(String.valueOf(decf1.format(Double_Prodrate)));
            eta = Double_Prodrate*Double_pquantity-Double_discountamount;
            totalamount.setText(String.valueOf(decf1.format(Double_Prodrate*Double_pquantity)));
            edtsubtotal.setText(String.valueOf(decf1.format(eta)));
            // In exclusive mode the actual-rate field gets the subtotal; its row is hidden in this
            // mode, and GetPurchaseProdWiseSum stores "0" for it instead.
            edtactualrate.setText(String.valueOf(decf1.format(eta)));

            if (String_DiscountType.equalsIgnoreCase("DM"))
            {
                discount.setEnabled(true);
            }
            else
                {

                discount.setEnabled(false);
                }


            // All three taxes are computed and shown whatever the home state; only the grand total
            // below chooses CGST+SGST or IGST.
            Double cgstfinalamount = eta*(Double.parseDouble(String_Cgst)/100);
            edtCgst.setText(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(cgstfinalamount));
            Double sgstfinalamount = eta*(Double.parseDouble(String_Sgst)/100);
            edtSgst.setText(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(sgstfinalamount));

            Double igstfinalamount = eta*(Double.parseDouble(String_Igst)/100);
            edtIgst.setText(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(igstfinalamount));

            if (HomeState.equalsIgnoreCase("y")){

                Double grandfinalamount = cgstfinalamount+sgstfinalamount+eta;
                grandtotal.setText(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(grandfinalamount));

            }else if (HomeState.equalsIgnoreCase("n")){

                Double grandfinalamount1 = igstfinalamount+eta;
                grandtotal.setText(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(grandfinalamount1));
            }
        }

        // In inclusive mode the rate already contains tax. For example, rate 118 with CGST+SGST of
        // 18% gives a divisor of 1.18 and a base of 100. With quantity 2 and a fixed discount of
        // 11.80, the discount's tax share is 1.80, actualrate is 201.80, the actual rate per unit
        // is 100.90, eta is 190.00, the total is 200.00, each tax is 17.10, and the grand total is
        // 224.20.
        if (taxmode.equalsIgnoreCase("inclusive")&& !String_quantity.equals(""))
        {
            // The divisor uses CGST+SGST only when the home state is "y"; any other value uses
            // IGST, while the grand total below acts only on "y" or "n".
            if (HomeState.equalsIgnoreCase("y")){

                AddCgst = Double.parseDouble(String_Cgst)+Double.parseDouble(String_Sgst);
                AddCgstSgst = (AddCgst/100)+1;
                inclusiveproductrate = Double_Prodrate/AddCgstSgst;

            }else{

                AddCgst = Double.parseDouble(String_Igst);
                AddCgstSgst = (AddCgst/100)+1;
                inclusiveproductrate = Double_Prodrate/AddCgstSgst;

            }

            DecimalFormat decf1 = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            edtbaserate.setText(String.valueOf(decf1.format(inclusiveproductrate)));

            // WithoutTaxDiscount is the discount with its tax share removed; DiscountRate is that
            // tax share, which is added back to the untaxed line value.
            WithoutTaxDiscount =Double_discountamount/AddCgstSgst;

            DiscountRate = Double_discountamount-WithoutTaxDiscount;
            actualrate = inclusiveproductrate*Double_pquantity+DiscountRate;
            // The per-unit actual rate divides by the quantity, so it relies on a non-zero
            // quantity.
            edtactualrate.setText(String.valueOf(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(actualrate/Double_pquantity)));
            edtactualamount.setText(String.valueOf(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(actualrate)));

            // eta subtracts the full tax-inclusive discount from actualrate, and both taxes are
            // then charged on eta.
            eta = actualrate-Double_discountamount;

            totalamount.setText(String.valueOf(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(inclusiveproductrate*Double_pquantity)));
            edtsubtotal.setText(String.valueOf(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(eta)));

            Double cgstfinalamount = eta*(Double.parseDouble(String_Cgst)/100);
            edtCgst.setText(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(cgstfinalamount));
            Double sgstfinalamount = eta*(Double.parseDouble(String_Sgst)/100);
            edtSgst.setText(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(sgstfinalamount));

            Double igstfinalamount = eta*(Double.parseDouble(String_Igst)/100);
            edtIgst.setText(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(igstfinalamount));

            if (HomeState.equalsIgnoreCase("y")){
                Double grandfinalamount = cgstfinalamount+sgstfinalamount+eta;
                grandtotal.setText(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(grandfinalamount));

            }else if (HomeState.equalsIgnoreCase("n")){
                Double grandfinalamount1 = igstfinalamount+eta;
                grandtotal.setText(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(grandfinalamount1));
            }
        }

    }


    //Calculate Percentage Wise discount
    public void CalculateDisCount(){


        // The discount is a percentage of rate × quantity. For example, rate 100, quantity 3 and
        // 5% give 15.00. Blank or non-numeric text throws NumberFormatException, which the
        // quantity watcher catches. Setting the text fires the discount watcher.
        Double PerscntageValue = Double.parseDouble(rate.getText().toString())*Double.parseDouble(quantity.getText().toString())*(Double.parseDouble(String_DiscountPercentage)/100);
        discount.setText(String.valueOf(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(PerscntageValue)));

    }

    /**
     * Handles the tax-mode and discount-mode radio buttons by their view id. Each case updates
     * taxmode or discountmode and the related row visibility, then recomputes with the cached
     * rate, quantity and discount strings.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            // The actual-rate row is shown only when the button is checked, but the actual-amount
            // row is shown and the mode switched on every call.
            case R.id.rb_inclusive:
                if (checked)
                {
                    linactualrate.setVisibility(View.VISIBLE);
                }
                linactualamount.setVisibility(View.VISIBLE);
                taxmode="inclusive";
                CalculateAmount(Stringrate,Stringquantity,taxmode,discountmode,Stringdiscountamount,String_Cgst,String_Sgst,String_Igst,SPHomeState);
                break;
            case R.id.rb_exclusive:
                if (checked) {
                    taxmode="exclusive";
                }
                linactualrate.setVisibility(View.GONE);
                linactualamount.setVisibility(View.GONE);
                CalculateAmount(Stringrate,Stringquantity,taxmode,discountmode,Stringdiscountamount,String_Cgst,String_Sgst,String_Igst,SPHomeState);
                break;
            // Clearing the discount fires the discount watcher, which recomputes under the old
            // mode before this case's own recompute runs under "fix". The actual rows follow the
            // current tax mode.
            case R.id.fix:
                if (checked) {
                    discount.setText("");
                }
                discountmode = "fix";
                lindiscountamount.setVisibility(View.VISIBLE);
                if (taxmode.equalsIgnoreCase("exclusive"))
                {
                    linactualrate.setVisibility(View.GONE);
                    linactualamount.setVisibility(View.GONE);

                }else{

                    linactualrate.setVisibility(View.VISIBLE);
                    linactualamount.setVisibility(View.VISIBLE);
                }


                CalculateAmount(Stringrate,Stringquantity,taxmode,discountmode,Stringdiscountamount,String_Cgst,String_Sgst,String_Igst,SPHomeState);
                break;
            // The discount is cleared first; from now on CalculateAmount treats the typed discount
            // as per unit and multiplies it by the quantity.
            case R.id.rb_perquantity:
                if (checked) {
                    discount.setText("");
                }
                discountmode = "perquantity";
                lindiscountamount.setVisibility(View.VISIBLE);
                CalculateAmount(Stringrate,Stringquantity,taxmode,discountmode,Stringdiscountamount,String_Cgst,String_Sgst,String_Igst,SPHomeState);
                break;
            // Hides the discount row and switches to "na"; the discount text is not cleared here.
            case R.id.rb_na:
                if (checked) {
                    lindiscountamount.setVisibility(View.GONE);
                }
                if (taxmode.equalsIgnoreCase("exclusive"))

                {
                    linactualrate.setVisibility(View.GONE);
                    linactualamount.setVisibility(View.GONE);

                }else{

                    linactualrate.setVisibility(View.VISIBLE);
                    linactualamount.setVisibility(View.VISIBLE);
                }
                discountmode = "na";
                CalculateAmount(Stringrate,Stringquantity,taxmode,discountmode,Stringdiscountamount,String_Cgst,String_Sgst,String_Igst,SPHomeState);
                break;
        }
    }

    //Load product details for the spinner
    private void GetConsumerInformation()
    {
        // Four query variants: a spot-billing title requests enablespotbill=y and a commercial
        // title requests n, each with or without the license id. A license of the literal text
        // "null" means the license id is sent empty.
        if (String_ToolbarTitle.equalsIgnoreCase("Spot Billing") && !SPlicenseno.equalsIgnoreCase("null"))
        {
            Url = "Master/GetProductDetails?productcode=&licenseid=" + SPlicenseno + "&companyid=" +String_CompanyId+ "&isprimary&isactive=y&enablespotbill=y";
        } else if (String_ToolbarTitle.equalsIgnoreCase("Spot Billing") && SPlicenseno.equalsIgnoreCase("null"))
        {
            Url = "Master/GetProductDetails?productcode=&licenseid=&companyid=" +String_CompanyId+ "&isprimary&isactive=y&enablespotbill=y";
        } else if (String_ToolbarTitle.equalsIgnoreCase("Commercial Delivery") && !SPlicenseno.equalsIgnoreCase("null"))
        {
            Url = "Master/GetProductDetails?productcode=&licenseid=" + SPlicenseno + "&companyid=" +String_CompanyId+ "&isprimary&isactive=y&enablespotbill=n";
        }else if (String_ToolbarTitle.equalsIgnoreCase("Commercial Delivery") && SPlicenseno.equalsIgnoreCase("null"))
        {
            Url = "Master/GetProductDetails?productcode=&licenseid=&companyid=" +String_CompanyId+ "&isprimary&isactive=y&enablespotbill=n";
        }

        // A GET request whose body is parsed as JSON with StatusCode, Message and a Data array.
        StringRequest serverRequest = new StringRequest(Request.Method.GET, "https://backend.example/sapi/api/" + Url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("activationresponse", "" + response);
                        try{
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            Status = jsonObject.getString("StatusCode");
                            Message = jsonObject.getString("Message");
                            Log.i("StatuCod", "" + Status);
                            if (Status.equals(String.valueOf(1))) {
                                JSONArray array = jsonObject.getJSONArray("Data");

                                // Each product adds exactly one entry to every parallel list,
                                // which keeps them aligned with categories. A missing
                                // enablerateedit key makes getString throw, and the product then
                                // defaults to "N", a locked rate.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object1 = array.getJSONObject(i);
                                    String_productcode1 = object1.getDouble("productcode");
                                    String_productname = object1.getString("productname");
                                    String_cgst = object1.getString("cgst");
                                    String_sgst = object1.getString("sgst");
                                    String_igst = object1.getString("igst");
                                    String_prodrate = object1.getString("prodrate");
                                    String_convrate = object1.getString("convrate");
                                    String_isinclusive = object1.getString("isinclusive");
                                    enablespotbill = object1.getString("enablespotbill");
                                    try{
                                        stringenablerateedit = object1.getString("enablerateedit");
                                        enablerateedit.add(stringenablerateedit);
                                    }catch (Exception e){
                                        stringenablerateedit = "N";
                                        enablerateedit.add(stringenablerateedit);
                                    }

                                    // The code arrives as a double. Converting it through
                                    // BigDecimal removes the trailing ".0", so 1001.0 becomes
                                    // "1001", while a fractional code such as 12.5 stays "12.5".
                                    BigDecimal bg= new BigDecimal(String_productcode1, MathContext.DECIMAL64);
                                    String_productcode = String.valueOf(bg);
                                    categories.add(String_productname);
                                    categories1.add(String_productcode);
                                    categories2.add(String_prodrate);
                                    cgst.add(String_cgst);
                                    sgst.add(String_sgst);
                                    igst.add(String_igst);
                                    inclusive.add(String_isinclusive);
                                    conversionrate.add(String_convrate);
                                    enablespotbilling.add(enablespotbill);

                                }
                                // The adapter is built only after the loop, so the spinner shows
                                // the placeholder plus every loaded product in response order.
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Orders1.this, android.R.layout.simple_spinner_dropdown_item, categories);
                                spinner.setAdapter(dataAdapter);

                            }
                            else
                            {
                                new SweetAlertDialog(Orders1.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("")
                                        .setContentText(Message)
                                        .setConfirmText("OK")
                                        .showCancelButton(true)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }})
                                        .show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network or HTTP failures only dismiss the dialog and log; the spinner then keeps
            // just the placeholder.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.i("error",""+error.toString());
            }
        }) {
            // Every request sends a JSON content type and a Basic Authorization header: the
            // username and password joined by a colon, encoded as US-ASCII, then Base64 without
            // line breaks.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                String username = "<API_USERNAME>";
                String password = "<API_PASSWORD>";
                String base = username + ":" + password;
                String authHeader = "Basic " + Base64.encodeToString(base.getBytes(Charsets.US_ASCII), Base64.NO_WRAP);

                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", authHeader);
                return headers;
            }
        };

        // A new queue is created per call, caching is off, the timeout is 20 seconds and the retry
        // count is 0, so a slow server produces a single error.
        RequestQueue serverQueue = Volley.newRequestQueue(Orders1.this);
        serverRequest.setShouldCache(false);
        serverRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        serverQueue.add(serverRequest);
    }
    @Override
    public void onClick(View view) {
    }

    //Fill in the product details for the selected spinner item
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Each product selection clears the previous entry, then copies the values at the selected
        // position from every parallel list into the working fields. It adjusts the visible rows
        // by spot-billing and inclusive flags, and prefills the rate.
        RadioGroup rg_taxmode = (RadioGroup)findViewById(R.id.rg_taxmode);

        // On selecting a spinner item
        ((TextView) parent.getChildAt(0)).setTextSize(16);
        ((TextView) parent.getChildAt(0)).setTextColor(Color.BLUE);

        if(parent.getId() == R.id.spinner){
            // Each setText fires that field's watcher, so several recomputes run here; any
            // exception during clearing is ignored.
            try {
                quantity.setText("");
                discount.setText("");
                totalamount.setText("");
                edtCgst.setText("");
                edtSgst.setText("");
                edtIgst.setText("");
                grandtotal.setText("");
                edtbaserate.setText("");
                edtsubtotal.setText("");
                edtclosebalance.setText("");

            }catch (Exception e){

            }
            Spinner_item = parent.getItemAtPosition(position).toString();
            // Position 0 yields the empty placeholder values, which the "--Select Product--"
            // branch below handles.
            Spinner_itemm = categories1.get(position);
            String_Productrate = categories2.get(position);
            String_Cgst = cgst.get(position);
            String_Sgst = sgst.get(position);
            String_Igst = igst.get(position);
            String_Inclusive = inclusive.get(position);
            // The label follows the product's isinclusive flag; the radio buttons can still change
            // taxmode afterwards.
            if (String_Inclusive.equalsIgnoreCase("Y")){
                taxmode1.setText("Inclusive");
                taxmode1.setTextColor(Color.BLUE);
            }else{

                taxmode1.setText("Exclusive");
                taxmode1.setTextColor(Color.BLUE);
            }
            String_ConVersionRate = conversionrate.get(position);
            String_enablespotbill = enablespotbilling.get(position);
            String_EnableRateEdit = enablerateedit.get(position);
            // Only products whose enablerateedit is "Y" allow editing of the prefilled rate.
            if (String_EnableRateEdit.equalsIgnoreCase("Y")){
                rate.setEnabled(true);
            }else{

                rate.setEnabled(false);
            }

            // For spot billing, quantity is locked because the watchers derive it from the
            // balances. Cylinder rows give way to balance, date and conversion rows, the closing
            // date defaults to today, and the opening balance is fetched.
            if (String_enablespotbill.equalsIgnoreCase("Y")){

                linopeningbal.setVisibility(View.VISIBLE);
                linclosingbal.setVisibility(View.VISIBLE);
                linopeningdate.setVisibility(View.VISIBLE);
                linclosingdate.setVisibility(View.VISIBLE);
                linconversionrate.setVisibility(View.VISIBLE);
                linemptycylinder.setVisibility(View.GONE);
                lindefectivecylinder.setVisibility(View.GONE);
                quantity.setEnabled(false);
                edtconversionrate.setText(String_ConVersionRate);
                Txt_closingdate.setText(s);
                GetOpeningBalance();




            }else{
                // Other products take a typed quantity, show the cylinder fields and clear both
                // dates, which GetPurchaseProdWiseSum then stores as "0".
                linopeningbal.setVisibility(View.GONE);
                linclosingbal.setVisibility(View.GONE);
                linopeningdate.setVisibility(View.GONE);
                linclosingdate.setVisibility(View.GONE);
                linconversionrate.setVisibility(View.GONE);
                linemptycylinder.setVisibility(View.VISIBLE);
                lindefectivecylinder.setVisibility(View.VISIBLE);
                quantity.setEnabled(true);
                Txt_Openingdate.setText("");
                Txt_closingdate.setText("");


            }
                // The placeholder hides tax mode and quantity and clears the product code, so
                // nothing can be priced until a real product is chosen.
                if (Spinner_item.equals("--Select Product--"))
                {
                    String_productcode="";
                    lintaxmode.setVisibility(View.GONE);
                    linquantity.setVisibility(View.GONE);



                }
                else if (String_Inclusive.equalsIgnoreCase("Y"))
                {
                    lintaxmode.setVisibility(View.VISIBLE);
                    linquantity.setVisibility(View.VISIBLE);
                    linactualrate.setVisibility(View.VISIBLE);
                    linactualamount.setVisibility(View.VISIBLE);
                    String_productcode = Spinner_itemm;
                    // rate.setText fires the rate watcher before taxmode is assigned below, so
                    // that watcher's calculation runs with the previous taxmode value.
                    rate.setText(String.valueOf(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(Double.parseDouble(String_Productrate))));
                    Cgst.setText("CGST:("+String_Cgst+"%)"+"         ");
                    Sgst.setText("SGST:("+String_Sgst+"%)"+"         ");
                    Igst.setText("IGST:("+String_Igst+"%)"+"        ");
                    taxmode = "inclusive";


                } else {

                    lintaxmode.setVisibility(View.VISIBLE);
                    linquantity.setVisibility(View.VISIBLE);
                    linactualrate.setVisibility(View.GONE);
                    linactualamount.setVisibility(View.GONE);
                    rate.setText(String.valueOf(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(Double.parseDouble(String_Productrate))));
                    String_productcode = Spinner_itemm;
                    Cgst.setText("CGST:(" + String_Cgst + "%)" + "         ");
                    Sgst.setText("SGST:(" + String_Sgst + "%)" + "         ");
                    Igst.setText("IGST:(" + String_Igst + "%)" + "        ");
                    taxmode = "exclusive";
                }


        }
    }

    /**
     * Fetches the opening balance and opening date of the selected product for the configured
     * customer, showing its own progress dialog, which replaces the shared progressDialog
     * reference.
     */
    private void GetOpeningBalance()
    {
        progressDialog = new ProgressDialog(Orders1.this);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();

        Url = "Master/GetProductOpbal?productcode=" + Spinner_itemm + "&companyid=" +String_CompanyId+ "&isprimary&enablespotbill=&custcode=" + String_Custcode;

        StringRequest serverRequest = new StringRequest(Request.Method.GET, "https://backend.example/sapi/api/" + Url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("activationresponse", "" + response);
                        try{
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            Status = jsonObject.getString("StatusCode");
                            Message = jsonObject.getString("Message");
                            Log.i("StatuCod", "" + Status);
                            if (Status.equals(String.valueOf(1))) {
                                JSONArray array = jsonObject.getJSONArray("Data");

                                // When Data holds several entries, each overwrites the fields, so
                                // the last entry decides what is shown.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object1 = array.getJSONObject(i);
                                    openingbalance = object1.getString("openbal");
                                    openingdate = object1.getString("periodfr");

                                    // The server sends the text "null" for a missing date, and
                                    // today's date in dd-MMM-yyyy is shown instead.
                                    if (openingdate.equalsIgnoreCase("null")){

                                        DateFormat df1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                                        String date1 = df1.format(getCurrentDateTime("dd-MMM-yyyy"));
                                        Txt_Openingdate.setText(date1);
                                    }
                                    else
                                    {
                                        Txt_Openingdate.setText(openingdate);
                                    }
                                    // A "null" balance becomes "0.00"; others are written with
                                    // "#.00". No watcher is attached to edtopenbal, so the
                                    // quantity is rebuilt only on the next closing-balance or rate
                                    // edit.
                                    if (openingbalance.equalsIgnoreCase("null")){

                                        edtopenbal.setText("0.00");
                                    }
                                    else
                                    {
                                        edtopenbal.setText(String.valueOf(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(Double.parseDouble(openingbalance))));
                                    }
                                }

                            }
                            else
                            {
                                new SweetAlertDialog(Orders1.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("")
                                        .setContentText(Message)
                                        .setConfirmText("OK")
                                        .showCancelButton(true)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }})
                                        .show();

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
                Log.i("error",""+error.toString());
            }
        }) {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                String username = "<API_USERNAME>";
                String password = "<API_PASSWORD>";
                String base = username + ":" + password;
                String authHeader = "Basic " + Base64.encodeToString(base.getBytes(Charsets.US_ASCII), Base64.NO_WRAP);

                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", authHeader);
                return headers;
            }
        };

        RequestQueue serverQueue = Volley.newRequestQueue(Orders1.this);
        serverRequest.setShouldCache(false);
        serverRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        serverQueue.add(serverRequest);
    }

    /**
     * Opens a date picker for the closing date, capped at the current moment. The chosen day is
     * written as dd-MMM-yyyy in English and mirrored into the From and To fields.
     */
    private void setCurrentDateOnView1()
    {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,android.R.style.Theme_Material_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {


                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                        SimpleDateFormat df1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                        Date date = null;

                        // monthOfYear is zero-based, hence the +1. For example, day 5 with
                        // monthOfYear 2 gives "5-3-" plus the year here and "05/03/" plus the year
                        // in FromDate.
                        String selectedDate = dayOfMonth + "-" + (monthOfYear+1) + "-" +year;
                        day = dayOfMonth;
                        month = monthOfYear;

                        FromDate = ((dayOfMonth <= 9) ? ("0" + dayOfMonth) : dayOfMonth)
                                + "/" + ((monthOfYear + 1) <= 9 ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1))
                                + "/" + year;
                        Log.i("Date", "From" + FromDate);

                        // If parsing fails, date stays null and toformattedDate keeps its earlier
                        // value, so the closing date shows the previous text.
                        try {
                            date = df.parse(selectedDate);
                            Fdate = date;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (date != null)
                        {
                            toformattedDate = df1.format(date);
                        }
                        ToDate = FromDate;
                        Tdate = Fdate;
                        Log.i("formatedDate", toformattedDate);
                        Log.i("date", dayOfMonth + "/" + monthOfYear + "/" + year);

                        Txt_closingdate.setText(toformattedDate);



                    }
                }, year, month, day);
        // The calendar fields are refreshed after the dialog is built, so they set the initial
        // date of the next opening. The maximum date blocks any day after the current moment.
        try {

            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        }catch (Exception e){

        }
        datePickerDialog.show();

    }
    /**
     * Formats the current time with the pattern yyyyMMddmmss after it has been round-tripped
     * through getCurrentDateTime.
     */
    private String getRegDate()
    {
        final String CurrentDateTime = new SimpleDateFormat("yyyyMMddmmss").format(getCurrentDateTime("yyyyMMddmmss"));
        return CurrentDateTime;
    }
    /**
     * Sets the shared year, month and day fields to today; the formatted date string is not kept.
     */
    private void setCurrentDateOnView()
    {

        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);

        DateFormat.getDateInstance().format(cal.getTime());


    }

    /**
     * Stores today as dd-MMM-yyyy in English into s and the closing-date view; Txt_closingdate
     * must already be bound.
     */
    public String getCurrentDate()
    {
        DateFormat df1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        s = df1.format(getCurrentDateTime("dd-MMM-yyyy"));
        Txt_closingdate.setText(s);
        return s;
    }


    /**
     * Formats the current time with the given pattern and parses it back, which drops every field
     * the pattern lacks. For example, "dd-MMM-yyyy" yields today at midnight. It returns null if
     * parsing fails.
     */
    private static Date getCurrentDateTime(String dateFormat)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        String myDate1 = sdf.format(Calendar.getInstance().getTime());
        Date date = null;
        try {
            date = sdf.parse(myDate1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Tapping the calendar icon opens the closing-date picker.
     */
    private void addListenerOnButton()
    {


        ImageView imgclosingdate = (ImageView) findViewById(R.id.imgclosingdate);

        imgclosingdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setCurrentDateOnView1();

            }

        });
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onBackPressed()
    {

        // A stored flag of "false" returns to ConsumerNameVerify, and anything else returns to
        // ConsumerInformation. The clear-top and single-top flags bring back an existing instance
        // of that screen, and finish removes this one.
        if (String_Backpressedflag.equalsIgnoreCase("false")){

            Intent intent = new Intent(Orders1.this,ConsumerNameVerify.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();

        }else {
            Intent intent = new Intent(Orders1.this,ConsumerInformation.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();

        }

    }

    // Cuts the text after max_digit digits before the decimal point or max_decimal digits after it
    public   String PerfectDecimal(String str, int max_digit, int max_decimal)
    {
        // A leading point gets a zero, so ".5" becomes "0.5". The input must not be empty, because
        // charAt(0) would throw.
        if(str.charAt(0) == '.')            str = "0"+str;

        String res = "";
        int x = 0;
        int pos = 0, predec = 0, dec = 0;
        // Copies characters until the integer part would pass max_digit digits or the decimal part
        // would pass max_decimal digits. With 4 and 3, "12.34567" stops at the fourth decimal and
        // returns "12.345".
        while(x < str.length())
        {
            char cur = str.charAt(x);
            if(cur != '.' && pos == 0) {
                //pre-decimal
                predec++;
                if(predec> max_digit)
                {
                    break;
                }
            }
            else if(cur == '.'){
                pos = 1;
            }
            else
            {
                dec++;
                if(dec > max_decimal)
                    break;
            }

            res += cur;
            x++;
        }
        return res;
    }


    // Checks the item with the server and stores it locally
    private void GetPurchaseProdWiseSum(){

        // Sends the license, company, product code and the validated quantity. On status "1" the
        // item is built from the field contents at the time the response arrives, so edits made
        // while waiting are what get stored.
        String RequestedUrl = "Transactional/GetPurchaseProdWiseSum?licenseid=" + SPlicenseno +
                "&companyid="+String_CompanyId+"&productcode="+Dproductcode+"&productqty="+DQuantity+"&isactive=Y";

        StringRequest serverRequest = new StringRequest(Request.Method.GET, "https://backend.example/sapi/api/" + RequestedUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("activationresponse", "" + response);
                        try{
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            Status = jsonObject.getString("StatusCode");
                            Message = jsonObject.getString("Message");
                            Log.i("StatuCod", "" + Status);
                            if (Status.equals(String.valueOf(1))) {

                                // The taxmode value is compared ignoring case. Exclusive entries
                                // store the rate and "0" for actual rate, actual amount and base
                                // rate; inclusive entries store all four as "0.00" numbers.
                                if (taxmode.equalsIgnoreCase("Exclusive"))
                                {
                                    double RateValue = Double.parseDouble(rate.getText().toString());
                                    String doubleAsString = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(RateValue);
                                    DRate = doubleAsString;

                                    DActualRate ="0";
                                    DActualAmount ="0";
                                    DBaserate ="0";

                                }else{

                                    double ActualRateValue = Double.parseDouble(edtactualrate.getText().toString());
                                    String doubleAsString1 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(ActualRateValue);
                                    DActualRate = doubleAsString1;

                                    double RateValue = Double.parseDouble(rate.getText().toString());
                                    String doubleAsString = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(RateValue);
                                    DRate = doubleAsString;

                                    double ActualAmtValue = Double.parseDouble(edtactualamount.getText().toString());
                                    String doubleAsString2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(ActualAmtValue);
                                    DActualAmount = doubleAsString2;

                                    double BaseRateValue = Double.parseDouble(edtbaserate.getText().toString());
                                    String doubleAsString3 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(BaseRateValue);
                                    DBaserate = doubleAsString3;
                                }

                                DTaxmode = taxmode;
                                DTotalamount = totalamount.getText().toString();

                                // Blank balances and dates, which is the case for non-spot-billing
                                // products, are stored as "0".
                                if (edtopenbal.getText().toString().equalsIgnoreCase("")){
                                    DOpeningBal ="0";

                                }else{

                                    double OpenBalValue = Double.parseDouble(edtopenbal.getText().toString());
                                    String doubleAsString7 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(OpenBalValue);
                                    DOpeningBal = doubleAsString7;

                                }
                                if (edtclosebalance.getText().toString().equalsIgnoreCase("")){
                                    DClosingBal = "0";

                                }else{

                                    double CloseBalValue = Double.parseDouble(edtclosebalance.getText().toString());
                                    String doubleAsString8 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(CloseBalValue);
                                    DClosingBal =  doubleAsString8;

                                }
                                if (Txt_Openingdate.getText().toString().equalsIgnoreCase("")){
                                    DOpeningDate = "0";

                                }else{

                                    DOpeningDate = String.valueOf(Txt_Openingdate.getText());

                                }
                                if (Txt_closingdate.getText().toString().equalsIgnoreCase("")){
                                    DClosingDate = "0";

                                }else{

                                    DClosingDate = String.valueOf(Txt_closingdate.getText());

                                }


                                DSubTotal = edtsubtotal.getText().toString();

                                // The "#.00" display texts are reformatted with "0.00", so ".50"
                                // is stored as "0.50".
                                double CGSTValue = Double.parseDouble(edtCgst.getText().toString());
                                String doubleAsString4 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(CGSTValue);
                                DCGST = doubleAsString4;

                                double SGSTValue = Double.parseDouble(edtSgst.getText().toString());
                                String doubleAsString5 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(SGSTValue);
                                DSGST = doubleAsString5;

                                double IGSTValue = Double.parseDouble(edtIgst.getText().toString());
                                String doubleAsString6 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(IGSTValue);
                                DIGST = doubleAsString6;

                                double GrandtotalValue = Double.parseDouble(grandtotal.getText().toString());
                                String doubleAsString7 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(GrandtotalValue);
                                DGrandtotal = doubleAsString7;

                                // Blank empty- and defective-cylinder counts are stored as "0",
                                // and typed counts are stored as the raw text.
                                if (emptycylinder.getText().toString().equalsIgnoreCase("")){
                                    DEmptycylinder = "0";

                                }else{

                                    DEmptycylinder = emptycylinder.getText().toString();

                                }

                                if (defectivecylinder.getText().toString().equalsIgnoreCase("")){
                                    DDefectivecylinder = "0";

                                }else{

                                    DDefectivecylinder = defectivecylinder.getText().toString();
                                }

                                DCGSTPer = String_Cgst ;
                                DSGSTPer = String_Sgst;
                                DIGSTPer = String_Igst;
                                DConVersionRate = String_ConVersionRate;

                                // Two identifiers taken from the clock: a unique id with full
                                // milliseconds, and cmdtlsno whose "SS" prints the milliseconds
                                // with at least two digits.
                                SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyyHHmmssSSS", Locale.ENGLISH);
                                final String currentDateTime = sdf.format(new Date());
                                formatwithMillisesconds = currentDateTime;

                                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmssSS", Locale.ENGLISH);
                                final String currentDateTime1 = sdf1.format(new Date());
                                cmdtlsno = currentDateTime1;

                                // Opens a local data source and fills one Answers object with the
                                // snapshot; insertintoAnswerInformation receives it once the
                                // object is complete.
                                RegisterDataSource source = new RegisterDataSource(Orders1.this);
                                source.open();
                                Answers insertlogin = new Answers();
                                insertlogin.setProductname(Dproductname);
                                insertlogin.setProductCode(Dproductcode);
                                insertlogin.setRate(DRate);
                                insertlogin.setTaxmode(DTaxmode);
                                insertlogin.setQuantity(DQuantity);
                                insertlogin.setBaserate(DBaserate);
                                insertlogin.setTotalamount(DTotalamount);
                                insertlogin.setDiscountmode(DDiscountmode);


                                // An empty discount, for example in "na" mode, is stored as "0".
                                if (DDiscountamount.equalsIgnoreCase("")) {
                                    insertlogin.setDiscountamount("0");
                                } else {
                                    insertlogin.setDiscountamount(DDiscountamount);
                                }
                                insertlogin.setSubTotal(DSubTotal);
                                insertlogin.setCGST(DCGST);
                                insertlogin.setSGST(DSGST);
                                insertlogin.setIGST(DIGST);
                                insertlogin.setGrandtotal(DGrandtotal);
                                insertlogin.setEmptycylinder(DEmptycylinder);
                                insertlogin.setUniqueidentify(formatwithMillisesconds);
                                insertlogin.setCGSTPer(DCGSTPer);
                                insertlogin.setSGSTPer(DSGSTPer);
                                insertlogin.setIGSTPer(DIGSTPer);
                                insertlogin.setConversionRate(DConVersionRate);
                                insertlogin.setCmdtlsno(cmdtlsno);
                                insertlogin.setDefectiveCylinder(DDefectivecylinder);
                                insertlogin.setOpeningBalance(DOpeningBal);
                                insertlogin.setClosingBalance(DClosingBal);
                                insertlogin.setOpeningDate(DOpeningDate);
                                insertlogin.setClosingDate(DClosingDate);
                                // The spot-billing flag and the server's original product rate are
                                // stored alongside any edited rate.
                                insertlogin.setIsSpotbilling(String_enablespotbill);
                                insertlogin.setOriginalProductRate(String_Productrate);
                                insertlogin.setActualAmount(DActualAmount);
                                insertlogin.setActualRate(DActualRate);
                                source.insertintoAnswerInformation(insertlogin);

                                // On confirm, the entry fields are cleared, each firing its
                                // watcher, while the product selection and rate stay in place so
                                // another entry for the same product can be added.
                                new SweetAlertDialog(Orders1.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("")
                                        .setContentText("Item Added Successfully.")
                                        .setConfirmText("OK")
                                        .showCancelButton(true)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();

                                                quantity.setText("");
                                                totalamount.setText("");
                                                edtCgst.setText("");
                                                edtSgst.setText("");
                                                edtIgst.setText("");
                                                grandtotal.setText("");
                                                edtbaserate.setText("");
                                                edtsubtotal.setText("");
                                                emptycylinder.setText("");
                                                defectivecylinder.setText("");
                                                edtclosebalance.setText("");
                                                discount.setText("");
                                                edtactualrate.setText("");
                                                edtactualamount.setText("");

                                            }
                                        })
                                        .show();

                            }
                            else
                            {
                                // A status other than "1" shows the server Message, and nothing is
                                // stored.
                                new SweetAlertDialog(Orders1.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("")
                                        .setContentText(Message)
                                        .setConfirmText("OK")
                                        .showCancelButton(true)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }})
                                        .show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            // On a network failure nothing is stored and no message is shown; the failure is only
            // logged.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.i("error",""+error.toString());
            }
        }) {
            // Builds the same Basic Authorization and JSON content-type headers as the other
            // requests.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                String username = "<API_USERNAME>";
                String password = "<API_PASSWORD>";
                String base = username + ":" + password;
                String authHeader = "Basic " + Base64.encodeToString(base.getBytes(Charsets.US_ASCII), Base64.NO_WRAP);

                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", authHeader);
                return headers;
            }
        };

        // The same queue setup as the other requests: no cache, a 20-second timeout and no
        // retries.
        RequestQueue serverQueue = Volley.newRequestQueue(Orders1.this);
        serverRequest.setShouldCache(false);
        serverRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        serverQueue.add(serverRequest);

    }



}
