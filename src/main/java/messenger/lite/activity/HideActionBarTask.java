/*
 * Runnable that calls the splash activity's hideActionBar; scheduleHideActionBar posts it on the
 * UI handler.
 */
package messenger.lite.activity;

class HideActionBarTask implements Runnable {
   final SplashActivity activity;

   HideActionBarTask(SplashActivity activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.hideActionBar();
   }
}
