/*
 * Sends a named event, with an optional parameter bundle, to FirebaseAnalytics using the caller's
 * application context. Exceptions from the Firebase calls are printed and swallowed, so logging
 * never breaks the calling screen.
 */
package com.welveren.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Log the user's activity data on firebase.
 */
public class AnalyticsLogger {

    public static void logEvent(final Context context, String eventName) {
        // A null bundle logs the event without parameters.
        logEvent(context, eventName,null);
    }

    public static void logEvent(final Context context, String eventName, Bundle bundle){
        // A null context throws here, outside the try block in logEventSafely.
        Context applicationContext = context.getApplicationContext();
        logEventSafely(applicationContext, eventName, bundle);
    }

    private static void logEventSafely(Context applicationContext, String eventName, Bundle bundle){
        try{
            FirebaseAnalytics mAnalytics = FirebaseAnalytics.getInstance(applicationContext);
            mAnalytics.logEvent(eventName, bundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
