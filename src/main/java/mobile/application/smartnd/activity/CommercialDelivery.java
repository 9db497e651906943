/*
 * Offers five ways to find the consumer for the flow whose title MainActivity stored under
 * SPToolbarTitle: by consumer number, consumer id, mobile number, name or QR scan. Every button
 * routes through openLookup. It first records in the backpressedflag preferences whether the name
 * search was chosen. It then starts the lookup screen with two extras that tell it which field is
 * being searched.
 */
package mobile.application.smartnd.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import mobile.application.smartnd.R;

/** Chooses how the consumer of the current flow (SPToolbarTitle) is looked up. */
public class CommercialDelivery extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commercial_delivery);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_commercialdelivery);
        setSupportActionBar(toolbar);
        // A single space becomes the title when no flow title has been stored.
        getSupportActionBar().setTitle(getSharedPreferences("projectdetails", Context.MODE_PRIVATE).getString("SPToolbarTitle", " "));
        toolbar.setTitleTextColor(Color.WHITE);

        int[] buttons = {R.id.btn_consno, R.id.btn_consid, R.id.btn_mobilenumber, R.id.btn_consname, R.id.btn_qrcode};
        for (int button : buttons) {
            findViewById(button).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_consno:
                openLookup(ConsumerInformation.class, "Consno", "consno");
                break;
            case R.id.btn_consid:
                openLookup(ConsumerInformation.class, "Consid", "consid");
                break;
            case R.id.btn_mobilenumber:
                openLookup(ConsumerInformation.class, "MobileNumber", "mobile");
                break;
            case R.id.btn_consname:
                openLookup(ConsumerNameVerify.class, "Consname", "name");
                break;
            case R.id.btn_qrcode:
                // The scanner gets the same extras as the number search because the scanned text
                // is treated as a consumer number; the QR test expects it in the number field of
                // ConsumerInformation.
                openLookup(DecoderActivity.class, "Consno", "consno");
                break;
        }
    }

    // Orders1.onBackPressed goes back to the search by name when SpFlagbackpressed is "false".
    private void openLookup(Class<?> lookup, String edittextCheck, String flagCheck) {
        SharedPreferences.Editor editor = getSharedPreferences("backpressedflag", Context.MODE_PRIVATE).edit();
        // Only the name search stores "false"; the other four lookups store "true", which sends
        // Back from Orders1 to the lookup that was used.
        editor.putString("SpFlagbackpressed", lookup == ConsumerNameVerify.class ? "false" : "true");
        // commit writes synchronously, so the flag is saved before the lookup screen starts.
        editor.commit();

        Intent intent = new Intent(this, lookup);
        intent.putExtra("EdittextCheck", edittextCheck);
        intent.putExtra("FlagCheck", flagCheck);
        startActivity(intent);
    }
}
