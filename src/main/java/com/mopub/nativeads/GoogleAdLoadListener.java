package com.mopub.nativeads;

/**
 * Maps the ad loader's failures to MoPub's error codes and passes clicks on the loaded ad on.
 */
class GoogleAdLoadListener extends com.google.android.gms.ads.a {
    final GoogleNative googleNative;
    final CustomEventNative.CustomEventNativeListener listener;

    GoogleAdLoadListener(GoogleNative googleNative, CustomEventNative.CustomEventNativeListener listener) {
        this.googleNative = googleNative;
        this.listener = listener;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Google's codes: 0 internal error, 1 invalid request, 2 network error, 3 no fill.
        switch (errorCode) {
            case 1:
                listener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_REQUEST);
                break;
            case 2:
                listener.onNativeAdFailed(NativeErrorCode.CONNECTION_ERROR);
                break;
            case 3:
                listener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
                break;
            default:
                listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
        }
    }

    @Override
    public void onAdClicked() {
        if (googleNative.loadedNativeAd != null) {
            googleNative.loadedNativeAd.b();
        }
    }
}
