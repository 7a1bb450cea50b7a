/*
 * Click handler on the countdown text that closes the splash immediately with the same exit
 * animation used elsewhere.
 */
package messenger.lite.activity;

import android.view.View;

class SplashExitListener implements View.OnClickListener {
   final SplashActivity activity;

   SplashExitListener(SplashActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      this.activity.finish();
      this.activity.overridePendingTransition(2131034133, 2131034134);
   }
}
