// Stand-in for the MoPub SDK's Preconditions (argument checks).
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

public class Preconditions {
    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
    }

    public static class NoThrow {
        public static boolean checkNotNull(Object object, String message) {
            if (object == null) {
                MoPubLog.d(message);
            }
            return object != null;
        }
    }
}
