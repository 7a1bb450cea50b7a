/*
 * Finishes the fragment's activity, which closes the lock screen, whenever the slide gesture
 * completes; the view passed in is not stored.
 */
package com.welveren.lockscreen.fragment;

import com.welveren.lockscreen.view.GestureImageView;

/**
 * Slide to unlock: closes the lock screen.
 */
class GestureSlideListener implements GestureImageView.GestureListener {

    final LockScreenFragment fragment;

    GestureSlideListener(LockScreenFragment fragment, GestureImageView view) {
        this.fragment = fragment;
    }

    @Override
    public void onGesture() {
        fragment.getActivity().finish();
    }
}
