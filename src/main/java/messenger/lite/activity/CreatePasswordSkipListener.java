/*
 * Handles the skip button of ApplockCreatePasswordActivity by finishing it. If no password is
 * stored, it first removes the "is_lock_app" preference, so that flag survives a skip only when a
 * password is saved.
 */
package messenger.lite.activity;

import android.text.TextUtils;
import android.view.View;

import com.welveren.util.PrefsHelper;

class CreatePasswordSkipListener implements View.OnClickListener {

    final ApplockCreatePasswordActivity activity;

    CreatePasswordSkipListener(ApplockCreatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A missing preference reads as the empty default and takes the same branch as a stored
        // empty string.
        String password = (String) PrefsHelper.getPreference(this.activity.getApplicationContext(), "password", "");
        boolean passwordEmpty = TextUtils.isEmpty(password);

        if (passwordEmpty) {
            PrefsHelper.removePreference(this.activity.getApplicationContext(), "is_lock_app");
        }

        this.activity.finish();
    }
}
