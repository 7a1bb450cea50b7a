// Stand-in for the Facebook Audience Network video renderer of MoPub mediation. The local ad
// inventory serves no Facebook ads, so it supports none, as the static one.
package com.mopub.nativeads;

public class FacebookAdRenderer extends FacebookStaticNativeAdRenderer {

    public interface LoadAdImageListener {
        void onAdImageLoaded();

        void onAdImageFailedToLoad();
    }

    public FacebookAdRenderer(ViewBinder viewBinder) {
        super(viewBinder);
    }

    public void setLoadAdImageListener(LoadAdImageListener listener) {
    }
}
