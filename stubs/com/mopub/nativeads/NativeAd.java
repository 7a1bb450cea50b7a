// Stand-in for the MoPub SDK's NativeAd: a loaded ad with the renderer chosen for it.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    private final BaseNativeAd baseNativeAd;
    private final MoPubAdRenderer moPubAdRenderer;
    MoPubNativeEventListener listener;
    View view;

    public interface MoPubNativeEventListener {
        void setSwipe(boolean enable);

        void onImpression(View view);

        void onClick(View view);
    }

    NativeAd(BaseNativeAd baseNativeAd, MoPubAdRenderer moPubAdRenderer) {
        this.baseNativeAd = baseNativeAd;
        this.moPubAdRenderer = moPubAdRenderer;
        baseNativeAd.nativeAd = this;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return moPubAdRenderer.createAdView(context, parent);
    }

    @SuppressWarnings("unchecked")
    public void renderAdView(View view) {
        moPubAdRenderer.renderAdView(view, baseNativeAd);
    }

    /**
     * Unlike the SDK's NativeAd, no impression or click tracker URLs are sent here; events reach
     * only the event listener.
     */
    public void prepare(View view) {
        this.view = view;
        baseNativeAd.prepare(view);
    }

    public MoPubAdRenderer getMoPubAdRenderer() {
        return moPubAdRenderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        baseNativeAd.destroy();
    }
}
