/*
 * Logs the outcome of the remote config fetch started by RemoteConfigManager.fetchConfig. It calls
 * b() on the owner's remoteConfig object only when the task succeeded. A failed fetch is only
 * logged.
 */
package com.welveren.firebase.config;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class RemoteConfigFetchListener implements OnCompleteListener<Void> {

    final RemoteConfigManager owner;

    RemoteConfigFetchListener(RemoteConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            Log.d("MavlRemoteConfig", "Remote Config Fetch Succeeded");
            owner.remoteConfig.b();
        } else {
            Log.d("MavlRemoteConfig", "Remote Config Fetch failed");
        }
    }
}
