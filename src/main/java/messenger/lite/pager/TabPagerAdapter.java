package messenger.lite.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.ac;
import android.support.v4.app.v;

import java.util.ArrayList;
import java.util.List;

import messenger.lite.fragment.GuidePageFragment;

public class TabPagerAdapter extends ac {
	private List<GuidePageFragment> tabs = new ArrayList<GuidePageFragment>();

	@Override
	public Fragment a(int position) {
		GuidePageFragment page = getTab(position);
		return page;
	}

	public TabPagerAdapter(v fm, List<GuidePageFragment> tabs) {
		super(fm);
		this.tabs = tabs;
	}

	public GuidePageFragment getTab(int position) {
		return tabs.get(position);
	}

	@Override
	public int b() {
		return tabs.size();
	}

}
