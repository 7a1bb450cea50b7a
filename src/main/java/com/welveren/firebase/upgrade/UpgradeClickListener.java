/*
 * On any click, closes the UpgradeAppWithinActivity it holds and then starts the upgrade.
 */
package com.welveren.firebase.upgrade;

import android.view.View;

/**
 * Finishes the activity and continues with the upgrade.
 */
class UpgradeClickListener implements View.OnClickListener
{


    final UpgradeAppWithinActivity activity;

    UpgradeClickListener(UpgradeAppWithinActivity upgradeActivity)
    {
        this.activity = upgradeActivity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.finish();
        // The application context is passed because it stays usable after the activity has been
        // finished on the line above.
        UpgradeAppWithinActivity.startUpgrade(this.activity.getApplicationContext());
    }
}
