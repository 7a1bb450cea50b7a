/*
 * When a MoPub video native ad's image has loaded, passes the ad view to the splash activity so
 * its image becomes the blurred background; failures are ignored.
 */
package messenger.lite.activity;

import android.view.View;

import com.mopub.nativeads.MoPubVideoNativeAdRenderer;

class MoPubVideoImageListener implements MoPubVideoNativeAdRenderer.LoadAdImageListener {
   final SplashActivity activity;
   final View adView;

   MoPubVideoImageListener(SplashActivity activity, View adView) {
      this.activity = activity;
      this.adView = adView;
   }

   public void onAdImageLoaded() {
      this.activity.applyImageFromView(this.adView, 2131558623);
   }

   public void onAdImageFailedToLoad() {
   }
}
