/*
 * Adds the dismiss-keyguard window flag and then finishes at once, showing no content of its own.
 */
package com.welveren.lockscreen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Asks the keyguard to go away, then closes.
 */
public class DismissKeyguardActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        finish();
    }
}
