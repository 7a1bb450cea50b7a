/*
 * Reacts to the charger being plugged in or removed. It first saves whether power is connected in
 * "power_status" for ScreenReceiver to read. It then shows the lock screen right away, but only
 * when the lock screen preference is on, the region check does not ask for ads to be removed, and
 * no call is ringing or off-hook.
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

class PowerReceiver extends BroadcastReceiver {
    final LockScreenService service;

    PowerReceiver(LockScreenService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any action other than the two handled below stores false.
        boolean powerStatus = false;

        if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
            Log.d("LockScreenService", "power disconnected");
            powerStatus = false;
        } else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
            Log.d("LockScreenService", "power connected");
            powerStatus = true;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);

        // The status is saved before the early returns, so it stays current even while the lock
        // screen is off.
        prefs.edit().putBoolean("power_status", powerStatus).apply();


        boolean lockScreenEnabled = prefs.getBoolean(LockScreenService.PREF_LOCK_SCREEN_ENABLE, false);


        if (MainlandRegionChecker.shouldRemoveAds(context) || !lockScreenEnabled) {
            return;
        }

        // Only CALL_STATE_IDLE gets past this check. During a ringing or active call, plugging in
        // shows nothing.
        if (service.callState != TelephonyManager.CALL_STATE_OFFHOOK && service.callState != TelephonyManager.CALL_STATE_RINGING) {
            service.launchLockScreenActivity();
        }
    }
}
