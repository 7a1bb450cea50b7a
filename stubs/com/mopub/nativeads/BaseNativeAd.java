// Stand-in for the MoPub SDK's BaseNativeAd. ProGuard names: a() = impression, b() = click,
// a(boolean) = swipe mode; each is passed to the event listener of the NativeAd holding the ad.
package com.mopub.nativeads;

import android.view.View;

public abstract class BaseNativeAd {
    NativeAd nativeAd;

    public abstract void prepare(View view);

    public abstract void clear(View view);

    public abstract void destroy();

    protected final void a() {
        if (nativeAd != null && nativeAd.listener != null) {
            nativeAd.listener.onImpression(nativeAd.view);
        }
    }

    protected final void b() {
        if (nativeAd != null && nativeAd.listener != null) {
            nativeAd.listener.onClick(nativeAd.view);
        }
    }

    protected final void a(boolean swipe) {
        if (nativeAd != null && nativeAd.listener != null) {
            nativeAd.listener.setSwipe(swipe);
        }
    }
}
