/*
 * Click handler that forwards each click to handleClick on the activity reached through its
 * MainDelayedViewRunnable.
 */
package messenger.lite.activity;

import android.view.View;

class HostClickListener implements View.OnClickListener {
   final MainDelayedViewRunnable host;

   HostClickListener(MainDelayedViewRunnable host) {
      this.host = host;
   }

   public void onClick(View v) {
      this.host.activity.handleClick();
   }
}
