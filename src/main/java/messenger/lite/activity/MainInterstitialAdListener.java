/*
 * Follows MainActivity's interstitial ad through its callbacks, and each callback logs an
 * analytics event and a debug line. A failure destroys the activity's interstitial. A dismissal
 * destroys it and then calls loadInterstitialAd().
 */
package messenger.lite.activity;

import android.util.Log;

import com.welveren.util.AnalyticsLogger;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

class MainInterstitialAdListener implements MoPubInterstitial.InterstitialAdListener {

    final MainActivity activity;

    MainInterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        Log.d("MainActivity", "loadMobPubAdsForCheckIn(): loaded");
        AnalyticsLogger.logEvent(this.activity, "loaded_feed_refresh_ad");
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        AnalyticsLogger.logEvent(this.activity, "load_failed_feed_refresh_ad");
        // This acts on activity.interstitialAd, not on the interstitial argument, and unlike
        // dismissal it starts no new load after a failure.
        this.activity.interstitialAd.destroy();
        Log.d("MainActivity", "loadMobPubAdsForCheckIn(): failed " + errorCode);
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        AnalyticsLogger.logEvent(this.activity, "show_feed_refresh_ad");
        Log.d("MainActivity", "onInterstitialShown");
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        AnalyticsLogger.logEvent(this.activity, "click_feed_refresh_ad");
        Log.d("MainActivity", "onInterstitialClicked");
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        AnalyticsLogger.logEvent(this.activity, "dismiss_feed_refresh_ad");
        Log.d("MainActivity", "onInterstitialDismissed");
        // Destroy runs before loadInterstitialAd(), so the shown ad is released before the reload
        // is started.
        this.activity.interstitialAd.destroy();
        this.activity.loadInterstitialAd();
    }
}
