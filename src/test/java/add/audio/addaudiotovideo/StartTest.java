/*
 * Tests of SplaceActivity, the launcher screen. With a network it seeds the "add_audio"
 * preferences and opens HomeActivity 600 ms after start. Without a network it shows a dialog whose
 * button only finishes the screen. An EXIT extra finishes it at once, and its conditions text
 * opens a bottom sheet linking to the terms and privacy pages. Each test builds the activity with
 * Robolectric and runs the main looper by hand, because the timed start and the dialog clicks are
 * posted work.
 */
package add.audio.addaudiotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import add.audio.addaudiotovideo.activity.HomeActivity;
import add.audio.addaudiotovideo.activity.SplaceActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 1: the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * This is the same file the app writes, so a read here shows exactly what the activity
     * committed.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("add_audio", Context.MODE_PRIVATE);
    }

    @Test
    public void launcherSeedsPreferencesAndOpensHomeAfter600ms() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the manifest's launcher is SplaceActivity, so the rest of the test covers
        // the real entry point.
        assertEquals(SplaceActivity.class.getName(), launch.getComponent().getClassName());
        SplaceActivity splash = Robolectric.buildActivity(SplaceActivity.class, launch).setup().get();

        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // On a fresh install IsReviewDone is seeded as the string "0" and AddTotal as the int 0.
        // The null and -1 defaults would show up if a key were missing.
        assertEquals("0", prefs().getString("IsReviewDone", null));
        assertEquals(0, prefs().getInt("AddTotal", -1));
    }

    @Test
    public void seedingKeepsStoredValuesButResetsAddTotal100() {
        // commit writes synchronously, so both values are stored before the activity starts and
        // reads them.
        prefs().edit().putString("IsReviewDone", "1").putInt("AddTotal", 5).commit();
        Robolectric.buildActivity(SplaceActivity.class).setup();
        assertEquals("1", prefs().getString("IsReviewDone", null));
        assertEquals(5, prefs().getInt("AddTotal", -1));

        // A stored AddTotal of 100 is the case that gets reset. 100 becomes 0, while the 5 above
        // stayed 5.
        prefs().edit().putInt("AddTotal", 100).commit();
        Robolectric.buildActivity(SplaceActivity.class).setup();
        assertEquals(0, prefs().getInt("AddTotal", -1));
    }

    @Test
    public void withoutNetworkTheDialogsOkFinishes() {
        // Clearing the active network info makes the launcher's connectivity check see no network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplaceActivity splash = Robolectric.buildActivity(SplaceActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        // Idling after the click lets the dismissal and finish run. No activity is started and
        // IsReviewDone is never seeded, so seeding happens only on the network path.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(prefs().contains("IsReviewDone"));
    }

    @Test
    public void exitExtraFinishesAtOnce() {
        Intent exit = new Intent(app, SplaceActivity.class).putExtra("EXIT", true);
        SplaceActivity splash = Robolectric.buildActivity(SplaceActivity.class, exit).setup().get();
        // Idling a full second, past the 600 ms delay, shows that no delayed home start is left
        // queued after the early finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void conditionsLineOpensTermsAndPrivacy() {
        SplaceActivity splash = Robolectric.buildActivity(SplaceActivity.class).setup().get();
        // The sheet's row ids are looked up by name at run time through getIdentifier. Each row is
        // paired by index with the address it should open.
        String[] rows = {"l_tearms", "l_privcy"};
        String[] addresses = {app.getString(R.string.term), app.getString(R.string.privacy)};
        for (int i = 0; i < rows.length; i++) {
            // The sheet is reopened on every pass because a row click dismisses it, as the last
            // assertion of the loop checks.
            splash.findViewById(R.id.tv_conditon).performClick();
            BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            sheet.findViewById(app.getResources().getIdentifier(rows[i], "id", app.getPackageName())).performClick();
            Intent opened = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(addresses[i], opened.getDataString());
            assertFalse(sheet.isShowing());
        }
    }
}
