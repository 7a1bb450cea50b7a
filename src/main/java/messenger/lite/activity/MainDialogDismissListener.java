/*
 * Click listener that dismisses the dialog given at construction and does nothing else.
 */
package messenger.lite.activity;

import android.app.Dialog;
import android.view.View;

class MainDialogDismissListener implements View.OnClickListener {

    final MainActivity activity;
    final Dialog dialog;

    MainDialogDismissListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
