/*
 * Estimates the remaining charge time from the battery percentage and plug type, using a fixed
 * number of seconds for each missing percent. It formats the result as hours and minutes, each
 * followed by a unit string taken from two string resources.
 */
package com.welveren.lockscreen.util;

import android.content.Context;
import android.os.BatteryManager;

public class DurationFormatter {
    /**
     * Seconds to charge one percent: 106 on AC and 230 on USB.
     */
    private static int secondsPerPercentAc = 106;
    private static int secondsPerPercentUsb = 230;

    private static int secondsPerHour = 3600;
    private static int secondsPerMinute = 60;

    public static int computeWeightedValue(int value, int type) {
        // Values of 100 or more give 0, and negative values are clamped to 0 before the
        // calculation.
        if (value < 100) {
            if(value < 0) {
                value = 0;
            }

            int baseValue = 0;
            switch (type) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    baseValue = secondsPerPercentAc;
                    break;
                // The USB case sets the base and then falls through to the empty default, so the
                // result is still secondsPerPercentUsb. Any other plug type gives 0.
                case BatteryManager.BATTERY_PLUGGED_USB:
                    baseValue = secondsPerPercentUsb;
                default:
                    break;
            }

            // For example, 40% on AC gives (100 - 40) * 106 = 6360 seconds.
            value = (100 - value) * baseValue;
        }else{
            value = 0;
        }

        return value;
    }


    public static String formatDuration(Context context, int value, int type) {
        // Continuing the example, 6360 s gives 106 minutes, which becomes 1 hour and 46 minutes. A
        // full battery or an unknown plug type gives 0 and 0.
        int seconds = computeWeightedValue(value, type);
        int minutes = seconds / secondsPerMinute;
        // Dividing minutes by secondsPerMinute converts them to hours because both are 60.
        int hours = minutes / secondsPerMinute;
        minutes = minutes % secondsPerMinute;

        return hours + context.getResources().getString(2131165304) +
                " " + minutes + context.getResources().getString(2131165308);
    }
}
