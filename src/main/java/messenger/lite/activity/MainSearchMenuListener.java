/*
 * Ties the search menu item to MainActivity's headerButton: expanding the item shows the button
 * and logs "click_search", and collapsing it hides the button.
 */
package messenger.lite.activity;

import android.view.MenuItem;
import android.view.View;

import com.welveren.util.AnalyticsLogger;

class MainSearchMenuListener implements android.support.v4.view.MenuItemCompat.OnActionExpandListener {

    final MainActivity activity;

    MainSearchMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        this.activity.headerButton.setVisibility(View.VISIBLE);
        AnalyticsLogger.logEvent(this.activity.getApplicationContext(), "click_search");
        // Returning true lets the menu item go on to expand; false would keep it closed.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        this.activity.headerButton.setVisibility(View.GONE);
        return true;
    }
}
