/*
 * Runs the nested Launch test through JUnit from a plain main method, so the launcher screen can
 * be started and inspected outside a test report. Launch gets the launcher intent from the package
 * manager, builds that activity, and prints its class name, its title, whether an action bar shows
 * that title, and the text of every TextView in its content view. It then waits through
 * nextStarted for the intent that screen starts, and shows that screen the same way. At most one
 * follow-on screen is shown.
 */
package sylavel.videos.plushd;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way its host does: launches the manifest's launcher activity under
 * Robolectric and prints what it shows, then, when that screen opens the next one, launches and
 * prints that one too. Run with: mvn -q test-compile exec:java
 */
public class AppHost {

    public static void main(String[] args) {
        // The tests go through JUnitCore so that RobolectricTestRunner sets up the Android
        // environment; calling Launch's method directly would skip it.
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only when no test failed, so a script can tell a broken launch;
        // failure traces are printed before exiting.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The intent that activity starts within five seconds, or null. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // 50 polls with 100 ms between them give the five-second limit. Each poll takes the intent
        // it returns off the shadow's queue, so a later call sees the next start.
        for (int i = 0; i < 50; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {

        @Test
        public void launch() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            // The launcher intent names the component to start, and show builds that class from
            // the name.
            Activity splash = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            Intent next = nextStarted(splash);
            // A null result means the first screen started nothing within the wait, and the run
            // ends there.
            if (next != null) {
                show(next);
            }
        }

        private static Activity show(Intent intent) throws ClassNotFoundException {
            // asSubclass throws if the named class is not an Activity, which fails the test
            // instead of building the wrong type.
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume, so its views and action
            // bar exist before they are read.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            ActionBar bar = activity.getActionBar();
            System.out.println("Screen: " + screen.getSimpleName());
            System.out.println("  title: " + activity.getTitle()
                    + (bar != null && bar.isShowing() ? " (in the action bar)" : " (no action bar shown)"));
            printTexts(activity.findViewById(android.R.id.content));
            return activity;
        }

        /**
         * Walks the tree depth-first in child order and prints each TextView, including buttons,
         * since they extend TextView; any other leaf view prints nothing.
         */
        private static void printTexts(View view) {
            if (view instanceof TextView) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
