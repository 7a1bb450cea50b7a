/*
 * When a MoPub static native ad's image has loaded, passes the ad view to the splash activity so
 * its image becomes the blurred background; failures are ignored.
 */
package messenger.lite.activity;

import android.view.View;

import com.mopub.nativeads.MoPubStaticNativeAdRenderer;

class MoPubStaticImageListener implements MoPubStaticNativeAdRenderer.LoadAdImageListener {
   final SplashActivity activity;
   final View adView;

   MoPubStaticImageListener(SplashActivity activity, View adView) {
      this.activity = activity;
      this.adView = adView;
   }

   public void onAdImageLoaded() {
      this.activity.applyImageFromView(this.adView, 2131558623);
   }

   public void onAdImageFailedToLoad() {
   }
}
