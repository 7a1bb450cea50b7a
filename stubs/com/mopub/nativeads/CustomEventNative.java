// Stand-in for the MoPub SDK's CustomEventNative (ProGuard name a = loadNativeAd), the base of a
// mediated network's native adapter, and its listener.
package com.mopub.nativeads;

import android.content.Context;

import java.util.Map;

public abstract class CustomEventNative {
    protected abstract void a(Context context, CustomEventNativeListener customEventNativeListener,
                              Map<String, Object> localExtras, Map<String, String> serverExtras, boolean preCache);

    public interface CustomEventNativeListener {
        void onNativeAdLoaded(BaseNativeAd nativeAd);

        void onNativeAdFailed(NativeErrorCode errorCode);

        void onNativeAdContentLoaded();
    }
}
