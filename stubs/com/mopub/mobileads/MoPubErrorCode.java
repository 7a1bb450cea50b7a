// Stand-in for the MoPub SDK's MoPubErrorCode (banner and interstitial load failures).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    ADAPTER_CONFIGURATION_ERROR, WARMUP, NO_FILL, NETWORK_NO_FILL, SERVER_ERROR, NETWORK_TIMEOUT,
    NETWORK_INVALID_STATE, NO_CONNECTION
}
