/*
 * Collects an ad unit id, a listener, local extras, a context and per-network view binders through
 * chained setters, then turns them into a MoPubNative with one renderer per configured binder.
 * build() reads the context from a weak reference and returns the instance without requesting an
 * ad. build(context) uses the given context, passes true instead of false as the last constructor
 * argument, and calls makeRequest with six desired assets at once. Both return null unless a
 * static binder, a context, a non-empty ad unit id and a network listener are present, and both
 * register the static renderer after all the optional ones.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Fluent builder for MoPubNative objects.
 */
public class MoPubNativeAd {

    /**
     * Each setter overwrites the earlier value and returns this; nothing is checked until build.
     */
    public static class Builder {
        String adUnitId;
        boolean isCache = true;
        MoPubNative.MoPubNativeNetworkListener networkListener;
        /**
         * Passed to setLocalExtras only when non-empty; with an empty map setLocalExtras is not
         * called at all.
         */
        Map<String, Object> extras = new HashMap<>();
        /**
         * Held weakly so the builder does not keep the context alive; if it has been collected by
         * the time build() runs, build() returns null.
         */
        WeakReference<Context> activityRef;
        ViewBinder.Builder staticBinder;
        MediaViewBinder.Builder mediaBinder;
        ViewBinder.Builder fanMediaBinder;
        ViewBinder.Builder fanStaticBinder;
        ViewBinder.Builder googleBinder;
        ViewBinder.Builder videoBinder;
        ViewBinder.Builder flurryStaticBinder;

        /**
         * A repeated key replaces the earlier value. GoogleNative reads "adChoicesPlacement",
         * which must be an Integer, and VideoNative reads "delay" from their local extras.
         */
        public MoPubNativeAd.Builder withExtra(String key, Object value) {
            extras.put(key, value);
            return this;
        }

        public MoPubNativeAd.Builder withActivity(Context activity) {
            activityRef = new WeakReference<>(activity);
            return this;
        }

        public MoPubNativeAd.Builder withAdId(String adId) {
            adUnitId = adId;
            return this;
        }

        public MoPubNativeAd.Builder withIsCache(boolean isCache) {
            this.isCache = isCache;
            return this;
        }

        public MoPubNativeAd.Builder networkListener(MoPubNative.MoPubNativeNetworkListener networkListener) {
            this.networkListener = networkListener;
            return this;
        }

        /**
         * Maps the seven resource ids into a ViewBinder, with the last id bound as the privacy
         * information icon image. Both build methods require this binder.
         */
        public MoPubNativeAd.Builder staticRenderer(int viewLayoutRes,
                                                    int mainImageRes,
                                                    int iconImageRes,
                                                    int titleRes,
                                                    int textRes,
                                                    int callToActionRes,
                                                    int iconImageClickRegionRes) {
            staticBinder = new ViewBinder.Builder(viewLayoutRes);
            staticBinder.mainImageId(mainImageRes);
            staticBinder.iconImageId(iconImageRes);
            staticBinder.titleId(titleRes);
            staticBinder.textId(textRes);
            staticBinder.callToActionId(callToActionRes);
            staticBinder.privacyInformationIconImageId(iconImageClickRegionRes);
            return this;
        }


        /**
         * Same shape as staticRenderer, but it builds a MediaViewBinder, so mediaViewRes fills the
         * media layout slot instead of a main image.
         */
        public MoPubNativeAd.Builder mediaRenderer(int viewLayoutRes,
                                                   int mediaViewRes,
                                                   int iconImageRes,
                                                   int titleRes,
                                                   int textRes,
                                                   int callToActionRes,
                                                   int iconImageClickRegionRes){
            mediaBinder = new MediaViewBinder.Builder(viewLayoutRes);
            mediaBinder.mediaLayoutId(mediaViewRes);
            mediaBinder.iconImageId(iconImageRes);
            mediaBinder.titleId(titleRes);
            mediaBinder.textId(textRes);
            mediaBinder.callToActionId(callToActionRes);
            mediaBinder.privacyInformationIconImageId(iconImageClickRegionRes);
            return this;
        }

        /**
         * Its binder goes to FacebookStaticNativeAdRenderer in both build methods.
         */
        public MoPubNativeAd.Builder fanStaticRenderer(int viewLayoutRes,
                                                       int mainImageRes,
                                                       int iconImageRes,
                                                       int titleRes,
                                                       int textRes,
                                                       int callToActionRes,
                                                       int iconImageClickRegionRes) {
            fanStaticBinder = new ViewBinder.Builder(viewLayoutRes);
            fanStaticBinder.mainImageId(mainImageRes);
            fanStaticBinder.iconImageId(iconImageRes);
            fanStaticBinder.titleId(titleRes);
            fanStaticBinder.textId(textRes);
            fanStaticBinder.callToActionId(callToActionRes);
            fanStaticBinder.privacyInformationIconImageId(iconImageClickRegionRes);
            return this;
        }

        /**
         * Uses a plain ViewBinder with a main image id rather than a MediaViewBinder; the binder
         * goes to FacebookAdRenderer.
         */
        public MoPubNativeAd.Builder fanMediaRenderer(int viewLayoutRes,
                                                      int mainImageRes,
                                                      int iconImageRes,
                                                      int titleRes,
                                                      int textRes,
                                                      int callToActionRes,
                                                      int iconImageClickRegionRes){
            fanMediaBinder = new ViewBinder.Builder(viewLayoutRes);
            fanMediaBinder.mainImageId(mainImageRes);
            fanMediaBinder.iconImageId(iconImageRes);
            fanMediaBinder.titleId(titleRes);
            fanMediaBinder.textId(textRes);
            fanMediaBinder.callToActionId(callToActionRes);
            fanMediaBinder.privacyInformationIconImageId(iconImageClickRegionRes);
            return this;
        }

        /**
         * One builder serves both Google renderers. Its layout is the app-install layout, and both
         * layout ids plus the rating and social-context view ids travel as binder extras under
         * fixed keys. No privacy icon id is set here.
         */
        public MoPubNativeAd.Builder googleRenderer(int appInstallViewLayoutRes,
                                                        int contentViewLayoutRes,
                                                        int mainImageRes,
                                                        int iconImageRes,
                                                        int titleRes,
                                                        int textRes,
                                                        int callToActionRes,
                                                        int ratingRes,
                                                        int socialContext){
            googleBinder = new ViewBinder.Builder(appInstallViewLayoutRes);
            googleBinder.mainImageId(mainImageRes);
            googleBinder.iconImageId(iconImageRes);
            googleBinder.titleId(titleRes);
            googleBinder.textId(textRes);
            googleBinder.callToActionId(callToActionRes);
            googleBinder.addExtra("app_install_layout_id", appInstallViewLayoutRes);
            googleBinder.addExtra("content_layout_id", contentViewLayoutRes);
            googleBinder.addExtra("rating", ratingRes);
            // The key "social_context" is the same string as
            // GoogleStaticNativeAd.SOCIAL_CONTEXT_FOR_AD.
            googleBinder.addExtra("social_context", socialContext);
            return this;
        }

        /**
         * The media layout id goes into the main image slot.
         * VideoAdRenderer.VideoViewHolder.create looks it up there and casts the view it finds to
         * MoPubView, so this id must name a MoPubView.
         */
        public MoPubNativeAd.Builder videoBannerRenderer(int layoutId,
                                                         int mediaLayoutId){
            videoBinder = new ViewBinder.Builder(layoutId);
            videoBinder.mainImageId(mediaLayoutId);
            return this;
        }

        public MoPubNativeAd.Builder flurryStaticRenderer(int viewLayoutRes,
                                                          int mainImageRes,
                                                          int iconImageRes,
                                                          int titleRes,
                                                          int textRes,
                                                          int callToActionRes,
                                                          int iconImageClickRegionRes) {
            flurryStaticBinder = new ViewBinder.Builder(viewLayoutRes);
            flurryStaticBinder.mainImageId(mainImageRes);
            flurryStaticBinder.iconImageId(iconImageRes);
            flurryStaticBinder.titleId(titleRes);
            flurryStaticBinder.textId(textRes);
            flurryStaticBinder.callToActionId(callToActionRes);
            flurryStaticBinder.privacyInformationIconImageId(iconImageClickRegionRes);
            return this;
        }

        public MoPubNative build() {
            // staticBinder is required even when other renderers are set. Any missing piece yields
            // null rather than an exception.
            if (staticBinder == null
                    || activityRef == null
                    || TextUtils.isEmpty(adUnitId)
                    || networkListener == null) {
                return null;
            }

            // The weak reference can be cleared between withActivity and build, which also yields
            // null.
            Context activity = activityRef.get();
            if (activity == null) {
                return null;
            }

            // The only constructor difference between the two paths is this false, against true in
            // build(context).
            MoPubNative mMoPubNative = new MoPubNative(activity, adUnitId, networkListener, false);

            if (extras != null && extras.size() > 0) {
                mMoPubNative.setLocalExtras(extras);
            }

            if (fanStaticBinder != null) {
                mMoPubNative.registerAdRenderer(new FacebookStaticNativeAdRenderer(fanStaticBinder.build()));
            }

            if (fanMediaBinder != null) {
                mMoPubNative.registerAdRenderer(new FacebookAdRenderer(fanMediaBinder.build()));
            }

            // googleBinder.build() is called twice, so each Google renderer gets its own
            // ViewBinder built from the same settings.
            if (googleBinder != null) {
                mMoPubNative.registerAdRenderer(new GoogleAppInstallAdRenderer(googleBinder.build()));
                mMoPubNative.registerAdRenderer(new GoogleContentAdRenderer(googleBinder.build()));
            }

            if (mediaBinder != null) {
                mMoPubNative.registerAdRenderer(new MoPubVideoNativeAdRenderer(mediaBinder.build()));
            }

            if (videoBinder != null) {
                mMoPubNative.registerAdRenderer(new VideoAdRenderer(videoBinder.build()));
            }

            // Registered in every case, after every optional renderer.
            mMoPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(staticBinder.build()));

            return mMoPubNative;
        }

        public MoPubNative build(final Context context) {
            if (staticBinder == null
                    || context == null
                    || TextUtils.isEmpty(adUnitId)
                    || networkListener == null) {
                return null;
            }

            // These six assets are sent as desiredAssets in the request made below.
            final Set<RequestParameters.NativeAdAsset> assetsSet = EnumSet.of(
                    RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                    RequestParameters.NativeAdAsset.TITLE,
                    RequestParameters.NativeAdAsset.TEXT,
                    RequestParameters.NativeAdAsset.ICON_IMAGE,
                    RequestParameters.NativeAdAsset.MAIN_IMAGE,
                    RequestParameters.NativeAdAsset.STAR_RATING
            );

            MoPubNative mMoPubNative = new MoPubNative(context, adUnitId, networkListener, true);

            if (extras != null && extras.size() > 0) {
                mMoPubNative.setLocalExtras(extras);
            }

            if (fanStaticBinder != null) {
                mMoPubNative.registerAdRenderer(new FacebookStaticNativeAdRenderer(fanStaticBinder.build()));
            }

            if (fanMediaBinder != null) {
                mMoPubNative.registerAdRenderer(new FacebookAdRenderer(fanMediaBinder.build()));
            }

            if (googleBinder != null) {
                mMoPubNative.registerAdRenderer(new GoogleAppInstallAdRenderer(googleBinder.build()));
                mMoPubNative.registerAdRenderer(new GoogleContentAdRenderer(googleBinder.build()));
            }

            if (mediaBinder != null) {
                mMoPubNative.registerAdRenderer(new MoPubVideoNativeAdRenderer(mediaBinder.build()));
            }

            if (videoBinder != null) {
                mMoPubNative.registerAdRenderer(new VideoAdRenderer(videoBinder.build()));
            }

            mMoPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(staticBinder.build()));

            // Unlike build(), this method issues the request itself before it returns the
            // instance.
            mMoPubNative.makeRequest(new RequestParameters.Builder()
                    .desiredAssets(assetsSet)
                    .build());


            return mMoPubNative;
        }
    }




}
