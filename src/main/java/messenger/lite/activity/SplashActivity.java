/*
 * Splash screen that waits for a native ad and shows it with a countdown before closing itself.
 * onCreate starts or clears ad loading, and a handler message then polls the AdManager once a
 * second. If the fifth poll still finds no ad shown, the screen closes. When an ad arrives, it is
 * rendered into the container and a Timer counts down to finish. When the ad's image loads, a
 * renderer-specific listener passes it to applyBlurredBackground, which blurs it on a worker
 * thread and returns it through the handler as message 1.
 */
package messenger.lite.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GoogleAppInstallAdRenderer;
import com.mopub.nativeads.GoogleContentAdRenderer;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.umeng.analytics.MobclickAgent;

import messenger.lite.util.AdManager;
import messenger.lite.util.MainlandRegionChecker;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends android.support.v7.app.AppCompatActivity {
   /**
    * Set in onCreate, cleared in onDestroy and read through getInstance; null whenever no splash
    * is alive.
    */
   private static SplashActivity instance = null;
   private LinearLayout adContainer;
   /**
    * Handles message 0 (one ad poll) and message 1 (blurred bitmap ready); package-visible so
    * BlurBitmapTask can post to it.
    */
   Handler handler = new SplashActivity.ActivityHandler(this);
   TextView countdownView;
   private ImageView backgroundView;
   private ImageView blurView;
   /**
    * Seconds shown by the countdown; CountdownUpdateTask decrements it after each display, and
    * CountdownTask finishes the activity once it reaches 0 or below.
    */
   int countdownSeconds = 5;
   /**
    * Counts tryShowAd calls; more than 4 without an ad shown makes the splash give up.
    */
   private int loadAttempts;
   View rootView;
   private final Handler uiHandler = new Handler();
   private final Runnable hideActionBarTask = new HideActionBarTask(this);
   private final Runnable fullscreenTask = new FullscreenRunnable(this);
   private Timer adTimer;
   /**
    * Set after the first ad is shown, so a later successful poll does not add a second ad view.
    */
   private boolean adShown;
   private NativeAd nativeAd;
   private MoPubNative moPubNative;
   private AdManager adManager;

   @SuppressLint("InlinedApi")
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2130968604);
      instance = this;
      this.adManager = AdManager.getInstance(this.getApplicationContext());
      // When shouldRemoveAds reports true, the AdManager is cleared instead of loading; otherwise
      // loading starts here so the polls below have something to find.
      if (MainlandRegionChecker.shouldRemoveAds(this.getApplicationContext())) {
         this.adManager.clearAds();
      } else {
         this.adManager.loadAds(this.getApplicationContext());
      }

      // Immersive sticky fullscreen
      this.getWindow().getDecorView().setSystemUiVisibility(5894);
      this.rootView = this.findViewById(2131558522);
      this.adContainer = (LinearLayout)this.findViewById(2131558526);
      this.backgroundView = (ImageView)this.findViewById(2131558524);
      this.backgroundView.setImageResource(2130837590);
      this.blurView = (ImageView)this.findViewById(2131558525);
      this.countdownView = (TextView)this.findViewById(2131558527);
      // Tapping the countdown closes the splash early.
      this.countdownView.setOnClickListener(new SplashExitListener(this));
      // Starts the once-a-second poll; ActivityHandler reposts message 0 after each attempt that
      // gets no ad, so it continues until an ad is shown or onDestroy clears the handler.
      this.handler.sendEmptyMessageDelayed(0, 1000L);
   }

   /**
    * Static synchronized, so it locks on the class; returns null before onCreate or after
    * onDestroy.
    */
   public static synchronized SplashActivity getInstance() {
      return instance;
   }

   public void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      // A delay of 0 still defers the hide to a later pass of the message loop, after creation
      // finishes.
      this.scheduleHideActionBar(0);
   }

   final void hideActionBar() {
      ActionBar actionBar = this.getActionBar();
      if (actionBar != null) {
         actionBar.hide();
      }

      this.uiHandler.postDelayed(this.fullscreenTask, 300L);
   }

   private void scheduleHideActionBar(int delayMillis) {
      // Removing first keeps at most one pending hide task, however often this is called.
      this.uiHandler.removeCallbacks(this.hideActionBarTask);
      this.uiHandler.postDelayed(this.hideActionBarTask, delayMillis);
   }

   protected void onResume() {
      super.onResume();
      MobclickAgent.onResume(this);
   }

   protected void onPause() {
      super.onPause();
      MobclickAgent.onPause(this);
   }

   /**
    * The back key does nothing here; the splash closes through the countdown, a tap on it or the
    * attempt limit.
    */
   public void onBackPressed() {
   }

   protected void onDestroy() {
      // Releases the ad loader and countdown timer, then drops queued handler messages so no poll
      // or bitmap message reaches a finished activity.
      if (this.moPubNative != null) {
         this.moPubNative.destroy();
         this.moPubNative = null;
      }

      if (this.adTimer != null) {
         this.adTimer.cancel();
         this.adTimer = null;
      }

      instance = null;
      this.handler.removeCallbacksAndMessages(null);
      super.onDestroy();
   }

   /**
    * Called for each message 0. Example: with no ad, calls 1 to 4 return false and are re-posted.
    * On call 5, loadAttempts is 5, which is greater than 4, so if no ad was shown the activity
    * finishes. Once an ad exists it returns true, which stops the re-posting.
    */
   private synchronized boolean tryShowAd() {
      ++this.loadAttempts;
      if (this.loadAttempts > 4 && !this.adShown) {
         this.finish();
         this.overridePendingTransition(2131034133, 2131034134);
         return false;
      } else {
         this.nativeAd = this.adManager.getNativeAd();
         if (this.nativeAd != null) {
            if (!this.adShown) {
               this.showAd();
               this.adShown = true;
            }

            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Stops polling with removeMessages(0), renders the current nativeAd into adContainer and
    * starts the countdown; nothing happens when shouldRemoveAds is true.
    */
   private synchronized void showAd() {
      if (!MainlandRegionChecker.shouldRemoveAds(this)) {
         this.handler.removeMessages(0);
         View adView = this.nativeAd.createAdView(this, null);
         this.attachAdImageListener(adView);
         this.nativeAd.renderAdView(adView);
         this.nativeAd.prepare(adView);
         this.adContainer.addView(adView);
         // Any earlier timer is cancelled so only one CountdownTask ticks; it runs once
         // immediately and then every 1000 ms.
         if (this.adTimer != null) {
            this.adTimer.cancel();
         }

         this.adTimer = new Timer();
         this.adTimer.schedule(new SplashActivity.CountdownTask(), 0L, 1000L);
      }
   }

   /**
    * Picks the listener class that matches the ad's renderer type; each listener blurs the ad
    * image into the background once it loads. Other renderer types get no listener.
    */
   private void attachAdImageListener(View adView) {
      MoPubAdRenderer renderer = this.nativeAd.getMoPubAdRenderer();
      if (renderer instanceof FacebookAdRenderer) {
         ((FacebookAdRenderer)renderer).setLoadAdImageListener(new FacebookImageListener(this, adView));
      } else if (renderer instanceof GoogleAppInstallAdRenderer) {
         ((GoogleAppInstallAdRenderer)renderer).setOnLoadAdImageListener(new GoogleAppInstallImageListener(this, adView));
      } else if (renderer instanceof GoogleContentAdRenderer) {
         ((GoogleContentAdRenderer)renderer).setOnLoadAdImageListener(new GoogleContentImageListener(this, adView));
      } else if (renderer instanceof MoPubStaticNativeAdRenderer) {
         ((MoPubStaticNativeAdRenderer)renderer).setOnLoadAdImageListener(new MoPubStaticImageListener(this, adView));
      } else if (renderer instanceof MoPubVideoNativeAdRenderer) {
         ((MoPubVideoNativeAdRenderer)renderer).setOnLoadAdImageListener(new MoPubVideoImageListener(this, adView));
      }

   }

   /**
    * Clears the image listener on the same renderer types that attachAdImageListener handles, so
    * later image loads no longer trigger a blur.
    */
   private void detachAdImageListener() {
      if (this.nativeAd != null) {
         MoPubAdRenderer renderer = this.nativeAd.getMoPubAdRenderer();
         if (renderer instanceof GoogleAppInstallAdRenderer) {
            ((GoogleAppInstallAdRenderer)renderer).setOnLoadAdImageListener(null);
         } else if (renderer instanceof GoogleContentAdRenderer) {
            ((GoogleContentAdRenderer)renderer).setOnLoadAdImageListener(null);
         } else if (renderer instanceof FacebookAdRenderer) {
            ((FacebookAdRenderer)renderer).setLoadAdImageListener(null);
         } else if (renderer instanceof MoPubStaticNativeAdRenderer) {
            ((MoPubStaticNativeAdRenderer)renderer).setOnLoadAdImageListener(null);
         } else if (renderer instanceof MoPubVideoNativeAdRenderer) {
            ((MoPubVideoNativeAdRenderer)renderer).setOnLoadAdImageListener(null);
         }
      }

   }

   /**
    * Looks up the view with the given id inside the ad view. Only an ImageView passes its current
    * drawable on; a missing id or another view type does nothing.
    */
   void applyImageFromView(View adView, int imageViewId) {
      View view = adView.findViewById(imageViewId);
      if (view instanceof ImageView) {
         Drawable image = ((ImageView)view).getDrawable();
         this.applyBlurredBackground(image);
      }

   }

   /**
    * The range 3 to 4 requires the text to be at least four characters long.
    */
   final void highlightCountdown() {
      // Rebuilds the text from its plain string, so any span from an earlier tick is replaced
      // rather than stacked.
      SpannableStringBuilder sb = new SpannableStringBuilder(this.countdownView.getText().toString());
      // Colors the fourth character of the countdown text
      sb.setSpan(new ForegroundColorSpan(this.getResources().getColor(2131492970)), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      this.countdownView.setText(sb);
   }

   /**
    * Only a BitmapDrawable with a non-null bitmap is blurred; null or any other drawable leaves
    * the background unchanged.
    */
   public void applyBlurredBackground(Drawable image) {
      if (image != null && image instanceof BitmapDrawable) {
         Bitmap bitmap = ((BitmapDrawable)image).getBitmap();
         if (bitmap != null) {
            (new Thread(new BlurBitmapTask(this, bitmap))).start();
            this.blurView.setVisibility(View.VISIBLE);
            this.detachAdImageListener();
         }

      }
   }

   /**
    * Runs on the Timer's background thread once a second; finish is called from there, while text
    * updates go through handler.post. Example: starting at 5, the ticks at 0 to 4 s show 5 down to
    * 1. The tick at 5 s sees 0, calls finish, and still posts one update showing 0.
    */
   class CountdownTask extends TimerTask {
      /**
       * Gives CountdownUpdateTask access to the enclosing activity's countdown fields.
       */
      final SplashActivity outer = SplashActivity.this;

      private CountdownTask() {
      }

      public void run() {
         if (SplashActivity.this.countdownSeconds <= 0) {
            SplashActivity.this.finish();
            SplashActivity.this.overridePendingTransition(2131034133, 2131034134);
         }

         SplashActivity.this.handler.post(new CountdownUpdateTask(this));
      }
   }

   /**
    * Reads the activity through a WeakReference and ignores any message once that reference has
    * been cleared.
    */
   private class ActivityHandler extends Handler {
      private WeakReference<SplashActivity> activityRef;

      public ActivityHandler(SplashActivity activity) {
         this.activityRef = new WeakReference<>(activity);
      }

      public void handleMessage(Message msg) {
         SplashActivity activity = this.activityRef.get();
         if (activity != null) {
            switch (msg.what) {
               // Message 0: one ad attempt; without an ad, schedule the next a second later.
               case 0:
                  if (!activity.tryShowAd()) {
                     this.sendEmptyMessageDelayed(0, 1000L);
                  }
                  break;
               // Carries the blurred bitmap, or the original if blurring threw, from
               // BlurBitmapTask and replaces the background image.
               case 1:
                  Bitmap bitmap = (Bitmap)msg.obj;
                  SplashActivity.this.backgroundView.setImageBitmap(bitmap);
            }
         }

      }
   }
}
