/*
 * Supplies the five main tabs to a view pager. Positions 0 to 3 are web page fragments for home,
 * messages, friends and notifications, and position 4 is the settings fragment. getItem builds
 * each fragment and keeps a reference to it in a field. The other methods send per-tab actions
 * (reload, overlay visibility, back navigation, load state, teardown) to those references and skip
 * tabs not yet created. Only the home tab gets the reload listener.
 */
package messenger.lite.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import messenger.lite.activity.MainActivity;
import messenger.lite.fragment.SettingFragment;
import messenger.lite.fragment.WebPageFragment;
import messenger.lite.util.common.FacebookUserIds;

public class MainTabsAdapter extends FragmentPagerAdapter {
	private Context context;
	private WebPageFragment.OnReloadListener listener;
	private WebPageFragment homeFragment;
	private WebPageFragment messageFragment;
	private WebPageFragment friendsFragment;
	private WebPageFragment notificationFragment;
	private SettingFragment moreFragment;

	public MainTabsAdapter(FragmentManager fragmentManager, Context context, WebPageFragment.OnReloadListener listener) {
		super(fragmentManager);
		this.context = context;
		this.listener = listener;
	}

	/**
	 * FragmentPagerAdapter calls this only when the fragment for a position is not already in the
	 * fragment manager, so each field holds the most recently created instance. Positions outside
	 * 0 to 4 return null.
	 */
	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			homeFragment = WebPageFragment.newInstance(FacebookUserIds.homePage, true, MainActivity.TabName.HOME);
			homeFragment.setOnReloadListener(listener);
			return homeFragment;
		case 1:
			messageFragment = WebPageFragment.newInstance(FacebookUserIds.messagePage, false, MainActivity.TabName.MESSAGE);
			return messageFragment;
		case 2:
			friendsFragment = WebPageFragment.newInstance(FacebookUserIds.friendsPage, false, MainActivity.TabName.FRIENDS);
			return friendsFragment;
		case 3:
			notificationFragment = WebPageFragment.newInstance(FacebookUserIds.notificationPage, false, MainActivity.TabName.NOTIFICATION);
			return notificationFragment;
		case 4:
			moreFragment = SettingFragment.newInstance(MainActivity.TabName.MORE);
			return moreFragment;
		}
		return null;
	}

	/**
	 * This count must match the cases handled in getItem.
	 */
	@Override
	public int getCount() {
		return 5;
	}

	/**
	 * Web tabs reload only when needsRefresh says so, the settings tab loads its avatar only if
	 * that has not happened yet, and tabs not yet created are skipped.
	 */
	public void refreshTab(int position) {
		switch (position) {
		case 0:
			if (needsRefresh(homeFragment)) {
				homeFragment.loadPageUrl();
			}
			break;
		case 1:
			if (needsRefresh(messageFragment)) {
				messageFragment.loadPageUrl();
			}
			break;
		case 2:
			if (needsRefresh(friendsFragment)) {
				friendsFragment.loadPageUrl();
			}
			break;
		case 3:
			if (needsRefresh(notificationFragment)) {
				notificationFragment.loadPageUrl();
			}
			break;
		case 4:
			if (moreFragment != null && !moreFragment.isAvatarLoaded()) {
				moreFragment.loadAvatar();
			}
			break;
		}
	}

	/**
	 * && binds tighter than ||, so this is true when the page has not loaded, or when the current
	 * URL is non-empty and contains the login page path. For example, a loaded tab sitting on the
	 * login URL reloads, while a loaded feed page does not.
	 */
	private boolean needsRefresh(WebPageFragment fragment) {
		if (fragment == null) {
			return false;
		}
		String url = fragment.getCurrentUrl();
		return !fragment.hasLoaded()
				|| !TextUtils.isEmpty(url)
				&& url.contains("facebook.com/login.php");
	}

	/**
	 * Position 4 and any unknown index are ignored.
	 */
	public void setTabState(int visibility, int tabIndex) {
		switch (tabIndex) {
		case 0:
			if (homeFragment != null) {
				homeFragment.setOverlayVisibility(visibility);
			}
			break;
		case 1:
			if (messageFragment != null) {
				messageFragment.setOverlayVisibility(visibility);
			}
			break;
		case 2:
			if (friendsFragment != null) {
				friendsFragment.setOverlayVisibility(visibility);
			}
			break;
		case 3:
			if (notificationFragment != null) {
				notificationFragment.setOverlayVisibility(visibility);
			}
			break;
		}
	}

	public void goBack(int position) {
		// Only web tabs can go back, and this array's order must match getItem's positions;
		// position 4 or higher falls outside the array and is ignored.
		WebPageFragment[] tabs = {homeFragment, messageFragment, friendsFragment, notificationFragment};
		if (position < tabs.length && tabs[position] != null) {
			tabs[position].goBack();
		}
	}

	/**
	 * Clears the adapter's listener and the home tab's listener, then resets the web view of each
	 * web tab that was created; the settings tab is left alone.
	 */
	public void release() {
		listener = null;
		if (homeFragment != null) {
			homeFragment.setOnReloadListener(null);
			homeFragment.resetWebView();
		}
		if (messageFragment != null) {
			messageFragment.resetWebView();
		}
		if (friendsFragment != null) {
			friendsFragment.resetWebView();
		}
		if (notificationFragment != null) {
			notificationFragment.resetWebView();
		}
	}

	/**
	 * Returns false for the settings tab, for unknown positions and for tabs not yet created.
	 */
	public boolean isTabLoaded(int position) {
		switch (position) {
		case 0:
			if (homeFragment != null) {
				return homeFragment.isPageLoaded();
			}
			break;
		case 1:
			if (messageFragment != null) {
				return messageFragment.isPageLoaded();
			}
			break;
		case 2:
			if (friendsFragment != null) {
				return friendsFragment.isPageLoaded();
			}
			break;
		case 3:
			if (notificationFragment != null) {
				return notificationFragment.isPageLoaded();
			}
			break;
		}
		return false;
	}
}
