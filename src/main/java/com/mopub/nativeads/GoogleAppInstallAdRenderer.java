package com.mopub.nativeads;

/**
 * Renders Google app install ads into the binder's app install layout.
 */
public class GoogleAppInstallAdRenderer extends GoogleAdRenderer {
    public GoogleAppInstallAdRenderer(ViewBinder viewBinder) {
        super(viewBinder, "app_install_layout_id");
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        return nativeAd instanceof GoogleNative.GoogleAppInstallNativeAd;
    }
}
