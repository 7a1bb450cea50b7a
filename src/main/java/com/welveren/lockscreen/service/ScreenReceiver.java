/*
 * Shows the lock screen when the screen turns off, but only if the preference is on, the region
 * check allows ads, and no call is ringing or off-hook. It also needs either the remote long-lock
 * style to be set or PowerReceiver's saved status to show the charger connected. Screen-on
 * broadcasts are logged and otherwise ignored.
 */
package com.welveren.lockscreen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import messenger.lite.util.MainlandRegionChecker;

class ScreenReceiver extends BroadcastReceiver {
    final LockScreenService service;

    ScreenReceiver(LockScreenService service) {
        this.service = service;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("LockScreenService", "LockScreenService get action: " + action);

        // This region check comes before the preference read, so in that case nothing after it is
        // logged.
        if (MainlandRegionChecker.shouldRemoveAds(context)) {
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isEnable = prefs.getBoolean(LockScreenService.PREF_LOCK_SCREEN_ENABLE, false);

        Log.d("LockScreenService", "LockScreenService isEnable: " + isEnable);

        if (!isEnable) return;

        // Written by PowerReceiver. If no power broadcast has been saved yet, it reads as false.
        boolean isPowerConnected = prefs.getBoolean("power_status", false);
        Log.d("LockScreenService", "LockScreenService isPowerConnected: " + isPowerConnected);


        // For example, screen off while unplugged, with the long-lock style off, shows nothing.
        // The same event while charging and idle shows the lock screen.
        if (action.equals(Intent.ACTION_SCREEN_OFF) && (LockScreenService.isLongLockAdStyle() || isPowerConnected) && service.callState != TelephonyManager.CALL_STATE_OFFHOOK && service.callState != TelephonyManager.CALL_STATE_RINGING) {
            service.launchLockScreenActivity();
        }

    }
}
