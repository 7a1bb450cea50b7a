/*
 * Runs the launcher path for eight rounds of one second each. In each round the test builds every
 * activity whose start intent is waiting, including ones started during that round's own setups.
 * It then lets both the real clock and the looper clock move on and drops the activities that have
 * finished. The screens left are dumped from the top down. MainActivity.getInstance is how the
 * test finds the main screen for the final checks.
 */
package messenger.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import messenger.lite.activity.MainActivity;

/**
 * The app's start, as Android does it: the manifest's application, then its launcher activity and
 * every screen it opens while the clock runs; prints the texts of the screens still open (top
 * first) and writes a screenshot of each, target/start-NAME.png. README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherOpensTheMainScreenWithItsTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, the same one Android's launcher uses.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> open = new ArrayList<>();
        for (int second = 0; second < 8; second++) {
            // Keeps building until no started intent remains, since setting up one screen may
            // start another.
            for (; intent != null; intent = shadowOf(app).getNextStartedActivity()) {
                Class<? extends Activity> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                open.add(Robolectric.buildActivity(type, intent).setup().get());
            }
            Thread.sleep(1000); // the splash counts down on a java.util.Timer, in real time
            // Moves the looper clock one second so delayed posts due in that second run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Finished screens are dropped so only the ones still open are printed and captured.
            open.removeIf(Activity::isFinishing);
            intent = shadowOf(app).getNextStartedActivity();
        }
        // Goes from the end of the list, so the most recently opened screen comes first.
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity screen = open.get(i);
            View root = screen.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println(screen.getClass().getSimpleName() + ": " + texts);
            // Measures and lays out the whole window at a fixed 720 by 1280, so the bitmap has a
            // defined size to draw into.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // The path is relative to the working directory, so the target folder must exist
            // there.
            String file = "target/start-" + screen.getClass().getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        MainActivity main = MainActivity.getInstance();
        assertTrue(open.contains(main));
        // A missing tabs view counts as 0, so the assertion reports the count instead of throwing
        // a null-pointer error.
        assertEquals(5, main.findViewById(R.id.tabs) == null ? 0 : ((ViewGroup) main.findViewById(R.id.tabs)).getChildCount());
    }

    /**
     * Walks the tree depth-first in child order, collecting the text of every visible, non-empty
     * TextView.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
