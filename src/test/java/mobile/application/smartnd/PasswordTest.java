/*
 * Changes, sets and resets the password of the second seeded user, and checks what the backend
 * stores. The tests change that password, so each one first reads the current value from the
 * backend's user list. It checks the stored password, the device registry and which password logs
 * in. The change screen's validation runs through a table of cases and ends with a wrong old
 * password, which only the backend rejects.
 */
package mobile.application.smartnd;

import static mobile.application.smartnd.AppDriver.backend;
import static mobile.application.smartnd.AppDriver.click;
import static mobile.application.smartnd.AppDriver.confirmDialog;
import static mobile.application.smartnd.AppDriver.dialogText;
import static mobile.application.smartnd.AppDriver.next;
import static mobile.application.smartnd.AppDriver.open;
import static mobile.application.smartnd.AppDriver.type;
import static mobile.application.smartnd.AppDriver.waitForDialog;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mobile.application.smartnd.activity.Creditials;
import mobile.application.smartnd.activity.MainActivity;
import mobile.application.smartnd.activity.MainScreenChangePassword;
import mobile.application.smartnd.activity.NewPasswordScreen;
import mobile.application.smartnd.activity.Newpasswordscreenfirsttime;

/** Runs as the second seeded user, whose password these tests change. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private static final String EMAIL = "sunil@example.com";

    /**
     * Index 1 of the seeded users is the account logged in as here. The value is read live, so it
     * reflects any change made by an earlier test.
     */
    private static String password() throws Exception {
        return backend().data.getJSONArray("users").getJSONObject(1).getString("password");
    }

    /**
     * The three password screens share these field ids, so this one helper fills and submits any
     * of them.
     */
    private static void fill(Activity screen, String old, String fresh, String retyped) {
        type(screen, R.id.edt_oldpassword, old);
        type(screen, R.id.edt_newpassword, fresh);
        type(screen, R.id.edt_confirmpassword, retyped);
        click(screen, R.id.submit_btn_newpass);
    }

    @Test
    public void changedPasswordIsTheOnlyOneThatLogsIn() throws Exception {
        String old = password();
        // Appending a character guarantees a new password that differs from the old one, as the
        // change screen requires.
        String fresh = old + "x";
        MainActivity home = AppDriver.logIn(EMAIL, old);
        click(home, R.id.btn_changepassword);
        fill(next(MainScreenChangePassword.class), old, fresh, fresh);
        assertEquals("Password change successfully.", waitForDialog());
        confirmDialog();
        next(MainActivity.class);

        // Uses a fresh login screen after the change. The old password must now be refused, and
        // the new one must log in.
        Creditials login = open(Creditials.class);
        type(login, R.id.edt_emailid, EMAIL);
        type(login, R.id.password, old);
        click(login, R.id.submit_btn_login);
        assertEquals("Invalid email ID or password", waitForDialog());
        AppDriver.logIn(EMAIL, fresh);
    }

    @Test
    public void firstTimePasswordIsSetAndTheDeviceRegistered() throws Exception {
        String old = password();
        MainActivity home = AppDriver.logIn(EMAIL, old);
        // Counted after logging in, so only the registration made when the first-time password is
        // set is examined.
        int devices = backend().devices.length();
        AppDriver.gpsFix();
        click(home, R.id.btn_newpassword);
        fill(next(Newpasswordscreenfirsttime.class), old, old + "y", old + "y");
        next(MainActivity.class);
        // The backend's user record holds the new value, so the first-time screen really stored
        // it.
        assertEquals(old + "y", password());
        JSONObject device = backend().devices.getJSONObject(devices);
        // This user registers as delivery person 502, unlike 501 for the default login.
        assertEquals("502", device.getString("dboycode"));
        assertEquals(AppDriver.prefs().getString("SPmobileno", ""), device.getString("mobileno"));
        assertEquals("19.9975", device.getString("lat"));
        assertEquals("73.7898", device.getString("logg"));
    }

    @Test
    public void passwordIsResetByOtp() throws Exception {
        AppDriver.logIn(EMAIL, password());
        click(open(Creditials.class), R.id.txtforgetpassword);
        NewPasswordScreen reset = next(NewPasswordScreen.class);
        // Requesting an OTP mails it to the outbox file named after this user's code, 502.
        click(reset, R.id.txtresendotp);
        assertEquals("Otp send successfully", waitForDialog());
        confirmDialog();
        String mail = new String(Files.readAllBytes(new File(backend().outbox, "otp-502.txt").toPath()), StandardCharsets.UTF_8);
        // Everything after "OTP: " (five characters) is the code, trimmed of surrounding
        // whitespace.
        String otp = mail.substring(mail.indexOf("OTP: ") + 5).trim();

        // A wrong code is tried first with the new passwords already filled. After the error only
        // the OTP is retyped, and the password fields keep their text.
        type(reset, R.id.edt_otp, "wrong");
        type(reset, R.id.edt_newpassword, "new@123");
        type(reset, R.id.edt_confirmpassword, "new@123");
        click(reset, R.id.submit_btn_newpass);
        assertEquals("Invalid OTP", waitForDialog());
        confirmDialog();
        type(reset, R.id.edt_otp, otp);
        click(reset, R.id.submit_btn_newpass);
        next(MainActivity.class);
        AppDriver.logIn(EMAIL, "new@123");
    }

    @Test
    public void checksShowTheirMessages() throws Exception {
        String old = password();
        click(AppDriver.logIn(EMAIL, old), R.id.btn_changepassword);
        MainScreenChangePassword change = next(MainScreenChangePassword.class);
        // Rows hold old, new, retyped and the expected message, each row fixing the previous
        // failure. The third row reuses the old password as the new one to hit the must-differ
        // rule.
        String[][] cases = {
                {"", "", "", "Please enter Old Password"},
                {old, "", "", "Please enter New Password"},
                {old, old, "", "New Password should be different from Old Password"},
                {old, "new@1", "", "Please enter Re-type Password"},
                {old, "new@1", "new@2", "New and Re-type Password doesn't match"}};
        for (String[] c : cases) {
            fill(change, c[0], c[1], c[2]);
            assertEquals(c[3], dialogText());
            confirmDialog();
        }
        // This input passes every local check, so the answer comes from the backend and is waited
        // for.
        fill(change, "not-it", "new@1", "new@1");
        assertEquals("Old password is incorrect", waitForDialog());
    }
}
