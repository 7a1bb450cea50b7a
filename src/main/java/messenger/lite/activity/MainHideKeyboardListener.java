/*
 * Click listener that passes MainActivity's focused view to AppUtils.hideKeyboard and then
 * collapses the search UI; getCurrentFocus() is null when no view has focus, and that null is
 * passed on.
 */
package messenger.lite.activity;

import android.view.View;

import messenger.lite.util.AppUtils;

class MainHideKeyboardListener implements View.OnClickListener {

    final MainActivity activity;

    MainHideKeyboardListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.hideKeyboard(this.activity.getCurrentFocus());
        this.activity.collapseSearch();
    }
}
