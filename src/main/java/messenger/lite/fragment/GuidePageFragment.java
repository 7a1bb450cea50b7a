/*
 * Shows one page of a guide by inflating the layout id given in its arguments. On the next-to-last
 * page it wires a close view that finishes the activity. Page start and end are reported to
 * analytics on resume and pause.
 */
package messenger.lite.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

public class GuidePageFragment extends Fragment {

    private View pageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Bundle.getInt gives 0 for a missing key, so the arguments must carry "index", "layoutId"
        // and "count".
        int index = args.getInt("index");
        int layoutId = args.getInt("layoutId");
        int count = args.getInt("count");
        this.pageView = inflater.inflate(layoutId, null);

        // With count 5, the close view is wired only on index 3; other pages leave it without a
        // listener.
        if (index == count - 2) {
            View closeView = this.pageView.findViewById(2131558587);
            closeView.setOnClickListener(new GuidePageCloseListener(this));
        }

        return this.pageView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // analytics: page started
        MobclickAgent.onPageStart("GuidePageFragment");
    }


    @Override
    public void onPause() {
        super.onPause();
        // analytics: page ended
        MobclickAgent.onPageEnd("GuidePageFragment");
    }
}
