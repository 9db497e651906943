/*
 * Drives the app's delivered and cancelled order reports end to end. An order is placed with
 * AppDriver before logging in, then a report is opened from the home screen for that order's day
 * and its single row is read. The test opens the row's details, cancels the order with a remark
 * and finds it only in the matching cancelled report. The report, details and cancel helpers hold
 * the steps both tests share. Each helper expects the activity that the previous click opened, so
 * calls must follow the screens in the order the app shows them.
 */
package mobile.application.smartnd;

import static mobile.application.smartnd.AppDriver.click;
import static mobile.application.smartnd.AppDriver.confirmDialog;
import static mobile.application.smartnd.AppDriver.dialogText;
import static mobile.application.smartnd.AppDriver.next;
import static mobile.application.smartnd.AppDriver.range;
import static mobile.application.smartnd.AppDriver.type;
import static mobile.application.smartnd.AppDriver.waitFor;
import static mobile.application.smartnd.AppDriver.waitForDialog;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.DecimalFormat;

import mobile.application.smartnd.activity.MainActivity;
import mobile.application.smartnd.activity.Reports.CancalDelivery;
import mobile.application.smartnd.activity.Reports.CancalOrderRemark;
import mobile.application.smartnd.activity.Reports.Refilldelivery;
import mobile.application.smartnd.activity.Reports.SpotBillingCancalDeliveryReport;
import mobile.application.smartnd.activity.Reports.SpotBillingCancalOrderRemark;
import mobile.application.smartnd.activity.Reports.SpotBillingRefillDelivery;
import mobile.application.smartnd.activity.Reports.ViewDetails;
import mobile.application.smartnd.activity.Reports.ViewDetailsCancalorder;
import mobile.application.smartnd.activity.Reports.ViewDetailsSpotBilling;
import mobile.application.smartnd.activity.Reports.ViewDetailsSpotBillingCancalorder;

/** On a phone set to French: the dates go out with English month names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr")
public class ReportsTest {

    /** Opens a report from the home screen for the given day and returns its one row. */
    private static View report(MainActivity home, int button, Class<? extends Activity> screen, int list, int day) {
        // Clicks the home button first, then takes the report activity and applies the day range
        // to it; the list is read only after range.
        click(home, button);
        Activity report = next(screen);
        range(report, day);
        RecyclerView rows = report.findViewById(list);
        // getChildCount counts the row views laid out, not the adapter's items; with one order on
        // that day the two agree, and a second order on the same day would fail here.
        assertEquals(1, rows.getChildCount());
        return rows.getChildAt(0);
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if the row
     * has no view with that id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RecyclerView details(Class<? extends Activity> screen) {
        // The lines list is filled after the screen opens, so it is polled until exactly one line
        // view is there instead of being read at once.
        RecyclerView lines = next(screen).findViewById(R.id.recycler_viewdetails);
        waitFor("the order lines", () -> lines.getChildCount() == 1);
        return lines;
    }

    private static void cancel(Activity cancel, String remark) {
        // The remark is typed before submitting; the tests check the empty-remark case themselves
        // before calling this.
        type(cancel, R.id.edittext, remark);
        click(cancel, R.id.submit_btn_coremark);
        assertEquals("Order cancelled successfully", waitForDialog());
        confirmDialog();
    }

    @Test
    public void refillOrderIsFoundOpenedAndCancelled() {
        // The order is placed before logging in, so it already exists when the report asks for it;
        // the day given to range below matches its day of the month.
        AppDriver.placeOrder("1001", "05-Dec-2026", "2", "1", "531.00");
        MainActivity home = AppDriver.logIn();
        View row = report(home, R.id.btn_refilldelivery, Refilldelivery.class, R.id.recycler_view_rfilldelivery, 5);
        assertEquals("Anand Hotel", text(row, R.id.consumername));

        row.findViewById(R.id.viewdetail).performClick();
        View line = details(ViewDetails.class).getChildAt(0);
        assertEquals("5 Kg FTL", text(line, R.id.rproductname));
        // the server sends null for the IGST of a sale within the home state
        assertEquals(new DecimalFormat("0.00").format(0), text(line, R.id.rigst));

        row.findViewById(R.id.cancalorder).performClick();
        Activity remark = next(CancalOrderRemark.class);
        // Submitting with no remark brings the message up at once and leaves the remark screen
        // open, so the same activity is used for the real cancel.
        click(remark, R.id.submit_btn_coremark);
        assertEquals("Please Enter Remark", dialogText());
        confirmDialog();
        cancel(remark, "Shop closed");

        // back on the delivered list, the order has left it
        range(next(Refilldelivery.class), 5);
        // The backend's cancel sets isactive to C, and its order summary keeps only orders whose
        // isactive matches the value the screen sends; the test expects the delivered report for
        // the same day to come back empty.
        assertEquals("No orders found", dialogText());
        // The cancelled report for the same day must hold this one order, with the remark typed at
        // cancel.
        View cancelled = report(home, R.id.btn_cancaldelivery, CancalDelivery.class, R.id.recycler_view_cancaldelivery, 5);
        assertEquals("Shop closed", text(cancelled, R.id.remark));
        cancelled.findViewById(R.id.viewdetail).performClick();
        assertEquals("5 Kg FTL", text(details(ViewDetailsCancalorder.class).getChildAt(0), R.id.rproductname));
    }

    @Test
    public void spotBillIsFoundOpenedAndCancelledOutsideTheRangeNotFound() {
        // The range below first asks for the following day, so the empty result is checked before
        // the order's own day is opened.
        AppDriver.placeOrder("1002", "06-Dec-2026", "3", "12.5", "1246.88");
        MainActivity home = AppDriver.logIn();
        click(home, R.id.btn_spotbillingrefilldelivery);
        // No order falls on this day, so the screen reports none; report() below clicks the same
        // home button again for the order's day.
        range(next(SpotBillingRefillDelivery.class), 7);
        assertEquals("No orders found", dialogText());

        View row = report(home, R.id.btn_spotbillingrefilldelivery, SpotBillingRefillDelivery.class, R.id.recycler_view_rfilldelivery, 6);
        assertEquals("Sai Caterers", text(row, R.id.consumername));
        row.findViewById(R.id.viewdetail).performClick();
        // The expected quantity is formatted with the same pattern in the default locale rather
        // than written out, so it follows whatever decimal separator that locale gives; under
        // ##.## the value 12.5 keeps its one decimal place.
        assertEquals(new DecimalFormat("##.##").format(12.5), text(details(ViewDetailsSpotBilling.class).getChildAt(0), R.id.rquantity));
        row.findViewById(R.id.cancalorder).performClick();
        // Unlike the refill test, no empty-remark check is made here; the shared helper types the
        // remark and confirms success.
        cancel(next(SpotBillingCancalOrderRemark.class), "Meter faulty");

        View cancelled = report(home, R.id.btn_spotbillingcancaldelivery, SpotBillingCancalDeliveryReport.class, R.id.recycler_view_cancaldelivery, 6);
        assertEquals("Meter faulty", text(cancelled, R.id.remark));
        cancelled.findViewById(R.id.viewdetail).performClick();
        assertEquals(new DecimalFormat("##.##").format(12.5), text(details(ViewDetailsSpotBillingCancalorder.class).getChildAt(0), R.id.rquantity));
    }
}
