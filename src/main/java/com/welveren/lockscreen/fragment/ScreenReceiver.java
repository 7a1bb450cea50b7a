package com.welveren.lockscreen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered only in the long-lock style: each screen-on refreshes an ad that has been seen.
 */
class ScreenReceiver extends BroadcastReceiver {

    final LockScreenFragment fragment;

    ScreenReceiver(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            fragment.adRefreshTimer.schedule(fragment.new AdRefreshTask(), 0);
        }
    }
}
