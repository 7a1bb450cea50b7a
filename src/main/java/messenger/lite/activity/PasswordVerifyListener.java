/*
 * Checks a code typed into the unlock dialog against the activity's generatedCode. A match opens
 * password creation and closes the dialog. An empty or wrong entry shows a toast and keeps the
 * dialog open.
 */
package messenger.lite.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class PasswordVerifyListener implements View.OnClickListener {
   final AppNumberUnlockActivity activity;
   final android.support.v7.app.AlertDialog dialog;
   final EditText input;

   PasswordVerifyListener(AppNumberUnlockActivity activity, EditText input, android.support.v7.app.AlertDialog dialog) {
      this.activity = activity;
      this.input = input;
      this.dialog = dialog;
   }

   public void onClick(View v) {
      String content = this.input.getText().toString();
      if (TextUtils.isEmpty(content)) {
         // Every branch clears allowExit, so the flag is false after any confirm click.
         this.activity.allowExit = false;
         Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(2131165295), Toast.LENGTH_SHORT).show();
      } else if (TextUtils.equals(content, this.activity.generatedCode)) {
         this.activity.allowExit = false;
         this.activity.openCreatePassword();
         this.dialog.dismiss();
      } else {
         this.activity.allowExit = false;
         Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(2131165272), Toast.LENGTH_SHORT).show();
      }

   }
}
