package mobile.application.smartnd;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;
import mobile.application.smartnd.activity.Creditials;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @Test
    public void launcherOpensLoginAndItsChecksAnswer() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("mobile.application.smartnd");
        assertEquals(Creditials.class.getName(), launcher.getComponent().getClassName());
        Creditials login = Robolectric.buildActivity(Creditials.class, launcher).setup().get();
        EditText email = login.findViewById(R.id.edt_emailid);
        EditText password = login.findViewById(R.id.password);
        Button submit = login.findViewById(R.id.submit_btn_login);

        submit.performClick();
        assertEquals("Please enter email ID", title());
        email.setText("not-an-email");
        submit.performClick();
        assertEquals("Please enter valid email ID", title());
        email.setText("ravi@example.com");
        submit.performClick();
        assertEquals("Please enter Password", title());
    }

    private static String title() {
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        return ((android.widget.TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
    }
}
