/*
 * Drives a lock screen that shows the clock and date, the battery level with a charging-stage
 * display, two gesture views, a settings popup and a native ad. The order of the lifecycle steps
 * matters: the constructor creates the broadcast receivers, and onViewCreated binds the views and
 * builds the pulse animations. onActivityCreated reads the sticky battery broadcast, loads the ad
 * policy, builds the ad loader and requests an ad. onResume registers the time and battery
 * receivers, and onPause unregisters them. Battery data flows through setBatteryState to
 * updateBatteryViews and updatePowerText, which posts a BatteryUpdater that reads the
 * package-private fields below.
 */
package com.welveren.lockscreen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welveren.firebase.config.RemoteConfigManager;
import com.welveren.lockscreen.activity.DismissKeyguardActivity;
import com.welveren.lockscreen.activity.DismissKeyguardContextWrapper;
import com.welveren.lockscreen.service.LockScreenService;
import com.welveren.lockscreen.util.AdEventLogger;
import com.welveren.lockscreen.util.DurationFormatter;
import com.welveren.lockscreen.util.KeyguardChecker;
import com.welveren.lockscreen.view.GestureImageView;
import com.welveren.lockscreen.view.SwipeTouchListener;
import com.welveren.lockscreen.view.shimmer.ShimmerAnimator;
import com.welveren.lockscreen.view.shimmer.ShimmerTextView;
import com.welveren.util.AnalyticsLogger;
import com.mopub.common.util.DeviceUtils;
import com.mopub.nativeads.GoogleAdRenderer;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubNativeAd;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.VideoAdRenderer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import messenger.lite.R;
import messenger.lite.entity.AdPolicyData;
import messenger.lite.util.AppUtils;

public class LockScreenFragment extends Fragment {

    /**
     * There are two ad hosts. showAdIfReady puts tap-triggered ads in clickAdContainer and all
     * others in staticAdContainer, which has the swipe touch listener, and then hides whichever
     * container it did not use.
     */
    LinearLayout clickAdContainer;
    LinearLayout staticAdContainer;
    ImageView phoneIcon;
    Context context;
    MoPubAdRenderer adRenderer;
    View adView;
    NativeAd nativeAd;
    /**
     * onDestroy reads this flag to choose between the normal keyguard-dismiss launch and the
     * video-ad path, and resets it to false.
     */
    boolean dismissPending;
    /**
     * adLoaded and adImpressed gate impression logging in onResume and refreshes in AdRefreshTask.
     * requestAd clears both flags.
     */
    boolean adLoaded;
    boolean adImpressed;
    /**
     * There are four separate instances from createPulseAnimation: one for the percent text and
     * one per stage icon. Cancelling one stage's pulse therefore leaves the others running.
     */
    Animation pulseAnimation;
    Animation highPulseAnimation;
    Animation midPulseAnimation;
    Animation lowPulseAnimation;
    /**
     * These colours are read from AccentColor and FontColor in bindViews and are used by
     * BatteryUpdater for the stage labels.
     */
    int colorHighlight;
    int colorDim;
    ViewGroup rootView;
    PopupWindow menuPopup = null;
    ScrollView scrollView;
    ImageView levelIconLow;
    ImageView levelIconMid;
    ImageView levelIconHigh;
    TextView levelLabelLow;
    TextView levelLabelMid;
    TextView levelLabelHigh;
    /**
     * Both timers are created in the constructor. cancelTimers stops them and sets them to null,
     * so they cannot be used after onDestroy.
     */
    Timer adRefreshTimer;
    Timer adLoadTimer;
    TextView percentText;
    Handler handler;
    static final Boolean DEBUG = false;
    DismissListener dismissListener;
    boolean adVisible;
    AdPolicyData adPolicy;
    /**
     * Set by setBatteryState; updateBatteryViews does nothing while this is false.
     */
    private boolean batteryActive = false;
    private boolean powerConnected = false;
    /**
     * Holds the raw EXTRA_LEVEL value, which is shown with a % sign without being divided by
     * batteryScale.
     */
    private int batteryLevel = 100;
    private int batteryScale;
    private int plugType; // 0: not plugged; 1(BATTERY_PLUGGED_AC), 2(USB)
    private TextView topPercentText;

    private TextView dateText;
    private TextView timeText;
    private BroadcastReceiver batteryReceiver;
    private BroadcastReceiver timeReceiver;
    private TextView chargeInfoText;
    private ImageView batteryIcon;

    private MoPubNative adLoader;
    private ShimmerTextView shimmerText;
    private ShimmerAnimator shimmerAnimator;
    private Animation adFadeIn;
    private BroadcastReceiver screenReceiver;
    private PackageManager packageManager;

    public static LockScreenFragment newInstance() {
        return new LockScreenFragment();
    }

    /**
     * The receivers are created once per fragment so that the same instances can be registered and
     * later unregistered.
     */
    public LockScreenFragment() {
        adLoaded = false;
        adImpressed = false;
        adVisible = false;
        adRefreshTimer = new Timer();
        adLoadTimer = new Timer();
        batteryReceiver = new BatteryReceiver(this);
        timeReceiver = new TimeReceiver(this);
        screenReceiver = new ScreenReceiver(this);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This attach context is used later for receivers, assets, popups and ad logging.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An application-context PackageManager, which launchCameraApp uses to resolve camera
        // intents.
        packageManager = getContext().getApplicationContext().getPackageManager();
        // Read once per fragment. It decides whether screenReceiver is registered in
        // onActivityCreated and unregistered in onDestroy, so both ends see the same value.
        longLockAdStyle = LockScreenService.isLongLockAdStyle();

        adFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.ad_fade_in_anim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lock_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView must be set before bindViews, because bindBatteryViews and the power-text code
        // look views up through this field.
        rootView = (ViewGroup) view;
        bindViews(view);
    }

    /**
     * Assigns every view that onResume, the battery code and the ad code later touch, so those
     * paths rely on onViewCreated having run first. It also starts the title shimmer, builds the
     * menu popup and the pulse animations, and attaches the gesture listeners.
     */
    private void bindViews(View rootView) {
        timeText = (TextView) rootView.findViewById(R.id.lock_screen_time_small);
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/robotolight.ttf");
        timeText.setTypeface(face);
        dateText = (TextView) rootView.findViewById(R.id.lock_screen_date_small);
        topPercentText = (TextView) rootView.findViewById(R.id.lock_screen_percent_top);
        batteryIcon = (ImageView) rootView.findViewById(R.id.lock_screen_battery);
        shimmerText = (ShimmerTextView) rootView.findViewById(R.id.tittle);
        shimmerAnimator = new ShimmerAnimator();
        // The shimmer sweeps over the title with a 2000 ms cycle until onDestroy stops it.
        shimmerAnimator.setDuration(2000);
        shimmerAnimator.setTarget(shimmerText);
        shimmerAnimator.start();

        menuPopup = createMenuPopup(context);
        // Closing the menu popup is forwarded to dismissListener through PopupDismissListener.
        menuPopup.setOnDismissListener(new PopupDismissListener(this));

        phoneIcon = (ImageView)rootView.findViewById(R.id.lock_screen_bottomLeftView);
        phoneIcon.setOnClickListener(
                new DropdownClickListener(this));

        Resources r = context.getResources();
        colorHighlight = r.getColor(R.color.AccentColor);
        colorDim = r.getColor(R.color.FontColor);

        // Inflates the charging layout into batteryViewLayout and fills the percent, charge-info,
        // level icon and level label fields that BatteryUpdater reads.
        bindBatteryViews();

        lowPulseAnimation = createPulseAnimation();
        midPulseAnimation = createPulseAnimation();
        highPulseAnimation = createPulseAnimation();
        pulseAnimation = createPulseAnimation();

        scrollView = (ScrollView) rootView.findViewById(R.id.contentScroll);

        clickAdContainer = (LinearLayout)rootView.findViewById(R.id.click_ad_container);
        staticAdContainer = (LinearLayout)rootView.findViewById(R.id.advertising_view);
        SwipeTouchListener.TouchEventHandler gestureEventHandler = new GestureEventHandler(this);
        // Only the static ad container reacts to swipes; GestureEventHandler receives its gesture
        // callbacks.
        staticAdContainer.setOnTouchListener(new SwipeTouchListener(staticAdContainer, null, gestureEventHandler));

        GestureImageView slideGestureView = (GestureImageView)rootView.findViewById(R.id.slideGestureView);
        GestureImageView fadeGestureView = (GestureImageView)rootView.findViewById(R.id.fadeGestureView);
        // Both gesture views are forced visible and given fixed images, and each listener also
        // receives the view it belongs to.
        slideGestureView.setVisibility(View.VISIBLE);
        fadeGestureView.setVisibility(View.VISIBLE);
        slideGestureView.setImageDrawable(getResources().getDrawable(R.drawable.orange_slide));
        fadeGestureView.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_camera));
        slideGestureView.setListener(new GestureSlideListener(this, slideGestureView));
        fadeGestureView.setListener(new GestureFadeListener(this, fadeGestureView));

        // Created on the thread that creates the view, so work posted by postAdRefresh runs there.
        // onDestroy clears everything still queued on this handler.
        handler = new Handler();
    }

    /**
     * Opens the dialer with an empty ACTION_DIAL intent and shows a long toast if starting it
     * throws. The method returns true in both cases.
     */
    final boolean dialPhone() {
        try {
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
            getActivity().startActivity(phoneIntent);
        } catch (Exception ex) {
            Toast.makeText(getActivity(), getResources().getString(R.string.dial_string_fail), Toast.LENGTH_LONG).show();
        }
        return true;
    }

    /**
     * Resolves the default handler for ACTION_IMAGE_CAPTURE. If that handler belongs to the
     * "android" package, the secure capture action is resolved instead and its package is used
     * when one is found. The chosen package is passed to AppUtils.launchApp, whose result is
     * returned; the method returns false when nothing resolves.
     */
    final boolean launchCameraApp() {
        boolean ok = false;
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo resolveInfo = packageManager.resolveActivity(cameraIntent, 0);
        if (resolveInfo != null) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (packageName.equals("android")) {
                Intent cameraIntentSecure =
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE_SECURE);
                ResolveInfo resolveInfoSecure = packageManager.resolveActivity(
                        cameraIntentSecure, 0);
                if (resolveInfoSecure != null) {
                    packageName = resolveInfoSecure.activityInfo.packageName;
                }
            }
            ok = AppUtils.launchApp(getContext(), packageName);
        }
        return ok;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The battery views are filled once here, before onResume registers the battery receiver.
        readBatteryStatus();
        // adPolicy must be loaded before buildAdLoader reads str_ad_layout; showAdIfReady later
        // reads str_ad_trigger_method from the same object.
        adPolicy = loadAdPolicy();
        buildAdLoader();
        requestAd();

        // The screen-on receiver is registered only in the long-lock ad style, and onDestroy
        // unregisters it under the same flag.
        if (longLockAdStyle) {
            context.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        }
    }

    /**
     * Any failure to read or parse the remote JSON, or an empty value, falls back to a
     * default-constructed policy.
     */
    private AdPolicyData loadAdPolicy() {
        AdPolicyData result;
        String json = RemoteConfigManager
                .getInstance().getRemoteConfig().getString("json_lock_ad_policy");
        try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            result = gson.fromJson(json, new AdPolicyTypeToken(this).getType());
        } catch (Exception ex) {
            result = new AdPolicyData();
        }
        // Gson returns null rather than throwing for null or empty JSON, so the catch above does
        // not cover that case.
        if (result == null) {
            result = new AdPolicyData();
        }
        return result;
    }

    private void bindBatteryViews() {
        ViewGroup batteryViewLayout = (ViewGroup) rootView.findViewById(R.id.batteryViewLayout);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.lock_screen_battery_charging, batteryViewLayout, true);
        percentText = (TextView)v.findViewById(R.id.lock_screen_percent);
        chargeInfoText = (TextView)v.findViewById(R.id.text_charge_info);

        levelIconLow = (ImageView)v.findViewById(R.id.levelLow);
        levelIconMid = (ImageView)v.findViewById(R.id.levelMid);
        levelIconHigh = (ImageView)v.findViewById(R.id.levelHigh);
        levelLabelLow = (TextView)v.findViewById(R.id.levelLabelLow);
        levelLabelMid = (TextView)v.findViewById(R.id.levelLabelMid);
        levelLabelHigh = (TextView)v.findViewById(R.id.levelLabelHigh);
    }

    /**
     * Compact layouts are the default, and only a str_ad_layout of "down" switches all three
     * layouts to the full-size ones. The four static and media renderers share one layout and one
     * set of view ids. The activity is wrapped in DismissKeyguardContextWrapper before it is given
     * to the loader, and NativeAdLoadListener receives the load results.
     */
    private void buildAdLoader() {
        int childId;
        int rootId;
        int staticLayout;

        staticLayout = R.layout.compact_static_native_ad;
        rootId = R.layout.compact_google_ad_layout;
        childId = R.layout.compact_google_ad_layout_alt;

        // Calling equals on the literal avoids a NullPointerException when the policy JSON lacks
        // the field.
        if ("down".equals(adPolicy.str_ad_layout)) {
            staticLayout = R.layout.static_native_ad;
            rootId = R.layout.google_ad_layout;
            childId = R.layout.google_ad_layout_alt;
        }
        DismissKeyguardContextWrapper wrappedContext = new DismissKeyguardContextWrapper(getActivity());

        adLoader = new MoPubNativeAd.Builder()
                .withActivity(wrappedContext)
                .withAdId("YOUR_AD_UNIT_ID")
                .staticRenderer(staticLayout, R.id.native_main_image, 0, R.id.native_title,
                        R.id.native_text, R.id.native_media_view, 2131558610)
                .fanStaticRenderer(staticLayout, R.id.native_main_image, 0, R.id.native_title,
                        R.id.native_text, R.id.native_media_view, 2131558610)
                .mediaRenderer(staticLayout, R.id.native_main_image, 0, R.id.native_title,
                        R.id.native_text, R.id.native_media_view, 2131558610)
                .fanMediaRenderer(staticLayout, R.id.native_main_image, 0, R.id.native_title,
                        R.id.native_text, R.id.native_media_view, 2131558610)
                .googleRenderer(rootId, childId, R.id.native_main_image, 0,
                        R.id.native_title, R.id.native_text, R.id.native_media_view, 0, 0)
                .videoBannerRenderer(R.layout.ad_video_native_banner_small, R.id.video_player)
                .networkListener(new NativeAdLoadListener(this)).build();
    }

    /**
     * Attaches the ad only when nativeAd and adView are both set and both containers are empty, so
     * a repeat call skips to the visibility step at the end. Ads that need a tap go into
     * clickAdContainer: those with the "click" trigger policy or a Google or video renderer. All
     * other ads go into staticAdContainer. The chosen container fades in with adFadeIn and the
     * other is set to GONE.
     */
    final void showAdIfReady() {
        if (nativeAd != null && adView != null &&
                clickAdContainer.getChildCount() == 0 && staticAdContainer.getChildCount() == 0) {
            nativeAd.renderAdView(adView);
            nativeAd.prepare(adView);
            clickAdContainer.removeAllViews();
            staticAdContainer.removeAllViews();
            adRenderer = nativeAd.getMoPubAdRenderer();
            if (context != null) {
                AdEventLogger.logLoaded(context, 1,
                        AdEventLogger.getRendererType(adRenderer.toString()));
            }
            if ("click".equals(adPolicy.str_ad_trigger_method) ||
                    adRenderer instanceof GoogleAdRenderer ||
                    adRenderer instanceof VideoAdRenderer) {
                clickAdContainer.addView(adView);
                clickAdContainer.setVisibility(View.VISIBLE);
                clickAdContainer.startAnimation(adFadeIn);
                staticAdContainer.setVisibility(View.GONE);
            } else {
                staticAdContainer.addView(adView);
                staticAdContainer.setVisibility(View.VISIBLE);
                staticAdContainer.startAnimation(adFadeIn);
                clickAdContainer.setVisibility(View.GONE);
            }
            nativeAd.setMoPubNativeEventListener(new NativeAdEventListener(this));
            scrollToBottom();
        }
        // This step runs even when nothing new was attached. The ad view is made visible only
        // while the fragment is resumed and adVisible is true, and requestAd clears adVisible.
        if (adView != null && isResumed() && adVisible) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the load, impression and visibility flags before requesting, so state from the
     * previous ad cannot trigger an impression or a refresh. If makeRequest throws, the loader is
     * destroyed and set to null, and every later call then skips the request because of the null
     * check.
     */
    final void requestAd() {
        adLoaded = false;
        adImpressed = false;
        adVisible = false;
        if (adLoader != null && context != null) {
            RequestParameters requestParameters =
                    new RequestParameters.Builder().build();
            AdEventLogger.logRequest(context, 1, 0);
            try {
                adLoader.makeRequest(requestParameters);
            } catch (Exception ex) {
                Log.w("LockScreenFragment", "Cannot load the package: " + ex.getMessage());
                if (adLoader != null) {
                    adLoader.destroy();
                    adLoader = null;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This pulse is started on each resume and cancelled again in onPause.
        percentText.startAnimation(pulseAnimation);

        registerTimeReceiver();
        // Because the battery broadcast is sticky, registering the receiver delivers the current
        // battery state to it right away.
        registerBatteryReceiver();

        showAdIfReady();
        // For example, an ad that loads while the fragment is paused has adLoaded true and
        // adImpressed false. The next onResume logs one impression and sets adImpressed, so later
        // resumes don't log again until requestAd clears the flag.
        if (adLoaded && !adImpressed) {
            adImpressed = true;
            if (context != null) {
                AdEventLogger.logImpression(
                        context, 1,
                        AdEventLogger.getRendererType(adRenderer.toString()));
            }
        }

        // The fixed-id view follows the "power_status" preference, which defaults to false and so
        // hides the view.
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(
                "power_status",
                false)) {
            rootView.findViewById(2131558597).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(2131558597).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors onResume by unregistering the two receivers it registered. The fields are set in
        // the constructor, so the null checks normally pass.
        if (timeReceiver != null) {
            context.unregisterReceiver(timeReceiver);
        }
        if (batteryReceiver != null) {
            context.unregisterReceiver(batteryReceiver);
        }

        pulseAnimation.cancel();
        percentText.clearAnimation();
    }

    /**
     * Releases the animations, the shimmer, the ad loader, the handler's queued work, the native
     * ad and the timers. It then decides whether to launch DismissKeyguardActivity. Without a
     * pending dismiss, it launches only when the keyguard is locked. With one pending, it resets
     * the flag and launches only when the last ad used the video renderer and the keyguard is
     * locked, showing a toast and dropping adRenderer.
     */
    @Override
    public void onDestroy() {
        if (highPulseAnimation != null) {
            highPulseAnimation.cancel();
        }
        if (midPulseAnimation != null) {
            midPulseAnimation.cancel();
        }
        if (lowPulseAnimation != null) {
            lowPulseAnimation.cancel();
        }

        shimmerAnimator.stop();

        if (adLoader != null) {
            adLoader.destroy();
        }

        handler.removeCallbacksAndMessages(null);

        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }

        cancelTimers();

        boolean locked = KeyguardChecker.isKeyguardLocked(context);
        if (!dismissPending) {
            if (locked) {
                startActivity(new Intent(context, DismissKeyguardActivity.class));
            }
        } else {
            dismissPending = false;
            if (adRenderer instanceof VideoAdRenderer && locked) {
                startActivity(new Intent(context, DismissKeyguardActivity.class));
                Toast.makeText(context,
                        context.getString(R.string.try_video_core_message),
                        Toast.LENGTH_SHORT).show();
                adRenderer = null;
            }
        }

        if (longLockAdStyle) {
            context.unregisterReceiver(screenReceiver);
        }
        super.onDestroy();
    }

    // see BatteryManager
    private boolean isChargingStatus(int status) {
        return status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
    }

    private void registerBatteryReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(batteryReceiver, intentFilter);
    }

    /**
     * Each call makes its own Handler on the calling thread and posts a BatteryUpdater 300 ms
     * later. onDestroy's removeCallbacksAndMessages on the handler field does not reach these
     * posts, which is why BatteryUpdater checks isAdded itself.
     */
    private void postBatteryUpdate(final boolean visible, final int batteryLevel) {
        Handler handler = new Handler();
        handler.postDelayed(new BatteryUpdater(this, visible, batteryLevel), 300);
    }

    /**
     * Fades alpha from 1.0 to 0.7 over 1000 ms, reversing and repeating forever, so one full fade
     * out and back takes 2 s. It runs until it is cancelled.
     */
    private Animation createPulseAnimation() {
        Animation pulseAnim = new AlphaAnimation(1.0f, 0.7f);
        pulseAnim.setDuration(1000);
        pulseAnim.setRepeatMode(Animation.REVERSE);
        pulseAnim.setRepeatCount(Animation.INFINITE);
        return pulseAnim;
    }

    private Animation createLeftBurstAnimation(int viewWidth, int viewHeight) {
        AnimationSet burstAnim = new AnimationSet(true);
        Animation alphaAnim = new AlphaAnimation(1.0f, 0.4f);
        alphaAnim.setDuration(500);
        burstAnim.addAnimation(alphaAnim);

        float deviceWidth = (float) DeviceUtils.getDeviceDimensions(getContext()).x;
        float scaleX = deviceWidth/ viewWidth;
        int screenBorder = getResources().getDimensionPixelSize(R.dimen.fade_gesture_size);
        int pivotX = viewWidth/2 - screenBorder/2;
        int pivotY = viewHeight - pivotX;
        ScaleAnimation scale = new ScaleAnimation(0f, scaleX, 0f, scaleX, pivotX, pivotY );
        scale.setDuration(500);
        burstAnim.setInterpolator(new DecelerateInterpolator());
        burstAnim.addAnimation(scale);

        return burstAnim;
    }

    /**
     * Scales from 0 up to deviceWidth / viewWidth while fading to 0.4 alpha over 500 ms with
     * deceleration. The pivot sits pivotX in from the right and bottom edges, where pivotX is half
     * the view width minus half of fade_gesture_size. For example, a 200 × 200 view with a 60 px
     * border gives pivotX 100 − 30 = 70 and a pivot at (130, 130); a 1080 px wide device gives a
     * scale of 5.4.
     */
    final Animation createRightBurstAnimation(int viewWidth,
                                        int viewHeight) {
        AnimationSet burstAnim = new AnimationSet(true);

        Animation alphaAnim = new AlphaAnimation(1.0f, 0.4f);
        alphaAnim.setDuration(500);
        burstAnim.addAnimation(alphaAnim);

        float deviceWidth = (float) DeviceUtils.getDeviceDimensions(getContext()).x;
        float scaleX = deviceWidth/ viewWidth;
        int screenBorder = getResources().getDimensionPixelSize(R.dimen.fade_gesture_size);
        int pivotX = viewWidth/2 - screenBorder/2;
        ScaleAnimation scale = new ScaleAnimation(0f, scaleX, 0f, scaleX, viewWidth - pivotX, viewHeight - pivotX);
        scale.setDuration(500);
        burstAnim.setInterpolator(new DecelerateInterpolator());
        burstAnim.addAnimation(scale);

        return burstAnim;
    }

    /**
     * Stores the battery snapshot and redraws at once; plugType is later passed to
     * DurationFormatter in updatePowerText.
     */
    final void setBatteryState(boolean active, boolean plugged, int level, int scale, int plugType) {
        batteryActive = active;
        powerConnected = plugged;
        batteryLevel = level;
        batteryScale = scale;
        this.plugType = plugType;
        updateBatteryViews();
    }

    /**
     * At 10 or below, both percent texts turn red and the circle background switches to the low
     * variant; above 10 they are white. The battery icon's level layer is clipped through
     * levelToClipLevel. updatePowerText then refreshes the charging text and schedules the stage
     * update.
     */
    private void updateBatteryViews() {
        if (batteryActive) {
            String levelText = "" + batteryLevel + "%";
            percentText.setText(levelText);
            topPercentText.setText(levelText);
            if (batteryLevel <= 10) {
                topPercentText.setTextColor(Color.RED);
                percentText.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.circle_perc_low));
                percentText.setTextColor(Color.RED);
            } else {
                topPercentText.setTextColor(Color.WHITE);
                percentText.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.circle_perc));
                percentText.setTextColor(Color.WHITE);
            }
            LayerDrawable batteryLayers = (LayerDrawable) batteryIcon.getDrawable();
            ClipDrawable levelClip = (ClipDrawable) batteryLayers.findDrawableByLayerId(R.id.item_level);
            levelClip.setLevel(levelToClipLevel(batteryLevel));
            updatePowerText();
            scrollToBottom();
        }
    }

    /**
     * Maps the level to a ClipDrawable level on the 0–10000 scale. The fill starts at a 1.5 dp
     * inset and grows by 11.5 dp over levels 0–100, measured against 16.5 dp. At density 2 the
     * three offsets are 3, 23 and 33 px. Level 50 then gives 3 + 1150/100 = 14, and 14 × 10000 /
     * 33 = 4242. Level 100 gives 26, which maps to 7878.
     */
    private int levelToClipLevel(int level) {
        int innerOffset = dpToPx(getContext(), 1.5f);
        int outerOffset = dpToPx(getContext(), 11.5f);
        int maxLevel = dpToPx(getContext(), 16.5f);
        int adjust = innerOffset + (outerOffset * level)/100;
        return adjust * 10000 / maxLevel;
    }

    /**
     * While plugged in, shows the fixed-id view and a charging message. Below 100, the formatted
     * duration is placed into the message; at 100 or more, the "full" message is shown. In both
     * cases a visible BatteryUpdater is posted. When unplugged, the method hides the view, stops
     * the percent pulse and posts a hiding BatteryUpdater.
     */
    private void updatePowerText() {
        if (powerConnected) {
            rootView.findViewById(2131558597).setVisibility(View.VISIBLE);
            String durationStr = DurationFormatter.formatDuration(context, batteryLevel, plugType);

            if (batteryLevel < 100) {
                String infoText = getResources()
                        .getString(R.string.battery_charging_full_charge_duration, durationStr);
                SpannableString text = new SpannableString(infoText);
                // The green span runs from the duration's first occurrence to the end of the
                // message, so any text after the duration is green as well.
                int start = infoText.indexOf(durationStr);
                int end = infoText.length();
                int color = getResources().getColor(R.color.ChargingGreen);
                text.setSpan(new ForegroundColorSpan(color), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                chargeInfoText.setText(text);
            } else {
                chargeInfoText.setText(getResources().getString(R.string.battery_charging_full));
            }
            postBatteryUpdate(true, batteryLevel);
        } else {
            rootView.findViewById(2131558597).setVisibility(View.INVISIBLE);
            pulseAnimation.cancel();
            percentText.clearAnimation();
            postBatteryUpdate(false, batteryLevel);
        }
    }

    /**
     * The time pattern is default_time_format in 24-hour mode and "hh:mm" otherwise, and both time
     * and date are formatted with Locale.PRC. One leading zero is dropped, so "09:05" becomes
     * "9:05". The date line is the weekday from DateUtils, then two spaces, then the date
     * formatted with a pattern taken from a string resource.
     */
    final void updateClock() {
        final String timeFormat12 = "hh:mm";
        String timeString;
        String dateString;
        String timeFormat;

        boolean is24Format = DateFormat.is24HourFormat(context);
        if (is24Format) {
            timeFormat = getString(R.string.default_time_format);
        } else {
            timeFormat = timeFormat12;
        }
        String dateFormat = getString(2131165292);
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.PRC);
        SimpleDateFormat datef = new SimpleDateFormat(dateFormat, Locale.PRC);
        Date currentTime = new Date(System.currentTimeMillis());
        timeString = sdf.format(currentTime);

        dateString = DateUtils.formatDateTime(context,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_WEEKDAY);
        dateString = dateString + "  " + datef.format(currentTime);

        Drawable divider = getResources().getDrawable(R.drawable.time_number_divider);
        divider.setBounds(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        if (timeString.startsWith("0")) {
            timeString = timeString.substring(1);
        }
        SpannableString spannable = new SpannableString(timeString);
        // The ImageSpan covers exactly the colon, so the divider drawable is drawn in its place
        // without changing the text length.
        spannable.setSpan(new ImageSpan(divider, ImageSpan.ALIGN_BASELINE),
                timeString.indexOf(":"), timeString.indexOf(":") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        timeText.setText(spannable);

        dateText.setText(dateString);
    }

    /**
     * Covers minute ticks plus manual time, time zone, date and configuration changes. updateClock
     * runs immediately because the next tick may be up to a minute away.
     */
    private void registerTimeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        context.registerReceiver(timeReceiver, intentFilter);
        updateClock();
    }

    private PopupWindow createMenuPopup(Context popupContext) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popup_window_menu, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(lp);
        PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable, together with outside-touchable, lets taps outside
        // the popup dismiss it; focusable lets it take key events such as back.
        popup.setBackgroundDrawable(
                new ColorDrawable(popupContext.getResources().getColor(android.R.color.transparent)));
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);

        ((TextView) contentView.findViewById(R.id.menu_item_play_settings)).setOnClickListener(
                new SettingsClickListener(this, popup));
        return popup;
    }

    /**
     * The default of true is replaced in onCreate by LockScreenService.isLongLockAdStyle().
     */
    private boolean longLockAdStyle = true;

    /**
     * PopupDismissListener calls this when the menu popup closes.
     */
    public interface DismissListener {
        void onDismissed();
    }

    /**
     * Adds 0.5 before truncating, so the result is rounded to the nearest pixel: 11.5 dp at
     * density 2.75 is 31.625, which becomes 32.
     */
    public int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Posted to the ScrollView's queue so that it runs after pending layout, when the new
     * content's height is known.
     */
    private void scrollToBottom() {
        scrollView.post(new ScrollToBottom(this));
    }

    /**
     * Lets other handlers open the ad by forwarding a click to its view; does nothing before an ad
     * view exists.
     */
    final void clickAdView() {
        if (adView != null) {
            adView.performClick();
        }
    }

    /**
     * Registering a null receiver for the sticky battery broadcast returns the last intent without
     * subscribing. Missing extras default to level 50, scale 100, status 0 and plug 0. Charging is
     * decided by the status extra, not by the plug extra.
     */
    private void readBatteryStatus() {
        Intent statusIntent = context.registerReceiver(
                null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = statusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 50);
        int scale = statusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = statusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        int pluggedState = statusIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        boolean isPlugged = isChargingStatus(status);
        setBatteryState(true, isPlugged, level, scale, pluggedState);
    }

    /**
     * Timer tasks call this off the main thread, so the ad clearing is posted to the main-thread
     * handler. It is skipped once the fragment has no activity.
     */
    final void postAdRefresh() {
        if (getActivity() != null) {
            handler.post(new CleanAdRunnable(this));
        }
    }


    /**
     * Refreshes only after the current ad was both loaded and counted as an impression. requestAd
     * runs directly on the Timer thread, and only the clearing step is posted.
     */
    class AdRefreshTask extends TimerTask {

        @Override
        public void run() {
            if (adLoaded && adImpressed) {
                postAdRefresh();
                requestAd();
                AnalyticsLogger.logEvent(context, "LOCK_SCREEN_AD_REFRESH");
            }
        }
    }

    /**
     * Unlike AdRefreshTask, this task clears the ad and requests a new one without checking any
     * flags.
     */
    class AdLoadTask extends TimerTask {

        @Override
        public void run() {
            postAdRefresh();
            requestAd();
        }
    }

    /**
     * A cancelled Timer cannot take new tasks, so both timers are set to null and later calls do
     * nothing.
     */
    final void cancelTimers() {
        if (adRefreshTimer != null) {
            adRefreshTimer.cancel();
            adRefreshTimer = null;
        }
        if (adLoadTimer != null) {
            adLoadTimer.cancel();
            adLoadTimer = null;
        }
    }
}
