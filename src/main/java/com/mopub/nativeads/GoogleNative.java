/*
 * Adapts Google native ads to this SDK's custom-event flow. a() checks the server extras, builds
 * ad-choices options from the local extras, and starts an ad loader whose listeners each receive
 * this instance, the application context, the listener, preCache and mode.
 * GoogleAppInstallNativeAd and GoogleContentNativeAd wrap one loaded ad of each kind, and their
 * constructors copy the ad's text, rating, image URLs and bundle extras into GoogleStaticNativeAd
 * through populateFields. loadImages reports the ad either at once or after pre-caching its image
 * URLs. prepare and clear attach and detach the wrapped ad only on views that are instances of
 * formats.e.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.b_2;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads Google native ads through the ad loader and extracts the ad content. App install ads
 * and content ads are handled.
 */
public class GoogleNative extends CustomEventNative {
    /**
     * Local-extras key read by a(). Its value must be an Integer because a() casts it directly,
     * and when the key is absent b() is never called on the options builder.
     */
    public static final String LOCAL_ADCHOICES_PLACEMENT = "adChoicesPlacement";
    /**
     * Server-extras key for the placement; a() fails with NATIVE_ADAPTER_CONFIGURATION_ERROR when
     * it is missing or empty.
     */
    public static final String PLACEMENT_ID_KEY = "placement_id";
    GoogleStaticNativeAd loadedNativeAd;

    @Override
    protected void a(final Context context,
                     final CustomEventNativeListener customEventNativeListener,
                     final Map<String, Object> localExtras,
                     final Map<String, String> serverExtras,
                     final boolean preCache) {
        // This check runs before any other extra is read, so a missing placement never starts a
        // loader; serverExtras itself must be non-null because hasPlacementId reads from it.
        if (!hasPlacementId(serverExtras)) {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        String placementId = serverExtras.get(PLACEMENT_ID_KEY);
        Integer adChoicesPlacement = (Integer) localExtras.get(LOCAL_ADCHOICES_PLACEMENT);
        com.google.android.gms.ads.formats.d.a adChoicesOptionsBuilder =
                new com.google.android.gms.ads.formats.d.a()
                        .a(new com.google.android.gms.ads.j.a().a(false).a())
                        .a(2);
        if (adChoicesPlacement != null) {
            adChoicesOptionsBuilder.b(adChoicesPlacement);
        }
        // Mode is true only for the exact string "1". TextUtils.equals treats a missing value as
        // unequal, so null, "0" and "true" all give false.
        final boolean mode = TextUtils.equals("1", serverExtras.get("mode"));
        // The loader and both ad listeners get the application context, so none of them keeps the
        // caller's context.
        final Context applicationContext = context.getApplicationContext();

        // a() reports nothing itself on this path; the listener is handed to the three loader
        // listeners instead.
        new b_2.a(applicationContext, placementId)
                // Supply a callback for when an app install ad is loaded.
                .a(new GoogleAppInstallAdLoadedListener(this, applicationContext, customEventNativeListener, preCache, mode))
                // Supply a callback for when a content ad is loaded.
                .a(new GoogleContentAdLoadedListener(this, applicationContext, customEventNativeListener, preCache, mode))
                // Supply a listener for the ad loader's events.
                .a(new GoogleAdLoadListener(this, customEventNativeListener))

                .a(adChoicesOptionsBuilder.a())
                .a()
                .a(new com.google.android.gms.ads.c.a().a());
    }

    /**
     * Returns true only for a non-null, non-empty value; a blank string such as " " still passes
     * because only the length is checked.
     */
    private boolean hasPlacementId(final Map<String, String> serverExtras) {
        String placementId = serverExtras.get(PLACEMENT_ID_KEY);
        return placementId != null && placementId.length() > 0;
    }

    /**
     * Holds the wrapped Google ad and the fields copied out of it, and tracks impression state;
     * each subclass fixes T to one Google ad type.
     */
    public static abstract class GoogleStaticNativeAd<T extends com.google.android.gms.ads.formats.c>
            extends BaseNativeAd implements ImpressionInterface, ClickInterface {
        T nativeAd;
        final WeakReference<Context> contextRef;

        private String callToAction;
        private String title;
        private String text;
        private String iconImageUrl;
        private String mainImageUrl;
        private Double starRating;
        private String privacyInformationIconClickThroughUrl;
        private String privacyInformationIconImageUrl;
        private String clickDestinationUrl;

        /**
         * Set by setImpressionRecorded and never reset in this class.
         */
        private boolean impressionRecorded;
        /**
         * Starts at 1000, and setImpressionMinTimeViewed keeps it non-negative.
         */
        private int impressionMinTimeViewed = 1000;

        /**
         * Starts with the mode flag and then gains bundle entries, social context and price from
         * populateFields; getExtras hands out copies.
         */
        private final Map<String, Object> extras = new HashMap<>();
        private boolean preCache;
        /**
         * Called from the superclass constructor, so it runs before subclass field initializers
         * and before preCache is assigned. An implementation that reads preCache sees false, and a
         * subclass field given an initializer would overwrite whatever populateFields stored in
         * it.
         */
        protected abstract void populateFields(final T ad);
        final CustomEventNativeListener listener;

        public static final String SOCIAL_CONTEXT_FOR_AD = "social_context";
        public static final String APP_PRICE = "price";

        public GoogleStaticNativeAd(final Context context,
                                    final T ad,
                                    final CustomEventNativeListener listener,
                                    final boolean preCache,
                                    final boolean mode) {
            // Mode is stored before populateFields runs, so a bundle entry with the key "mode"
            // replaces it.
            this.extras.put("mode", mode);
            // Only the application context is held, and only weakly.
            this.contextRef = new WeakReference<>(context.getApplicationContext());
            this.listener = listener;
            this.nativeAd = ad;
            populateFields(nativeAd);
            this.preCache = preCache;
        }

        @Override
        public final boolean isImpressionRecorded() {
            return impressionRecorded;
        }

        @Override
        public final void setImpressionRecorded() {
            impressionRecorded = true;
        }

        @Override
        public final int getImpressionMinPercentageViewed() {
            // Fixed at 50 whatever the ad type.
            return 50;
        }

        @Override
        public void recordImpression(View view) {
        }

        @Override
        public final int getImpressionMinTimeViewed() {
            return impressionMinTimeViewed;
        }

        @Override
        public void prepare(View view) {
            // Views of any other type are left as they are, so the wrapped ad is attached only
            // when the given view is a formats.e.
            if (view instanceof com.google.android.gms.ads.formats.e) {
                ((com.google.android.gms.ads.formats.e) view).setNativeAd(nativeAd);
            }
        }

        @Override
        public void clear(View view) {
            if (view instanceof com.google.android.gms.ads.formats.e) {
                ((com.google.android.gms.ads.formats.e) view).a();
            }
        }

        @Override
        public void destroy() {
            // Only the context reference is released. Afterwards contextRef.get() returns null,
            // and that null is what loadImages would pass to the image helper.
            contextRef.clear();
        }

        @Override
        public void handleClick(View view) {
        }

        /**
         * Gathers up to three URLs in the order main image, icon, privacy icon, skipping nulls.
         * With preCache the ad is reported only after NativeImageHelper calls back; otherwise it
         * is reported at once.
         */
        public void loadImages() {
            final List<String> imageUrls = new ArrayList<>();

            if (getMainImageUrl() != null) {
                imageUrls.add(getMainImageUrl());
            }

            if (getIconImageUrl() != null) {
                imageUrls.add(getIconImageUrl());
            }

            final String privacyInformationIconImageUrl = getPrivacyInformationIconImageUrl();
            if (privacyInformationIconImageUrl != null) {
                imageUrls.add(privacyInformationIconImageUrl);
            }

            if (preCache) {
                NativeImageHelper.preCacheImages(contextRef.get(), imageUrls, new NativeImageHelper.ImageListener() {
                    @Override
                    public void onImagesCached() {
                        // Success reports the ad and only then calls a(), the same order as the
                        // non-caching branch below.
                        listener.onNativeAdLoaded(GoogleStaticNativeAd.this);
                        a();
                    }

                    @Override
                    public void onImagesFailedToCache(NativeErrorCode errorCode) {
                        // On failure the listener gets the helper's error code, and a() is not
                        // called.
                        listener.onNativeAdFailed(errorCode);
                    }
                });
            } else {
                listener.onNativeAdLoaded(GoogleStaticNativeAd.this);
                a();
            }

            // This runs as soon as the branch above returns, without waiting for the cache
            // callback. The cast relies on the Boolean the constructor stored under "mode".
            final boolean mode = (boolean) getExtra("mode");
            a(mode);
        }

        public final String getTitle() {
            return title;
        }

        public final String getText() {
            return text;
        }

        public final String getMainImageUrl() {
            return mainImageUrl;
        }

        public final String getIconImageUrl() {
            return iconImageUrl;
        }

        public final String getCallToAction() {
            return callToAction;
        }

        public final Double getStarRating() {
            return starRating;
        }

        public final String getPrivacyInformationIconClickThroughUrl() {
            return privacyInformationIconClickThroughUrl;
        }

        public String getPrivacyInformationIconImageUrl() {
            return privacyInformationIconImageUrl;
        }

        public final Object getExtra(final String key) {
            // A null key returns null without a lookup.
            if (Preconditions.NoThrow.checkNotNull(key, "getExtra key is not allowed to be null")) {
                return extras.get(key);
            }

            return null;
        }

        public final Map<String, Object> getExtras() {
            // Returns a shallow copy. Adding or removing keys on the result leaves this ad's
            // extras unchanged, but the value objects are shared.
            return new HashMap<>(extras);
        }

        public final String getClickDestinationUrl() {
            return clickDestinationUrl;
        }

        public final void setMainImageUrl(final String mainImageUrl) {
            this.mainImageUrl = mainImageUrl;
        }

        public final void setIconImageUrl(final String iconImageUrl) {
            this.iconImageUrl = iconImageUrl;
        }

        public final void setClickDestinationUrl(final String clickDestinationUrl) {
            this.clickDestinationUrl = clickDestinationUrl;
        }

        public final void setCallToAction(final String callToAction) {
            this.callToAction = callToAction;
        }

        public final void setTitle(final String title) {
            this.title = title;
        }

        public final void setText(String text) {
            this.text = text;
        }

        public final void setStarRating(final Double starRating) {
            // null clears the rating and is not treated as invalid.
            if (starRating == null) {
                this.starRating = null;
                return;
            }

            // Written as a negated range test so that NaN, for which both comparisons are false,
            // is rejected too. For example, 5.0 is kept, while 5.1 or NaN is logged and the
            // previous rating stays.
            if (!(starRating >= 0.0 && starRating <= 5.0)) {
                MoPubLog.d("Ignoring attempt to set invalid star rating (" + starRating + "). "
                        + "Must be between " + 0.0 + " and " + 5.0 + ".");
                return;
            }

            this.starRating = starRating;
        }

        public final void setPrivacyInformationIconClickThroughUrl(final String clickThroughUrl) {
            this.privacyInformationIconClickThroughUrl = clickThroughUrl;
        }

        public final void setPrivacyInformationIconImageUrl(final String imageUrl) {
            this.privacyInformationIconImageUrl = imageUrl;
        }

        public final void addExtra(final String key, Object value) {
            // Null keys are dropped; null values are stored.
            if (Preconditions.NoThrow.checkNotNull(key, "addExtra key is not allowed to be null")) {
                extras.put(key, value);
            }
        }

        public final void setImpressionMinTimeViewed(final int impressionMinTimeViewed) {
            // Negative values are ignored, so 0 is the smallest accepted value.
            if (impressionMinTimeViewed >= 0) {
                this.impressionMinTimeViewed = impressionMinTimeViewed;
            }
        }
    }

    /**
     * Wraps an app-install ad and adds a video flag and the price extra to the shared fields.
     */
    public static class GoogleAppInstallNativeAd
            extends GoogleStaticNativeAd<com.google.android.gms.ads.formats.f> {
        /**
         * Assigned in populateFields during the superclass constructor. It has no initializer,
         * which is why that assigned value survives.
         */
        private boolean hasVideo;
        public boolean isHasVideo() {
            return hasVideo;
        }

        public GoogleAppInstallNativeAd(final Context context,
                                        final com.google.android.gms.ads.formats.f googleAppInstallAd,
                                        final CustomEventNativeListener listener,
                                        final boolean preCache,
                                        final boolean mode) {
            super(context, googleAppInstallAd, listener, preCache, mode);
        }

        @Override
        protected void populateFields(com.google.android.gms.ads.formats.f ad) {
            // Populate the fields with the properties of the app install ad.
            if (ad.f() != null) {
                setCallToAction(ad.f().toString());
            }

            if (ad.d() != null) {
                setText(ad.d().toString());
            }

            if (ad.b() != null) {
                setTitle(ad.b().toString());
            }

            if (ad.g() != null) {
                // Goes through setStarRating, so a value outside 0 to 5 is dropped.
                setStarRating(ad.g());
            }

            if (ad.k() != null) {
                Bundle bundle = ad.k();
                // Bundle entries are copied first, so the social-context and price values added
                // below replace bundle keys of the same name whenever those values are non-null.
                for (final String key : bundle.keySet()) {
                    addExtra(key, bundle.get(key));
                }
            }

            if (ad.h() != null) {
                addExtra(SOCIAL_CONTEXT_FOR_AD, ad.h().toString());
            }

            if (ad.i() != null) {
                addExtra(APP_PRICE, ad.i().toString());
            }

            List<com.google.android.gms.ads.formats.c.a> images = ad.c();
            // Only the first image becomes the main image, and an empty list gives null. For
            // example, with three images only images.get(0)'s URL is kept.
            setMainImageUrl(images.size() > 0 ? images.get(0).b().toString() : null);
            com.google.android.gms.ads.formats.c.a icon = ad.e();
            setIconImageUrl(icon != null ? icon.b().toString() : null);
            hasVideo = ad.j().b();
        }
    }

    /**
     * Wraps a content ad with the same text, image and bundle handling as the app-install variant,
     * but with no star rating, price or video flag; social context comes from g().
     */
    static class GoogleContentNativeAd extends GoogleStaticNativeAd<com.google.android.gms.ads.formats.g> {
        public GoogleContentNativeAd(final Context context,
                                     final com.google.android.gms.ads.formats.g contentAd,
                                     final CustomEventNativeListener listener,
                                     final boolean preCache,
                                     final boolean mode) {
            super(context, contentAd, listener, preCache, mode);
        }

        @Override
        protected void populateFields(com.google.android.gms.ads.formats.g ad) {
            // Populate the fields with the properties of the content ad.
            if (ad.f() != null) {
                setCallToAction(ad.f().toString());
            }

            if (ad.d() != null) {
                setText(ad.d().toString());
            }

            if (ad.b() != null) {
                setTitle(ad.b().toString());
            }

            if (ad.g() != null) {
                addExtra(SOCIAL_CONTEXT_FOR_AD, ad.g().toString());
            }

            // Here the bundle is copied after the social context, so a bundle key "social_context"
            // replaces the value set above. This is the reverse of the app-install order.
            if (ad.i() != null) {
                Bundle bundle = ad.i();
                for (final String key : bundle.keySet()) {
                    addExtra(key, bundle.get(key));
                }
            }

            List<com.google.android.gms.ads.formats.c.a> images = ad.c();
            setMainImageUrl(images.size() > 0 ? images.get(0).b().toString() : null);
            com.google.android.gms.ads.formats.c.a icon = ad.e();
            setIconImageUrl(icon != null ? icon.b().toString() : null);
        }
    }
}
