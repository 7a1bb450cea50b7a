package messenger.lite.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubNativeAd;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

import messenger.lite.R;

/**
 * Loads the app's native ad (shown by the splash, or else by the main screen) and keeps it until one
 * of them takes it; each arrival is broadcast as ACTION_INTENT_REFRESH_AD.
 */
public class AdManager implements MoPubNative.MoPubNativeNetworkListener {
    private static final String NATIVE_AD_UNIT_ID = "messenger_lite_native";
    private static AdManager instance;
    private final Context context;
    private MoPubNative moPubNative;
    private NativeAd nativeAd;

    private AdManager(Context context) {
        this.context = context;
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Requests a native ad unless one is waiting to be taken.
     */
    public void loadAds(Context context) {
        if (nativeAd != null) {
            return;
        }
        if (moPubNative != null) {
            moPubNative.destroy();
        }
        moPubNative = new MoPubNativeAd.Builder()
                .withAdId(NATIVE_AD_UNIT_ID)
                .staticRenderer(R.layout.static_native_ad, R.id.native_main_image, 0, R.id.native_title,
                        R.id.native_text, R.id.native_media_view, R.id.native_privacy_icon)
                .googleRenderer(R.layout.google_ad_layout, R.layout.google_ad_layout_alt, R.id.native_main_image, 0,
                        R.id.native_title, R.id.native_text, R.id.native_media_view, 0, 0)
                .videoBannerRenderer(R.layout.ad_video_native_banner_small, R.id.video_player)
                .networkListener(this)
                .build(context);
    }

    public void clearAds() {
        if (moPubNative != null) {
            moPubNative.destroy();
            moPubNative = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * Hands over the loaded ad, if any; the caller then owns it.
     */
    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        return ad;
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        context.sendBroadcast(new Intent("messenger.lite.ACTION_INTENT_REFRESH_AD"));
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        Log.w("AdManager", "native ad failed: " + errorCode);
    }
}
