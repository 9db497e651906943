/*
 * Accepts an email only when it is non-null and fully matches Android's built-in email address
 * pattern.
 */
package mobile.application.smartnd.ConstantsClass;

import android.util.Patterns;

public class IOUtils {

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
