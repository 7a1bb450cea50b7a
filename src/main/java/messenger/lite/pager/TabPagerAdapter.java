/*
 * Pages through a caller-supplied list of guide page fragments, one fragment per position. The
 * constructor stores the caller's list itself in place of the empty initial list, so the list's
 * size sets the page count. A position outside the list throws from List.get.
 */
package messenger.lite.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import messenger.lite.fragment.GuidePageFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {
	private List<GuidePageFragment> tabs = new ArrayList<GuidePageFragment>();

	@Override
	public Fragment getItem(int position) {
		return getTab(position);
	}

	public TabPagerAdapter(FragmentManager fm, List<GuidePageFragment> tabs) {
		super(fm);
		this.tabs = tabs;
	}

	public GuidePageFragment getTab(int position) {
		return tabs.get(position);
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

}
