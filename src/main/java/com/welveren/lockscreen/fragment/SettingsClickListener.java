/*
 * Handles the settings item of the lock screen menu popup. It starts
 * ChargingLockerSettingsActivity through the fragment using the fragment's stored context, then
 * dismisses the popup, which in turn notifies the fragment's DismissListener through
 * PopupDismissListener.
 */
package com.welveren.lockscreen.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.welveren.lockscreen.activity.ChargingLockerSettingsActivity;

class SettingsClickListener implements View.OnClickListener {

    final LockScreenFragment fragment;
    final PopupWindow popup;

    SettingsClickListener(LockScreenFragment fragment, PopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }
    @Override
    public void onClick(View v) {
        Intent settingsIntent = new Intent(fragment.context, ChargingLockerSettingsActivity.class);
        fragment.startActivity(settingsIntent);
        popup.dismiss();
    }
}
