// Stand-in for MoPub's own native ads (the custom event MoPub mediation runs for them): a static ad
// made of its inventory entry's "title", "text", "main_image" (URL), "call_to_action" and
// "click_url". Tapping its view opens the click URL and counts as a click; the prepared view reaching
// the screen, as an impression.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;

import com.mopub.common.AdInventory;

import java.util.Collections;
import java.util.Map;

public class MoPubCustomEventNative extends CustomEventNative {
    @Override
    protected void a(Context context, final CustomEventNativeListener listener, Map<String, Object> localExtras,
                     Map<String, String> serverExtras, boolean preCache) {
        final MoPubStaticNativeAd ad = new MoPubStaticNativeAd(context.getApplicationContext(), serverExtras);
        if (!preCache || !ad.fields.containsKey("main_image")) {
            listener.onNativeAdLoaded(ad);
            return;
        }
        NativeImageHelper.preCacheImages(context, Collections.singletonList(ad.fields.get("main_image")), new NativeImageHelper.ImageListener() {
            @Override
            public void onImagesCached() {
                listener.onNativeAdLoaded(ad);
            }

            @Override
            public void onImagesFailedToCache(NativeErrorCode errorCode) {
                listener.onNativeAdFailed(errorCode);
            }
        });
    }

    static class MoPubStaticNativeAd extends BaseNativeAd {
        private final Context context;
        final Map<String, String> fields;

        MoPubStaticNativeAd(Context context, Map<String, String> fields) {
            this.context = context;
            this.fields = fields;
        }

        @Override
        public void prepare(View view) {
            view.setOnClickListener(v -> {
                AdInventory.open(context, fields.get("click_url"));
                b();
            });
            view.post(() -> a());
        }

        @Override
        public void clear(View view) {
            view.setOnClickListener(null);
        }

        @Override
        public void destroy() {
        }
    }
}
