// Stand-in for the MoPub SDK's static native renderer, for the stand-in's own static ad: fills the
// title, text and call to action and loads the main image, telling the LoadAdImageListener.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.volley.toolbox.ImageLoader;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer<MoPubCustomEventNative.MoPubStaticNativeAd> {
    private final ViewBinder viewBinder;
    private LoadAdImageListener loadAdImageListener;

    public interface LoadAdImageListener {
        void onAdImageLoaded();

        void onAdImageFailedToLoad();
    }

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    public void setOnLoadAdImageListener(LoadAdImageListener listener) {
        loadAdImageListener = listener;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    /**
     * The SDK's renderer skips views missing from the layout and also fills the icon, privacy icon
     * and extras; here a missing title, text or call-to-action view makes setText throw.
     */
    @Override
    public void renderAdView(View view, MoPubCustomEventNative.MoPubStaticNativeAd ad) {
        ((TextView) view.findViewById(viewBinder.titleId)).setText(ad.fields.get("title"));
        ((TextView) view.findViewById(viewBinder.textId)).setText(ad.fields.get("text"));
        ((TextView) view.findViewById(viewBinder.callToActionId)).setText(ad.fields.get("call_to_action"));
        final ImageView mainImage = (ImageView) view.findViewById(viewBinder.mainImageId);
        if (mainImage == null || !ad.fields.containsKey("main_image")) {
            return;
        }
        NativeImageHelper.getImageLoader().get(ad.fields.get("main_image"), new ImageLoader.ImageListener() {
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

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        return nativeAd instanceof MoPubCustomEventNative.MoPubStaticNativeAd;
    }
}
