/*
 * Checks WebViewActivity's loading, pull-to-refresh, offline and error handling and back
 * navigation, and SettingFragment's rows, under Robolectric. The web tests start the activity with
 * a title and URL in the intent extras and drive its WebView through ShadowWebView and the
 * WebViewClient the activity installed. The settings tests host the fragment alone in a plain
 * FragmentActivity, click a row by view id and read the next started intent.
 */
package messenger.lite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welveren.lockscreen.activity.ChargingLockerSettingsActivity;

import messenger.lite.fragment.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    static final String URL = "https://m.facebook.com/events/";

    private WebViewActivity startWeb() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("key_title", "Events").putExtra("key_web_url", URL);
        // visible() attaches the window, so views are laid out and can take the touch events used
        // below.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().visible().get();
    }

    /**
     * Drags straight down at x = 50 from y 10 through 40 and 200 to 400, 10 ms apart: the first
     * event is DOWN, the last UP and the middle two MOVE, a 390 px pull.
     */
    private static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {10, 40, 200, 400};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 50, ys[i], 0));
        }
    }

    @Test
    public void webPageLoadsAndPullRefreshes() {
        WebViewActivity activity = startWeb();
        WebView web = activity.findViewById(0x7f0d0109);
        ShadowWebView shadowWeb = shadowOf(web);
        SwipeRefreshLayout swipe = activity.findViewById(0x7f0d0108);
        View error = activity.findViewById(0x7f0d010a);
        assertEquals(URL, shadowWeb.getLastLoadedUrl());
        assertEquals("Events", ((Toolbar) activity.findViewById(0x7f0d0078)).getTitle());
        assertEquals(View.GONE, error.getVisibility());

        // a pull starts the spinner only when the page is at its top
        web.scrollTo(0, 100);
        // Scrolled 100 px the WebView can still scroll up, so SwipeRefreshLayout leaves the
        // gesture to the child instead of refreshing.
        pullDown(swipe);
        assertFalse(swipe.isRefreshing());
        web.scrollTo(0, 0);
        pullDown(swipe);
        assertTrue(swipe.isRefreshing());

        // the spinner's listener: online it reloads, and the finished page stops the spinner
        web.loadUrl("about:blank");
        // Loading about:blank first means the last loaded URL only becomes URL again if onRefresh
        // loads it.
        activity.onRefresh();
        assertEquals(URL, shadowWeb.getLastLoadedUrl());
        // The page-finished callback is fired by hand; it is what turns the spinner off.
        shadowWeb.getWebViewClient().onPageFinished(web, URL);
        assertFalse(swipe.isRefreshing());

        // offline it shows the error view and stops the spinner without reloading
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity must treat itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The spinner is set again because the previous step turned it off; about:blank staying
        // last shows that no load happens.
        swipe.setRefreshing(true);
        web.loadUrl("about:blank");
        activity.onRefresh();
        assertEquals("about:blank", shadowWeb.getLastLoadedUrl());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void loadErrorShowsErrorViewAndBackGoesBackFirst() {
        WebViewActivity activity = startWeb();
        WebView web = activity.findViewById(0x7f0d0109);
        ShadowWebView shadowWeb = shadowOf(web);
        // The error callback is called directly, and by itself it must make the error view
        // visible.
        shadowWeb.getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "", URL);
        assertEquals(View.VISIBLE, activity.findViewById(0x7f0d010a).getVisibility());

        // Two entries let one goBack succeed; the second back press must then finish the activity
        // instead.
        shadowWeb.pushEntryToHistory(URL);
        shadowWeb.pushEntryToHistory(URL + "1");
        activity.onBackPressed();
        assertEquals(1, shadowWeb.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private FragmentActivity startSettings() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow runs the transaction at once, so the rows can be found as soon as this
        // returns.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SettingFragment.newInstance(MainActivity.TabName.MORE)).commitNow();
        return host;
    }

    private static Intent click(FragmentActivity host, int row) {
        host.findViewById(row).performClick();
        // Null when the click started nothing, as the profile test relies on.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void settingRowsOpenTheirPages() {
        FragmentActivity host = startSettings();
        // Each row holds a view id, the expected URL and the expected title; every one must open
        // WebViewActivity.
        Object[][] rows = {
                {0x7f0d00f5, "https://www.facebook.com/events/", "Events"},
                {0x7f0d00f6, "https://www.facebook.com/groups/", "Groups"},
                {0x7f0d00f7, "https://m.facebook.com/bookmarks", "Settings"},
                {0x7f0d00f9, "https://play.google.com/store/apps/details?id=messenger.lite", "Rate Messenger Lite"}};
        for (Object[] row : rows) {
            Intent intent = click(host, (Integer) row[0]);
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(row[1], intent.getStringExtra("key_web_url"));
            assertEquals(row[2], intent.getStringExtra("key_title"));
        }
        // The charge-locker row stays hidden while its preference flag is unset.
        assertEquals(View.GONE, host.findViewById(0x7f0d00f8).getVisibility());
    }

    @Test
    public void chargeLockerRowShowsWhenSetAndOpensItsSettings() {
        // commit() writes synchronously, and the flag must be in place before the fragment is
        // created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("bool_show_charge_locker_item", true).commit();
        FragmentActivity host = startSettings();
        View row = host.findViewById(0x7f0d00f8);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("Charging locker", ((TextView) row.findViewById(0x7f0d00fb)).getText().toString());
        assertEquals(ChargingLockerSettingsActivity.class.getName(), click(host, 0x7f0d00f8).getComponent().getClassName());
    }

    @Test
    public void profileRowOpensProfileOnlyWithUserId() {
        FragmentActivity host = startSettings();
        // Without a c_user cookie the profile row starts nothing.
        assertNull(click(host, 0x7f0d0105));
        // The user id is taken from the c_user cookie value and appended to the profile URL.
        CookieManager.getInstance().setCookie("https://m.facebook.com", "c_user=1234");
        Intent intent = click(host, 0x7f0d0105);
        assertEquals("https://www.facebook.com/1234", intent.getStringExtra("key_web_url"));
        assertEquals("Profile", intent.getStringExtra("key_title"));
    }
}
