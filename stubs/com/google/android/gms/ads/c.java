// Stand-in for Google Mobile Ads' AdRequest (ProGuard name c, builder c.a with a() = build); it
// carries nothing here.
package com.google.android.gms.ads;

public class c {
    public static class a {
        public c a() {
            return new c();
        }
    }
}
