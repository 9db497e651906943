/*
 * Checks that the dashboard's figures follow the day picked on its date picker, on a phone set to
 * French. The test seeds one order and one cash payment on 10 December, then opens the dashboard
 * from the home screen. It checks the refill count, the payment totals, the pending orders and the
 * delivery detail list for that day. It then picks a day with no activity and expects zeros.
 */
package mobile.application.smartnd;

import static mobile.application.smartnd.AppDriver.backend;
import static mobile.application.smartnd.AppDriver.click;
import static mobile.application.smartnd.AppDriver.next;
import static mobile.application.smartnd.AppDriver.text;
import static mobile.application.smartnd.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import mobile.application.smartnd.activity.DashboardActivity;
import mobile.application.smartnd.activity.RefillDeliveredDashboard;

/** On a phone set to French: the day goes out with an English month name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr")
public class DashboardTest {

    /**
     * Picks the given day of the month on the from-date picker. It then checks the
     * refills-delivered count the dashboard shows, compared as exact text.
     */
    private static void pickDay(DashboardActivity dashboard, int day, String refills) {
        AppDriver.pickDay(dashboard, R.id.imagefromdateadp, day);
        assertEquals(refills, text(dashboard, R.id.txtrefilldelivered));
    }

    @Test
    public void figuresFollowTheOrdersAndPaymentsOfTheChosenDay() throws Exception {
        // Places four cylinders of product 1 for consumer 1003 on 10 December, at 1770.00 each,
        // for 7080.00. The payment below is recorded against this order's number.
        JSONObject order = AppDriver.placeOrder("1003", "10-Dec-2026", "1", "4", "7080.00");
        backend().route("transactional/managepaymentdetails", new HashMap<>(), new JSONObject().put("custcode", "1003")
                .put("orderno", order.getString("orderno")).put("paymode", "CA").put("tranamt", "3000").put("paymentdate", "10-Dec-2026").put("dboycode", "501"));

        click(AppDriver.logIn(), R.id.btn_dashboard);
        DashboardActivity dashboard = next(DashboardActivity.class);
        pickDay(dashboard, 10, "4");
        // Cash and total both show the 3000 paid, since no other payment exists for that day.
        assertEquals(String.format("%.2f", 3000.0), text(dashboard, R.id.txtcashpayment));
        assertEquals(String.format("%.2f", 3000.0), text(dashboard, R.id.txttotalpayments));
        assertEquals("0", text(dashboard, R.id.txtpendingorders));

        // The detail screen lists delivered refills by product, so one row is expected for the
        // single product ordered.
        click(dashboard, R.id.viewdetail);
        RefillDeliveredDashboard refills = next(RefillDeliveredDashboard.class);
        RecyclerView rows = refills.findViewById(R.id.card_recycler_view_refilldelivered);
        waitFor("the deliveries", () -> rows.getChildCount() == 1);
        assertEquals("19 Kg Commercial", ((TextView) rows.getChildAt(0).findViewById(R.id.txtproductname)).getText().toString());
        assertEquals("4", ((TextView) rows.getChildAt(0).findViewById(R.id.txtrefdelcount)).getText().toString());

        // The dashboard activity stays live behind the detail screen, so the day is changed on it
        // directly. 11 December has neither order nor payment.
        pickDay(dashboard, 11, "0");
        assertEquals("0.00", text(dashboard, R.id.txtcashpayment));
    }
}
