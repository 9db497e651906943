/*
 * Wires the thirteen home-screen buttons to their screens. Four buttons go through
 * openConsumerLookup, which stores a flow title under SPToolbarTitle in projectdetails before
 * starting a lookup screen: commercial delivery, spot billing, empty collection and outstanding
 * ledger. The consumer screens shared by these flows read that title to know which flow they
 * serve. The first three go to the CommercialDelivery chooser, and the ledger goes straight to the
 * name search. The other nine buttons start their screen directly, with no extras and nothing
 * stored.
 */
package mobile.application.smartnd.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import mobile.application.smartnd.R;
import mobile.application.smartnd.activity.Reports.CancalDelivery;
import mobile.application.smartnd.activity.Reports.Refilldelivery;
import mobile.application.smartnd.activity.Reports.SpotBillingCancalDeliveryReport;
import mobile.application.smartnd.activity.Reports.SpotBillingRefillDelivery;

/** The home screen: opens every module of the app. */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Every id listed here has a matching case in onClick; a new button needs both, and an id
        // missing from the layout would make findViewById return null and the listener call throw.
        int[] buttons = {R.id.btn_dashboard, R.id.btn_commercialdelivery, R.id.btn_spotbilling, R.id.btn_emptycollection,
                R.id.btn_paymentcollection, R.id.btn_newconsumer, R.id.btn_refilldelivery, R.id.btn_cancaldelivery,
                R.id.btn_spotbillingrefilldelivery, R.id.btn_spotbillingcancaldelivery, R.id.btn_outstandingledger,
                R.id.btn_changepassword, R.id.btn_newpassword};
        for (int button : buttons) {
            findViewById(button).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_dashboard:
                startActivity(new Intent(this, DashboardActivity.class));
                break;
            case R.id.btn_commercialdelivery:
                // The exact text becomes the toolbar title on CommercialDelivery, so rewording it
                // changes what the user sees there.
                openConsumerLookup("Commercial Delivery", CommercialDelivery.class);
                break;
            case R.id.btn_spotbilling:
                openConsumerLookup("Spot Billing", CommercialDelivery.class);
                break;
            case R.id.btn_emptycollection:
                openConsumerLookup("Empty Collection", CommercialDelivery.class);
                break;
            case R.id.btn_outstandingledger:
                // The ledger offers no choice of lookup: it opens the search by name directly,
                // skipping the chooser.
                openConsumerLookup("Outstanding ledger reports", ConsumerNameVerify.class);
                break;
            case R.id.btn_paymentcollection:
                startActivity(new Intent(this, MainScreenPaymentDetails.class));
                break;
            case R.id.btn_newconsumer:
                startActivity(new Intent(this, NewConsumerActivity.class));
                break;
            case R.id.btn_refilldelivery:
                startActivity(new Intent(this, Refilldelivery.class));
                break;
            case R.id.btn_cancaldelivery:
                startActivity(new Intent(this, CancalDelivery.class));
                break;
            case R.id.btn_spotbillingrefilldelivery:
                startActivity(new Intent(this, SpotBillingRefillDelivery.class));
                break;
            case R.id.btn_spotbillingcancaldelivery:
                startActivity(new Intent(this, SpotBillingCancalDeliveryReport.class));
                break;
            case R.id.btn_changepassword:
                startActivity(new Intent(this, MainScreenChangePassword.class));
                break;
            case R.id.btn_newpassword:
                startActivity(new Intent(this, Newpasswordscreenfirsttime.class));
                break;
        }
    }

    // The consumer screens read the flow they serve from SPToolbarTitle.
    private void openConsumerLookup(String toolbarTitle, Class<?> lookup) {
        SharedPreferences.Editor editor = getSharedPreferences("projectdetails", Context.MODE_PRIVATE).edit();
        editor.putString("SPToolbarTitle", toolbarTitle);
        // commit saves the title synchronously before the lookup screen is started, so that screen
        // reads the new title rather than one left from an earlier flow.
        editor.commit();
        startActivity(new Intent(this, lookup));
    }
}
