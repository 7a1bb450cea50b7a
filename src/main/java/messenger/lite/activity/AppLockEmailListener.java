/*
 * Click handler that forwards each click to the settings activity's showEmailDialog, whatever view
 * was clicked.
 */
package messenger.lite.activity;

import android.view.View;

class AppLockEmailListener implements View.OnClickListener {
   final AppLockSettingActivity activity;

   AppLockEmailListener(AppLockSettingActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      this.activity.showEmailDialog();
   }
}
