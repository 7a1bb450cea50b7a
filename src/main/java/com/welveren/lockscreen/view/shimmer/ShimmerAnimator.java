/*
 * Runs an ObjectAnimator on the target's progress property from 0 to 1 and repeats it without end.
 * setDuration and setTarget must be called before start.
 */
package com.welveren.lockscreen.view.shimmer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/**
 * Sweeps the shimmer band across a ShimmerTextView again and again until stopped.
 */
public class ShimmerAnimator {

    private long duration;
    private ShimmerTextView target;
    private ObjectAnimator animator;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTarget(ShimmerTextView target) {
        this.target = target;
    }

    public void start() {
        // The property name progress makes the animator call ShimmerTextView.setProgress.
        animator = ObjectAnimator.ofFloat(target, "progress", 0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
