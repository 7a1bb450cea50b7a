package messenger.lite.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import messenger.lite.R;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void guideCloseButtonFinishesIt() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.guide_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(0x7f0d00bb).performClick();
        assertTrue(guide.isFinishing());
    }
}
