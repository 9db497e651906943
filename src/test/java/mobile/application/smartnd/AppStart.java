/*
 * Boots the app under Robolectric and dumps what appears. start() resolves and creates the
 * launcher screen, and when an email property is given it fills in and submits the login form. It
 * then waits until either an alert is showing or another activity has been started, and hands the
 * current screen to show(). show() prints every visible text and image view through the recursive
 * print() and adds any dialog on display. It then draws the window into a PNG.
 */
package mobile.application.smartnd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start command (README): starts the backend stand-in, launches the manifest's launcher activity
 * under Robolectric, prints what the screen shows and writes target/start-screen.png. With
 * -Dstart.email and -Dstart.password it logs in and shows the screen that follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver.backend();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("mobile.application.smartnd");
        // Class.forName with asSubclass turns the resolved class name into an Activity class;
        // setup() runs create, start and resume, so the layout is inflated and laid out.
        Activity login = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        Activity activity = login;
        // Idling the main looper runs the work posted during startup before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        String email = System.getProperty("start.email");
        if (email != null) {
            AppDriver.type(login, R.id.edt_emailid, email);
            // A missing password property is typed as an empty string.
            AppDriver.type(login, R.id.password, System.getProperty("start.password", ""));
            AppDriver.click(login, R.id.submit_btn_login);
            // peekNextStartedActivity leaves the intent queued, so the next line can still take
            // it.
            AppDriver.waitFor("the next screen", () -> AppDriver.dialogText() != null || shadowOf(login).peekNextStartedActivity() != null);
            Intent next = shadowOf(login).getNextStartedActivity();
            // When only an alert appeared, the login screen itself is dumped, with the alert
            // printed after it.
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        show(activity);
    }

    static void show(Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to target/start-screen.png");
    }

    private static void print(View view) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextView subclasses, so they print here too, under their own
        // class names.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in brackets, so a hint h prints as [h]. A view
            // with neither text nor hint prints nothing, which keeps "[null]" out of the output.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            if (text.getText().length() > 0 || text.getHint() != null) {
                System.out.println(view.getClass().getSimpleName() + ": " + shown);
            }
        } else if (view instanceof android.widget.ImageView) {
            System.out.println("ImageView");
        }
        // Children are visited in order, depth first, so the output follows the layout tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
