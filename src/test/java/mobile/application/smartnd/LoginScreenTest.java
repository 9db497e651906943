/*
 * Exercises the login screen from launch to home. The launcher intent must target it, and its
 * field checks must answer in order. A good login must store the user's profile in preferences and
 * register the device with the backend. Further cases cover a phone with no IMEI, a wrong password
 * answered by the backend, and two presses of back to leave the app.
 */
package mobile.application.smartnd;

import static mobile.application.smartnd.AppDriver.backend;
import static mobile.application.smartnd.AppDriver.click;
import static mobile.application.smartnd.AppDriver.dialogText;
import static mobile.application.smartnd.AppDriver.next;
import static mobile.application.smartnd.AppDriver.open;
import static mobile.application.smartnd.AppDriver.prefs;
import static mobile.application.smartnd.AppDriver.type;
import static mobile.application.smartnd.AppDriver.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobile.application.smartnd.activity.Creditials;
import mobile.application.smartnd.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @Test
    public void launcherOpensLoginAndItsChecksAnswer() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("mobile.application.smartnd");
        assertEquals(Creditials.class.getName(), launcher.getComponent().getClassName());
        // The screen is built from the launcher intent itself, so it starts as it would from the
        // phone's home screen.
        Creditials login = Robolectric.buildActivity(Creditials.class, launcher).setup().get();

        // The checks run in order: empty email, then malformed email, then empty password. Each
        // correction lets the next message through.
        click(login, R.id.submit_btn_login);
        assertEquals("Please enter email ID", dialogText());
        type(login, R.id.edt_emailid, "not-an-email");
        click(login, R.id.submit_btn_login);
        assertEquals("Please enter valid email ID", dialogText());
        type(login, R.id.edt_emailid, "ravi@example.com");
        click(login, R.id.submit_btn_login);
        assertEquals("Please enter Password", dialogText());
    }

    @Test
    public void logInStoresProfileRegistersDeviceAndOpensHome() throws Exception {
        // Device registrations are appended, so the new one is read at the count taken before
        // logging in.
        int devices = backend().devices.length();
        // The position fixed here is what the registration must carry as lat and logg.
        AppDriver.gpsFix();
        AppDriver.logIn();

        assertEquals("Ravi", prefs().getString("SPmfname", ""));
        assertEquals("2101", prefs().getString("SPlicenseno", ""));
        // SPHomeState Y is the home-state case. RefillOrderTest overrides it with N to get IGST
        // billing.
        assertEquals("Y", prefs().getString("SPHomeState", ""));
        JSONObject device = backend().devices.getJSONObject(devices);
        assertEquals("501", device.getString("dboycode"));
        assertEquals("IN", device.getString("flag"));
        assertEquals("19.9975", device.getString("lat"));
        assertEquals("73.7898", device.getString("logg"));
    }

    @Test
    public void phoneWithoutImeiIsKnownByItsAndroidId() throws Exception {
        int devices = backend().devices.length();
        AppDriver.noImei();
        Creditials login = open(Creditials.class);
        type(login, R.id.edt_emailid, "ravi@example.com");
        type(login, R.id.password, "ravi@123");
        click(login, R.id.submit_btn_login);
        next(MainActivity.class);
        // With no IMEI, the Android ID is used both in the stored SPimeino preference and in the
        // device record.
        assertEquals(AppDriver.ANDROID_ID, prefs().getString("SPimeino", ""));
        assertEquals(AppDriver.ANDROID_ID, backend().devices.getJSONObject(devices).getString("imeino"));
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() {
        backend();
        Creditials login = open(Creditials.class);
        type(login, R.id.edt_emailid, "ravi@example.com");
        type(login, R.id.password, "wrong");
        click(login, R.id.submit_btn_login);
        // This message comes from the backend, so the dialog is waited for rather than read at
        // once.
        assertEquals("Invalid email ID or password", waitForDialog());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        Creditials login = open(Creditials.class);
        // The first press starts nothing. The second sends the home-category intent that leaves
        // the app.
        login.onBackPressed();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
        login.onBackPressed();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
