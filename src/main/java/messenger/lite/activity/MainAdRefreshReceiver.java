/*
 * Reloads MainActivity's native ad when the "messenger.lite.ACTION_INTENT_REFRESH_AD" broadcast
 * arrives, but only while SplashActivity.getInstance() returns null. Any other action, or a
 * non-null splash instance, does nothing.
 */
package messenger.lite.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainAdRefreshReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainAdRefreshReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("messenger.lite.ACTION_INTENT_REFRESH_AD".equals(action) && SplashActivity.getInstance() == null) {
            this.activity.loadNativeAd();
        }
    }
}
