/*
 * Blurs a splash background bitmap off the UI thread and hands the result to the activity's
 * handler as message 1, which sets it on the background view.
 */
package messenger.lite.activity;

import android.graphics.Bitmap;

import messenger.lite.util.StackBlur;

class BlurBitmapTask implements Runnable {
   final SplashActivity activity;
   final Bitmap bitmap;

   BlurBitmapTask(SplashActivity activity, Bitmap bitmap) {
      this.activity = activity;
      this.bitmap = bitmap;
   }

   public void run() {
      Bitmap blurredBitmap;
      try {
         // Blurs a mutable ARGB_8888 copy rather than the source bitmap; if anything throws, the
         // unblurred original is sent instead.
         Bitmap copy = this.bitmap.copy(Bitmap.Config.ARGB_8888, true);
         blurredBitmap = StackBlur.blur(copy, 30, true);
      } catch (Exception e) {
         blurredBitmap = this.bitmap;
      }

      this.activity.handler.sendMessage(this.activity.handler.obtainMessage(1, blurredBitmap));
   }
}
