/*
 * Checks connectivity and sets up a WebView for the mobile site, and configureWebView uses that
 * same connectivity check to choose the cache mode.
 */
package messenger.lite.util.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Reports offline both when there is no ConnectivityManager and when there is no active
        // network.
        return info != null && info.isConnected();
    }

    /**
     * What the mobile site needs: JavaScript, DOM storage and cookies.
     */
    public static void configureWebView(Context context, WebSettings settings, WebView webView) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Checked once, at setup: a view configured while offline keeps LOAD_CACHE_ELSE_NETWORK,
        // so cached pages show even after the connection returns.
        settings.setCacheMode(isNetworkAvailable(context)
                ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }
}
