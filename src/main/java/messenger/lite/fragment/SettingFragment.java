/*
 * Builds the settings tab. It shows a profile row with the user's avatar and rows for events,
 * groups, site settings, an optional charging locker and rating the app. Each row uses this
 * fragment as its click listener, and onClick picks the action by view id. Most rows open a page
 * in WebViewActivity through openUrl and log an analytics event. bindViews runs from onCreateView,
 * fills each row's shared icon and label ids, decides whether the charging-locker row appears, and
 * ends with loadAvatar. loadAvatar fetches the profile picture with Glide when a user id and
 * network are available.
 */
package messenger.lite.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welveren.lockscreen.activity.ChargingLockerSettingsActivity;
import com.welveren.util.AnalyticsLogger;
import com.umeng.analytics.MobclickAgent;

import messenger.lite.activity.MainActivity;
import messenger.lite.activity.WebViewActivity;
import messenger.lite.util.MainlandRegionChecker;
import messenger.lite.util.common.FacebookUserIds;
import messenger.lite.util.common.NetworkUtils;

public class SettingFragment extends Fragment implements View.OnClickListener {
    /**
     * Starts false and changes only inside loadAvatar's guarded branch; true means a Glide request
     * was issued, not that the image arrived.
     */
    private boolean avatarLoaded;
    /**
     * Target of the Glide load; it is assigned in bindViews, so loadAvatar must not run before it.
     */
    private ImageView avatarView;
    private TextView nameView;
    /**
     * Static, so each newInstance call replaces the tab name shared by every instance, and it is
     * not in the arguments bundle.
     */
    private static MainActivity.TabName tabName;

    /**
     * The arguments bundle is empty; a fragment recreated by the system keeps only the static
     * tab name.
     */
    public static SettingFragment newInstance(MainActivity.TabName tabName) {
        SettingFragment f = new SettingFragment();
        SettingFragment.tabName = tabName;
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(2130968659, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name as onPageEnd in onPause, so renaming one means renaming the
        // other.
        MobclickAgent.onPageStart("SettingFragment");
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingFragment");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each case id is a row wired to this listener in bindViews, so a new row needs both its
     * listener there and a case here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131558645:
                openUrl("https://www.facebook.com/events/", getString(2131165318));
                AnalyticsLogger.logEvent(getActivity().getApplicationContext(), "click_activity");
                return;
            case 2131558646:
                openUrl("https://www.facebook.com/groups/", getString(2131165319));
                AnalyticsLogger.logEvent(getActivity().getApplicationContext(), "click_group");
                return;
            case 2131558647:
                openUrl("https://m.facebook.com/bookmarks", getString(2131165317));
                AnalyticsLogger.logEvent(getActivity().getApplicationContext(), "click_settings");
                return;
            case 2131558648:
                // The charging-locker row opens a settings screen instead of a web page, and it is
                // reachable only when bindViews left that row visible with a listener.
                startActivity(new Intent(getActivity(), ChargingLockerSettingsActivity.class));
                AnalyticsLogger.logEvent(getActivity().getApplicationContext(), "click_lock_setting");
                return;
            case 2131558649:
                openUrl("https://play.google.com/store/apps/details?id=messenger.lite",
                        getString(2131165322));
                AnalyticsLogger.logEvent(getActivity().getApplicationContext(), "click_rate_us");
                return;
            case 2131558661:
                // The click is logged before the id lookup, so it counts even when no user id is
                // stored and nothing opens.
                AnalyticsLogger.logEvent(getActivity().getApplicationContext(), "click_avatar");
                String userId = FacebookUserIds.getUserId(getActivity().getApplicationContext());
                if (!TextUtils.isEmpty(userId)) {
                    openUrl("https://www.facebook.com/" + userId, getString(2131165321));
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Every row reuses the same child ids for its icon and label, so each lookup is scoped to the
     * row's layout; searching from view would find the first row's children each time.
     */
    private void bindViews(View view) {
        LinearLayout chargingLockerLayout;
        ImageView imageView;
        TextView textView;
        RelativeLayout profileLayout = (RelativeLayout) view.findViewById(2131558661);
        profileLayout.setOnClickListener(this);
        this.avatarView = (ImageView) profileLayout.findViewById(2131558662);
        this.nameView = (TextView) profileLayout.findViewById(2131558663);

        LinearLayout eventsLayout = (LinearLayout) view.findViewById(2131558645);
        eventsLayout.setOnClickListener(this);
        imageView = (ImageView) eventsLayout.findViewById(2131558650);
        imageView.setImageResource(2130837631);
        textView = (TextView) eventsLayout.findViewById(2131558651);
        textView.setText(getString(2131165318));

        LinearLayout groupsLayout = (LinearLayout) view.findViewById(2131558646);
        groupsLayout.setOnClickListener(this);
        imageView = (ImageView) groupsLayout.findViewById(2131558650);
        imageView.setImageResource(2130837684);
        textView = (TextView) groupsLayout.findViewById(2131558651);
        textView.setText(getString(2131165319));

        LinearLayout settingsLayout = (LinearLayout) view.findViewById(2131558647);
        settingsLayout.setOnClickListener(this);
        imageView = (ImageView) settingsLayout.findViewById(2131558650);
        imageView.setImageResource(2130837678);
        textView = (TextView) settingsLayout.findViewById(2131558651);
        textView.setText(getString(2131165317));

        chargingLockerLayout = (LinearLayout) view.findViewById(2131558648);

        // The row is shown only when "bool_show_charge_locker_item" is true (false when unset) and
        // shouldRemoveAds returns false; a hidden row also gets no click listener.
        boolean showChargingLockerItem = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("bool_show_charge_locker_item", false);
        if (MainlandRegionChecker.shouldRemoveAds(getContext()) || !showChargingLockerItem) {
            chargingLockerLayout.setVisibility(View.GONE);
        } else {
            chargingLockerLayout.setOnClickListener(this);
            imageView = (ImageView) chargingLockerLayout.findViewById(2131558650);
            imageView.setImageResource(2130837658);
            textView = (TextView) chargingLockerLayout.findViewById(2131558651);
            textView.setText(getString(2131165324));
        }

        LinearLayout rateLayout = (LinearLayout) view.findViewById(2131558649);
        rateLayout.setOnClickListener(this);
        imageView = (ImageView) rateLayout.findViewById(2131558650);
        imageView.setImageResource(2130837682);
        textView = (TextView) rateLayout.findViewById(2131558651);
        textView.setText(getString(2131165323));

        // This is the last step, after avatarView is assigned, since loadAvatar draws into that
        // view.
        loadAvatar();
    }

    public void loadAvatar() {
        String facebookId = FacebookUserIds.getUserId(getActivity().getApplicationContext());

        if (!TextUtils.isEmpty(facebookId) &&
                NetworkUtils.isNetworkAvailable(getContext().getApplicationContext())
                ) {
            String avatarUrl = "http://graph.facebook.com/" + facebookId + "/picture?type=large";
            try {
                // same drawable as placeholder and error image
                Glide.with(getContext().getApplicationContext()).
                        load(avatarUrl).
                        asBitmap().
                                placeholder(2130837654).
                                error(2130837654).
                                into(this.avatarView);
                // Glide loads asynchronously, so this records only that the request was accepted;
                // a failed download shows the error drawable without changing the flag.
                this.avatarLoaded = true;
            } catch (Exception e) {
                // Any exception while building the request marks the avatar as not loaded.
                this.avatarLoaded = false;
            }
        }
    }

    /**
     * Reports the flag set by loadAvatar; true means a load was started, not that the picture is
     * on screen.
     */
    public boolean isAvatarLoaded() {
        return this.avatarLoaded;
    }

    /**
     * Uses the same "key_title" and "key_web_url" extras as MainSearchQueryListener when starting
     * WebViewActivity.
     */
    private void openUrl(String url, String title) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_web_url", url);
        startActivity(intent);
    }
}
