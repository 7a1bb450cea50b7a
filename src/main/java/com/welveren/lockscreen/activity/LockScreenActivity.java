/*
 * Hosts the lock screen in a full-screen window that shows over the keyguard. It stays open until
 * LockScreenService.ACTION_UNLOCK is broadcast to unlockReceiver. The receiver is registered in
 * onCreate and removed in onDestroy, so it lives exactly as long as the activity.
 */
package com.welveren.lockscreen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.welveren.lockscreen.fragment.LockScreenFragment;
import com.welveren.lockscreen.service.LockScreenService;

/**
 * Shows LockScreenFragment over the keyguard; closes when the service broadcasts ACTION_UNLOCK.
 */
public class LockScreenActivity extends FragmentActivity {

    private BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, LockScreenFragment.newInstance()).commit();
        }
        IntentFilter filter = new IntentFilter(LockScreenService.ACTION_UNLOCK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(unlockReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(unlockReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(unlockReceiver);
        super.onDestroy();
    }
}
