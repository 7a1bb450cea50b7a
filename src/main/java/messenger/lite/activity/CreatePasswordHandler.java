/*
 * Redraws the digit views of ApplockCreatePasswordActivity and then checks the entry. Message 0
 * marks one view per entered digit, then passes the result of checkPassword on enteredPassword to
 * handleResult. Any other message code does nothing.
 */
package messenger.lite.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

class CreatePasswordHandler extends Handler {

    final ApplockCreatePasswordActivity activity;

    CreatePasswordHandler(ApplockCreatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // i counts filled views; with four views and two entered digits, the first two get
                // the filled background and "*", and the last two get the empty background and no
                // text.
                int i = 0;
                for (TextView textView : this.activity.digitViews) {
                    if (i < this.activity.enteredDigits.size()) {
                        textView.setBackgroundResource(2130837669);
                        textView.setText("*");
                        i++;
                    } else {
                        textView.setBackgroundResource(2130837668);
                        textView.setText("");
                    }
                }
                this.activity.handleResult(this.activity.checkPassword(this.activity.enteredPassword));
            default:
        }
    }
}
