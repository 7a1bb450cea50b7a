// Stand-in for the MoPub SDK's RequestParameters; the local ad inventory serves whole entries, so the
// desired assets change nothing.
package com.mopub.nativeads;

import java.util.Set;

public class RequestParameters {
    public enum NativeAdAsset {
        TITLE, TEXT, ICON_IMAGE, MAIN_IMAGE, CALL_TO_ACTION_TEXT, STAR_RATING
    }

    public static class Builder {
        public Builder desiredAssets(Set<NativeAdAsset> assets) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
