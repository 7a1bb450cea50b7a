/*
 * Reveals MainActivity's native ad area when run: it wires a button to a HostClickListener built
 * with this runnable, shows that button and nativeAdContainer, and sets nativeAdShown to true.
 */
package messenger.lite.activity;

import android.view.View;

class MainDelayedViewRunnable implements Runnable {

    final MainActivity activity;

    MainDelayedViewRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View button = this.activity.findViewById(2131558618);
        button.setOnClickListener(new HostClickListener(this));
        button.setVisibility(View.VISIBLE);
        this.activity.nativeAdContainer.setVisibility(View.VISIBLE);
        this.activity.nativeAdShown = true;
    }
}
