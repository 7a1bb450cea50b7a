// Stand-in for the MoPub SDK's ViewBinder: the layout and view ids a renderer fills. The icon and
// privacy icon ids are taken but not drawn (the served ads show no icons).
package com.mopub.nativeads;

import java.util.HashMap;
import java.util.Map;

/**
 * Builder collects layout, main image, title, text, call-to-action and keyed extra ids, which
 * build() copies into package fields; unlike MoPub's, iconImageId and
 * privacyInformationIconImageId store nothing.
 */
public class ViewBinder {
    final int layoutId;
    final int mainImageId;
    final int titleId;
    final int textId;
    final int callToActionId;
    final Map<String, Integer> extras;

    ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        mainImageId = builder.mainImageId;
        titleId = builder.titleId;
        textId = builder.textId;
        callToActionId = builder.callToActionId;
        extras = new HashMap<>(builder.extras);
    }

    public static class Builder {
        private final int layoutId;
        private int mainImageId;
        private int titleId;
        private int textId;
        private int callToActionId;
        private final Map<String, Integer> extras = new HashMap<>();

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder textId(int id) {
            textId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        public Builder addExtra(String key, int id) {
            extras.put(key, id);
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
