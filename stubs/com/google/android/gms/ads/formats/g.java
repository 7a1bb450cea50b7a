// Stand-in for Google Mobile Ads' NativeContentAd (ProGuard name g; g() advertiser, i() extras) and
// its loaded listener (g.a). Extra inventory field: "advertiser". The inventory carries no extras
// bundle.
package com.google.android.gms.ads.formats;

import android.os.Bundle;

import org.json.JSONObject;

public class g extends c {
    public interface a {
        void a(g ad);
    }

    public g(JSONObject entry, com.google.android.gms.ads.a adListener) {
        super(entry, adListener);
    }

    public CharSequence g() {
        return entry.optString("advertiser", null);
    }

    public Bundle i() {
        return null;
    }
}
