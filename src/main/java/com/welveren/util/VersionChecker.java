/*
 * Keeps version-code history in default shared preferences and compares the installed code with a
 * store version published as JSON in remote config. The installed code is tracked across first
 * install and upgrades. The remote JSON becomes a NewVersionInfo, which decides whether a newer
 * version exists and sets a one-time dialog flag per newer code. That flag, together with valid
 * remote info, leads to UpgradeAppWithinActivity being started.
 */
package com.welveren.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.welveren.firebase.config.RemoteConfigManager;
import com.welveren.firebase.upgrade.NewVersionInfo;
import com.welveren.firebase.upgrade.UpgradeAppWithinActivity;

import messenger.lite.util.AppUtils;

import org.json.JSONObject;

public class VersionChecker {
    /**
     * Example: with stored current 5 and installed 6, prev becomes 5, current becomes 6 and both
     * what's-new flags are set. A repeat call with 6 installed changes nothing.
     */
    public static void updateVersionRecords(Context context) {
        int currentVersionCode = AppUtils.getVersionCode(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        //-1 means the first install
        int prevVersionCode = prefs.getInt("VersionChecker_current_version_code", -1);
        // -1 is the value returned when the key is absent. On first launch all three codes get the
        // installed value, and no what's-new flag is set.
        if (prevVersionCode == -1) {
            // first launch
            prefs.edit().putInt("VersionChecker_current_version_code", currentVersionCode).apply();
            prefs.edit().putInt("VersionChecker_first_install_version_code", currentVersionCode).apply();
            prefs.edit().putInt("VersionChecker_prev_version_code", currentVersionCode).apply();
        } else if (currentVersionCode != prevVersionCode) {
            //upgrade
            prefs.edit().putInt("VersionChecker_prev_version_code", prevVersionCode).apply();
            // update current version's code
            prefs.edit().putInt("VersionChecker_current_version_code", currentVersionCode).apply();
            // set whats_new flag to true
            prefs.edit().putBoolean("VersionChecker_show_whats_new", true).apply();
            // Neither flag is cleared here, and shouldShowWhatsNew reads the first one without
            // resetting it.
            prefs.edit().putBoolean("pref_show_update_summary", true).apply();
        }
    }

    public static boolean shouldShowWhatsNew(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("VersionChecker_show_whats_new", false);
    }

    /**
     * Returns null when the remote value is empty or when parsing throws, for example on malformed
     * JSON or a missing key; the exception is printed, not rethrown. The first call also creates
     * RemoteConfigManager, which starts a fetch.
     */
    public static NewVersionInfo fetchNewVersionInfo() {
        NewVersionInfo newInfo = null;
        try {
            com.google.firebase.a.a mRemoteConfig = RemoteConfigManager.getInstance().getRemoteConfig();
            String versionJson = mRemoteConfig.b("json_app_version_in_store");
            // isEmpty is true for both null and "", so neither reaches the JSON parser.
            if (!TextUtils.isEmpty(versionJson)) {
                JSONObject jsonObj = new JSONObject(versionJson);
                int versionCode = jsonObj.getInt("int_versioncode");
                String versionName = jsonObj.getString("str_versionname");
                String whatsNew = jsonObj.getString("str_whatsnew");

                newInfo = new NewVersionInfo();
                newInfo.setVersionCode(versionCode);
                newInfo.setVersionName(versionName);
                newInfo.setWhatsNew(whatsNew);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newInfo;
    }

    /**
     * Returns true only when the remote code is greater than the installed code. A null info makes
     * latest equal current, so the result is false.
     */
    public static boolean checkForUpgrade(Context context) {
        boolean newVersionAvailable = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            NewVersionInfo newInfo = fetchNewVersionInfo();
            int currentVersionCode = AppUtils.getVersionCode(context);
            int latestVersionCode = (newInfo == null) ? currentVersionCode : newInfo.getVersionCode();

            newVersionAvailable = (latestVersionCode > currentVersionCode);
            if (newVersionAvailable) {
                // int_prev_app_version_code holds the highest remote code already announced and
                // defaults to the installed code. Example: with installed 10, remote 12 and stored
                // 10, the flag is set and 12 is stored. Another check against 12 leaves the flag
                // alone, and remote 13 sets it again.
                int prevVersionCode = prefs.getInt("int_prev_app_version_code", currentVersionCode);
                if(latestVersionCode > prevVersionCode){
                    //customize the data shown directly in the upgrade dialog
                    prefs.edit().putBoolean("pref_is_show_update_dialog", true).apply();
                    prefs.edit().putInt("int_prev_app_version_code", latestVersionCode).apply();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as one from getVersionCode, is reported as no upgrade available.
            newVersionAvailable = false;
        }
        return newVersionAvailable;
    }

    public static void showUpgradeDialog(final Context context) {
        NewVersionInfo newInfo = VersionChecker.fetchNewVersionInfo();
        // The flag defaults to true when never stored, and it is not cleared here. With valid
        // remote info, each call starts the activity again while the flag stays true.
        boolean showUpdateDialog = (boolean) PrefsHelper.getPreference(context, "pref_is_show_update_dialog", true);
        if (showUpdateDialog && newInfo != null) {
            Intent i = new Intent(context, UpgradeAppWithinActivity.class);
            // NEW_TASK is required when starting an activity from a context that is not an
            // Activity, such as the application context.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("upgrade_info", newInfo);
            context.startActivity(i);
        }
    }
}
