package com.welveren.lockscreen.activity;

import android.os.Bundle;

import com.welveren.lockscreen.fragment.LockScreenSettingsFragment;

import messenger.lite.activity.BaseActivity;

/**
 * Hosts the charging locker settings; opened from the settings tab and the lock screen's menu.
 */
public class ChargingLockerSettingsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new LockScreenSettingsFragment()).commit();
    }
}
