/*
 * Connects a page's WebView to its refresh layout and to EventBus, so a finished page stops the
 * spinner and a failed load is reported as an event.
 */
package messenger.lite.webview;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import messenger.lite.ui.CustomSwipeRefreshLayout;
import messenger.lite.util.event.WebViewErrorEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Stops the refresh spinner when a page finishes and reports a page load error on EventBus.
 */
public class PageWebViewClient extends WebViewClient {
    private final CustomSwipeRefreshLayout swipeRefresh;

    public PageWebViewClient(Activity activity, CustomSwipeRefreshLayout swipeRefresh) {
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The spinner is stopped however the load was started, pull-to-refresh or otherwise.
        this.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The event carries no code or URL, so subscribers only learn that a load failed.
        EventBus.getDefault().post(new WebViewErrorEvent());
    }
}
