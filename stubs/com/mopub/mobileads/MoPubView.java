// Stand-in for the MoPub SDK's banner view: its ad unit's entry in the local ad inventory gives the
// banner's "image" URL and "click_url"; no entry fails with NO_FILL, an image that can't be read with
// NO_CONNECTION.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mopub.common.AdInventory;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.volley.toolbox.ImageLoader;

import org.json.JSONObject;

public class MoPubView extends FrameLayout {
    private String adUnitId;
    private BannerAdListener listener;

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    public MoPubView(Context context) {
        super(context);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final JSONObject entry = AdInventory.get(adUnitId);
        if (entry == null) {
            fail(MoPubErrorCode.NO_FILL);
            return;
        }
        NativeImageHelper.getImageLoader().get(entry.optString("image"), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // The SDK's banner can also expand and collapse through rich media and refresh
                // itself on a timer; this stub does neither, so onBannerExpanded and
                // onBannerCollapsed are never called.
                ImageView image = new ImageView(getContext());
                image.setImageBitmap(response.getBitmap());
                image.setOnClickListener(v -> {
                    AdInventory.open(getContext(), entry.optString("click_url"));
                    if (listener != null) {
                        listener.onBannerClicked(MoPubView.this);
                    }
                });
                removeAllViews();
                addView(image);
                if (listener != null) {
                    listener.onBannerLoaded(MoPubView.this);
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
            listener.onBannerFailed(this, errorCode);
        }
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
