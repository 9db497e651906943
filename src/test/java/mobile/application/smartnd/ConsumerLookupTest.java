package mobile.application.smartnd;

import static mobile.application.smartnd.AppDriver.click;
import static mobile.application.smartnd.AppDriver.dialogText;
import static mobile.application.smartnd.AppDriver.next;
import static mobile.application.smartnd.AppDriver.prefs;
import static mobile.application.smartnd.AppDriver.text;
import static mobile.application.smartnd.AppDriver.type;
import static mobile.application.smartnd.AppDriver.waitFor;
import static mobile.application.smartnd.AppDriver.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobile.application.smartnd.activity.CommercialDelivery;
import mobile.application.smartnd.activity.ConsumerInformation;
import mobile.application.smartnd.activity.ConsumerNameVerify;
import mobile.application.smartnd.activity.DecoderActivity;
import mobile.application.smartnd.activity.MainActivity;
import mobile.application.smartnd.activity.Orders1;

@RunWith(RobolectricTestRunner.class)
public class ConsumerLookupTest {

    /**
     * Each call logs in again, so every test starts from a fresh home screen.
     */
    private static CommercialDelivery chooser(int flow) {
        MainActivity home = AppDriver.logIn();
        click(home, flow);
        return next(CommercialDelivery.class);
    }

    private static void verify(ConsumerInformation lookup, String name) {
        click(lookup, R.id.btnverify);
        // Waiting for the consumer panel to become visible keeps the name from being read before
        // the answer has been shown.
        waitFor("the consumer", () -> lookup.findViewById(R.id.linconinfo).getVisibility() == View.VISIBLE);
        assertEquals(name, text(lookup, R.id.txt_con_name));
    }

    @Test
    public void byConsumerNumberThenNextOpensTheOrderAndBackReturnsToTheLookup() {
        click(chooser(R.id.btn_commercialdelivery), R.id.btn_consno);
        ConsumerInformation lookup = next(ConsumerInformation.class);
        type(lookup, R.id.edt_con_no, "100001");
        verify(lookup, "Anand Hotel");
        // Consumer number 100001 must be stored as customer code 1001 with discount type DM and
        // its mobile number, matching the seeded data.
        assertEquals("1001", prefs().getString("SPcustcode", ""));
        assertEquals("DM", prefs().getString("SPDiscountType", ""));
        assertEquals("9822000001", prefs().getString("SPcustmobileno", ""));
        // the delivery boy's own details stay beside the consumer's
        assertEquals("ravi@example.com", prefs().getString("SPemailadd", ""));

        click(lookup, R.id.btn_next);
        Orders1 order = next(Orders1.class);
        // The lookup was by number, so CommercialDelivery stored SpFlagbackpressed as "true", and
        // Back must lead to ConsumerInformation rather than the name search.
        order.onBackPressed();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConsumerInformation.class.getName(), back.getComponent().getClassName());
        // brought back as it was, with the extras it was opened with
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
    }

    @Test
    public void byNameListsTheConsumersAndARowOpensTheFlow() {
        // This is the empty collection flow, so picking a row must open EmptyCollectionActivity
        // rather than the order screen.
        click(chooser(R.id.btn_emptycollection), R.id.btn_consname);
        ConsumerNameVerify lookup = next(ConsumerNameVerify.class);
        // The search must match a lower-case fragment inside the name, so "& sons" finds only
        // "Patil & Sons".
        RecyclerView list = search(lookup, "& sons");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Patil & Sons", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.txtconsumername)).getText().toString());

        // Sai Caterers (2 %), Patil & Sons (no percentage), Deccan Foods
        list = search(lookup, "s");
        // Child 1 is Patil & Sons in the order given above. getChildAt counts only rows that have
        // been laid out, so all three rows must be on screen.
        list.getChildAt(1).findViewById(R.id.linconsumername).performClick();
        next(mobile.application.smartnd.activity.EmptyCollectionProcess.EmptyCollectionActivity.class);
        assertEquals("1004", prefs().getString("SPcustcode", ""));
        // Patil & Sons has no percentage, so the stored percentage must not be Sai Caterers' 2.
        assertNotEquals("2", prefs().getString("SPDiscountPercentage", ""));
        assertEquals("Ravi", prefs().getString("SPmfname", ""));
    }

    /** Searches by name and waits for the list that the search sets. */
    private static RecyclerView search(ConsumerNameVerify lookup, String name) {
        RecyclerView list = lookup.findViewById(R.id.card_recycler_view_consumername);
        // The current adapter is kept so that the wait sees the new adapter this search sets, not
        // a list left from the earlier search.
        RecyclerView.Adapter<?> before = list.getAdapter();
        type(lookup, R.id.edt_con_name, name);
        click(lookup, R.id.btnsearch);
        waitFor("the list", () -> list.getAdapter() != before && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void byQrCodeFillsTheNumberAndVerifies() {
        click(chooser(R.id.btn_spotbilling), R.id.btn_qrcode);
        DecoderActivity scanner = next(DecoderActivity.class);
        // Calling handleResult directly with a decoded QR result drives the scanner without a
        // camera.
        scanner.handleResult(new Result("100002", null, null, BarcodeFormat.QR_CODE));
        ConsumerInformation lookup = next(ConsumerInformation.class);
        assertEquals("100002", text(lookup, R.id.edt_con_no));
        verify(lookup, "Sai Caterers");
    }

    @Test
    public void checksShowTheirMessages() {
        CommercialDelivery chooser = chooser(R.id.btn_commercialdelivery);
        click(chooser, R.id.btn_consno);
        ConsumerInformation byNumber = next(ConsumerInformation.class);
        click(byNumber, R.id.btnverify);
        // An empty number fails a check on the phone, so its message is read at once. An unknown
        // number needs the server's answer, hence the wait on the next check.
        assertEquals("Please Enter Valid Consumer Number", dialogText());
        type(byNumber, R.id.edt_con_no, "999999");
        click(byNumber, R.id.btnverify);
        assertEquals("Consumer not found", waitForDialog());

        // The chooser activity is still alive, so clicking it again opens a second lookup, this
        // time by mobile number.
        click(chooser, R.id.btn_mobilenumber);
        ConsumerInformation byMobile = next(ConsumerInformation.class);
        // Five digits are rejected as a mobile number before any request, while the ten-digit
        // seeded number is found.
        type(byMobile, R.id.edt_con_no, "12345");
        click(byMobile, R.id.btnverify);
        assertEquals("Please Enter Valid Mobile Number", dialogText());
        type(byMobile, R.id.edt_con_no, "9822000003");
        verify(byMobile, "Deccan Foods");
    }
}
