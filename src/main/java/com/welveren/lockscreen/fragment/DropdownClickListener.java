package com.welveren.lockscreen.fragment;

import android.view.View;

/**
 * Shows the menu popup below the tapped icon.
 */
class DropdownClickListener implements View.OnClickListener {

    final LockScreenFragment fragment;

    DropdownClickListener(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.menuPopup.showAsDropDown(v);
    }
}
