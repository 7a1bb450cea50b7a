/*
 * Handles the submit button of the email dialog. An empty entry gets a toast. Otherwise the email
 * is stored on the activity and in preferences, and activity.requestPasswordEmail() is called.
 * This dialog then closes and the activity's loading dialog is shown, which
 * AppNumberUnlockResponseHandler dismisses when the reply arrives.
 */
package messenger.lite.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welveren.util.PrefsHelper;

class AppNumberUnlockSubmitListener implements View.OnClickListener {

    final AppNumberUnlockActivity activity;
    final EditText text;
    final android.support.v7.app.AlertDialog dialog;

    AppNumberUnlockSubmitListener(AppNumberUnlockActivity activity, EditText text, android.support.v7.app.AlertDialog dialog) {
        this.activity = activity;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String email = this.text.getText().toString();
        // TextUtils.isEmpty is true only for null or zero length, so an entry of spaces still
        // counts as an email.
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(
                    this.activity.getApplicationContext(),
                    this.activity.getResources().getString(2131165295),
                    Toast.LENGTH_SHORT).show();
        } else {
            this.activity.accountEmail = email;
            PrefsHelper.putPreference(this.activity.getApplicationContext(), "email_account_name", email);
            this.activity.requestPasswordEmail();
            this.dialog.dismiss();
            this.activity.forgotDialog = null;
            // AppNumberUnlockResponseHandler shows activity.forgotDialog on success, so the
            // freshly built dialog is the one that appears next, not the one just dismissed.
            this.activity.forgotDialog = this.activity.createForgotDialog();
            if (this.activity.loadingDialog != null) {
                this.activity.loadingDialog.show();
            }
        }
    }
}
