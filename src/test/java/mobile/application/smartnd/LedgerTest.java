/*
 * Sends a consumer's outstanding ledger by mail and reads back what the backend's outbox received.
 * The helper goes from the home screen to the consumer search, picks the single match, limits the
 * report to one day and submits. The test seeds a bill and a cheque payment on 3 December. It then
 * compares the mail for that day with the mail for 4 December, which has no entries.
 */
package mobile.application.smartnd;

import static mobile.application.smartnd.AppDriver.backend;
import static mobile.application.smartnd.AppDriver.click;
import static mobile.application.smartnd.AppDriver.confirmDialog;
import static mobile.application.smartnd.AppDriver.next;
import static mobile.application.smartnd.AppDriver.type;
import static mobile.application.smartnd.AppDriver.waitFor;
import static mobile.application.smartnd.AppDriver.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import mobile.application.smartnd.activity.ConsumerNameVerify;
import mobile.application.smartnd.activity.MainActivity;
import mobile.application.smartnd.activity.SalesReports.ConsumerwisesalesReports;

@RunWith(RobolectricTestRunner.class)
public class LedgerTest {

    /** Sends the ledger of Deccan Foods for one day of December 2026 from the home screen; returns what the outbox got. */
    private static String sendLedger(MainActivity home, int day) throws Exception {
        // Each call starts on the home screen and ends back on it, so one test can repeat it with
        // the same MainActivity.
        click(home, R.id.btn_outstandingledger);
        ConsumerNameVerify lookup = next(ConsumerNameVerify.class);
        type(lookup, R.id.edt_con_name, "Deccan");
        click(lookup, R.id.btnsearch);
        RecyclerView rows = lookup.findViewById(R.id.card_recycler_view_consumername);
        // The search must narrow to exactly one row, because the click below takes the first
        // child.
        waitFor("the consumer", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.linconsumername).performClick();
        ConsumerwisesalesReports ledger = next(ConsumerwisesalesReports.class);
        AppDriver.range(ledger, day);
        click(ledger, R.id.submit_btnolr);
        assertEquals("Ledger sent to deccan.foods@example.com", waitForDialog());
        confirmDialog();
        next(MainActivity.class);
        // The outbox file is named after consumer code 1003. The second send's file holds no bill,
        // so each send replaces the previous mail.
        return new String(Files.readAllBytes(new File(backend().outbox, "ledger-1003.txt").toPath()), StandardCharsets.UTF_8);
    }

    /** On a phone set to French: the period goes out with English month names. */
    @Test
    @Config(qualifiers = "fr")
    public void ledgerOfThePeriodHoldsItsBillsPaymentsAndBalance() throws Exception {
        // One cylinder of product 1 at 1770.00 and a 1000 cheque (CQ) on the same day leave a
        // balance of 1770 - 1000 = 770.00.
        AppDriver.placeOrder("1003", "03-Dec-2026", "1", "1", "1770.00");
        backend().route("transactional/managepaymentdetails", new HashMap<>(), new JSONObject().put("custcode", "1003")
                .put("paymode", "CQ").put("tranamt", "1000").put("paymentdate", "03-Dec-2026").put("dboycode", "501"));
        MainActivity home = AppDriver.logIn();

        String sent = sendLedger(home, 3);
        assertTrue(sent, sent.startsWith("To: deccan.foods@example.com"));
        assertTrue(sent, sent.contains("Bill 03-Dec-2026 cash memo"));
        assertTrue(sent, sent.contains("Payment 03-Dec-2026 CQ 1000.00"));
        assertTrue(sent, sent.endsWith("Balance 770.00\n"));

        // The balance covers only the chosen period. So 4 December, with no bill or payment, gives
        // 0.00 and does not carry the 770.
        String empty = sendLedger(home, 4);
        assertFalse(empty, empty.contains("Bill") || empty.contains("Payment"));
        assertTrue(empty, empty.endsWith("Balance 0.00\n"));
    }
}
