/*
 * Records returned empty cylinders for a consumer and checks what reaches the backend. One test
 * goes from consumer lookup to product and quantity, then submits over a slow connection and
 * inspects the single return order stored. The other walks the screen's local checks, including a
 * product list that fails to load. The backend's order count is read before acting, so the new
 * record is found at that index.
 */
package mobile.application.smartnd;

import static mobile.application.smartnd.AppDriver.backend;
import static mobile.application.smartnd.AppDriver.click;
import static mobile.application.smartnd.AppDriver.confirmDialog;
import static mobile.application.smartnd.AppDriver.dialogText;
import static mobile.application.smartnd.AppDriver.next;
import static mobile.application.smartnd.AppDriver.type;
import static mobile.application.smartnd.AppDriver.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import mobile.application.smartnd.activity.EmptyCollectionProcess.EmptyCollectionActivity;
import mobile.application.smartnd.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class EmptyCollectionTest {

    /**
     * Opens the empty-collection screen for a consumer number. It returns the screen only once the
     * product spinner has loaded, so a product can be chosen right away.
     */
    private static EmptyCollectionActivity collectionFor(String consno) {
        AppDriver.consumerFor(R.id.btn_emptycollection, consno);
        EmptyCollectionActivity collection = next(EmptyCollectionActivity.class);
        AppDriver.loaded(collection, R.id.spinner_productnameec);
        return collection;
    }

    /** On a phone whose SIM gives no identifier, over a network slower than Volley's default timeout. */
    @Test
    public void collectionIsRecordedForTheChosenConsumer() throws Exception {
        Backend backend = backend();
        // Taken before submitting, because the new return must land at exactly this index.
        int orders = backend.orders.length();
        AppDriver.consumerFor(R.id.btn_emptycollection, "100003");
        AppDriver.noImei();
        EmptyCollectionActivity collection = next(EmptyCollectionActivity.class);
        AppDriver.choose(collection, R.id.spinner_productnameec, "19 Kg Commercial");
        type(collection, R.id.edt_emptyquantity, "3");
        // The delay is held at 3000 ms only around the submit. The finally block puts it back to
        // zero even when the success dialog never arrives.
        backend.delayMs = 3000;
        try {
            click(collection, R.id.submit_btnec);
            assertEquals("Empty cylinders collected successfully", waitForDialog());
        } finally {
            backend.delayMs = 0;
        }
        confirmDialog();
        next(MainActivity.class);

        // recorded once, with the Android ID for the phone
        assertEquals(orders + 1, backend.orders.length());
        // The stored record is flagged as a return and carries consumer 1003, delivery person 501
        // and licence 2101. These are the same codes the login stores in preferences.
        JSONObject collected = backend.orders.getJSONObject(orders);
        assertEquals(AppDriver.ANDROID_ID, collected.getString("imeia"));
        assertTrue(collected.getBoolean("isreturn"));
        assertEquals("1003", collected.getString("custcode"));
        assertEquals("501", collected.getString("dboycode"));
        assertEquals("2101", collected.getString("licenseid"));
        // Product 1 is 19 Kg Commercial, and the 3 typed as the quantity is sent as rtnqty.
        JSONObject line = collected.getJSONArray("lines").getJSONObject(0);
        assertEquals("1", line.getString("productcode"));
        assertEquals("3", line.getString("rtnqty"));
    }

    @Test
    public void checksShowTheirMessages() {
        EmptyCollectionActivity collection = collectionFor("100001");
        // Submitting with nothing filled fails on the product first. The quantity message only
        // appears once a product is chosen.
        click(collection, R.id.submit_btnec);
        assertEquals("Please Select Product", dialogText());
        confirmDialog();
        AppDriver.choose(collection, R.id.spinner_productnameec, "5 Kg FTL");
        click(collection, R.id.submit_btnec);
        assertEquals("Please Enter Empty Quantity", dialogText());

        // the list of products fails to load
        AppDriver.without("products", () -> {
            AppDriver.consumerFor(R.id.btn_emptycollection, "100001");
            EmptyCollectionActivity unlisted = next(EmptyCollectionActivity.class);
            // The failed load is reported in a dialog that must be dismissed first. With an empty
            // spinner, submitting stops at the product message.
            waitForDialog();
            confirmDialog();
            click(unlisted, R.id.submit_btnec);
            assertEquals("Please Select Product", dialogText());
        });
    }
}
