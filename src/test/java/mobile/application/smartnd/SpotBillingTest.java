/*
 * Tests spot billing of the metered product. spotBill takes one bill from order entry through the
 * check list, the summary, a declined print and a skipped payment back to the home screen. The
 * first test then reads the orders the backend kept, to check that each bill's closing reading
 * becomes the next bill's opening. The second test stays on the order screen and checks the
 * messages for a missing or too low closing reading. Both pick the consumer and product with
 * RefillOrderTest's helpers.
 */
package mobile.application.smartnd;

import static mobile.application.smartnd.AppDriver.backend;
import static mobile.application.smartnd.AppDriver.cancelDialog;
import static mobile.application.smartnd.AppDriver.click;
import static mobile.application.smartnd.AppDriver.confirmDialog;
import static mobile.application.smartnd.AppDriver.dialogText;
import static mobile.application.smartnd.AppDriver.next;
import static mobile.application.smartnd.AppDriver.text;
import static mobile.application.smartnd.AppDriver.type;
import static mobile.application.smartnd.AppDriver.waitFor;
import static mobile.application.smartnd.AppDriver.waitForDialog;
import static mobile.application.smartnd.RefillOrderTest.orderFor;
import static mobile.application.smartnd.RefillOrderTest.select;
import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import mobile.application.smartnd.activity.CheckList;
import mobile.application.smartnd.activity.MainActivity;
import mobile.application.smartnd.activity.Orders1;
import mobile.application.smartnd.activity.PaymentDetails;
import mobile.application.smartnd.activity.Summery;

@RunWith(RobolectricTestRunner.class)
public class SpotBillingTest {

    /** A spot bill of the meter product for consumer 100002 up to the closing reading; returns its opening reading. */
    private static String spotBill(String closing, String quantity) {
        Orders1 order = orderFor(R.id.btn_spotbilling, "100002");
        select(order, "Piped LPG (meter)");
        // The opening reading arrives from the backend after the product is picked, so it is
        // polled for before it is read and before the closing reading is typed.
        waitFor("the opening reading", () -> text(order, R.id.openbalance).length() > 0);
        String opening = text(order, R.id.openbalance);
        type(order, R.id.closebalance, closing);
        // The screen works out the quantity from the two readings; for example, opening 0.00 and
        // closing 10 give 25.00.
        assertEquals(quantity, text(order, R.id.quantity));
        click(order, R.id.text_add);
        assertEquals("Item Added Successfully.", waitForDialog());
        confirmDialog();
        click(order, R.id.text_checklist);
        click(next(CheckList.class), R.id.btn_summery);
        Summery summery = next(Summery.class);
        click(summery, R.id.btn_submit);
        assertEquals("Do you want to print", waitForDialog());
        // Declining the print prompt leads on to the payment screen, which is skipped. Waiting for
        // the home screen makes sure the bill is fully submitted before the caller inspects the
        // backend.
        cancelDialog();
        click(next(PaymentDetails.class), R.id.submit_skip);
        next(MainActivity.class);
        return opening;
    }

    @Test
    public void twoSpotBillsInARowCarryTheReadingsThrough() throws Exception {
        Backend backend = backend();
        // The backend is started once per JVM and keeps every order, so the count taken here marks
        // where this test's orders start, whatever earlier tests placed.
        int orders = backend.orders.length();
        // Expects no earlier bill for consumer 100002 in this run, so the opening shows 0.00. The
        // other test bills consumer 100003 and never adds an item, so it leaves these readings
        // alone.
        assertEquals("0.00", spotBill("10", "25.00"));
        JSONObject first = backend.orders.getJSONObject(orders);
        assertEquals("y", first.getString("isspotbill"));
        JSONObject line = first.getJSONArray("lines").getJSONObject(0);
        assertEquals("25.00", line.getString("orderqty"));
        assertEquals("10.00", line.getString("clbal"));

        // the next bill opens at the last closing reading: (14 - 10) x 2.5
        assertEquals("10.00", spotBill("14", "10.00"));
        // The second bill's stored opening reading is the first bill's closing.
        assertEquals("10.00", backend.orders.getJSONObject(orders + 1).getJSONArray("lines").getJSONObject(0).getString("opbal"));
    }

    @Test
    public void closingReadingChecksShowTheirMessages() {
        Orders1 order = orderFor(R.id.btn_spotbilling, "100003");
        select(order, "Piped LPG (meter)");
        waitFor("the opening reading", () -> text(order, R.id.openbalance).length() > 0);
        click(order, R.id.text_add);
        // Adding an item with no closing reading is refused before any quantity is worked out.
        assertEquals("Enter Closing Balance.", dialogText());
        confirmDialog();
        // a lone decimal point reads as 0.
        type(order, R.id.closebalance, ".");
        click(order, R.id.text_add);
        assertEquals("Enter closing balance more then opening balance.", dialogText());
        confirmDialog();
        // The opening field is overwritten with 12.00 so that a closing of 12 equals it; equal
        // readings are refused, so the closing must be strictly greater.
        type(order, R.id.openbalance, "12.00");
        type(order, R.id.closebalance, "12");
        click(order, R.id.text_add);
        assertEquals("Enter closing balance more then opening balance.", dialogText());
    }
}
