package com.welveren.lockscreen.fragment;

import com.welveren.lockscreen.view.GestureImageView;

/**
 * The camera gesture: bursts the icon open and, if a camera app starts, closes the lock screen.
 */
class GestureFadeListener implements GestureImageView.GestureListener {

    final LockScreenFragment fragment;
    final GestureImageView view;

    GestureFadeListener(LockScreenFragment fragment, GestureImageView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onGesture() {
        view.startAnimation(fragment.createRightBurstAnimation(view.getWidth(), view.getHeight()));
        if (fragment.launchCameraApp()) {
            fragment.getActivity().finish();
        }
    }
}
