/*
 * Registers a new consumer through the form and proves the record is usable afterwards. The camera
 * result is fed back as a small bitmap, and the backend's consumer list must grow by one entry
 * with the mobile number and a non-empty photo. The commercial-delivery lookup by mobile number
 * must then find the consumer by name. A table-driven test runs the form's checks in the order the
 * form applies them.
 */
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobile.application.smartnd.activity.CommercialDelivery;
import mobile.application.smartnd.activity.ConsumerInformation;
import mobile.application.smartnd.activity.MainActivity;
import mobile.application.smartnd.activity.NewConsumerActivity;

@RunWith(RobolectricTestRunner.class)
public class NewConsumerTest {

    /**
     * Opens the registration form from the home screen. The caller keeps the home activity so it
     * can reuse it after the form closes.
     */
    private static NewConsumerActivity form(MainActivity home) {
        click(home, R.id.btn_newconsumer);
        return next(NewConsumerActivity.class);
    }

    @Test
    public void registeredConsumerWithPhotoIsFoundByTheLookup() throws Exception {
        // This is the same JSONArray the backend appends to, so the new consumer is read at the
        // old length.
        JSONArray consumers = backend().data.getJSONArray("consumers");
        int count = consumers.length();
        MainActivity home = AppDriver.logIn();
        NewConsumerActivity form = form(home);
        type(form, R.id.edt_consumername, "Ganesh Sweets");
        type(form, R.id.edt_mobilenumber, "9822000044");
        type(form, R.id.edt_emailid, "ganesh.sweets@example.com");

        // the camera hands back its picture
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(form, R.id.takepictureimg);
        // The camera activity itself never runs. The intent the form started is read back and
        // answered with RESULT_OK and an 8 x 8 bitmap under the data extra.
        Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

        click(form, R.id.submit_newconsumer);
        assertTrue(waitForDialog().startsWith("Consumer registered successfully. Consumer No."));
        confirmDialog();
        next(MainActivity.class);
        JSONObject added = consumers.getJSONObject(count);
        assertEquals("9822000044", added.getString("custmobile"));
        // A non-empty photo shows the captured bitmap went to the backend with the registration.
        assertFalse(added.getString("photo").isEmpty());

        click(home, R.id.btn_commercialdelivery);
        click(next(CommercialDelivery.class), R.id.btn_mobilenumber);
        ConsumerInformation lookup = next(ConsumerInformation.class);
        type(lookup, R.id.edt_con_no, "9822000044");
        click(lookup, R.id.btnverify);
        // The lookup answers asynchronously, so the displayed name is polled for rather than read
        // once.
        waitFor("the consumer", () -> text(lookup, R.id.txt_con_name).equals("Ganesh Sweets"));
    }

    @Test
    public void checksShowTheirMessages() {
        NewConsumerActivity form = form(AppDriver.logIn());
        // Each row holds name, mobile, email and the expected message. Each row fixes the previous
        // failure: empty name, empty mobile, a five-digit mobile, then an email with nothing after
        // the @.
        String[][] cases = {
                {"", "", "", "Please Enter Consumer Name"},
                {"Ganesh Sweets", "", "", "Please Enter Mobile Number"},
                {"Ganesh Sweets", "12345", "", "Please Enter Valid Mobile Number"},
                {"Ganesh Sweets", "9822000044", "ganesh@", "Please Enter Valid E-mail"}};
        for (String[] c : cases) {
            // All three fields are retyped on every pass, so one row's values never carry into the
            // next.
            type(form, R.id.edt_consumername, c[0]);
            type(form, R.id.edt_mobilenumber, c[1]);
            type(form, R.id.edt_emailid, c[2]);
            click(form, R.id.submit_newconsumer);
            assertEquals(c[3], dialogText());
            confirmDialog();
        }
    }
}
