// Stand-in for Google Mobile Ads' VideoOptions (ProGuard name j, builder j.a: a(boolean) = start
// muted, a() = build); the served ads play no video, so it changes nothing.
package com.google.android.gms.ads;

public class j {
    public static class a {
        public a a(boolean startMuted) {
            return this;
        }

        public j a() {
            return new j();
        }
    }
}
