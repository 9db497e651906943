package mobile.application.smartnd;

import static mobile.application.smartnd.AppDriver.backend;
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

import android.os.Looper;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import mobile.application.smartnd.activity.CommercialDelivery;
import mobile.application.smartnd.activity.ConsumerInformation;
import mobile.application.smartnd.activity.EmptyCollectionProcess.EmptyCollectionActivity;
import mobile.application.smartnd.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class EmptyCollectionTest {

    private static EmptyCollectionActivity collectionFor(String consno) {
        click(AppDriver.logIn(), R.id.btn_emptycollection);
        click(next(CommercialDelivery.class), R.id.btn_consno);
        ConsumerInformation lookup = next(ConsumerInformation.class);
        type(lookup, R.id.edt_con_no, consno);
        click(lookup, R.id.btnverify);
        waitFor("the consumer", () -> text(lookup, R.id.txt_con_name).length() > 0);
        click(lookup, R.id.btn_next);
        EmptyCollectionActivity collection = next(EmptyCollectionActivity.class);
        Spinner products = collection.findViewById(R.id.spinner_productnameec);
        waitFor("the products", () -> products.getAdapter() != null);
        return collection;
    }

    @Test
    public void collectionIsRecordedForTheChosenConsumer() throws Exception {
        Backend backend = backend();
        int orders = backend.orders.length();
        EmptyCollectionActivity collection = collectionFor("100003");
        ((Spinner) collection.findViewById(R.id.spinner_productnameec)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        type(collection, R.id.edt_emptyquantity, "3");
        click(collection, R.id.submit_btnec);
        assertEquals("Empty cylinders collected successfully", waitForDialog());
        confirmDialog();
        next(MainActivity.class);

        JSONObject collected = backend.orders.getJSONObject(orders);
        assertTrue(collected.getBoolean("isreturn"));
        assertEquals("1003", collected.getString("custcode"));
        assertEquals("501", collected.getString("dboycode"));
        assertEquals("2101", collected.getString("licenseid"));
        JSONObject line = collected.getJSONArray("lines").getJSONObject(0);
        assertEquals("1", line.getString("productcode"));
        assertEquals("3", line.getString("rtnqty"));
    }

    @Test
    public void checksShowTheirMessages() {
        EmptyCollectionActivity collection = collectionFor("100001");
        click(collection, R.id.submit_btnec);
        assertEquals("Please Select Product", dialogText());
        confirmDialog();
        ((Spinner) collection.findViewById(R.id.spinner_productnameec)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        click(collection, R.id.submit_btnec);
        assertEquals("Please Enter Empty Quantity", dialogText());
    }
}
