/*
 * Receives a loaded app install ad from the Google loader, wraps it as GoogleNative's
 * GoogleAppInstallNativeAd with the stored context, listener and flags, and begins loading its
 * images.
 */
package com.mopub.nativeads;

import android.content.Context;

/**
 * Turns a loaded Google app install ad into GoogleNative's ad and loads its images.
 */
class GoogleAppInstallAdLoadedListener implements com.google.android.gms.ads.formats.f.a {
    final GoogleNative googleNative;
    final Context context;
    final CustomEventNative.CustomEventNativeListener listener;
    final boolean preCache;
    final boolean mode;

    GoogleAppInstallAdLoadedListener(GoogleNative googleNative, Context context,
                                     CustomEventNative.CustomEventNativeListener listener, boolean preCache, boolean mode) {
        this.googleNative = googleNative;
        this.context = context;
        this.listener = listener;
        this.preCache = preCache;
        this.mode = mode;
    }

    @Override
    public void a(com.google.android.gms.ads.formats.f ad) {
        // Assigned before loadImages so that GoogleAdLoadListener's click path already finds this
        // ad while its images load.
        googleNative.loadedNativeAd = new GoogleNative.GoogleAppInstallNativeAd(context, ad, listener, preCache, mode);
        googleNative.loadedNativeAd.loadImages();
    }
}
