/*
 * Posted to the main thread on each timer tick: shows the current seconds value, then decrements
 * it, highlights the text and makes the countdown visible.
 */
package messenger.lite.activity;

import android.view.View;

class CountdownUpdateTask implements Runnable {
   final SplashActivity.CountdownTask task;

   CountdownUpdateTask(SplashActivity.CountdownTask task) {
      this.task = task;
   }

   public void run() {
      this.task.outer.countdownView.setText(this.task.outer.getString(2131165332, new Object[]{"" + this.task.outer.countdownSeconds--}));
      this.task.outer.highlightCountdown();
      this.task.outer.countdownView.setVisibility(View.VISIBLE);
   }
}
