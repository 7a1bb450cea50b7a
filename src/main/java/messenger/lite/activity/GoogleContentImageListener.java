/*
 * When a Google content ad's image has loaded, passes the ad view to the splash activity so its
 * image becomes the blurred background; failures are ignored.
 */
package messenger.lite.activity;

import android.view.View;

import com.mopub.nativeads.GoogleContentAdRenderer;

class GoogleContentImageListener implements GoogleContentAdRenderer.LoadAdImageListener {
   final SplashActivity activity;
   final View adView;

   GoogleContentImageListener(SplashActivity activity, View adView) {
      this.activity = activity;
      this.adView = adView;
   }

   public void onAdImageLoaded() {
      this.activity.applyImageFromView(this.adView, 2131558623);
   }

   public void onAdImageFailedToLoad() {
   }
}
