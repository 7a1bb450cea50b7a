package com.welveren.lockscreen.fragment;

/**
 * Empties both ad containers so the next loaded ad can be shown.
 */
class CleanAdRunnable implements Runnable {

    final LockScreenFragment fragment;

    CleanAdRunnable(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.clickAdContainer.removeAllViews();
        fragment.staticAdContainer.removeAllViews();
    }
}
