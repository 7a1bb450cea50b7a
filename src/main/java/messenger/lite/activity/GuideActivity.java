/*
 * Shows the guide as a pager of GuidePageFragment pages, one for each layout in PAGES. Each page
 * gets its index, its layout id and the page count as arguments.
 */
package messenger.lite.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import messenger.lite.R;
import messenger.lite.fragment.GuidePageFragment;
import messenger.lite.pager.TabPagerAdapter;

/**
 * The first-launch guide: its pages, the last one blank so that swiping onto it closes the guide.
 */
public class GuideActivity extends BaseActivity {
    /**
     * The order here is the page order, and the last entry must stay the closing page.
     */
    private static final int[] PAGES = {R.layout.guide_page_tabs, R.layout.guide_page_close, R.layout.guide_page_end};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        List<GuidePageFragment> pages = new ArrayList<GuidePageFragment>();
        for (int i = 0; i < PAGES.length; i++) {
            GuidePageFragment page = new GuidePageFragment();
            Bundle args = new Bundle();
            args.putInt("index", i);
            args.putInt("layoutId", PAGES[i]);
            args.putInt("count", PAGES.length);
            page.setArguments(args);
            pages.add(page);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), pages));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages, reaching position 2 closes the guide, so the user never rests
                // on the last page.
                if (position == PAGES.length - 1) {
                    finish();
                }
            }
        });
    }
}
