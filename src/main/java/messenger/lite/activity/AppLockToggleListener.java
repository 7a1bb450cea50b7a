/*
 * Reacts to the app-lock switch. Turning it on with no stored password records the lock flag and
 * opens password creation. Turning it off removes the lock flag, password and recovery email
 * preferences and logs an analytics event. In every case the activity is told the new state last.
 */
package messenger.lite.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.welveren.util.AnalyticsLogger;
import com.welveren.util.PrefsHelper;

class AppLockToggleListener implements CompoundButton.OnCheckedChangeListener {
   final AppLockSettingActivity activity;

   AppLockToggleListener(AppLockSettingActivity activity) {
      this.activity = activity;
   }

   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      // The empty default means a missing password is treated the same as no password set.
      String storedPassword = (String)PrefsHelper.getPreference(this.activity.getApplicationContext(), "password", "");
      Intent intentPassword;
      // Switching on when a password already exists changes no preference; only updateLockState
      // runs.
      if (isChecked) {
         if (TextUtils.isEmpty(storedPassword)) {
            PrefsHelper.putPreference(this.activity.getApplicationContext(), "is_lock_app", isChecked);
            intentPassword = new Intent();
            intentPassword.setClass(this.activity, ApplockCreatePasswordActivity.class);
            this.activity.startActivity(intentPassword);
         }
      } else {
         // All three keys go together, so re-enabling finds an empty password and is sent to
         // password creation again.
         PrefsHelper.removePreference(this.activity.getApplicationContext(), "is_lock_app");
         PrefsHelper.removePreference(this.activity.getApplicationContext(), "password");
         PrefsHelper.removePreference(this.activity.getApplicationContext(), "email_account_name");
         AnalyticsLogger.logEvent(this.activity.getApplicationContext(), "applock_disable");
      }

      this.activity.updateLockState(isChecked);
   }
}
