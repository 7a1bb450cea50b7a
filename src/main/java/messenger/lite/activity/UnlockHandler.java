/*
 * Handler whose message 0 checks the activity's enteredPin with checkPassword and passes the
 * result to handleUnlockResult; other message codes are ignored.
 */
package messenger.lite.activity;

import android.os.Handler;
import android.os.Message;

class UnlockHandler extends Handler {
   final AppNumberUnlockActivity activity;

   UnlockHandler(AppNumberUnlockActivity activity) {
      this.activity = activity;
   }

   public void handleMessage(Message msg) {
      switch (msg.what) {
         case 0:
            this.activity.handleUnlockResult(this.activity.checkPassword(this.activity.enteredPin));
      }

   }
}
