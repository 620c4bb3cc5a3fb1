/*
 * Drives the real launch path and prints what appears on screen, rather than checking it. start
 * asks the package manager for the launch intent and builds whichever activity the manifest names.
 * It then advances the main looper clock 600 ms so the delayed start fires, and builds
 * HomeActivity from the intent that was started. show walks each screen's view tree through
 * collect and prints the text of every visible TextView.
 */
package add.audio.addaudiotovideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import add.audio.addaudiotovideo.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app in its host, as the README's start command does (surefire runs it only when named
 * with -Dtest=StartApp): Robolectric launches the manifest's launcher activity, which opens the home
 * screen after 600 ms. Prints each screen and the words on it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name from the launch intent, so the runner follows whatever
        // activity is the launcher. asSubclass throws at once if that class is not an Activity.
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        show(launcher);
        // Until the clock is advanced the delayed start of the home screen has not run, and
        // getNextStartedActivity would return null.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        show(Robolectric.buildActivity(HomeActivity.class, next).setup().get());
    }

    private static void show(Activity activity) {
        StringBuilder words = new StringBuilder();
        collect(activity.getWindow().getDecorView(), words);
        System.out.println("Screen " + activity.getClass().getSimpleName() + ":" + words);
    }

    private static void collect(View view, StringBuilder words) {
        // isShown is false when the view or any of its ancestors is not visible, so hidden text is
        // left out of the printout.
        if (view instanceof TextView && view.isShown()) {
            words.append(" [").append(((TextView) view).getText()).append(']');
        }
        // The walk is depth-first in child order. For a leaf view the instanceof test fails at
        // once, so the loop body never runs.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), words);
        }
    }
}
