// Stand-in for the MoPub SDK's MediaViewBinder, a ViewBinder for MoPubVideoNativeAdRenderer; as
// no MoPub video ads are served, the media layout id is taken but not used.
package com.mopub.nativeads;

public class MediaViewBinder extends ViewBinder {
    private MediaViewBinder(Builder builder) {
        super(builder);
    }

    public static class Builder extends ViewBinder.Builder {
        public Builder(int layoutId) {
            super(layoutId);
        }

        public Builder mediaLayoutId(int id) {
            return this;
        }

        @Override
        public MediaViewBinder build() {
            return new MediaViewBinder(this);
        }
    }
}
