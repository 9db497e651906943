/*
 * Takes a refill order from product choice to a printed bill and a recorded payment. It also
 * checks the order screen's tax arithmetic and validation, the summary's rounding and deletion
 * from the check list. Order lines sit in a local database (RegisterDataSource) read by Orders1,
 * CheckList, Summery and PaymentDetails; tests add them through Orders1 or insert them directly
 * with line(). Printing goes to a simulated paired Bluetooth printer whose socket is kept in a
 * static field, so printer() must run before sendAndPrint(). Backend orders, payments and stock
 * are read before and after to measure what was sent.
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import backend.Backend;
import mobile.application.smartnd.activity.CheckList;
import mobile.application.smartnd.activity.MainActivity;
import mobile.application.smartnd.activity.Orders1;
import mobile.application.smartnd.activity.PaymentDetails;
import mobile.application.smartnd.activity.Pojo.Answers;
import mobile.application.smartnd.activity.Summery;
import mobile.application.smartnd.newdatabse.RegisterDataSource;

@RunWith(RobolectricTestRunner.class)
public class RefillOrderTest {

    /** Logs in, finds the consumer by number in the given flow and opens Orders1 with its products. */
    static Orders1 orderFor(int flow, String consno) {
        // Defaults the home state to Y, the case where tax is split into CGST and SGST.
        return orderFor(flow, consno, "Y");
    }

    static Orders1 orderFor(int flow, String consno, String homeState) {
        AppDriver.consumerFor(flow, consno);
        // commit() writes the preference synchronously, so the given home state is in place before
        // Orders1 is returned.
        AppDriver.prefs().edit().putString("SPHomeState", homeState).commit();
        Orders1 order = next(Orders1.class);
        // Returns only once the product spinner has its items, so select() can pick a product by
        // name.
        AppDriver.loaded(order, R.id.spinner);
        return order;
    }

    static void select(Orders1 order, String product) {
        AppDriver.choose(order, R.id.spinner, product);
    }

    /**
     * Each added line ends with a dialog that must be dismissed before the next product is chosen.
     */
    static void add(Orders1 order, String quantity) {
        type(order, R.id.quantity, quantity);
        click(order, R.id.text_add);
        assertEquals("Item Added Successfully.", waitForDialog());
        confirmDialog();
    }

    /** The paired printer's socket. */
    private static BluetoothSocket socket;

    /** A paired printer of a name Summery looks for; what it prints is collected on another thread. */
    static ByteArrayOutputStream printer() throws Exception {
        // Sets the Bluetooth permission, an enabled adapter and one bonded device with the name
        // Summery expects, all before any screen looks for a printer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("BlueTooth Printer");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // This is the socket the app obtains for the device. Its output sink is where the printed
        // bytes appear.
        socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        InputStream printed = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream bill = new ByteArrayOutputStream();
        // Copies the sink into the bill chunk by chunk until read returns 0 or less, or throws.
        // read blocks, so this work runs off the test thread.
        Thread drain = new Thread(() -> {
            byte[] buffer = new byte[1024];
            try {
                for (int n; (n = printed.read(buffer)) > 0; ) {
                    // The test thread reads the bill while this thread writes it, so both lock on
                    // the bill.
                    synchronized (bill) {
                        bill.write(buffer, 0, n);
                    }
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        // Made a daemon so a thread still blocked on read cannot keep the JVM running after the
        // tests.
        drain.setDaemon(true);
        drain.start();
        return bill;
    }

    /** From the check list to the summary, the order sent and printed, to the payment screen. */
    static PaymentDetails sendAndPrint(Orders1 order, ByteArrayOutputStream bill, String payable) {
        click(order, R.id.text_checklist);
        CheckList list = next(CheckList.class);
        click(list, R.id.btn_summery);
        Summery summery = next(Summery.class);
        // The summary must show the payable amount computed from the lines Orders1 stored.
        assertEquals(payable, text(summery, R.id.txt_payableamount));
        click(summery, R.id.btn_submit);
        assertEquals("Do you want to print", waitForDialog());
        // the printer is slow to connect: the screen does not wait for it
        shadowOf(socket).blockConnect();
        // This thread releases the blocked connect after 5 s, well past the 2 s the confirm is
        // allowed below. If printing connected on the main thread, confirmDialog would stall and
        // the timing assert would fail.
        Thread release = new Thread(() -> {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(socket).unblockConnect();
        });
        release.setDaemon(true);
        release.start();
        long start = System.currentTimeMillis();
        confirmDialog();
        // Confirming must return in under 2 s while connect is blocked, so the printing runs off
        // the main thread.
        assertTrue(System.currentTimeMillis() - start < 2000);
        // The connection is released as soon as the timing is checked, so printing goes ahead
        // without waiting for the 5 s thread.
        shadowOf(socket).unblockConnect();
        assertEquals("Do you want another print", dialogText());
        // Declining a second print moves the flow on to the payment screen.
        cancelDialog();
        // The bill is waited for until "Authorised Signatory" appears in it.
        waitFor("the bill", () -> {
            synchronized (bill) {
                return bill.toString(StandardCharsets.UTF_8).contains("Authorised Signatory");
            }
        });
        return next(PaymentDetails.class);
    }

    @Test
    public void orderOfTwoProductsIsSentPrintedAndPaid() throws Exception {
        Backend backend = backend();
        // Counts and stock are taken first, so the new order and payment can be found by index and
        // the stock drop measured.
        int orders = backend.orders.length();
        int payments = backend.payments.length();
        double stock = backend.data.getJSONArray("products").getJSONObject(0).getDouble("stock");
        ByteArrayOutputStream bill = printer();

        // Both lines go to consumer 100001. Two 19 Kg Commercial at 1770.00 make 3540.00 and two 5
        // Kg FTL at 531.00 make 1062.00, for 4602.00 in all.
        Orders1 order = orderFor(R.id.btn_commercialdelivery, "100001");
        select(order, "19 Kg Commercial");
        add(order, "2");
        select(order, "5 Kg FTL");
        add(order, "2");
        // from a phone whose SIM gives no identifier, over a network slower than Volley's default timeout
        AppDriver.noImei();
        // The delay applies only to sending and printing, and finally resets it even if that flow
        // fails.
        backend.delayMs = 2600;
        PaymentDetails pay;
        try {
            pay = sendAndPrint(order, bill, "4602.00");
        } finally {
            backend.delayMs = 0;
        }

        String printed = bill.toString(StandardCharsets.UTF_8);
        assertTrue(printed, printed.contains("Consumer Name  Anand Hotel"));
        assertTrue(printed, printed.contains("4602.00"));
        assertEquals(orders + 1, backend.orders.length());
        JSONObject sent = backend.orders.getJSONObject(orders);
        assertEquals(AppDriver.ANDROID_ID, sent.getString("imeia"));
        assertEquals("1001", sent.getString("custcode"));
        assertEquals("n", sent.getString("isspotbill"));
        assertEquals(2, sent.getJSONArray("lines").length());
        // The seeded stock of product 0 drops by the 2 cylinders ordered.
        assertEquals(stock - 2, backend.data.getJSONArray("products").getJSONObject(0).getDouble("stock"), 0.001);

        AppDriver.choose(pay, R.id.spinner_paymentmode, "Cash");
        type(pay, R.id.edt_transferamount, "4602");
        click(pay, R.id.submit_btnpaymentsdetails);
        assertEquals("Payment details saved successfully", waitForDialog());
        confirmDialog();
        next(MainActivity.class);

        JSONObject payment = backend.payments.getJSONObject(payments);
        // The payment is tied to the order through the order number the backend returned.
        assertEquals(sent.getString("orderno"), payment.getString("orderno"));
        assertEquals("CA", payment.getString("paymode"));
        assertEquals("4602", payment.getString("tranamt"));
        // After payment the local order lines are gone, so the next order starts empty.
        RegisterDataSource lines = new RegisterDataSource(pay);
        lines.open();
        assertTrue(lines.getAllAnswers().isEmpty());
    }

    @Test
    public void taxesFollowTheTaxModeAndTheHomeState() {
        Orders1 order = orderFor(R.id.btn_commercialdelivery, "100001");
        select(order, "19 Kg Commercial");
        type(order, R.id.quantity, "2");
        // inclusive rate 1770 at 18 %: base 1500 a cylinder
        assertEquals("1500.00", text(order, R.id.baserate));
        // CGST is 9 % of the base: 1500 x 2 x 0.09 = 270.00. The grand total stays the inclusive
        // 1770 x 2.
        assertEquals("270.00", text(order, R.id.edtcgst));
        assertEquals("3540.00", text(order, R.id.grandtotal));
        select(order, "5 Kg FTL");
        assertTrue(order.findViewById(R.id.rate).isEnabled());
        type(order, R.id.quantity, "2");
        // At 531 inclusive the base is 450, so SGST is 9 % of 900, which is 81.00, and the total
        // is 531 x 2.
        assertEquals("81.00", text(order, R.id.edtsgst));
        assertEquals("1062.00", text(order, R.id.grandtotal));
        // this product's rate may be changed
        type(order, R.id.rate, "500");
        // An edited rate is taken as the base: 500 x 2 = 1000.00.
        assertEquals("1000.00", text(order, R.id.subtotal));
        // a discount per quantity counts for each cylinder: (500 - 10) x 2, plus 18 %
        click(order, R.id.rb_perquantity);
        type(order, R.id.discount, "10");
        assertEquals("980.00", text(order, R.id.subtotal));
        // 18 % of 980 is 176.40, giving 1156.40.
        assertEquals("1156.40", text(order, R.id.grandtotal));

        // a distributor outside the home state bills IGST
        Orders1 igst = orderFor(R.id.btn_commercialdelivery, "100003", "N");
        select(igst, "5 Kg FTL");
        type(igst, R.id.quantity, "3");
        // With SPHomeState N the whole 18 % is IGST: 450 x 3 = 1350, tax 243.00, total 1593.00.
        assertEquals("243.00", text(igst, R.id.edtigst));
        assertEquals("1593.00", text(igst, R.id.grandtotal));
    }

    @Test
    public void checksShowTheirMessages() {
        Orders1 order = orderFor(R.id.btn_commercialdelivery, "100001");
        // The checks run in a fixed order: product, then an empty or unparsable quantity, then
        // zero, then stock. Only the stock answer is waited for.
        click(order, R.id.text_add);
        assertEquals("Please Select Product.", dialogText());
        confirmDialog();
        select(order, "5 Kg FTL");
        click(order, R.id.rb_perquantity);
        type(order, R.id.discount, "10");
        click(order, R.id.text_add);
        assertEquals("Please Enter Quantity.", dialogText());
        confirmDialog();
        // A lone dot gets the same message as an empty quantity.
        type(order, R.id.quantity, ".");
        click(order, R.id.text_add);
        assertEquals("Please Enter Quantity.", dialogText());
        confirmDialog();
        type(order, R.id.quantity, "0");
        click(order, R.id.text_add);
        assertEquals("Please enter more then 0 quantity.", dialogText());
        confirmDialog();
        type(order, R.id.quantity, "500");
        click(order, R.id.text_add);
        // 500 cylinders is more than the stock, and the message gives the available figure after
        // the colon.
        assertTrue(waitForDialog().startsWith("Stock not available for 5 Kg FTL. Available stock:"));
    }

    /** Keeps an order line as Orders1 does, with the given grand total. */
    static void line(String product, String grandTotal) {
        // Stores a single quantity with no discount or tax, so the grand total is the only amount
        // the screens add up.
        Answers line = new Answers();
        line.setProductname(product);
        line.setUniqueidentify(product);
        line.setQuantity("1");
        line.setTotalamount(grandTotal);
        line.setDiscountamount("0");
        line.setCGST("0");
        line.setSGST("0");
        line.setIGST("0");
        line.setGrandtotal(grandTotal);
        // Written through the application context to the same database the screens open.
        RegisterDataSource lines = new RegisterDataSource(RuntimeEnvironment.getApplication());
        lines.open();
        lines.insertintoAnswerInformation(line);
    }

    @Test
    public void summaryRoundsThePaiseToTheNearestRupee() {
        // 100.75 rounds up to 101, a rounding of +0.25.
        line("5 Kg FTL", "100.75");
        Summery up = AppDriver.open(Summery.class);
        assertEquals("+0.25", text(up, R.id.txt_roundingoff));
        assertEquals("101.00", text(up, R.id.txt_payableamount));
        // The second line adds to the first rather than replacing it, so the summary rounds their
        // sum.
        line("19 Kg Commercial", "100.55");
        Summery down = AppDriver.open(Summery.class);
        // 201.30 in all
        assertEquals("-0.30", text(down, R.id.txt_roundingoff));
        assertEquals("201.00", text(down, R.id.txt_payableamount));
    }

    @Test
    public void checkListDeletesALineAfterConfirming() {
        line("5 Kg FTL", "531.00");
        line("19 Kg Commercial", "1770.00");
        CheckList list = AppDriver.open(CheckList.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view_checklist);
        waitFor("the lines", () -> rows.getChildCount() == 2);
        // Removal asks for confirmation, and the line leaves the database only after the positive
        // button.
        rows.getChildAt(0).findViewById(R.id.remove).performClick();
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click queued on the main looper, so the deletion is finished before the
        // database is read.
        shadowOf(Looper.getMainLooper()).idle();
        RegisterDataSource lines = new RegisterDataSource(list);
        lines.open();
        // The first row was the 5 Kg line, inserted first, so the 19 Kg line is the one left.
        assertEquals(1, lines.getAllAnswers().size());
        assertEquals("19 Kg Commercial", lines.getAllAnswers().get(0).getProductname());
    }

    /** On a phone that writes decimals with a comma. */
    @Test
    @Config(qualifiers = "fr")
    public void paymentChecksShowTheirMessages() {
        backend();
        line("5 Kg FTL", "531.00");
        PaymentDetails pay = AppDriver.open(PaymentDetails.class);
        AppDriver.loaded(pay, R.id.spinner_paymentmode);
        // The net payable is the one stored line's grand total, shown with a dot even under
        // French.
        assertEquals("531.00", text(pay, R.id.edt_grantotal));
        // 600 is more than 531.00, which fails the first check. 500 then passes it and stops at
        // the missing mode.
        type(pay, R.id.edt_transferamount, "600");
        click(pay, R.id.submit_btnpaymentsdetails);
        assertEquals("Paid amount should not be greater then net payable amount.", dialogText());
        confirmDialog();
        type(pay, R.id.edt_transferamount, "500");
        click(pay, R.id.submit_btnpaymentsdetails);
        assertEquals("Select Payment Mode.", dialogText());
        confirmDialog();
        AppDriver.choose(pay, R.id.spinner_paymentmode, "Cash");
        // A lone dot is rejected as no amount.
        type(pay, R.id.edt_transferamount, ".");
        click(pay, R.id.submit_btnpaymentsdetails);
        assertEquals("Enter Paid Amount.", dialogText());

        // the list of payment modes fails to load
        AppDriver.without("paymodes", () -> {
            PaymentDetails unlisted = AppDriver.open(PaymentDetails.class);
            // The failed load is shown in a dialog. Once it is dismissed the spinner has no mode
            // to pick, so submission stops at the mode check.
            waitForDialog();
            confirmDialog();
            type(unlisted, R.id.edt_transferamount, "500");
            click(unlisted, R.id.submit_btnpaymentsdetails);
            assertEquals("Select Payment Mode.", dialogText());
        });
    }
}
