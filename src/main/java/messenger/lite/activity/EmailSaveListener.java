/*
 * Save handler for the email dialog. It reads the typed account and rejects an empty entry with a
 * toast. Otherwise it stores the account under email_account_name, shows it on the settings
 * screen, confirms with a toast, logs an analytics event and closes the dialog.
 */
package messenger.lite.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welveren.util.AnalyticsLogger;
import com.welveren.util.PrefsHelper;

class EmailSaveListener implements View.OnClickListener {
   final AppLockSettingActivity activity;
   final android.support.v7.app.AlertDialog dialog;
   final EditText input;

   EmailSaveListener(AppLockSettingActivity activity, EditText input, android.support.v7.app.AlertDialog dialog) {
      this.activity = activity;
      this.input = input;
      this.dialog = dialog;
   }

   public void onClick(View v) {
      String account = this.input.getText().toString();
      // An empty entry stores nothing and leaves the dialog open so the user can type again.
      if (TextUtils.isEmpty(account)) {
         Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(2131165295), Toast.LENGTH_SHORT).show();
      } else {
         PrefsHelper.putPreference(this.activity.getApplicationContext(), "email_account_name", account);
         this.activity.emailView.setText(account);
         this.activity.emailView.setVisibility(View.VISIBLE);
         Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(2131165315), Toast.LENGTH_SHORT).show();
         AnalyticsLogger.logEvent(this.activity.getApplicationContext(), "setting_mailbox_changed");
         // Dismissal comes last, so the dialog closes only after a successful save.
         this.dialog.dismiss();
      }

   }
}
