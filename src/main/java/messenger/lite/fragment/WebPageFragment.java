/*
 * Shows one tab's page in a WebView with pull-to-refresh and an overlay shown while offline.
 * newInstance stores the url and the home flag in the arguments, and onCreateView reads them to
 * build and configure the WebView. The home tab loads at once; other tabs wait for loadPageUrl.
 * Two flags track progress: loaded means a load was asked for, and pageLoaded means the
 * WebViewClient saw a page finish. resetWebView destroys the WebView and clears both flags, so
 * loading again needs a fresh view.
 */
package messenger.lite.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import messenger.lite.R;
import messenger.lite.activity.MainActivity;
import messenger.lite.util.common.NetworkUtils;

/**
 * One tab's page: a WebView with pull-to-refresh and an overlay shown while offline.
 */
public class WebPageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private OnReloadListener reloadListener;
    private SwipeRefreshLayout swipeRefresh;
    private WebView webView;
    private View overlay;
    /**
     * Set by loadPageUrl as soon as the load is issued, even if the page later fails, and cleared
     * only by resetWebView.
     */
    private boolean loaded;
    /**
     * Set only from onPageFinished, so it stays false until at least one page has finished
     * loading.
     */
    private boolean pageLoaded;

    public interface OnReloadListener {
        void onReload();
    }

    /**
     * The bundle keys "url" and "is_home" must match the reads in onCreateView and loadPageUrl.
     */
    public static WebPageFragment newInstance(String url, boolean isHome, MainActivity.TabName tab) {
        WebPageFragment f = new WebPageFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("is_home", isHome);
        f.setArguments(args);
        return f;
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.reloadListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_page, container, false);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);
        overlay = view.findViewById(R.id.page_overlay);
        webView = (WebView) view.findViewById(R.id.web_view);
        // Settings are applied before any load is issued, so the first page already gets
        // JavaScript, cookies and the cache mode.
        NetworkUtils.configureWebView(getContext().getApplicationContext(), webView.getSettings(), webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This also runs after the reload started by onRefresh, which is what stops that
                // refresh spinner.
                pageLoaded = true;
                swipeRefresh.setRefreshing(false);
            }
        });
        // The home tab loads at once; the others when first selected.
        if (getArguments().getBoolean("is_home")) {
            loadPageUrl();
        }
        return view;
    }

    @Override
    public void onRefresh() {
        // When offline no page will finish to stop the spinner, so it is stopped here and the
        // overlay takes its place.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            setOverlayVisibility(View.VISIBLE);
            swipeRefresh.setRefreshing(false);
            return;
        }
        setOverlayVisibility(View.GONE);
        webView.reload();
        if (reloadListener != null) {
            reloadListener.onReload();
        }
    }

    public void loadPageUrl() {
        // webView is null before onCreateView and after resetWebView; the call then does nothing
        // and loaded keeps its value.
        if (webView != null) {
            webView.loadUrl(getArguments().getString("url"));
            loaded = true;
        }
    }

    public String getCurrentUrl() {
        // Null under the same conditions as loadPageUrl, so callers must handle a missing URL.
        return webView == null ? null : webView.getUrl();
    }

    public boolean hasLoaded() {
        return loaded;
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    public void setOverlayVisibility(int visibility) {
        if (overlay != null) {
            overlay.setVisibility(visibility);
        }
    }

    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    /**
     * Afterwards hasLoaded is false, goBack and loadPageUrl do nothing, and getCurrentUrl returns
     * null until onCreateView builds a new WebView.
     */
    public void resetWebView() {
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
            loaded = false;
            pageLoaded = false;
        }
    }
}
