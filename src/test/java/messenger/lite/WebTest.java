package messenger.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import messenger.lite.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebTest {
    static final String URL = "https://m.facebook.com/events/";

    private WebViewActivity startWeb() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("key_title", "Events").putExtra("key_web_url", URL);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().visible().get();
    }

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
        pullDown(swipe);
        assertFalse(swipe.isRefreshing());
        web.scrollTo(0, 0);
        pullDown(swipe);
        assertTrue(swipe.isRefreshing());

        // the spinner's listener: online it reloads, and the finished page stops the spinner
        web.loadUrl("about:blank");
        activity.onRefresh();
        assertEquals(URL, shadowWeb.getLastLoadedUrl());
        shadowWeb.getWebViewClient().onPageFinished(web, URL);
        assertFalse(swipe.isRefreshing());

        // offline it shows the error view and stops the spinner without reloading
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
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
        shadowWeb.getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "", URL);
        assertEquals(View.VISIBLE, activity.findViewById(0x7f0d010a).getVisibility());

        shadowWeb.pushEntryToHistory(URL);
        shadowWeb.pushEntryToHistory(URL + "1");
        activity.onBackPressed();
        assertEquals(1, shadowWeb.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
