/*
 * Shows the announced version from the upgrade_info extra and offers to upgrade now or later.
 * Opening the screen also turns off the preference that asks for this prompt, and startUpgrade
 * sends the user to the app's store listing.
 */
package com.welveren.firebase.upgrade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.welveren.util.PrefsHelper;

import messenger.lite.R;

/**
 * The upgrade prompt; shown once for each newly announced version.
 */
public class UpgradeAppWithinActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        // The extra must be present, because info is used right away.
        NewVersionInfo info = getIntent().getParcelableExtra("upgrade_info");
        ((TextView) findViewById(R.id.upgrade_version)).setText(
                getString(R.string.upgrade_version, info.getVersionName()));
        ((TextView) findViewById(R.id.upgrade_whats_new)).setText(info.getWhatsNew());
        findViewById(R.id.upgrade_now).setOnClickListener(new UpgradeClickListener(this));
        findViewById(R.id.upgrade_later).setOnClickListener(new FinishClickListener(this));
        // Written on every onCreate, recreation included, before any button is pressed.
        PrefsHelper.putPreference(this, "pref_is_show_update_dialog", false);
    }

    /**
     * Opens the app's store page, in the web store when no store app answers.
     */
    static void startUpgrade(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        // Needed because context may not be an Activity, and a non-Activity context cannot start
        // an activity outside a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                    + context.getPackageName()));
            context.startActivity(intent);
        }
    }
}
