package com.welveren.lockscreen.fragment;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

/**
 * Keeps the loaded ad and its view, then shows it. A failed load tries again in a minute.
 */
class NativeAdLoadListener implements MoPubNative.MoPubNativeNetworkListener {

    final LockScreenFragment fragment;

    NativeAdLoadListener(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        fragment.nativeAd = nativeAd;
        fragment.adView = nativeAd.createAdView(fragment.context, null);
        fragment.adLoaded = true;
        fragment.adVisible = true;
        fragment.showAdIfReady();
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        fragment.adLoadTimer.schedule(fragment.new AdLoadTask(), 60 * 1000);
    }
}
