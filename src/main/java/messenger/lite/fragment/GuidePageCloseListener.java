/*
 * Click listener that closes the guide by finishing the activity that hosts GuidePageFragment.
 */
package messenger.lite.fragment;

import android.view.View;

class GuidePageCloseListener implements View.OnClickListener {

    final GuidePageFragment fragment;

    GuidePageCloseListener(GuidePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().finish();
    }

}
