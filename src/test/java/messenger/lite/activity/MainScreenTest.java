/*
 * Drives MainActivity and its helper activities under Robolectric to check tab loading, search,
 * the lock gate and three ad slots (banner, interstitial and native). Ad tests first write a JSON
 * inventory to a temporary file and publish its path in the ad.inventory.file system property.
 * They then create the activity, pump the main looper with waitFor until the asynchronous image
 * load lands, and assert on the activity's ad fields. Helpers find each tab's fragment and WebView
 * through the ViewPager's fragment tags, and drain the queue of started activity intents. Each
 * test builds its own activities, and the property is cleared after every test.
 */
package messenger.lite.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.mopub.mobileads.MoPubInterstitial;
import com.welveren.util.PrefsHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import messenger.lite.R;
import messenger.lite.fragment.WebPageFragment;
import messenger.lite.util.common.FacebookUserIds;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Resolved against the working directory, so the tests must run from the module root; the
     * file: URI lets the ad code load a real PNG from disk.
     */
    private static final String IMAGE = new File("src/main/res/drawable/ic_back.png").toURI().toString();
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Single quotes are swapped for double quotes so JSON can be written inline without escaping,
     * e.g. {'a': 1} becomes {"a": 1}; an apostrophe inside a value would be swapped too. Calling
     * this again mid-test, as the banner test does, replaces the inventory that later loads see.
     */
    private void inventory(String json) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty("ad.inventory.file", file.getPath());
    }

    @After
    public void clearInventory() {
        // System properties are global to the JVM, so without this a later test would see the
        // previous test's inventory.
        System.clearProperty("ad.inventory.file");
    }

    // Ad images load on a worker thread and arrive through the main looper.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms of real time for the worker thread, then runs 100 ms of
        // main-looper tasks, so it gives up after about 5 s; a timeout returns quietly and the
        // caller's next assertion is what fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static WebPageFragment tab(MainActivity main, int position) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>";
        // the lookup gives null for a page not yet created.
        return (WebPageFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    private static WebView webView(MainActivity main, int position) {
        // getView() is null until the fragment's view exists, so this fails for a tab whose page
        // was never created.
        return tab(main, position).getView().findViewById(R.id.web_view);
    }

    private static List<String> started(MainActivity main) {
        List<String> names = new ArrayList<>();
        // Drains Robolectric's queue of started intents, so a later call sees only activities
        // started since this one.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void fiveTabsLoadOnSelectionAndBackGoesBackInCurrentTab() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewGroup tabs = main.findViewById(R.id.tabs);
        assertEquals(5, tabs.getChildCount());
        // Only the first tab loads at startup; tab 2 stays blank until it is selected.
        assertEquals(FacebookUserIds.homePage, webView(main, 0).getUrl());
        assertNull(webView(main, 2).getUrl());

        // The click goes through the tab strip, and idle() runs the posted selection work before
        // the URL is checked.
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView friends = webView(main, 2);
        assertEquals(FacebookUserIds.friendsPage, friends.getUrl());
        assertTrue(tabs.getChildAt(2).isSelected());

        // Two history entries give the current tab somewhere to go back to; the loop below clicks
        // every ImageButton in the toolbar, relying on the navigation button being one of them.
        shadowOf(friends).pushEntryToHistory(FacebookUserIds.friendsPage);
        shadowOf(friends).pushEntryToHistory("https://m.facebook.com/profile.php");
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertEquals(FacebookUserIds.friendsPage, friends.getUrl());
        // Back must act only on the selected tab, so the home tab's WebView sees no goBack.
        assertEquals(0, shadowOf(webView(main, 0)).getGoBackInvocations());
    }

    @Test
    public void searchSubmitOpensEncodedSearchPage() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Discards the intents started during setup, so the next started intent is the one from
        // the search.
        started(main);
        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        assertEquals(View.VISIBLE, main.headerButton.getVisibility());

        ((SearchView) search.getActionView()).setQuery("a b&c", true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The space becomes %20 and the & becomes %26, so the query cannot split the q parameter;
        // form encoding would have turned the space into +.
        assertEquals("https://www.facebook.com/search/top/?q=a%20b%26c", intent.getStringExtra("key_web_url"));
        assertEquals("Search", intent.getStringExtra("key_title"));
        assertEquals(View.GONE, main.headerButton.getVisibility());
    }

    @Test
    public void bannerShownOnLoadHiddenOnFailure() throws Exception {
        inventory("{'main_banner': {'image': '" + IMAGE + "'}}");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The banner becomes visible only after the image from the inventory has loaded, hence the
        // wait.
        waitFor(() -> main.bannerAd.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.adPlaceholder.getVisibility());

        inventory("{}");
        // With the empty inventory this placement has no entry; the check below runs without
        // idling the looper, so the banner must already be gone when loadAd returns.
        main.bannerAd.loadAd();
        assertEquals(View.GONE, main.bannerAd.getVisibility());
    }

    @Test
    public void interstitialShownOnHomeReloadAndReloadedAfterDismissal() throws Exception {
        inventory("{'main_feed_refresh_interstitial': {'image': '" + IMAGE + "'}}");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        MoPubInterstitial first = main.interstitialAd;
        // Waits until the first interstitial is ready, so the checks below test whether a refresh
        // shows it rather than whether it has loaded.
        waitFor(first::isReady);
        main.viewPager.setCurrentItem(1);
        // A refresh on a tab other than home must not show the interstitial.
        tab(main, 1).onRefresh();
        assertNull(ShadowDialog.getLatestDialog());

        tab(main, 0).onRefresh();
        assertEquals(1, shadowOf(webView(main, 0)).getReloadInvocations());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissal replaces the interstitial with a new instance rather than reusing the shown
        // one, and that new one loads again.
        assertNotSame(first, main.interstitialAd);
        waitFor(main.interstitialAd::isReady);
        assertTrue(main.interstitialAd.isReady());
    }

    @Test
    public void nativeAdWaitsForSplashThenShowsWithCloseButton() throws Exception {
        inventory("{'messenger_lite_native': {'title': 'Hello', 'text': 'An ad', 'main_image': '" + IMAGE + "'}}");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        // Removing the splash handler's what-0 messages keeps the splash activity alive, which is
        // what the native ad must wait for.
        splash.get().handler.removeMessages(0);
        // Waits for any broadcast to be sent, then runs two looper seconds; the ad must still not
        // be shown and the container keeps only its one original child.
        waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(main.nativeAdShown);
        assertEquals(1, main.nativeAdContainer.getChildCount());

        splash.destroy();
        // With the splash destroyed, the refresh broadcast lets the ad show, and the ad view
        // becomes the container's second child.
        context.sendBroadcast(new Intent("messenger.lite.ACTION_INTENT_REFRESH_AD"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(main.nativeAdShown);
        assertEquals(View.VISIBLE, main.nativeAdContainer.getVisibility());
        assertEquals(2, main.nativeAdContainer.getChildCount());
        View close = main.findViewById(0x7f0d00da);
        assertEquals(View.VISIBLE, close.getVisibility());

        // Closing removes that added view again, back to one child.
        close.performClick();
        assertFalse(main.nativeAdShown);
        assertEquals(View.GONE, main.nativeAdContainer.getVisibility());
        assertEquals(1, main.nativeAdContainer.getChildCount());
    }

    @Test
    public void lockGateOpensUnlockScreenOncePerOpening() {
        // The lock flag alone, with no password saved, starts splash and guide but not the unlock
        // screen.
        PrefsHelper.putPreference(context, "is_lock_app", true);
        List<String> first = started(Robolectric.setupActivity(MainActivity.class));
        assertTrue(first.contains(SplashActivity.class.getName()));
        assertTrue(first.contains(GuideActivity.class.getName()));
        assertFalse(first.contains(AppNumberUnlockActivity.class.getName()));

        // Preferences persist between activities within a test, so this second launch sees both
        // the lock flag and a password.
        PrefsHelper.putPreference(context, "password", "1234");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        List<String> second = started(controller.get());
        assertTrue(second.contains(AppNumberUnlockActivity.class.getName()));
        assertFalse(second.contains(GuideActivity.class.getName()));
        // A pause and resume of the same activity must not start the unlock screen a second time.
        controller.pause().resume();
        assertTrue(started(controller.get()).isEmpty());
    }

    @Test
    public void guideCloseButtonFinishesIt() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.guide_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The click comes after moving the pager to page 1 and idling, so the page change has
        // settled first.
        guide.findViewById(0x7f0d00bb).performClick();
        assertTrue(guide.isFinishing());
    }
}
