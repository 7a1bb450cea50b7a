/*
 * Tests the charging lock screen end to end. LockScreenService and its broadcast receivers decide
 * when LockScreenActivity starts. The activity shows the clock, battery and charging stage,
 * unlocks on a swipe, opens a settings menu and lays out ads as remote config directs. State is
 * shared through default SharedPreferences (the enable flag, power_status, first_launch_time), a
 * sticky battery broadcast, the TelephonyManager shadow, and two system properties that point
 * remote config and the ad inventory at temporary files. Every test starts from 40% on AC with
 * default config and a single ad, set up in charging40.
 */
package com.welveren.lockscreen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welveren.firebase.config.RemoteConfigManager;
import com.welveren.lockscreen.activity.ChargingLockerSettingsActivity;
import com.welveren.lockscreen.activity.DismissKeyguardActivity;
import com.welveren.lockscreen.activity.LockScreenActivity;
import com.welveren.lockscreen.service.LockScreenService;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The app's default preferences, where the service and activities keep the lock-screen flags
     * this test reads and writes.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    // Remote config values fetched from a properties file; keys left out keep their defaults.
    private void config(String properties) throws Exception {
        File file = folder.newFile();
        // An empty string gives an empty file, so every key keeps its default.
        Files.write(file.toPath(), properties.getBytes());
        System.setProperty("remote.config.file", file.getPath());
        RemoteConfigManager.getInstance().fetchConfig();
        // Runs the work the fetch posted to the main looper, so the new values are active on
        // return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void charging40() throws Exception {
        // Loads the defaults first, so a test sees known config even if it never calls config
        // itself.
        config("");
        battery(40, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        File ads = folder.newFile();
        // The inventory maps one ad unit key to a title and a click URL; the swipe test later
        // expects that URL as the started page.
        Files.write(ads.toPath(), "{\"YOUR_AD_UNIT_ID\": {\"title\": \"Hi\", \"click_url\": \"http://ads.example/x\"}}".getBytes());
        System.setProperty("ad.inventory.file", ads.getPath());
    }

    @After
    public void clear() {
        System.clearProperty("remote.config.file");
        System.clearProperty("ad.inventory.file");
    }

    private void battery(int level, int status, int plugged) {
        // The broadcast is sticky, so receivers registered later, such as an activity created
        // afterwards, still get this state. Scale 100 makes the level read directly as a percent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        // Idling delivers the broadcast to receivers already registered before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The most recently started activity's class name, or null.
    private String started() {
        // Reading the intent also removes it, so each assertion sees only starts since the
        // previous read.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private void enabled(boolean on) {
        prefs.edit().putBoolean(LockScreenService.PREF_LOCK_SCREEN_ENABLE, on).apply();
    }

    private TelephonyManager phone() {
        return (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    // The service's check runs on its own HandlerThread.
    private static void idleWorker() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("handler_thread") && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
    }

    /**
     * Feeds down, move and up events at y 10, with x going from 10 to 10 + dx. For dx 400 that is
     * x 10, 210 and 410; for dx -300 it is 10, -140 and -290.
     */
    private static void swipe(View view, View.OnTouchListener listener, float dx) {
        float[] xs = {10, 10 + dx / 2, 10 + dx};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Both times are 0 and the meta state is 0; only the action and position matter here.
            MotionEvent event = MotionEvent.obtain(0, 0, actions[i], xs[i], 10, 0);
            // With no listener the events take the view's normal dispatch path; otherwise they go
            // straight to the given listener.
            if (listener == null) {
                view.dispatchTouchEvent(event);
            } else {
                listener.onTouch(view, event);
            }
        }
    }

    // The service reads the wall clock, which the test moves by rewriting the first launch time.
    @Test
    public void serviceEnablesTheLockScreenOnceAfterTheRemoteDelay() {
        long hour = 3600 * 1000;
        // Twenty-three hours is below the default 24-hour delay read from remote config, so the
        // first check must leave the screen off.
        prefs.edit().putLong("first_launch_time", System.currentTimeMillis() - 23 * hour).apply();
        LockScreenService service = Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1).get();
        idleWorker();
        assertFalse(prefs.getBoolean(LockScreenService.PREF_LOCK_SCREEN_ENABLE, false));
        prefs.edit().putLong("first_launch_time", System.currentTimeMillis() - 24 * hour).apply();
        // Advances the main looper clock one hour so the posted retry fires; the retry then queues
        // work on the worker thread.
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS); // the hourly retry
        idleWorker();
        assertTrue(prefs.getBoolean(LockScreenService.PREF_LOCK_SCREEN_ENABLE, false));
        // Enabling also turns on the flag that shows the charge-locker menu item.
        assertTrue(prefs.getBoolean("bool_show_charge_locker_item", false));

        // After the user turns the screen off, a later start command must not enable it again.
        enabled(false);
        service.onStartCommand(null, 0, 2);
        idleWorker();
        assertFalse(prefs.getBoolean(LockScreenService.PREF_LOCK_SCREEN_ENABLE, false));
    }

    @Test
    public void powerConnectLaunchesOnlyWhenEnabledOutsideCallsAndTheMainland() {
        // Creating the service registers the receivers the broadcasts below reach.
        Robolectric.buildService(LockScreenService.class).create();
        enabled(true);
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertEquals(LockScreenActivity.class.getName(), started());
        // Power-connected also records that the phone is charging, which the screen-off rule
        // relies on.
        assertTrue(prefs.getBoolean("power_status", false));

        enabled(false);
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertNull(started());

        enabled(true);
        // A ringing phone suppresses the launch even though the lock screen is enabled.
        shadowOf(phone()).setCallState(TelephonyManager.CALL_STATE_RINGING);
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertNull(started());

        shadowOf(phone()).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Even with the call ended, a SIM country of "cn" suppresses the launch.
        shadowOf(phone()).setSimCountryIso("cn");
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertNull(started());
    }

    @Test
    public void screenOffLaunchesOnlyWhileChargingOrInLongLockStyle() throws Exception {
        Robolectric.buildService(LockScreenService.class).create();
        enabled(true);
        // Screen-off alone launches nothing while power_status is false.
        prefs.edit().putBoolean("power_status", false).apply();
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(started());
        prefs.edit().putBoolean("power_status", true).apply();
        // Screen-on never launches, even while charging.
        broadcast(Intent.ACTION_SCREEN_ON);
        assertNull(started());
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(LockScreenActivity.class.getName(), started());

        prefs.edit().putBoolean("power_status", false).apply();
        // With long_lock_ad_style 1, screen-off launches even when not charging.
        config("long_lock_ad_style=1");
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(LockScreenActivity.class.getName(), started());
    }

    @Test
    public void ringingPhoneClosesTheLockScreenWithOneUnlockAfterARestart() {
        // A first service is created and destroyed before the one that stays. The count below
        // checks that only one unlock broadcast is sent for a single ringing call.
        Robolectric.buildService(LockScreenService.class).create().destroy();
        Robolectric.buildService(LockScreenService.class).create();
        Activity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        shadowOf(phone()).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Runs the call-state callback queued by the shadow.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.isFinishing());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> LockScreenService.ACTION_UNLOCK.equals(intent.getAction())).count());
    }

    @Test
    public void lockScreenShowsClockBatteryAndChargingStages() {
        Activity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // One second lets the clock view run its first tick before the time is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Any hour of one or two digits is accepted, followed by two minute digits.
        assertTrue(((TextView) lock.findViewById(R.id.lock_screen_time_small)).getText().toString()
                .matches("\\d{1,2}:\\d\\d"));
        // Builds today's date with the app's own format string and the locale this test uses.
        String date = new SimpleDateFormat(lock.getString(R.string.lock_date_format), Locale.PRC).format(new Date());
        // The date field ends with two spaces and then the date; the text before them is not
        // checked.
        assertTrue(((TextView) lock.findViewById(R.id.lock_screen_date_small)).getText().toString().endsWith("  " + date));
        TextView percent = lock.findViewById(R.id.lock_screen_percent);
        assertEquals("40%", percent.getText().toString());
        assertEquals("40%", ((TextView) lock.findViewById(R.id.lock_screen_percent_top)).getText().toString());
        // At 40% on AC the screen shows this time-to-full estimate.
        assertEquals("Full in 1h 46min", ((TextView) lock.findViewById(R.id.text_charge_info)).getText().toString());
        assertEquals(R.drawable.ic_battery_levle_low_active,
                shadowOf(((ImageView) lock.findViewById(R.id.levelLow)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.charging_view).getVisibility());

        // Sending a new sticky state updates the already open screen: at 5% discharging the
        // percent turns red and the charging view hides.
        battery(5, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals("5%", percent.getText().toString());
        assertEquals(Color.RED, percent.getCurrentTextColor());
        assertEquals(View.INVISIBLE, lock.findViewById(R.id.charging_view).getVisibility());
    }

    @Test
    public void slidingUnlocksAndDismissesTheKeyguard() {
        // The controller is kept so the activity can be driven through pause, stop and destroy
        // later.
        ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
        // A locked keyguard is what makes the unlock path start DismissKeyguardActivity.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        View slide = controller.get().findViewById(R.id.slideGestureView);
        // A 20-pixel swipe is too short to unlock, while 400 pixels finishes the screen.
        swipe(slide, null, 20);
        assertFalse(controller.get().isFinishing());
        swipe(slide, null, 400);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // The keyguard activity is read only after the lifecycle has run to destroy.
        assertEquals(DismissKeyguardActivity.class.getName(), started());
    }

    @Test
    public void menuOpensChargingLockerSettingsWhoseCheckboxShowsAndSwitchesTheLocker() {
        Robolectric.buildService(LockScreenService.class).create();
        enabled(true);
        Activity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // The bottom-left view opens a popup menu, whose settings item starts
        // ChargingLockerSettingsActivity.
        lock.findViewById(R.id.lock_screen_bottomLeftView).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_item_play_settings).performClick();
        assertEquals(ChargingLockerSettingsActivity.class.getName(), started());

        Activity settings = Robolectric.buildActivity(ChargingLockerSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings are shown by a PreferenceFragment placed in the content container.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // The checkbox mirrors the enable flag set above.
        assertTrue(((CheckBoxPreference) fragment.findPreference("enable_charging_locker")).isChecked());
        // Clicking the first row unchecks it and clears the flag, so power-connected no longer
        // launches; a second click sets it again.
        shadowOf(list).performItemClick(0);
        assertFalse(prefs.getBoolean(LockScreenService.PREF_LOCK_SCREEN_ENABLE, false));
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertNull(started());
        shadowOf(list).performItemClick(0);
        assertTrue(prefs.getBoolean(LockScreenService.PREF_LOCK_SCREEN_ENABLE, false));
    }

    /**
     * Passes only when there is exactly one ad view, it is as wide as its container, and one
     * ad_impression line was logged. Callers clear ShadowLog first so that count belongs to one
     * activity.
     */
    private static void assertFillsWidthWithOneImpression(LinearLayout container) {
        assertEquals(1, container.getChildCount());
        assertTrue(container.getWidth() > 0);
        assertEquals(container.getWidth(), container.getChildAt(0).getWidth());
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(log -> log.msg.startsWith("ad_impression ")).count());
    }

    @Test
    public void clickPolicyUsesTheClickContainerOtherwiseASwipeOpensTheStaticAd() throws Exception {
        // A click trigger with a down layout puts the ad in the click container and hides the
        // static view.
        config("json_lock_ad_policy={\"str_ad_trigger_method\": \"click\", \"str_ad_layout\": \"down\"}");
        ShadowLog.clear();
        Activity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFillsWidthWithOneImpression(lock.findViewById(R.id.click_ad_container));
        assertEquals(View.GONE, lock.findViewById(R.id.advertising_view).getVisibility());

        // An empty policy object falls back to the static view and leaves the click container
        // empty.
        config("json_lock_ad_policy={}");
        ShadowLog.clear();
        lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout staticAds = lock.findViewById(R.id.advertising_view);
        assertFillsWidthWithOneImpression(staticAds);
        assertEquals(0, ((LinearLayout) lock.findViewById(R.id.click_ad_container)).getChildCount());
        // Dropping earlier starts leaves only what the swipe itself starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A 300-pixel swipe to the left, sent to the static view's own touch listener, opens the
        // ad.
        swipe(staticAds, shadowOf(staticAds).getOnTouchListener(), -300);
        // DismissKeyguardActivity goes on top of the ad's page.
        assertEquals(DismissKeyguardActivity.class.getName(), started());
        assertEquals("http://ads.example/x",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // An empty policy string still yields a single static ad.
        config("json_lock_ad_policy=");
        lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((LinearLayout) lock.findViewById(R.id.advertising_view)).getChildCount());
    }
}
