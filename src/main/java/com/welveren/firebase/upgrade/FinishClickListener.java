/*
 * On any click, calls finish() on the UpgradeAppWithinActivity it was built with. Unlike
 * UpgradeClickListener, it starts no upgrade.
 */
package com.welveren.firebase.upgrade;

import android.view.View;

/**
 * Just finishes activity...
 */
class FinishClickListener implements View.OnClickListener
{


    final UpgradeAppWithinActivity activity;

    FinishClickListener(UpgradeAppWithinActivity upgradeActivity)
    {
        this.activity = upgradeActivity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.finish();
    }
}
