/*
 * Listens to MainActivity's native ad: a click calls activity.clearNativeAd(), while the swipe and
 * impression callbacks are left empty.
 */
package messenger.lite.activity;

import android.view.View;

import com.mopub.nativeads.NativeAd;

class MainNativeAdListener implements NativeAd.MoPubNativeEventListener {

    final MainActivity activity;

    MainNativeAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setSwipe(boolean enable) {
    }

    @Override
    public void onImpression(View view) {
    }

    @Override
    public void onClick(View view) {
        this.activity.clearNativeAd();
    }
}
