// Stand-in for Google Mobile Ads' NativeAd (ProGuard name formats.c; b() headline, c() images,
// d() body, e() icon or logo, f() call to action) and its Image (c.a; b() = URI). The fields come
// from the ad's inventory entry: "headline", "body", "call_to_action", "image" and "icon" (URLs),
// and "click_url", opened on a click.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.net.Uri;

import com.mopub.common.AdInventory;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class c {
    final JSONObject entry;
    private final com.google.android.gms.ads.a adListener;

    public static class a {
        private final Uri uri;

        a(Uri uri) {
            this.uri = uri;
        }

        public Uri b() {
            return uri;
        }
    }

    c(JSONObject entry, com.google.android.gms.ads.a adListener) {
        this.entry = entry;
        this.adListener = adListener;
    }

    public CharSequence b() {
        return entry.optString("headline", null);
    }

    public List<a> c() {
        List<a> images = new ArrayList<>();
        if (entry.has("image")) {
            images.add(e("image"));
        }
        return images;
    }

    public CharSequence d() {
        return entry.optString("body", null);
    }

    public a e() {
        return entry.has("icon") ? e("icon") : null;
    }

    private a e(String key) {
        return new a(Uri.parse(entry.optString(key)));
    }

    public CharSequence f() {
        return entry.optString("call_to_action", null);
    }

    void click(Context context) {
        AdInventory.open(context, entry.optString("click_url", null));
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }
}
