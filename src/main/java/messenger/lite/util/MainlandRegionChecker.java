package messenger.lite.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Ads are removed in the China mainland region: the SIM's country when there is one, else the
 * device locale's.
 */
public class MainlandRegionChecker {

    public static boolean shouldRemoveAds(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = context.getResources().getConfiguration().locale.getCountry();
        }
        return "cn".equalsIgnoreCase(country);
    }
}
