/*
 * Tests the in-app upgrade prompt under Robolectric. Each scenario writes a remote version record
 * into a properties file and fetches it through RemoteConfigManager. It then makes the two
 * VersionChecker calls in start() and reads which activity, if any, was started. The remote-config
 * singletons and the values-file property are shared by every test, so reset clears them before
 * and after each one. A scenario must fetch before calling start, or the checker sees the previous
 * value.
 */
package com.welveren.firebase.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.welveren.firebase.config.RemoteConfigManager;
import com.welveren.util.VersionChecker;

import messenger.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /**
     * Gives each test its own values files, which are deleted when the test ends.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Activities started by the checker are recorded on this application's shadow, which is how
     * start() sees them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // Remote config lives in singletons; each test starts and leaves them empty.
    @Before
    @After
    public void reset() throws Exception {
        // System properties are JVM-wide, so without this a later test would still read this
        // test's values file.
        System.clearProperty("remote.config.file");
        // Reflection sets the static field named instance in each listed class back to null;
        // setAccessible lets this work whatever the field's visibility.
        for (Class<?> c : new Class<?>[] {RemoteConfigManager.class, com.google.firebase.a.a.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * Stores the given JSON under json_app_version_in_store, points remote.config.file at the
     * file, and fetches. It then idles the main looper so work the fetch posted there has run
     * before the caller checks versions.
     */
    private void remoteVersion(String json) throws Exception {
        Properties values = new Properties();
        values.setProperty("json_app_version_in_store", json);
        File file = tmp.newFile();
        try (FileWriter out = new FileWriter(file)) {
            // Properties.store escapes characters such as the JSON's colons, so loading the file
            // gives back the exact string.
            values.store(out, null);
        }
        System.setProperty("remote.config.file", file.getPath());
        RemoteConfigManager.getInstance().fetchConfig();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // what MainActivity does on start
    private Intent start() {
        // The check comes before the dialog call, the same order the main screen uses.
        VersionChecker.checkForUpgrade(app);
        VersionChecker.showUpgradeDialog(app);
        // Null means no prompt; getNextStartedActivity also consumes the intent, so later calls
        // only see newer starts.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newerVersionIsPromptedOnceAndUpgradeOpensStore() throws Exception {
        // Version code 2 is above the installed code, which the last test shows is recorded as 1.
        remoteVersion("{\"int_versioncode\":2,\"str_versionname\":\"2.0\",\"str_whatsnew\":\"Faster\"}");
        Intent prompt = start();
        assertEquals(UpgradeAppWithinActivity.class.getName(), prompt.getComponent().getClassName());
        // The activity is built from the prompt intent, as Android would start it.
        UpgradeAppWithinActivity activity =
                Robolectric.buildActivity(UpgradeAppWithinActivity.class, prompt).setup().get();
        // The version name is shown after the "New version " prefix, and the what's-new text is
        // shown unchanged.
        assertEquals("New version 2.0",
                ((TextView) activity.findViewById(R.id.upgrade_version)).getText().toString());
        assertEquals("Faster",
                ((TextView) activity.findViewById(R.id.upgrade_whats_new)).getText().toString());

        // Upgrade finishes the prompt and opens the app's store page.
        activity.findViewById(R.id.upgrade_now).performClick();
        assertTrue(activity.isFinishing());
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=messenger.lite", store.getDataString());
        // The flag is tested bit-wise because other flags may be set as well.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Once version 2 has been prompted, the same record shows nothing; only a higher code, 3
        // here, prompts again.
        assertNull(start()); // same version: not again
        remoteVersion("{\"int_versioncode\":3,\"str_versionname\":\"3.0\",\"str_whatsnew\":\"More\"}");
        assertEquals(UpgradeAppWithinActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void laterClosesWithoutStore() throws Exception {
        remoteVersion("{\"int_versioncode\":2,\"str_versionname\":\"2.0\",\"str_whatsnew\":\"Faster\"}");
        UpgradeAppWithinActivity activity =
                Robolectric.buildActivity(UpgradeAppWithinActivity.class, start()).setup().get();
        activity.findViewById(R.id.upgrade_later).performClick();
        assertTrue(activity.isFinishing());
        // Later closes the prompt and starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void missingOrInvalidJsonPromptsNothing() throws Exception {
        // Lets the app's own first fetch, which finds no values file, finish before the first
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(start());
        // Truncated JSON cannot be parsed, so nothing is prompted.
        remoteVersion("{\"int_versioncode\":2");
        assertNull(start());
        // A record without str_whatsnew is rejected too: the check returns false and no prompt
        // starts.
        remoteVersion("{\"int_versioncode\":2,\"str_versionname\":\"2.0\"}");
        assertFalse(VersionChecker.checkForUpgrade(app));
        assertNull(start());
    }

    @Test
    public void versionRecordsRaiseWhatsNewOnVersionChange() {
        // the app's start recorded the first install
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app)
                .getInt("VersionChecker_first_install_version_code", -1));
        // Right after start the current code equals the first-install code, so no what's-new is
        // shown.
        assertFalse(VersionChecker.shouldShowWhatsNew(app));
        // Storing 0 as the current code makes the running code look like a new version.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("VersionChecker_current_version_code", 0).apply();
        // The stored 0 moves into prev_version_code, which is what raises the what's-new flag.
        VersionChecker.updateVersionRecords(app);
        assertTrue(VersionChecker.shouldShowWhatsNew(app));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app)
                .getInt("VersionChecker_prev_version_code", -1));
    }
}
