/*
 * Reacts to MainActivity's banner ad. A load reveals the ad placeholder and banner view, and a
 * failure hides the banner. Load, failure and click each log an analytics event, while expand and
 * collapse are ignored.
 */
package messenger.lite.activity;

import android.util.Log;
import android.view.View;

import com.welveren.util.AnalyticsLogger;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

class MainBannerAdListener implements MoPubView.BannerAdListener {

    final MainActivity activity;

    MainBannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        this.activity.adPlaceholder.setVisibility(View.VISIBLE);

        AnalyticsLogger.logEvent(this.activity, "main_banner_ad_loaded");
        this.activity.bannerAd.setVisibility(View.VISIBLE);
    }
    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        AnalyticsLogger.logEvent(this.activity, "main_banner_ad_failed");
        Log.e("MoPub", "Banner error: " + errorCode.toString());
        // Only the banner is hidden; the placeholder keeps whatever visibility an earlier load
        // gave it.
        this.activity.bannerAd.setVisibility(View.GONE);
    }
    @Override
    public void onBannerClicked(MoPubView banner) {
        AnalyticsLogger.logEvent(this.activity, "main_banner_ad_click");
    }
    @Override
    public void onBannerCollapsed(MoPubView banner) {
    }
}
