/*
 * Checks every screen except the browser, all under Robolectric: the launcher splash, the chooser
 * it opens, and the two start screens the chooser leads to. Each test builds one activity, clicks
 * its buttons and reads the class each click started. assertBanner checks the first child of the
 * banner container and its gravity, and nextStarted takes the next started intent off the queue.
 */
package sylavel.videos.plushd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ucweb.union.ads.e;
import com.zzz.youtube.video.downloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void launchShowsSplashThenOpensChooserAfterASecond() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The application object Robolectric created is Appp.
        assertTrue(app instanceof Appp);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainSplashScreen.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(MainSplashScreen.class, launch).setup().get();
        assertFalse(splash.getActionBar().isShowing());
        // Setup starts nothing; the chooser is started later, and AppHost.nextStarted polls for up
        // to five seconds for it.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(QualityActivity.class.getName(), AppHost.nextStarted(splash).getComponent().getClassName());
        // The splash finishes itself once it has started the chooser.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void chooserOpensBothStartScreensAndBackCloses() {
        Activity chooser = Robolectric.buildActivity(QualityActivity.class).setup().get();
        assertBanner(chooser, Gravity.TOP);

        chooser.findViewById(R.id.button11).performClick();
        // button11 leads to MainActivityx and button2 to FirstActivity. Each nextStarted call
        // removes one intent from the queue, so the assertions follow the click order.
        assertEquals(MainActivityx.class.getName(), nextStarted(chooser));
        chooser.findViewById(R.id.button2).performClick();
        assertEquals(FirstActivity.class.getName(), nextStarted(chooser));

        chooser.onBackPressed();
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void startScreenInflatesItsLayoutInCodeAndOpensBrowser() {
        Activity start = Robolectric.buildActivity(MainActivityx.class).setup().get();
        ViewGroup content = start.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof RelativeLayout);
        // This screen's banner sits at the bottom, while the chooser and FirstActivity put theirs
        // at the top.
        assertBanner(start, Gravity.BOTTOM);

        // RoboMenu lets onCreateOptionsMenu run without a real menu, and the method must return
        // true for its items to be shown.
        RoboMenu menu = new RoboMenu(start);
        assertTrue(start.onCreateOptionsMenu(menu));
        assertEquals("Reload", menu.findItem(R.id.action_settings).getTitle().toString());
        assertEquals("Open folder", menu.findItem(R.id.action_settings1).getTitle().toString());

        start.findViewById(R.id.button1).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(start));
    }

    @Test
    public void otherStartScreenHasYellowTitleOpensBrowserAndBackCloses() {
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertBanner(first, Gravity.TOP);
        CharSequence title = first.getActionBar().getTitle();
        assertEquals("Video Downloader", title.toString());
        // The title is a Spanned, and its first ForegroundColorSpan must be opaque yellow,
        // 0xFFFFFF00 in ARGB.
        ForegroundColorSpan[] colours = ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(0xFFFFFF00, colours[0].getForegroundColor());

        first.findViewById(R.id.button1).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(first));

        first.onBackPressed();
        assertTrue(first.isFinishing());
    }

    private static void assertBanner(Activity activity, int gravity) {
        ViewGroup container = activity.findViewById(R.id.fl_banner_container);
        // The container's first child must be an e, and its FrameLayout gravity must equal the
        // expected one.
        assertTrue(container.getChildAt(0) instanceof e);
        assertEquals(gravity, ((FrameLayout.LayoutParams) container.getChildAt(0).getLayoutParams()).gravity);
    }

    private static String nextStarted(Activity activity) {
        // Throws a NullPointerException when nothing was started, which fails the test.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
