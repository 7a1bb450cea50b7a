package messenger.lite.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * A SwipeRefreshLayout that asks its host (the Context it was inflated with) whether the child can
 * scroll up, so a page scrolled down is not refreshed.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshCallback {
        boolean canChildScrollUp();
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        if (getContext() instanceof OnRefreshCallback) {
            return ((OnRefreshCallback) getContext()).canChildScrollUp();
        }
        return super.canChildScrollUp();
    }
}
