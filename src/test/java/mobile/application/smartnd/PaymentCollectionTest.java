/*
 * Collects a payment against a consumer's outstanding dues, on a phone set to French. The search
 * helper opens the payment screen and waits for its opening list of all dues to be replaced by the
 * search result. It then returns the one row found. The pending amount on that row feeds the
 * payment form, the backend record and the next search. The second test walks the form's checks,
 * including payment modes that fail to load.
 */
package mobile.application.smartnd;

import static mobile.application.smartnd.AppDriver.click;
import static mobile.application.smartnd.AppDriver.confirmDialog;
import static mobile.application.smartnd.AppDriver.dialogText;
import static mobile.application.smartnd.AppDriver.next;
import static mobile.application.smartnd.AppDriver.text;
import static mobile.application.smartnd.AppDriver.type;
import static mobile.application.smartnd.AppDriver.waitFor;
import static mobile.application.smartnd.AppDriver.waitForDialog;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobile.application.smartnd.activity.MainActivity;
import mobile.application.smartnd.activity.MainScreenPaymentDetails;
import mobile.application.smartnd.activity.PaymentDetailsForm;

/** On a phone set to French, which writes decimals with a comma and months in French. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr")
public class PaymentCollectionTest {

    /** From the home screen, the search by name; returns the row of the one consumer found. */
    private static View search(MainActivity home, String name) {
        // Each call opens a fresh payment screen from home, so it can be repeated after a payment
        // to see the updated due.
        click(home, R.id.btn_paymentcollection);
        MainScreenPaymentDetails search = next(MainScreenPaymentDetails.class);
        RecyclerView rows = search.findViewById(R.id.card_recycler_view_mainscreenpd);
        // the screen lists every consumer's dues as it opens; the search then sets a list of its own
        waitFor("the dues", () -> rows.getAdapter() != null);
        // The opening adapter is kept so the wait below can tell the search result apart from the
        // opening list.
        RecyclerView.Adapter<?> opening = rows.getAdapter();
        type(search, R.id.edt_con_name, name);
        click(search, R.id.btnsearch);
        // Three conditions must all hold: a new adapter, one item in it, and that item laid out as
        // a child view. The row is then returned with getChildAt(0).
        waitFor("the consumer", () -> rows.getAdapter() != opening && rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        return rows.getChildAt(0);
    }

    private static double pending(View row) {
        // Double.parseDouble accepts only a dot, so the row must show the amount with a dot even
        // under the French locale.
        return Double.parseDouble(((TextView) row.findViewById(R.id.txtpendingamount)).getText().toString());
    }

    /**
     * Opens the payment form for the row and returns it only after the payment-mode spinner has
     * loaded.
     */
    private static PaymentDetailsForm form(View row) {
        row.findViewById(R.id.linpaymentdetails).performClick();
        PaymentDetailsForm form = next(PaymentDetailsForm.class);
        AppDriver.loaded(form, R.id.spinner_paymentmode1);
        return form;
    }

    @Test
    public void partOfTheDueIsPaidAndTheNextSearchShowsTheRest() throws Exception {
        // Two cylinders of product 2 at 531.00 add 1062.00 to consumer 1002's due before the
        // search.
        AppDriver.placeOrder("1002", "01-Dec-2026", "2", "2", "1062.00");
        MainActivity home = AppDriver.logIn();
        View row = search(home, "Sai");
        double due = pending(row);
        PaymentDetailsForm form = form(row);
        // The form comes pre-filled with the same due the search row showed.
        assertEquals(due, Double.parseDouble(text(form, R.id.edt_pendingamount1)), 0.001);
        AppDriver.choose(form, R.id.spinner_paymentmode1, "Cash");
        type(form, R.id.edt_transferamount1, "400");
        click(form, R.id.submit_btnpaymentsdetailsform);
        assertEquals("Payment details saved successfully", waitForDialog());
        confirmDialog();
        next(MainActivity.class);
        JSONObject paid = AppDriver.backend().payments.getJSONObject(AppDriver.backend().payments.length() - 1);
        // The date goes out with English month names, such as 01-Dec-2026, whatever the phone's
        // locale.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date()), paid.getString("paymentdate"));
        // diffamt is what remains after this payment, with two decimals and a dot. A due of
        // 1062.00 less 400 would be sent as 662.00.
        assertEquals(String.format(Locale.ENGLISH, "%.2f", due - 400), paid.getString("diffamt"));

        // The next search shows the due reduced by exactly the 400 paid.
        assertEquals(due - 400, pending(search(home, "Sai")), 0.001);
    }

    @Test
    public void checksShowTheirMessages() {
        AppDriver.placeOrder("1001", "01-Dec-2026", "2", "1", "531.00");
        MainActivity home = AppDriver.logIn();
        click(home, R.id.btn_paymentcollection);
        MainScreenPaymentDetails search = next(MainScreenPaymentDetails.class);
        // Searching with an empty name is refused with a dialog read at once, without waiting.
        click(search, R.id.btnsearch);
        assertEquals("Please Enter Consumer Name", dialogText());

        View row = search(home, "Anand");
        PaymentDetailsForm form = form(row);
        // One rupee over the due trips the over-payment check, which comes before the payment-mode
        // check.
        type(form, R.id.edt_transferamount1, String.valueOf(pending(row) + 1));
        click(form, R.id.submit_btnpaymentsdetailsform);
        assertEquals("Paid amount should not be greater then pending amount.", dialogText());
        confirmDialog();
        type(form, R.id.edt_transferamount1, "1");
        click(form, R.id.submit_btnpaymentsdetailsform);
        assertEquals("Select Payment Mode.", dialogText());
        confirmDialog();
        AppDriver.choose(form, R.id.spinner_paymentmode1, "Cash");
        // A lone dot is rejected as no amount.
        type(form, R.id.edt_transferamount1, ".");
        click(form, R.id.submit_btnpaymentsdetailsform);
        assertEquals("Enter Paid Amount.", dialogText());

        // the list of payment modes fails to load
        AppDriver.without("paymodes", () -> {
            row.findViewById(R.id.linpaymentdetails).performClick();
            PaymentDetailsForm unlisted = next(PaymentDetailsForm.class);
            // The failed load is shown in a dialog. Once it is dismissed the form has no modes to
            // pick, so submission stops at the mode check.
            waitForDialog();
            confirmDialog();
            type(unlisted, R.id.edt_transferamount1, "1");
            click(unlisted, R.id.submit_btnpaymentsdetailsform);
            assertEquals("Select Payment Mode.", dialogText());
        });
    }
}
