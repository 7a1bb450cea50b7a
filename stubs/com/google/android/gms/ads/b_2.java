// Stand-in for Google Mobile Ads' AdLoader (ProGuard name b_2; builder b_2.a: a(listener) for each
// ad format and the ad listener, a(options), a() = build; a(request) = loadAd). It serves the
// placement's entry of the local ad inventory: "format" "app_install" or "content" goes to that
// format's listener; no entry, or a format nobody asked for, fails with 3 (no fill).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.d;
import com.google.android.gms.ads.formats.f;
import com.google.android.gms.ads.formats.g;
import com.mopub.common.AdInventory;

import org.json.JSONObject;

public class b_2 {
    private final a builder;

    private b_2(a builder) {
        this.builder = builder;
    }

    public static class a {
        final String placementId;
        f.a appInstallListener;
        g.a contentListener;
        com.google.android.gms.ads.a adListener;

        public a(Context context, String placementId) {
            this.placementId = placementId;
        }

        public a a(f.a listener) {
            appInstallListener = listener;
            return this;
        }

        public a a(g.a listener) {
            contentListener = listener;
            return this;
        }

        public a a(com.google.android.gms.ads.a listener) {
            adListener = listener;
            return this;
        }

        public a a(d options) {
            return this;
        }

        public b_2 a() {
            return new b_2(this);
        }
    }

    public void a(c request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject entry = AdInventory.get(builder.placementId);
            String format = entry == null ? null : entry.optString("format");
            if ("app_install".equals(format) && builder.appInstallListener != null) {
                builder.appInstallListener.a(new f(entry, builder.adListener));
            } else if ("content".equals(format) && builder.contentListener != null) {
                builder.contentListener.a(new g(entry, builder.adListener));
            } else if (builder.adListener != null) {
                builder.adListener.onAdFailedToLoad(3);
            }
        });
    }
}
