/*
 * Click handler that closes the app-lock settings activity through finish, whatever view was
 * clicked.
 */
package messenger.lite.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
   final AppLockSettingActivity activity;

   FinishClickListener(AppLockSettingActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      this.activity.finish();
   }
}
