/*
 * Redraws the fragment's clock and date on every broadcast it receives. The fragment registers it
 * while resumed for time ticks and for time, date, time zone and configuration changes.
 */
package com.welveren.lockscreen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeReceiver extends BroadcastReceiver {

    final LockScreenFragment fragment;

    TimeReceiver(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.updateClock();
    }
}
