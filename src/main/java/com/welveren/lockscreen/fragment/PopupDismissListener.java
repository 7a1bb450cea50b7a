/*
 * Forwards the dismissal of the lock screen menu popup to the fragment's DismissListener, and does
 * nothing when no listener is set.
 */
package com.welveren.lockscreen.fragment;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final LockScreenFragment fragment;

    PopupDismissListener(LockScreenFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onDismiss() {
        if (fragment.dismissListener != null) {
            fragment.dismissListener.onDismissed();
        }
    }
}
