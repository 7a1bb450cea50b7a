/*
 * Sets up process-wide state when the app starts. It turns on cookies for web views, updates the
 * stored version records, starts the hourly config-refresh loop by posting the first periodic
 * message, and turns off per-activity duration tracking in analytics.
 */
package messenger.lite;

import android.app.Application;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.welveren.util.VersionChecker;
import com.umeng.analytics.MobclickAgent;

public class FBLiteApplication extends Application {
	Handler periodicHandler = new Handler(new PeriodicHandlerCallback(this));
	static int periodicMessageId = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().setAcceptCookie(true);
		VersionChecker.updateVersionRecords(getApplicationContext());
		// The hasMessages check stops a second refresh chain from starting if one is already
		// queued.
		if (periodicHandler != null
				&& !periodicHandler.hasMessages(periodicMessageId)) {
			periodicHandler.sendEmptyMessage(periodicMessageId);
		}
		MobclickAgent.openActivityDurationTrack(false);
	}

}
