package messenger.lite.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

class BackKeyListener implements DialogInterface.OnKeyListener {
   final AppNumberUnlockActivity activity;

   BackKeyListener(AppNumberUnlockActivity activity) {
      this.activity = activity;
   }

   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      // Returning false leaves the key unconsumed, so default back handling still runs after the
      // message.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(2131165268), Toast.LENGTH_SHORT).show();
      }

      return false;
   }
}
