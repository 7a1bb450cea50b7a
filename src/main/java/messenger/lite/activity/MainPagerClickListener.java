/*
 * Click listener that tells MainActivity's pagerAdapter to go back from the page currently shown
 * in viewPager; if either is still null the click is ignored.
 */
package messenger.lite.activity;

import android.view.View;

class MainPagerClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainPagerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (this.activity.viewPager != null && this.activity.pagerAdapter != null) {
            this.activity.pagerAdapter.goBack(this.activity.viewPager.getCurrentItem());
        }
    }
}
