/*
 * Robolectric tests of the splash ad flow, the Google native adapter and the video native ad. Each
 * test writes a JSON ad inventory to a temporary file and names it in the system property
 * ad.inventory.file, which clearInventory removes after each test. Listener callbacks are
 * collected in order in events. Work that arrives through the main looper is driven by idling the
 * shadow looper, either directly or in the waitFor loop.
 */
package com.mopub.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import messenger.lite.R;
import messenger.lite.activity.SplashActivity;
import messenger.lite.util.AdManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The path is relative to the working directory, so the tests must run from the module root.
     */
    private static final String IMAGE = new File("src/main/res/drawable/splash_bg.png").toURI().toString();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Tests read this list by position, so the order in which callbacks arrive matters.
     */
    private final List<Object> events = new ArrayList<>();

    private void inventory(String json) throws Exception {
        File file = folder.newFile();
        // Single quotes become double quotes, so the JSON can be written inline in Java strings;
        // quotes can't be used inside values.
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty("ad.inventory.file", file.getPath());
    }

    @After
    public void clearInventory() {
        System.clearProperty("ad.inventory.file");
    }

    // Images load on a worker thread and arrive through the main looper.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 50 ms real sleep and 100 ms of looper time, about 15 s wall and 30
        // s simulated. On timeout it returns silently, and the assertions after it report the
        // failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void splashShowsServedAdThenCountsDownAndCloses() throws Exception {
        inventory("{'messenger_lite_native': {'title': 'Hello', 'text': 'An ad', 'main_image': '" + IMAGE
                + "', 'click_url': 'http://ads.example/x'}}");
        // setup() runs create, start and resume, so the splash has already started its ad request.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Activity splash = controller.get();
        LinearLayout container = splash.findViewById(R.id.splash_ad_container);
        TextView countdown = splash.findViewById(R.id.splash_countdown);
        waitFor(() -> container.getChildCount() == 1);
        assertEquals("Hello", ((TextView) container.findViewById(R.id.native_title)).getText().toString());
        // The poll ends with the shown ad, so a later ad is left for the main screen.
        AdManager.getInstance(context).loadAds(context);
        // The countdown text is only sampled at each poll, but with 100 ms looper steps each
        // one-second label is seen several times.
        List<String> shown = new ArrayList<>();
        waitFor(() -> {
            shown.add(countdown.getText().toString());
            return splash.isFinishing();
        });
        assertTrue(splash.isFinishing());
        assertTrue(shown.contains("Ad 5s | Skip"));
        assertTrue(shown.contains("Ad 1s | Skip"));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_blur).getVisibility());
        // getNativeAd hands over the ad and clears it, so a non-null result means the second load
        // finished after the splash took its own ad.
        assertNotNull(AdManager.getInstance(context).getNativeAd());
        controller.destroy();
    }

    @Test
    public void splashWithoutAdClosesAfterFiveTries() throws Exception {
        inventory("{}");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // With an empty inventory the splash is still open after 4 s of looper time and closes by
        // 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(controller.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    /**
     * Uses the same static and Google renderers as AdManager but no video renderer, and records
     * each load or failure in events.
     */
    private MoPubNative googleLoader(String adUnitId) {
        return new MoPubNativeAd.Builder()
                .withActivity(context)
                .withAdId(adUnitId)
                .staticRenderer(R.layout.static_native_ad, R.id.native_main_image, 0, R.id.native_title,
                        R.id.native_text, R.id.native_media_view, R.id.native_privacy_icon)
                .googleRenderer(R.layout.google_ad_layout, R.layout.google_ad_layout_alt, R.id.native_main_image, 0,
                        R.id.native_title, R.id.native_text, R.id.native_media_view, 0, 0)
                .networkListener(new MoPubNative.MoPubNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(NativeAd nativeAd) {
                        events.add(nativeAd);
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode errorCode) {
                        events.add(errorCode);
                    }
                }).build();
    }

    /**
     * Returns the first callback, either a NativeAd or a NativeErrorCode; if nothing was reported
     * after idling, events.get throws IndexOutOfBoundsException.
     */
    private Object load(String adUnitId) {
        events.clear();
        googleLoader(adUnitId).makeRequest(new RequestParameters.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        return events.get(0);
    }

    @Test
    public void googleNativeServesAppInstallAndContentAdsAndNeedsPlacementId() throws Exception {
        // p1 and p2 describe the served ads. p3 has no entry, so "unfilled" gets no fill, and
        // "noplacement" has no placement_id, which gives a configuration error.
        inventory("{'install': {'class': 'com.mopub.nativeads.GoogleNative', 'placement_id': 'p1'},"
                + " 'p1': {'format': 'app_install', 'headline': 'Get it', 'click_url': 'http://ads.example/app'},"
                + " 'content': {'class': 'com.mopub.nativeads.GoogleNative', 'placement_id': 'p2'},"
                + " 'p2': {'format': 'content', 'headline': 'Read it'},"
                + " 'unfilled': {'class': 'com.mopub.nativeads.GoogleNative', 'placement_id': 'p3'},"
                + " 'noplacement': {'class': 'com.mopub.nativeads.GoogleNative'}}");
        NativeAd install = (NativeAd) load("install");
        assertTrue(install.getMoPubAdRenderer() instanceof GoogleAppInstallAdRenderer);
        // The view is created, rendered and prepared in that order, so the title is set and the
        // click handling is attached before performClick.
        View view = install.createAdView(context, null);
        install.renderAdView(view);
        install.prepare(view);
        assertEquals("Get it", ((TextView) view.findViewById(R.id.native_title)).getText().toString());
        // A tap on the ad opens its link and reaches the app's event listener.
        install.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public void setSwipe(boolean enable) {
            }

            @Override
            public void onImpression(View view) {
            }

            @Override
            public void onClick(View clicked) {
                events.add("click");
            }
        });
        view.performClick();
        assertTrue(events.contains("click"));
        // The click opens an activity whose data is the inventory's click_url.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://ads.example/app", opened.getDataString());

        NativeAd content = (NativeAd) load("content");
        assertTrue(content.getMoPubAdRenderer() instanceof GoogleContentAdRenderer);
        assertEquals(NativeErrorCode.NETWORK_NO_FILL, load("unfilled"));
        assertEquals(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR, load("noplacement"));
    }

    @Test
    public void videoNativeReportsContentLoadedWhenItsBannerLoads() throws Exception {
        inventory("{'banner': {'image': '" + IMAGE + "'}}");
        CustomEventNative.CustomEventNativeListener listener = new CustomEventNative.CustomEventNativeListener() {
            @Override
            public void onNativeAdLoaded(BaseNativeAd nativeAd) {
                events.add(nativeAd);
            }

            @Override
            public void onNativeAdFailed(NativeErrorCode errorCode) {
                events.add(errorCode);
            }

            @Override
            public void onNativeAdContentLoaded() {
                events.add("content");
            }
        };
        VideoAdRenderer renderer = new VideoAdRenderer(new ViewBinder.Builder(R.layout.ad_video_native_banner_small)
                .mainImageId(R.id.video_player).build());
        // "banner" has an inventory entry and "none" has none, so one round succeeds and the other
        // reports no fill.
        for (String placement : new String[] {"banner", "none"}) {
            events.clear();
            Map<String, String> serverExtras = new HashMap<>();
            serverExtras.put("placement_id", placement);
            new VideoNative().a(context, listener, new HashMap<>(), serverExtras, false);
            View view = renderer.createAdView(context, null);
            // events.get(0) is read straight after the call above, so the ad object must already
            // have been reported; its later result, content loaded or failure, is the second
            // event.
            renderer.renderAdView(view, (VideoNative.VideoNativeAd) events.get(0));
            waitFor(() -> events.size() > 1);
            if (placement.equals("banner")) {
                assertEquals("content", events.get(1));
                assertEquals(View.VISIBLE, view.getVisibility());
            } else {
                assertEquals(NativeErrorCode.NETWORK_NO_FILL, events.get(1));
                assertEquals(View.INVISIBLE, view.getVisibility());
            }
        }
    }
}
