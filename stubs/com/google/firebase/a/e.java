// Stand-in for FirebaseRemoteConfigSettings (ProGuard name com.google.firebase.a.e) and its
// Builder `e.a`: holds the developer-mode flag.
package com.google.firebase.a;

public class e {
    final boolean developerMode;

    e(boolean developerMode) {
        this.developerMode = developerMode;
    }

    public static class a {
        private boolean developerMode;

        public a a(boolean enabled) {
            developerMode = enabled;
            return this;
        }

        public e a() {
            return new e(developerMode);
        }
    }
}
