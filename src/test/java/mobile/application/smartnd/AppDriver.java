package mobile.application.smartnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Backend;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** Drives the app's real screens against the backend stand-in. */
final class AppDriver {

    private AppDriver() {
    }

    static Backend backend() {
        try {
            return Backend.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (answers arrive from Volley's thread). */
    static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what + "; last dialog: " + dialogText());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The text of the SweetAlertDialog on show (its content, else its title), or null. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof SweetAlertDialog) || !dialog.isShowing()) {
            return null;
        }
        TextView content = dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text);
        TextView title = dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text);
        return content.getVisibility() == android.view.View.VISIBLE && content.getText().length() > 0 ? content.getText().toString() : title.getText().toString();
    }

    static String waitForDialog() {
        waitFor("a dialog", () -> dialogText() != null);
        return dialogText();
    }

    /** Clicks the confirm button of the dialog on show. */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void cancelDialog() {
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app to start the given screen and opens it as Android would. */
    static <T extends Activity> T next(Class<T> screen) {
        Intent[] started = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                    started[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("projectdetails", Context.MODE_PRIVATE);
    }

    static void click(Activity activity, int id) {
        assertNotNull(activity.findViewById(id));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs the seeded delivery boy in from the login screen and returns the home screen. */
    static mobile.application.smartnd.activity.MainActivity logIn() {
        return logIn("ravi@example.com", "ravi@123");
    }

    static mobile.application.smartnd.activity.MainActivity logIn(String email, String password) {
        backend();
        // the phone's identifiers for its two SIM slots
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setImei(0, "356938035643809");
        shadowOf(telephony).setImei(1, "356938035643817");
        Activity login = open(mobile.application.smartnd.activity.Creditials.class);
        type(login, R.id.edt_emailid, email);
        type(login, R.id.password, password);
        click(login, R.id.submit_btn_login);
        mobile.application.smartnd.activity.MainActivity home = next(mobile.application.smartnd.activity.MainActivity.class);
        assertEquals(email, prefs().getString("SPemailadd", ""));
        return home;
    }

    /** A known GPS fix of the phone, the network provider off. */
    static void gpsFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(gps).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.9975);
        fix.setLongitude(73.7898);
        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Runs the steps while the stand-in lacks that part of its seed ("paymodes", "products"), so that its list fails to load. */
    static void without(String seed, Runnable steps) {
        Object held = backend().data.remove(seed);
        try {
            steps.run();
        } finally {
            try {
                backend().data.put(seed, held);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Has the stand-in hold a delivered order of the seeded delivery boy, as Summery sends it. */
    static JSONObject placeOrder(String custcode, String orderdt, String productcode, String quantity, String finalamount) {
        try {
            Map<String, String> form = new HashMap<>();
            // the meter product (3) is billed on the spot
            String spot = productcode.equals("3") ? "Y" : "N";
            form.put("data", new JSONArray().put(new JSONObject().put("productcode", productcode).put("orderqty", quantity).put("isspotbill", spot)).toString());
            form.put("custcode", custcode);
            form.put("dboycode", "501");
            form.put("orderdt", orderdt);
            form.put("finalamount", finalamount);
            backend().route("transactional/manageorderdetails", form, null);
            return backend().orders.getJSONObject(backend().orders.length() - 1);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Picks a day of December 2026 in the date dialog that the button opens, and waits for the reload. */
    static void pickDay(Activity screen, int button, int day) {
        Dialog shown = ShadowDialog.getLatestDialog();
        waitFor("the screen to load", () -> (!(shown instanceof android.app.ProgressDialog) || !shown.isShowing()) && networkIdle());
        click(screen, button);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog loader = ShadowDialog.getLatestDialog();
        waitFor("the answer", () -> !loader.isShowing() && networkIdle());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** No request of the app's is on its way (Volley's threads are all waiting for work). */
    static boolean networkIdle() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("volley-network") && thread.getState() == Thread.State.RUNNABLE) {
                return false;
            }
        }
        return true;
    }

    /** Waits for the list that the screen loads into the spinner. */
    static Spinner loaded(Activity screen, int spinner) {
        Spinner list = screen.findViewById(spinner);
        waitFor("the list of the spinner", () -> list.getAdapter() != null);
        return list;
    }

    /** Chooses an entry of the loaded spinner by its text. */
    static void choose(Activity screen, int spinner, String entry) {
        Spinner list = loaded(screen, spinner);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals(entry)) {
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    static final String ANDROID_ID = "a1b2c3d4e5f60718";

    /** A phone whose SIM gives no identifier: the Android ID stands in for it. */
    static void noImei() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setImei(0, "");
        shadowOf(telephony).setImei(1, "");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
    }

    /** Logs in, opens the flow from the home screen, finds the consumer by number and goes on with Next. */
    static void consumerFor(int flow, String consno) {
        click(logIn(), flow);
        click(next(mobile.application.smartnd.activity.CommercialDelivery.class), R.id.btn_consno);
        Activity lookup = next(mobile.application.smartnd.activity.ConsumerInformation.class);
        type(lookup, R.id.edt_con_no, consno);
        click(lookup, R.id.btnverify);
        waitFor("the consumer", () -> text(lookup, R.id.txt_con_name).length() > 0);
        click(lookup, R.id.btn_next);
    }

    /** Picks one day of December 2026 as both ends of the screen's date range. */
    static void range(Activity screen, int day) {
        pickDay(screen, R.id.imagefromdateadp, day);
        pickDay(screen, R.id.imagetodateadp, day);
    }
}
