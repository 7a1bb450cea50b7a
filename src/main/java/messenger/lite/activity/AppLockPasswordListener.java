/*
 * Click handler that forwards each click to the settings activity's startResetPassword, whatever
 * view was clicked.
 */
package messenger.lite.activity;

import android.view.View;

class AppLockPasswordListener implements View.OnClickListener {
   final AppLockSettingActivity activity;

   AppLockPasswordListener(AppLockSettingActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      this.activity.startResetPassword();
   }
}
