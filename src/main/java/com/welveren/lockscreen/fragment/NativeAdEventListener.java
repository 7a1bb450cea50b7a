/*
 * Reports the fragment's native ad to AdEventLogger: one log for each impression and one for each
 * click, each tagged with a type derived from the renderer's toString.
 */
package com.welveren.lockscreen.fragment;

import android.view.View;

import com.mopub.nativeads.NativeAd;
import com.welveren.lockscreen.util.AdEventLogger;

/**
 * Logs the shown ad's impression and click; a click leaves the keyguard to the ad's own dismiss.
 */
class NativeAdEventListener implements NativeAd.MoPubNativeEventListener {

    final LockScreenFragment fragment;

    NativeAdEventListener(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setSwipe(boolean enable) {
    }

    @Override
    public void onImpression(View view) {
        AdEventLogger.logImpression(fragment.context, 1,
                AdEventLogger.getRendererType(fragment.adRenderer.toString()));
    }

    @Override
    public void onClick(View view) {
        // Set before logging, so the fragment already treats the click as waiting on a dismiss.
        fragment.dismissPending = true;
        AdEventLogger.logClick(fragment.context, 1,
                AdEventLogger.getRendererType(fragment.adRenderer.toString()));
    }
}
