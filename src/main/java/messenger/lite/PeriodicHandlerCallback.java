/*
 * Handles the application's periodic message by fetching remote config and then posting the same
 * message again an hour later, so the loop keeps itself going. Returning false lets the Handler's
 * own handleMessage run as well.
 */
package messenger.lite;

import android.os.Handler;
import android.os.Message;

import com.welveren.firebase.config.RemoteConfigManager;

class PeriodicHandlerCallback implements Handler.Callback {
	final FBLiteApplication app;
	
	PeriodicHandlerCallback(FBLiteApplication app) {
		this.app = app;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == FBLiteApplication.periodicMessageId) {
			RemoteConfigManager.getInstance().fetchConfig();
			// repeat once an hour
			app.periodicHandler.sendEmptyMessageDelayed(
					FBLiteApplication.periodicMessageId,
					3600000L);
		}
		return false;
	}

}
