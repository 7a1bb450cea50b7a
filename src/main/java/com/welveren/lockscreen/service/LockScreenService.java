/*
 * Runs as a sticky background service that registers the power and screen receivers and a
 * call-state listener in onCreate, and removes them in onDestroy. On each start it stores a
 * first-launch time once, then posts message 0 to a handler running on its own thread. That
 * handler turns the lock screen preference on once, after a remotely configured number of hours,
 * and rechecks hourly until then. The receivers read the shared callState field and the
 * preferences, then call launchLockScreenActivity. onCreate must run before onStartCommand,
 * because lockHandler is created there.
 */
package com.welveren.lockscreen.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.welveren.firebase.config.RemoteConfigManager;
import com.welveren.lockscreen.activity.LockScreenActivity;

public class LockScreenService extends Service {
    private static final Boolean DEBUG = false;
    public static String ACTION_SERVICE_START = "com.kkkeyboard.emoji.keyboard.lockscreen.SERVICE_START";
    public static String ACTION_UNLOCK = "com.kkkeyboard.emoji.keyboard.lockscreen.UNLOCK";

    public static String PREF_LOCK_SCREEN_ENABLE = "lock_screen_enable";

    private LockHandler lockHandler;
    /**
     * Handles only message 0. It runs on the HandlerThread looper built in onCreate, so its
     * preference reads and writes happen off the main thread.
     */
    private class LockHandler extends Handler // handler类
    {
        public LockHandler(Looper looper)
        {
            super(looper);
        }

        public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    case 0:
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LockScreenService.this);
                        long now = System.currentTimeMillis();

                        // With no stored time the default is now, so the elapsed time is 0 and the
                        // delay counts as met only when the configured delay is zero or negative.
                        long firstLaunchTime = prefs.getLong("first_launch_time", now);

                        // The delay is in hours. For example, a config value of 24 gives
                        // 24*3600*1000 = 86,400,000 ms, and the math stays in long because the
                        // config value is a long.
                        if (now - firstLaunchTime >= getDelayToShowLockScreen() * 3600 * 1000) {
                            // 超过延迟时间且尚未自动开启过，则自动开启。

                            int count = prefs.getInt("auto_enable_lockscreen_count", 0);
                            // The counter is set to 1 right after enabling, so later messages
                            // never write the preference again.
                            if (count < 1) {
                                prefs.edit().putBoolean(PREF_LOCK_SCREEN_ENABLE, true).apply();
                                prefs.edit().putBoolean("bool_show_charge_locker_item", true).apply();

                                prefs.edit().putInt("auto_enable_lockscreen_count", 1).apply();


                                // Once enabled, any queued recheck is no longer needed.
                                lockHandler.removeMessages(0);
                            }
                        } else {
                            int count = prefs.getInt("auto_enable_lockscreen_count", 0);
                            // The hasMessages guard keeps at most one hourly recheck pending, even
                            // when onStartCommand posts message 0 again.
                            if (count < 1 && !lockHandler.hasMessages(0))
                                lockHandler.sendEmptyMessageDelayed(0, 1000 * 60 * 60);
                        }

                        break;
                }

            }


        }


    /**
     * Null means "not registered". Both registerScreenReceiver and onDestroy rely on this.
     */
    private BroadcastReceiver screenReceiver = null;
    /**
     * Created when the field is initialised and never set back to null in this class, so the null
     * check in onDestroy always passes.
     */
    private BroadcastReceiver powerReceiver = new PowerReceiver(this);
    private KeyguardManager keyguardManager = null;
    private KeyguardManager.KeyguardLock keyguardLock = null;
    /**
     * Written by CallStateListener and read by PowerReceiver and ScreenReceiver. It starts idle,
     * so the lock screen can show before the first call-state callback arrives.
     */
    int callState = TelephonyManager.CALL_STATE_IDLE;
    private PhoneStateListener phoneStateListener;

    private void registerPhoneListener() {
        phoneStateListener = new CallStateListener(this);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The listener is kept in a field so onDestroy can pass the same object with LISTEN_NONE
        // to stop the callbacks.
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void registerScreenReceiver() {

        // Prevents registering a second screen receiver.
        if (screenReceiver == null) {
            screenReceiver = new ScreenReceiver(this);
            IntentFilter filter = new IntentFilter();
            // Screen on and off broadcasts reach only receivers registered in code, which is why
            // this receiver is registered here.
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(screenReceiver, filter);
        }
    }


    @Override
    public void onCreate() {
        if (DEBUG) {
            Log.d("LockScreenService", "LockScreenService onCreate()");
        }
        super.onCreate();

        registerPowerReceiver();
        registerScreenReceiver();
        registerPhoneListener();

        final String TAG_HANDLER_THREAD = "handler_thread"; // handler线程 标记符
        HandlerThread handlerThread = new HandlerThread(TAG_HANDLER_THREAD);
        handlerThread.start();

        // HandlerThread.getLooper waits until the thread's looper is ready, so the handler is
        // usable as soon as this line returns.
        lockHandler = new LockHandler(handlerThread.getLooper());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (powerReceiver != null) {
            unregisterPowerReceiver();
        }

        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }

        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                .listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        // Quitting the looper ends the handler thread and drops any pending recheck.
        lockHandler.getLooper().quit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A value of 0 means the time was never stored, so the first start fixes the point the
        // delay counts from.
        long firstLaunchTime = prefs.getLong("first_launch_time", 0);
        if (firstLaunchTime == 0) {
            prefs.edit().putLong("first_launch_time", System.currentTimeMillis()).apply();
        }

        // Avoids queuing a duplicate check when a check is already pending.
        if(!lockHandler.hasMessages(0))
            lockHandler.sendEmptyMessage(0);

        // START_STICKY asks the system to recreate the service after it is killed. The intent may
        // then be null, and this method does not read it.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs through start commands.
        return null;
    }

    public static void startService(Context context) {
        Intent intent = new Intent(context, LockScreenService.class);
        context.startService(intent);
    }

    /**
     * Helper method that starts the service.
     */
    public static void ensureStarted(Context context) {
        // Starting an already running service only calls onStartCommand again, which the
        // hasMessages guard keeps harmless.
        startService(context);
    }

    private void registerPowerReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        this.registerReceiver(powerReceiver, filter);
    }

    private void unregisterPowerReceiver() {
        this.unregisterReceiver(powerReceiver);
    }

    final void launchLockScreenActivity() {
        try {
            // Waits half a second on the calling thread. Interruptions are ignored, and the
            // activity is still started.
            Thread.sleep(500);
        }catch(Exception e){
        }
        Intent lockScreenIntent = new Intent();
        lockScreenIntent.setClass(this, LockScreenActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
        lockScreenIntent.addFlags(
                Intent.FLAG_ACTIVITY_NO_ANIMATION
                        | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(lockScreenIntent);
    }


    public static boolean isLongLockAdStyle() {
        // True only when the remote value is exactly 1; every other value gives false.
        return getLongLockAdStyle() == 1;
    }


    private static long getLongLockAdStyle() {
        return RemoteConfigManager.getInstance().getRemoteConfig().getLong("long_lock_ad_style");
    }

    /**
     * The value is read as hours by the handler's delay check.
     */
    private static long getDelayToShowLockScreen() {
        return RemoteConfigManager.getInstance().getRemoteConfig().getLong("long_delay_to_show_lock_screen");
    }

}
