package mobile.application.smartnd.ConstantsClass;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's identifiers for SIM slots 1 and 2. TelephonyManager throws SecurityException where
 * the app may not read them; every caller then falls back to Settings.Secure.ANDROID_ID.
 */
public class TelephonyInfo {

    private String imsiSIM1;
    private String imsiSIM2;

    public static TelephonyInfo getInstance(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyInfo telephonyInfo = new TelephonyInfo();
        telephonyInfo.imsiSIM1 = telephonyManager.getImei(0);
        telephonyInfo.imsiSIM2 = telephonyManager.getImei(1);
        return telephonyInfo;
    }

    public String getImsiSIM1() {
        return imsiSIM1;
    }

    public String getImsiSIM2() {
        return imsiSIM2;
    }
}
