package com.welveren.lockscreen.fragment;

import android.view.View;

import com.welveren.lockscreen.view.SwipeTouchListener;

/**
 * A swipe on the static ad container opens the ad.
 */
class GestureEventHandler implements SwipeTouchListener.TouchEventHandler {

    final LockScreenFragment fragment;

    GestureEventHandler(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipe(View view) {
        fragment.clickAdView();
    }
}
