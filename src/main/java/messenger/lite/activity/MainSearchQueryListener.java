/*
 * Turns a submitted search query into a web page: it opens WebViewActivity with a title string and
 * a search URL, then collapses MainActivity's search UI.
 */
package messenger.lite.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.SearchView;

class MainSearchQueryListener implements SearchView.OnQueryTextListener {

    final MainActivity activity;

    MainSearchQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Intent intent = new Intent(this.activity, WebViewActivity.class);
        intent.putExtra("key_title", this.activity.getString(2131165341));
        // Uri.encode escapes the query, so "a b&c" becomes "a%20b%26c" and cannot break the URL's
        // query string.
        intent.putExtra("key_web_url", "https://www.facebook.com/search/top/?q=" + Uri.encode(query));
        this.activity.startActivity(intent);
        this.activity.collapseSearch();
        // True marks the submit as handled, so SearchView takes no default action;
        // onQueryTextChange returns false and leaves typing to the default.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
