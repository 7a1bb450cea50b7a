// Stand-in for Google Mobile Ads' NativeAppInstallAd (ProGuard name f; g() star rating, h() store,
// i() price, j() video controller, k() extras) and its loaded listener (f.a). Extra inventory fields:
// "star_rating", "store", "price", "has_video". The inventory carries no extras bundle.
package com.google.android.gms.ads.formats;

import android.os.Bundle;

import org.json.JSONObject;

public class f extends c {
    public interface a {
        void a(f ad);
    }

    public f(JSONObject entry, com.google.android.gms.ads.a adListener) {
        super(entry, adListener);
    }

    public Double g() {
        return entry.has("star_rating") ? entry.optDouble("star_rating") : null;
    }

    public CharSequence h() {
        return entry.optString("store", null);
    }

    public CharSequence i() {
        return entry.optString("price", null);
    }

    public VideoController j() {
        return new VideoController(entry.optBoolean("has_video"));
    }

    public Bundle k() {
        return null;
    }

    public static class VideoController {
        private final boolean hasVideo;

        VideoController(boolean hasVideo) {
            this.hasVideo = hasVideo;
        }

        public boolean b() {
            return hasVideo;
        }
    }
}
