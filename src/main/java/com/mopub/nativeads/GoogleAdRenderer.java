/*
 * Builds and fills the view for a Google native ad on MoPub's behalf. createAdView wraps a layout
 * in the Google ad view, and renderAdView then fills that view's text fields and starts loading
 * its main image. Subclasses choose the layout only through the extras key they pass in, and
 * decide which ad class they accept.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.volley.toolbox.ImageLoader;

/**
 * Renders a Google native ad: the binder's layout for the format, inside the ad view that takes the
 * ad's clicks; title, text and call to action are filled and the main image loaded, which the
 * LoadAdImageListener hears of.
 */
public abstract class GoogleAdRenderer implements MoPubAdRenderer<GoogleNative.GoogleStaticNativeAd> {
    private final ViewBinder viewBinder;
    /**
     * Key into viewBinder.extras whose value is the layout resource id; createAdView needs the key
     * present there.
     */
    private final String layoutKey;
    /**
     * Read when the image request answers, not when it starts, so a listener set after rendering
     * still hears of it; null means no one is told.
     */
    private LoadAdImageListener loadAdImageListener;

    public interface LoadAdImageListener {
        void onAdImageLoaded();

        void onAdImageFailedToLoad();
    }

    GoogleAdRenderer(ViewBinder viewBinder, String layoutKey) {
        this.viewBinder = viewBinder;
        this.layoutKey = layoutKey;
    }

    public void setOnLoadAdImageListener(LoadAdImageListener listener) {
        loadAdImageListener = listener;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        com.google.android.gms.ads.formats.e adView = new com.google.android.gms.ads.formats.e(context);
        // attachToRoot is true, so the layout becomes a child of adView and the wrapper is what
        // gets returned.
        LayoutInflater.from(context).inflate(viewBinder.extras.get(layoutKey), adView, true);
        return adView;
    }

    @Override
    public void renderAdView(View view, GoogleNative.GoogleStaticNativeAd ad) {
        ((TextView) view.findViewById(viewBinder.titleId)).setText(ad.getTitle());
        ((TextView) view.findViewById(viewBinder.textId)).setText(ad.getText());
        ((TextView) view.findViewById(viewBinder.callToActionId)).setText(ad.getCallToAction());
        final ImageView mainImage = (ImageView) view.findViewById(viewBinder.mainImageId);
        // With no image view or no URL the method ends here, and the listener gets neither
        // callback for this ad.
        if (mainImage == null || ad.getMainImageUrl() == null) {
            return;
        }
        NativeImageHelper.getImageLoader().get(ad.getMainImageUrl(), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                mainImage.setImageBitmap(response.getBitmap());
                if (loadAdImageListener != null) {
                    loadAdImageListener.onAdImageLoaded();
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                if (loadAdImageListener != null) {
                    loadAdImageListener.onAdImageFailedToLoad();
                }
            }
        });
    }
}
