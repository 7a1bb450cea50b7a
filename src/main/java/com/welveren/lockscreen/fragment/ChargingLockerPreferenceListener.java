/*
 * Writes the charging-locker checkbox value into default shared preferences under
 * LockScreenService.PREF_LOCK_SCREEN_ENABLE. It then sends ENABLE_CHARGING_LOCKER or
 * DISABLE_CHARGING_LOCKER to AnalyticsLogger. LockScreenSettingsFragment reads the same key when
 * it builds the screen.
 */
package com.welveren.lockscreen.fragment;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.welveren.lockscreen.service.LockScreenService;
import com.welveren.util.AnalyticsLogger;

/**
 * Stores the charging locker switch state and logs the change.
 */
class ChargingLockerPreferenceListener implements Preference.OnPreferenceChangeListener{
    final LockScreenSettingsFragment fragment;
    ChargingLockerPreferenceListener(LockScreenSettingsFragment lockScreenSettingsFragment) {
        this.fragment = lockScreenSettingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A CheckBoxPreference delivers a Boolean. A null value would throw on unboxing before
        // anything is stored.
        boolean enabled = (boolean) newValue;
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity())
                .edit()
                .putBoolean(LockScreenService.PREF_LOCK_SCREEN_ENABLE, enabled).apply();
        if(enabled){
            AnalyticsLogger.logEvent(fragment.getActivity(), "ENABLE_CHARGING_LOCKER");
        }else {
            AnalyticsLogger.logEvent(fragment.getActivity(), "DISABLE_CHARGING_LOCKER");
        }
        // Returning true lets the checkbox accept the new state, so what it shows matches what was
        // just stored.
        return true;
    }
}
