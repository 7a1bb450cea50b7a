/*
 * Tests the remote-config manager and the ad event logger. Defaults are served until a fetch
 * succeeds. The file named by remote.config.file is read on the app's first fetch and again every
 * hour. A failed fetch keeps the values already active. The singletons and the file property are
 * cleared around every test, so each one begins with the app's own first fetch still queued on the
 * main looper.
 */
package messenger.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.welveren.firebase.config.RemoteConfigManager;
import com.welveren.lockscreen.util.AdEventLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // Remote config lives in singletons; each test starts and leaves them empty.
    @Before
    @After
    public void reset() throws Exception {
        System.clearProperty("remote.config.file");
        for (Class<?> c : new Class<?>[] {RemoteConfigManager.class, com.google.firebase.a.a.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private com.google.firebase.a.a config() {
        // Each call goes through getInstance, so it always reads the manager that is current after
        // reset.
        return RemoteConfigManager.getInstance().getRemoteConfig();
    }

    @Test
    public void defaultsFromXmlServeUntilAFetchSucceeds() {
        // Defaults are 24 for the delay, 0 for the ad style and an empty JSON object for the ad
        // policy.
        shadowOf(Looper.getMainLooper()).idle(); // the app's first fetch fails: no values file
        assertEquals(24, config().getLong("long_delay_to_show_lock_screen"));
        assertEquals(0, config().getLong("long_lock_ad_style"));
        assertEquals("{}", config().getString("json_lock_ad_policy"));
        assertEquals("", config().b("json_app_version_in_store"));
    }

    @Test
    public void fetchedValuesAreActivatedAndRefetchedHourly() throws Exception {
        File values = tmp.newFile("remote.properties");
        write(values, "long_lock_ad_style=1\n");
        System.setProperty("remote.config.file", values.getPath());
        // The property is set before idling, so the app's queued first fetch already finds the
        // file.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, config().getLong("long_lock_ad_style"));
        // A key missing from the file keeps its default.
        assertEquals(24, config().getLong("long_delay_to_show_lock_screen"));

        write(values, "long_lock_ad_style=2\n");
        // At 59 minutes the changed file has not been read yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        assertEquals(1, config().getLong("long_lock_ad_style"));
        // The hourly fetch at minute 60 activates the new value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(2, config().getLong("long_lock_ad_style"));

        values.delete(); // a failed fetch keeps the active values
        // The explicit fetch finds no file and fails, so the active value stays 2.
        RemoteConfigManager.getInstance().fetchConfig();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, config().getLong("long_lock_ad_style"));
    }

    @Test
    public void adEventLoggerSendsNamedEventsWithParams() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLog.clear();
        // Three calls give only two log entries: logOther writes none, and the impression entry is
        // the bare event name with no parameters.
        AdEventLogger.logClick(app, 1, 5);
        AdEventLogger.logOther(app, 1, 5);
        AdEventLogger.logImpression(app, 9, 99);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.startsWith("ad_click "));
        // The click entry carries placement and network parameters after its event name.
        assertTrue(logs.get(0).msg.contains("ad_placement=ad_position_lock_screen"));
        assertTrue(logs.get(0).msg.contains("ad_network=ad_mopub_static"));
        assertEquals("ad_impression", logs.get(1).msg);
    }

    /**
     * FileWriter replaces the file's whole content on each call.
     */
    private static void write(File file, String text) throws Exception {
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }
}
