/*
 * Runnable that applies fullscreen system UI flags to the splash root view; hideActionBar posts it
 * 300 ms after hiding the bar.
 */
package messenger.lite.activity;

import android.annotation.SuppressLint;

class FullscreenRunnable implements Runnable {
   final SplashActivity activity;

   FullscreenRunnable(SplashActivity activity) {
      this.activity = activity;
   }

   @SuppressLint({"InlinedApi"})
   public void run() {
      // Immersive sticky fullscreen with low-profile system bars
      this.activity.rootView.setSystemUiVisibility(5895);
   }
}
