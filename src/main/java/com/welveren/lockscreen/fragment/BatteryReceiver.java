/*
 * Turns each battery broadcast into one setBatteryState call on the fragment.
 */
package com.welveren.lockscreen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Passes each battery broadcast to the fragment. Plugged is read from EXTRA_PLUGGED here.
 */
class BatteryReceiver extends BroadcastReceiver {

    final LockScreenFragment fragment;

    BatteryReceiver(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any nonzero plug type counts as charging. When the level and scale extras are missing,
        // they fall back to 50 out of 100.
        int plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        fragment.setBatteryState(true, plugType != 0,
                intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 50),
                intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100), plugType);
    }
}
