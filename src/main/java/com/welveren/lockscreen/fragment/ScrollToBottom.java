/*
 * Scrolls the fragment's content ScrollView all the way down. scrollToBottom posts it so that it
 * runs after pending layout.
 */
package com.welveren.lockscreen.fragment;

import android.widget.ScrollView;

class ScrollToBottom implements Runnable {

    final LockScreenFragment fragment;

    ScrollToBottom(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
