/*
 * Lazily created singleton around one remote config object. The private constructor applies
 * settings, registers defaults from an XML resource and immediately starts a fetch. The first
 * getInstance call therefore also starts network work, and every caller shares the same
 * remoteConfig afterwards.
 */
package com.welveren.firebase.config;

import android.util.Log;

import com.google.firebase.a.e;

public class RemoteConfigManager {

    com.google.firebase.a.a remoteConfig = null;

    private static RemoteConfigManager instance = null;

    /**
     * Only the first call runs the constructor and its fetch. Later calls return the stored
     * instance without fetching again.
     */
    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }

        return instance;
    }

    private RemoteConfigManager() {
        remoteConfig = com.google.firebase.a.a.a();

        e configSettings = new e.a()
                .a(false)
                .a();
        remoteConfig.a(configSettings);

        // XML resource with the default config values
        remoteConfig.a(2131099649);

        fetchConfig();
    }

    public void fetchConfig() {
        // Each call attaches a new RemoteConfigFetchListener, so b() runs once per successful
        // fetch.
        Log.d("MavlRemoteConfig", "fetchConfig()");
        // cache expiration in seconds
        remoteConfig.a(3600L).addOnCompleteListener(new RemoteConfigFetchListener(this));
    }

    public com.google.firebase.a.a getRemoteConfig() {
        return remoteConfig;
    }

}
