/*
 * Shows one page in a WebView with pull-to-refresh and an offline error view. onCreate reads the
 * URL and title from the launching intent, builds the toolbar, views and WebView in that order,
 * then loads the page. The lifecycle methods pause, resume and tear down the WebView. Refreshing
 * checks connectivity before reloading, and error events from the event bus also reveal the error
 * view. Once loading passes 25 percent, a script hides the page's top bar header.
 */
package messenger.lite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import messenger.lite.ui.CustomSwipeRefreshLayout;
import messenger.lite.webview.NestedWebView;
import messenger.lite.webview.PageWebViewClient;
import messenger.lite.util.event.WebViewErrorEvent;
import messenger.lite.util.common.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, CustomSwipeRefreshLayout.OnRefreshCallback {
   private String url;
   private String title;
   private WebSettings settings;
   private PageWebViewClient webViewClient;
   private CustomSwipeRefreshLayout swipeRefresh;
   private NestedWebView webView;
   private View errorView;
   private boolean loaded;

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2130968671);
      Intent intent = this.getIntent();
      // The resource title is only a default: any intent replaces it, with null if key_title is
      // absent.
      this.title = this.getString(2131165305);
      if (intent != null) {
         this.url = intent.getStringExtra("key_web_url");
         this.title = intent.getStringExtra("key_title");
      }

      // The order matters: setupWebView needs webView and swipeRefresh from setupViews, and it
      // loads the URL read above.
      this.setupToolbar();
      this.setupViews();
      this.setupWebView();
      this.registerEventBus();
   }

   protected void onResume() {
      super.onResume();
      this.resumeWebView();
   }

   protected void onPause() {
      super.onPause();
      this.pauseWebView();
   }

   protected void onDestroy() {
      // destroyWebView nulls webView, after which loadUrl, goBack, pauseWebView and resumeWebView
      // all do nothing.
      super.onDestroy();
      this.destroyWebView();
      this.unregisterEventBus();
   }

   /**
    * Back first steps through WebView history and leaves the screen only when there is none.
    */
   public void onBackPressed() {
      if (!this.goBack()) {
         super.onBackPressed();
      }

   }

   /**
    * Returns true for a null WebView or a page scrolled below the top, so only a page at scroll 0
    * reports that it cannot scroll up.
    */
   @Override
   public boolean canChildScrollUp() {
      return this.webView == null || this.webView.getScrollY() > 0;
   }

   @Override
   public void onRefresh() {
      // The spinner is stopped here only in the offline case; when online, the page reloads
      // through PageWebViewClient, which was given swipeRefresh in setupWebView.
      if (!NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
         this.errorView.setVisibility(View.VISIBLE);
         this.stopRefreshing();
      } else {
         this.loadUrl();
         this.errorView.setVisibility(View.GONE);
      }

   }

   private void setupToolbar() {
      Toolbar toolbar = (Toolbar)this.findViewById(2131558520);
      toolbar.setTitle(this.title);
      toolbar.setNavigationIcon(2130837635);
      this.setSupportActionBar(toolbar);
      // The navigation icon closes the activity outright instead of stepping back through history.
      toolbar.setNavigationOnClickListener(new WebViewCloseListener(this));
   }

   private void setupViews() {
      this.swipeRefresh = (CustomSwipeRefreshLayout)this.findViewById(2131558664);
      this.swipeRefresh.setOnRefreshListener(this);
      this.swipeRefresh.setProgressViewOffset(false, this.getResources().getDimensionPixelSize(2131230871), this.getResources().getDimensionPixelSize(2131230872));
      this.swipeRefresh.setColorSchemeColors(this.getResources().getColor(2131492889));
      this.webView = (NestedWebView)this.findViewById(2131558665);
      this.errorView = this.findViewById(2131558666);
      // The error view starts hidden; onRefresh and onWebViewLoadingError are what show it.
      this.errorView.setVisibility(View.GONE);
   }

   private void setupWebView() {
      this.settings = this.webView.getSettings();
      // settings must be non-null here, because loadUrl refuses to run without it.
      NetworkUtils.configureWebView(this.getApplicationContext(), this.settings, this.webView);
      this.webViewClient = new PageWebViewClient(this, this.swipeRefresh);
      this.webView.setWebViewClient(this.webViewClient);
      this.webView.setWebChromeClient(new WebViewActivity.ProgressChromeClient());
      this.webView.setFocusable(true);
      this.webView.setFocusableInTouchMode(true);
      this.loadUrl();
   }

   /**
    * Clears cache and history and switches to about:blank before destroy, then drops the reference
    * so later calls skip the WebView.
    */
   public void destroyWebView() {
      if (this.webView != null) {
         this.webView.clearCache(true);
         this.webView.clearHistory();
         this.webView.loadUrl("about:blank");
         this.webView.removeAllViews();
         this.webView.destroy();
         this.webView = null;
         this.loaded = false;
      }

   }

   /**
    * Does nothing until setupWebView has set both webView and settings.
    */
   public void loadUrl() {
      if (this.webView != null && this.settings != null) {
         this.webView.loadUrl(this.url);
         this.loaded = true;
      }

   }

   public void stopRefreshing() {
      // Checking first means a call with no refresh running changes nothing.
      if (this.swipeRefresh.isRefreshing()) {
         this.swipeRefresh.setRefreshing(false);
      }

   }

   public void pauseWebView() {
      if (this.webView != null) {
         // WebView.pauseTimers is global, pausing JavaScript and layout timers for every WebView
         // in the process; resumeWebView undoes it with resumeTimers.
         this.webView.pauseTimers();
         this.webView.onPause();
      }

   }

   public void resumeWebView() {
      if (this.webView != null) {
         this.webView.resumeTimers();
         this.webView.onResume();
      }

   }

   /**
    * Returns true when it handled back by navigating history, which onBackPressed uses to decide
    * whether to finish.
    */
   public boolean goBack() {
      if (this.webView != null && this.webView.canGoBack()) {
         this.webView.goBack();
         return true;
      } else {
         return false;
      }
   }

   // Hides the page's blue top bar header
   private void hideTopBar(WebView webView) {
      if (webView != null) {
         // Runs in the current page through a javascript: URL and sets display:none on the header
         // matched by the id and data-sigil selector.
         String js = "javascript:(function() { var topbar = document.querySelector('#header[data-sigil=\\\"MTopBlueBarHeader\\\"]'); topbar.setAttribute('style', 'display:none');})()";
         webView.loadUrl(js);
      }

   }

   private void registerEventBus() {
      // Registration lets onWebViewLoadingError receive events; onDestroy balances it through
      // unregisterEventBus.
      EventBus.getDefault().register(this);
   }

   private void unregisterEventBus() {
      EventBus.getDefault().unregister(this);
   }

   /**
    * Delivered on the main thread because it changes view visibility.
    */
   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onWebViewLoadingError(WebViewErrorEvent event) {
      if (this.errorView != null) {
         this.errorView.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Runs the hide script on every progress update above 25, so the header is hidden again as the
    * page keeps loading.
    */
   private class ProgressChromeClient extends WebChromeClient {
      public void onProgressChanged(WebView view, int newProgress) {
         super.onProgressChanged(view, newProgress);
         if (newProgress > 25) {
            WebViewActivity.this.hideTopBar(WebViewActivity.this.webView);
         }

      }
   }
}
