package com.mopub.nativeads;

/**
 * Renders Google content ads into the binder's content layout.
 */
public class GoogleContentAdRenderer extends GoogleAdRenderer {
    public GoogleContentAdRenderer(ViewBinder viewBinder) {
        super(viewBinder, "content_layout_id");
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        return nativeAd instanceof GoogleNative.GoogleContentNativeAd;
    }
}
