// Stand-in for Google Mobile Ads' AdListener (ProGuard name a): told of a failed load (error code
// 3 = no fill) and of clicks.
package com.google.android.gms.ads;

public abstract class a {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClicked() {
    }
}
