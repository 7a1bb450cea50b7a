/*
 * Handles the reply to the request started by AppNumberUnlockSubmitListener. Both outcomes close
 * the activity's loading dialog. Success then shows the activity's forgotDialog, and failure shows
 * a short toast built from a string resource. The dialogs are fields of AppNumberUnlockActivity,
 * and the submit listener rebuilds forgotDialog and shows loadingDialog when an email is
 * submitted.
 */
package messenger.lite.activity;

import android.widget.Toast;

import org.apache.http.Header;

class AppNumberUnlockResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final AppNumberUnlockActivity activity;

    AppNumberUnlockResponseHandler(AppNumberUnlockActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
        // Null means no dialog has been built, so nothing is shown on success.
        if (this.activity.forgotDialog != null) {
            this.activity.forgotDialog.show();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        Toast.makeText(
                this.activity.getApplicationContext(),
                this.activity.getResources().getString(2131165271),
                Toast.LENGTH_SHORT).show();
    }
}
