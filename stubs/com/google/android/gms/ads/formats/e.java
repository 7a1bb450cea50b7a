// Stand-in for Google Mobile Ads' NativeAdView (ProGuard name e; a() = destroy): a tap on the view is
// a click on the native ad set into it.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class e extends FrameLayout {
    public e(Context context) {
        super(context);
    }

    public void setNativeAd(c ad) {
        setOnClickListener(v -> ad.click(getContext()));
    }

    public void a() {
        setOnClickListener(null);
    }
}
