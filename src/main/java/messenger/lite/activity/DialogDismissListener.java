/*
 * Click handler that dismisses the AlertDialog passed at construction, whatever view was clicked,
 * and takes no other action.
 */
package messenger.lite.activity;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
   final AppLockSettingActivity activity;
   final android.support.v7.app.AlertDialog dialog;

   DialogDismissListener(AppLockSettingActivity activity, android.support.v7.app.AlertDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   public void onClick(View v) {
      this.dialog.dismiss();
   }
}
