/*
 * Reports whether the keyguard is currently locking the device, using isKeyguardLocked on API 16
 * and later and inKeyguardRestrictedInputMode on older versions.
 */
package com.welveren.lockscreen.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

public class KeyguardChecker {
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            if (km.isKeyguardLocked())
            {
                return true;
            }
        }
        else if (km.inKeyguardRestrictedInputMode())
        {
            return true;
        }
        return false;
    }
}
