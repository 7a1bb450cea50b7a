/*
 * Applies the charging-stage display of the lock screen fragment after a delay.
 * LockScreenFragment.postBatteryUpdate posts one instance that holds a snapshot of the visibility
 * flag and the battery level. run() then either hides the view with the fixed resource id or picks
 * one of four stages. Each stage sets the drawables of the low, mid and high level icons, colours
 * their labels with the fragment's highlight or dim colour, and starts or cancels the matching
 * pulse animation. All of those views and animations live on the fragment.
 */
package com.welveren.lockscreen.fragment;

import android.view.View;

import messenger.lite.R;

class BatteryUpdater implements Runnable {

    /**
     * These values are captured when the update is posted; a later battery change posts a new
     * instance instead of changing this one.
     */
    final LockScreenFragment fragment;
    final boolean visible;
    final int batteryLevel;

    BatteryUpdater(LockScreenFragment fragment, boolean visible, int batteryLevel) {
        this.fragment = fragment;
        this.visible = visible;
        this.batteryLevel = batteryLevel;
    }

    @Override
    public void run() {
        // The runnable runs 300 ms after it is posted, so the fragment may have been detached by
        // then. Its getResources call throws IllegalStateException when the fragment is not
        // attached, which is why nothing is touched in that case.
        if (!fragment.isAdded()) {
            return;
        }
        if (visible) {
            fragment.rootView.findViewById(2131558597).setVisibility(View.VISIBLE);
            // The stage thresholds use the raw level: below 80 is low, 80–89 is mid, 90–99 is
            // high, and 100 or more is finished. For example, level 85 fails the first test and
            // passes the second, so the mid icon pulses.
            if (batteryLevel < 80) {
                fragment.levelIconLow.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_battery_levle_low_active));
                fragment.levelIconMid.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_battery_levle_mid_default));
                fragment.levelIconHigh.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_battery_levle_high_default));
                // The pulse is attached and started only when the icon has no animation yet, so
                // repeated battery broadcasts at the same stage don't restart the fade cycle.
                if (fragment.levelIconLow.getAnimation() == null) {
                    fragment.levelIconLow.setAnimation(fragment.lowPulseAnimation);
                    fragment.lowPulseAnimation.start();
                }
                fragment.levelLabelLow.setTextColor(fragment.colorHighlight);
                fragment.levelLabelMid.setTextColor(fragment.colorDim);
                fragment.levelLabelHigh.setTextColor(fragment.colorDim);
            } else if (batteryLevel < 90) {
                fragment.levelIconLow.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_battery_levle_low_passed));
                fragment.levelIconMid.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_battery_levle_mid_active));
                fragment.levelIconHigh.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_battery_levle_high_default));
                if (fragment.levelIconMid.getAnimation() == null) {
                    fragment.levelIconMid.setAnimation(fragment.midPulseAnimation);
                    fragment.midPulseAnimation.start();
                }
                // Entering the mid stage stops the low icon's pulse and cancels its animation
                // object. The high icon's animation is left as it is.
                fragment.levelIconLow.clearAnimation();
                fragment.lowPulseAnimation.cancel();
                fragment.levelLabelLow.setTextColor(fragment.colorDim);
                fragment.levelLabelMid.setTextColor(fragment.colorHighlight);
                fragment.levelLabelHigh.setTextColor(fragment.colorDim);
            } else if (batteryLevel < 100) {
                fragment.levelIconLow.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_battery_levle_low_passed));
                fragment.levelIconMid.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_battery_levle_mid_default));
                fragment.levelIconHigh.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_battery_levle_high_active));
                if (fragment.levelIconHigh.getAnimation() == null) {
                    fragment.levelIconHigh.setAnimation(fragment.highPulseAnimation);
                    fragment.highPulseAnimation.start();
                }
                // Entering the high stage stops the mid icon's pulse the same way.
                fragment.levelIconMid.clearAnimation();
                fragment.midPulseAnimation.cancel();
                fragment.levelLabelLow.setTextColor(fragment.colorDim);
                fragment.levelLabelMid.setTextColor(fragment.colorDim);
                fragment.levelLabelHigh.setTextColor(fragment.colorHighlight);
            } else {
                // At 100 or more, all four pulse animations are cancelled, including the one on
                // the percent text. All three labels are highlighted, and the icons show their
                // passed or default drawables.
                fragment.lowPulseAnimation.cancel();
                fragment.midPulseAnimation.cancel();
                fragment.highPulseAnimation.cancel();
                fragment.pulseAnimation.cancel();
                fragment.percentText.clearAnimation();
                fragment.levelIconLow.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_battery_levle_low_passed));
                fragment.levelIconMid.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_battery_levle_mid_default));
                fragment.levelIconHigh.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_battery_levle_high_default));
                fragment.levelLabelLow.setTextColor(fragment.colorHighlight);
                fragment.levelLabelMid.setTextColor(fragment.colorHighlight);
                fragment.levelLabelHigh.setTextColor(fragment.colorHighlight);
            }
        } else {
            // When charging is not shown, only the view is hidden; the icon drawables, label
            // colours and animations keep their last state.
            fragment.rootView.findViewById(2131558597).setVisibility(View.INVISIBLE);
        }
    }
}
