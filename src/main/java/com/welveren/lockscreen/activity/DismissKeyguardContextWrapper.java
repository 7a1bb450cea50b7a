package com.welveren.lockscreen.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

/**
 * Given to the lock screen's ad loader: what an ad starts opens with DismissKeyguardActivity on
 * top, so it shows past the keyguard.
 */
public class DismissKeyguardContextWrapper extends ContextWrapper {
    public DismissKeyguardContextWrapper(Context base) {
        super(base);
    }

    /** Ads keep the application context; this keeps them on the wrapper. */
    @Override
    public Context getApplicationContext() {
        return this;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        super.startActivity(new Intent(getBaseContext(), DismissKeyguardActivity.class));
    }
}
