/*
 * Inflates the settings screen from an XML resource. It then sets the charging-locker checkbox
 * from the LockScreenService enable flag in default shared preferences and attaches the listener
 * that writes changes back to that flag.
 */
package com.welveren.lockscreen.fragment;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.welveren.lockscreen.service.LockScreenService;

public class LockScreenSettingsFragment extends PreferenceFragment{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //add xml preference resource
        addPreferencesFromResource(2131099648);

        // If the resource has no preference with this key, findPreference returns null and
        // setChecked throws.
        CheckBoxPreference enableChargingLock = (CheckBoxPreference) findPreference("enable_charging_locker");
        // An absent flag reads as false, so the box starts unchecked until the listener has stored
        // a value.
        enableChargingLock.setChecked(PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean(LockScreenService.PREF_LOCK_SCREEN_ENABLE, false));
        enableChargingLock.setOnPreferenceChangeListener(new ChargingLockerPreferenceListener(this));
    }
}
