/*
 * Builds the main screen and starts everything around it. onCreate wires up the toolbar and a tab
 * strip kept in step with a ViewPager of web pages. Unless MainlandRegionChecker says to remove
 * ads, it also loads a banner and an interstitial. It then registers an ad-refresh receiver and
 * always starts the splash and the lock screen service; the first-run guide, the PIN unlock
 * screen, and the upgrade and what's-new dialogs start only when their conditions hold. The
 * current instance sits in a static field, and loadNativeAd and clearNativeAd share the rule that
 * the ad's view sits at index 0 of its container.
 */
package messenger.lite.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.NativeAd;
import com.welveren.lockscreen.service.LockScreenService;
import com.welveren.util.PrefsHelper;
import com.welveren.util.VersionChecker;

import messenger.lite.R;
import messenger.lite.fragment.WebPageFragment;
import messenger.lite.pager.MainTabsAdapter;
import messenger.lite.util.AdManager;
import messenger.lite.util.MainlandRegionChecker;

/**
 * The launcher screen: five tabs of the mobile site, search, and the main ads.
 */
public class MainActivity extends BaseActivity implements WebPageFragment.OnReloadListener {
    static final String BANNER_AD_UNIT_ID = "main_banner";
    static final String INTERSTITIAL_AD_UNIT_ID = "main_feed_refresh_interstitial";
    /**
     * Set in onCreate, and cleared in onDestroy only while it still points to this activity.
     */
    private static MainActivity instance;

    ViewPager viewPager;
    MainTabsAdapter pagerAdapter;
    View headerButton;
    View adPlaceholder;
    MoPubView bannerAd;
    MoPubInterstitial interstitialAd;
    ViewGroup nativeAdContainer;
    /**
     * Reset to false whenever the native ad is cleared.
     */
    boolean nativeAdShown;
    private NativeAd nativeAd;
    private ViewGroup tabs;
    private MenuItem searchItem;
    private final MainAdRefreshReceiver adRefreshReceiver = new MainAdRefreshReceiver(this);

    public enum TabName {
        HOME, MESSAGE, FRIENDS, NOTIFICATION, MORE
    }

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new MainPagerClickListener(this));
        headerButton = findViewById(R.id.header_button);
        headerButton.setOnClickListener(new MainHideKeyboardListener(this));
        tabs = (ViewGroup) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new MainTabsAdapter(getSupportFragmentManager(), this, this);
        // With five tabs, a limit of 4 keeps every page alive, so switching tabs never recreates a
        // page.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs for both swipes and tab taps, since a tap changes the page through
                // setCurrentItem.
                selectTab(position);
                pagerAdapter.refreshTab(position);
            }
        });
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // A tab's position in the strip is its page index, so the tabs and pages must be in
            // the same order.
            tabs.getChildAt(i).setOnClickListener(v -> viewPager.setCurrentItem(tabs.indexOfChild(v)));
        }
        // onPageSelected does not fire for the starting page, so the first tab is marked here.
        selectTab(0);

        adPlaceholder = findViewById(R.id.ad_placeholder);
        bannerAd = (MoPubView) findViewById(R.id.banner_ad);
        nativeAdContainer = (ViewGroup) findViewById(R.id.native_ad_container);
        // When ads are removed, the banner is never loaded and interstitialAd stays null, which
        // onDestroy and onReload check for.
        if (!MainlandRegionChecker.shouldRemoveAds(this)) {
            bannerAd.setAdUnitId(BANNER_AD_UNIT_ID);
            bannerAd.setBannerAdListener(new MainBannerAdListener(this));
            bannerAd.loadAd();
            loadInterstitialAd();
        }
        IntentFilter filter = new IntentFilter("messenger.lite.ACTION_INTENT_REFRESH_AD");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(adRefreshReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(adRefreshReceiver, filter);
        }

        if (!(boolean) PrefsHelper.getPreference(this, "guide_shown", false)) {
            // Set before the guide starts, so the guide shows only on the first launch.
            PrefsHelper.putPreference(this, "guide_shown", true);
            startActivity(new Intent(this, GuideActivity.class));
        }
        // The lock applies only when the flag is on and a PIN is saved; the flag alone does not
        // lock the app.
        if ((boolean) PrefsHelper.getPreference(this, "is_lock_app", false)
                && !TextUtils.isEmpty((String) PrefsHelper.getPreference(this, "password", ""))) {
            startActivity(new Intent(this, AppNumberUnlockActivity.class));
        }
        startActivity(new Intent(this, SplashActivity.class));
        LockScreenService.ensureStarted(this);
        if (VersionChecker.checkForUpgrade(this)) {
            VersionChecker.showUpgradeDialog(this);
        }
        if (VersionChecker.shouldShowWhatsNew(this)) {
            // Cleared before the dialog shows, so the notes appear only once.
            PrefsHelper.putPreference(this, "VersionChecker_show_whats_new", false);
            View view = getLayoutInflater().inflate(R.layout.dialog_whats_new, null);
            AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
            view.findViewById(R.id.whats_new_ok).setOnClickListener(new MainDialogDismissListener(this, dialog));
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(adRefreshReceiver);
        pagerAdapter.release();
        bannerAd.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        clearNativeAd();
        // A newer MainActivity may already have taken the static field, so only this activity's
        // own reference is cleared.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        searchItem = menu.findItem(R.id.action_search);
        ((SearchView) searchItem.getActionView()).setOnQueryTextListener(new MainSearchQueryListener(this));
        MenuItemCompat.setOnActionExpandListener(searchItem, new MainSearchMenuListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_app_lock) {
            startActivity(new Intent(this, AppLockSettingActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The home tab was pulled to refresh: the feed-refresh interstitial shows if one is loaded.
     */
    @Override
    public void onReload() {
        // isReady keeps show from being called before the ad has loaded.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show();
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
        }
    }

    void collapseSearch() {
        if (searchItem != null) {
            searchItem.collapseActionView();
        }
    }

    void loadInterstitialAd() {
        interstitialAd = new MoPubInterstitial(this, INTERSTITIAL_AD_UNIT_ID);
        interstitialAd.setInterstitialAdListener(new MainInterstitialAdListener(this));
        interstitialAd.load();
    }

    /**
     * Shows the native ad the AdManager holds, if any; its close button appears a moment later.
     */
    void loadNativeAd() {
        NativeAd ad = AdManager.getInstance(getApplicationContext()).getNativeAd();
        if (ad == null) {
            return;
        }
        // Removes and destroys the previous ad first, which also hides the container and the close
        // button.
        clearNativeAd();
        nativeAd = ad;
        nativeAd.setMoPubNativeEventListener(new MainNativeAdListener(this));
        View adView = nativeAd.createAdView(this, nativeAdContainer);
        nativeAd.renderAdView(adView);
        nativeAd.prepare(adView);
        // Index 0 is where clearNativeAd later removes the view from.
        nativeAdContainer.addView(adView, 0);
        // The close button is handled 1000 ms later by MainDelayedViewRunnable.
        nativeAdContainer.postDelayed(new MainDelayedViewRunnable(this), 1000L);
    }

    void clearNativeAd() {
        nativeAdContainer.setVisibility(View.GONE);
        findViewById(R.id.native_ad_close).setVisibility(View.GONE);
        if (nativeAd != null) {
            // Runs only when an ad exists, so it removes exactly the view that loadNativeAd put at
            // index 0.
            nativeAdContainer.removeViewAt(0);
            nativeAd.destroy();
            nativeAd = null;
        }
        nativeAdShown = false;
    }

    /**
     * The native ad's close button.
     */
    void handleClick() {
        // Clears and destroys the ad without loading another one.
        clearNativeAd();
    }
}
