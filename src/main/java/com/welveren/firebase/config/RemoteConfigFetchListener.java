package com.welveren.firebase.config;

import android.util.Log;

class RemoteConfigFetchListener implements com.google.android.gms.b.a<Void> {

    final RemoteConfigManager owner;

    RemoteConfigFetchListener(RemoteConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.google.android.gms.b.b<Void> task) {
        // Only a successful fetch is passed to b(); on failure the earlier values stay in use.
        if (task.a()) {
            Log.d("MavlRemoteConfig", "Remote Config Fetch Succeeded");
            owner.remoteConfig.b();
        } else {
            Log.d("MavlRemoteConfig", "Remote Config Fetch failed");
        }
    }
}
