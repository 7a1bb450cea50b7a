/*
 * Custom event for video banner native ads that reports success before any banner is requested.
 * a() checks the placement id, stores mode and any delay in a VideoNativeAd's extras, and calls
 * onNativeAdLoaded synchronously. The banner itself loads later, when VideoAdRenderer passes a
 * MoPubView to updateMediaView. The ad registers itself as that view's banner listener, so load,
 * failure and click events come back here. A load notifies the renderer's BannerAdListener and
 * then the native listener's content-loaded callback, and failures are mapped onto NativeErrorCode
 * values.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mopub.common.Preconditions;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class VideoNative extends CustomEventNative{
    @Override
    protected void a(final Context context,
                     final CustomEventNativeListener customEventNativeListener,
                     final Map<String, Object> localExtras,
                     final Map<String, String> serverExtras,
                     final boolean preCache) {

        // A missing or empty placement id fails here, before any ad object is created.
        if(!hasPlacementId(serverExtras)){
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
            return;
        }


        final String placementId = serverExtras.get("placement_id");

        // Any type is accepted; the value is stored only when non-null.
        Object delayObject = localExtras.get("delay");

        // True only for the exact string "1", the same rule as in GoogleNative.
        final boolean mode = TextUtils.equals("1", serverExtras.get("mode"));

        VideoNativeAd videoNativeAd = new VideoNativeAd(placementId, customEventNativeListener);

        videoNativeAd.addExtra("mode", mode);

        if(delayObject != null){
            videoNativeAd.addExtra("delay", delayObject);
        }

        // Reported immediately, so a later banner failure reaches the listener after it has
        // already been told the ad loaded.
        videoNativeAd.notifyAdLoaded();
    }

    private boolean hasPlacementId(final Map<String, String> serverExtras) {
        String placementId = serverExtras.get("placement_id");
        return placementId != null && placementId.length() > 0;
    }

    static class VideoNativeAd extends BaseNativeAd implements MoPubView.BannerAdListener {

        private final String adUnitId;

        private final CustomEventNativeListener nativeAdListener;

        /**
         * Weak, so destroy() can reach the view only while something else still holds it.
         */
        private WeakReference<MoPubView> mediaViewRef;

        private BannerAdListener adListener;
        private final Map<String, Object> extras;

        VideoNativeAd(final String placementId, final CustomEventNativeListener nativeAdListener) {

            this.nativeAdListener = nativeAdListener;
            this.adUnitId = placementId;
            this.extras = new HashMap<String, Object>();
        }

        void notifyAdLoaded() {
            nativeAdListener.onNativeAdLoaded(this);
        }

        @Override
        public void prepare(View view) {

        }

        @Override
        public void clear(View view) {

        }

        @Override
        public void destroy() {
            // If updateMediaView was never called with a view, there is nothing to destroy.
            if(mediaViewRef != null) {
                MoPubView mediaView = mediaViewRef.get();
                if (mediaView != null) {
                    mediaView.destroy();
                }
            }
        }

        /**
         * Loads a banner ad for this ad unit into the given media view.
         * @param mediaView the view that shows the banner; nothing happens when it is null
         * @param adListener notified once the banner has loaded
         */
        public void updateMediaView(MoPubView mediaView, BannerAdListener adListener) {
            // A null view is ignored and leaves any earlier view and listener in place. Otherwise
            // both are replaced, the ad unit id becomes the placement id from a(), and loading
            // starts at once.
            if (mediaView != null) {
                this.mediaViewRef = new WeakReference<MoPubView>(mediaView);
                this.adListener = adListener;
                mediaViewRef.get().setAdUnitId(adUnitId);
                mediaViewRef.get().setBannerAdListener(this);
                mediaViewRef.get().loadAd();
            }
        }

        @Override
        public void onBannerLoaded(MoPubView banner) {
            // The renderer's listener runs first, so the ad view is visible before the native
            // listener hears that the content loaded; a() and a(mode) follow after both.
            if (adListener != null) {
                adListener.onAdLoaded();
            }

            if(nativeAdListener != null){
                nativeAdListener.onNativeAdContentLoaded();
            }

            a();

            // Unboxing assumes that a() stored the mode flag; an ad built without that extra would
            // throw here.
            boolean mode = (boolean) this.extras.get("mode");

            a(mode);

        }

        @Override
        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
            // WARMUP, NO_FILL and NETWORK_NO_FILL all become NETWORK_NO_FILL, and any code not
            // listed falls through to UNSPECIFIED.
            switch (errorCode) {
                case ADAPTER_CONFIGURATION_ERROR:
                    nativeAdListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
                    break;
                case WARMUP:
                case NO_FILL:
                case NETWORK_NO_FILL:
                    nativeAdListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
                    break;
                case SERVER_ERROR:
                    nativeAdListener.onNativeAdFailed(NativeErrorCode.SERVER_ERROR_RESPONSE_CODE);
                    break;
                case NETWORK_TIMEOUT:
                    nativeAdListener.onNativeAdFailed(NativeErrorCode.NETWORK_TIMEOUT);
                    break;
                case NETWORK_INVALID_STATE:
                    nativeAdListener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_STATE);
                    break;
                case NO_CONNECTION:
                    nativeAdListener.onNativeAdFailed(NativeErrorCode.CONNECTION_ERROR);
                    break;
                default:
                    nativeAdListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            }
        }

        @Override
        public void onBannerClicked(MoPubView banner) {
            b();
        }

        @Override
        public void onBannerExpanded(MoPubView banner) {

        }

        @Override
        public void onBannerCollapsed(MoPubView banner) {

        }

        public final void addExtra(final String key, Object value) {
            if (Preconditions.NoThrow.checkNotNull(key, "addExtra key is not allowed to be null")) {
                extras.put(key, value);
            }
        }

        public final Object getExtra(final String key) {
            if (Preconditions.NoThrow.checkNotNull(key, "getExtra key is not allowed to be null")) {
                return extras.get(key);
            }

            return null;
        }
    }

    /**
     * It has only a load callback, so a banner failure never reaches the renderer and its view
     * stays as it was.
     */
    public interface BannerAdListener {
        void onAdLoaded();
    }

}
