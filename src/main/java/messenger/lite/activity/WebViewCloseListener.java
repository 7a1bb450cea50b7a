/*
 * Toolbar navigation handler that finishes the web view screen directly, without walking back
 * through page history.
 */
package messenger.lite.activity;

import android.view.View;

class WebViewCloseListener implements View.OnClickListener {
   final WebViewActivity activity;

   WebViewCloseListener(WebViewActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      this.activity.finish();
   }
}
