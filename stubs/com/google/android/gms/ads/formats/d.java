// Stand-in for Google Mobile Ads' NativeAdOptions (ProGuard name d; builder d.a: a(video options),
// a(int) image orientation, b(int) AdChoices placement, a() = build); they change nothing here.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.j;

public class d {
    public static class a {
        public a a(j videoOptions) {
            return this;
        }

        public a a(int imageOrientation) {
            return this;
        }

        public a b(int adChoicesPlacement) {
            return this;
        }

        public d a() {
            return new d();
        }
    }
}
