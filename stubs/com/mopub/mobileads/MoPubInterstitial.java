// Stand-in for the MoPub SDK's interstitial: its ad unit's entry in the local ad inventory gives the
// "image" URL and "click_url"; show() puts the image up full screen until a tap (which opens the click
// URL) or back dismisses it. No entry fails with NO_FILL, an image that can't be read with
// NO_CONNECTION.
package com.mopub.mobileads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.mopub.common.AdInventory;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.volley.toolbox.ImageLoader;

import org.json.JSONObject;

public class MoPubInterstitial {
    private final Activity activity;
    private final String adUnitId;
    private InterstitialAdListener listener;
    private JSONObject entry;
    private Bitmap image;

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        entry = AdInventory.get(adUnitId);
        if (entry == null) {
            fail(MoPubErrorCode.NO_FILL);
            return;
        }
        NativeImageHelper.getImageLoader().get(entry.optString("image"), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                image = response.getBitmap();
                if (listener != null) {
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                fail(MoPubErrorCode.NO_CONNECTION);
            }
        });
    }

    private void fail(MoPubErrorCode errorCode) {
        if (listener != null) {
            listener.onInterstitialFailed(this, errorCode);
        }
    }

    public boolean isReady() {
        return image != null;
    }

    /**
     * The SDK shows an interstitial in its own full-screen activity; this stub uses a dialog over
     * the given activity and calls onInterstitialShown straight after showing it.
     */
    public boolean show() {
        if (!isReady()) {
            return false;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView view = new ImageView(activity);
        view.setImageBitmap(image);
        view.setOnClickListener(v -> {
            AdInventory.open(activity, entry.optString("click_url"));
            if (listener != null) {
                listener.onInterstitialClicked(this);
            }
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onInterstitialDismissed(this);
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onInterstitialShown(this);
        }
        return true;
    }

    public void destroy() {
        listener = null;
        image = null;
    }
}
