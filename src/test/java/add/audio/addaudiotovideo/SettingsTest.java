/*
 * Robolectric tests of the settings screen. Each test builds a fresh MySettingActivity, taps its
 * rows through TestMedia.tap so the main looper runs after every click, and reads what the screen
 * started from its shadow's queue of started intents. The rate helper opens the rating dialog and
 * sets the stars. Three stars lead to a feedback dialog that mails the typed text. Four or more
 * open the store, or the store's web page when TestMedia.noStoreApp leaves only a browser. Neither
 * path writes the "add_audio" preferences.
 */
package add.audio.addaudiotovideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import add.audio.addaudiotovideo.activity.MySettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Used to read the string resources and package name that the expected addresses are built
     * from.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MySettingActivity settings;

    @Before
    public void openSettings() {
        settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
    }

    /**
     * Only the rating change is made here, with no button tap, so any reaction the dialog has to
     * the new stars comes from the bar itself. The returned dialog may already be dismissed, as it
     * is for high ratings.
     */
    private AlertDialog rate(float stars) {
        TestMedia.tap(settings.findViewById(R.id.l_rate));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.r_bar_rateus)).setRating(stars);
        // Idling runs the work the rating change posted, such as dismissing the dialog or starting
        // the store, before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * An empty getAll means no key at all was stored in the app's "add_audio" file during the
     * rating flow.
     */
    private void assertNoPreferencesWritten() {
        assertTrue(app.getSharedPreferences("add_audio", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void lowRatingAsksForFeedbackByEmail() {
        // Three stars count as low. The positive button closes the rating dialog without starting
        // anything; a second dialog follows.
        AlertDialog rating = rate(3);
        TestMedia.tap(rating.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(rating.isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());

        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        // The feedback dialog shows "Feedback" as its message, and its text field is the first
        // child of the dialog's custom frame.
        assertEquals("Feedback", ((TextView) feedback.findViewById(android.R.id.message)).getText().toString());
        FrameLayout custom = feedback.findViewById(androidx.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText("Too quiet");
        TestMedia.tap(feedback.getButton(DialogInterface.BUTTON_POSITIVE));

        // Only the feedback's positive button starts an activity. It is a chooser wrapping an
        // ACTION_SEND whose only recipient is the R.string.email resource and whose body is the
        // typed text.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{app.getString(R.string.email)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Too quiet", email.getStringExtra(Intent.EXTRA_TEXT));
        assertNoPreferencesWritten();
    }

    @Test
    public void highRatingOpensStoreWithoutWritingPreferences() {
        // Four stars already count as high. The dialog closes on the rating change alone and a
        // market: details URI for this package opens.
        AlertDialog rating = rate(4);
        assertFalse(rating.isShowing());
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertNoPreferencesWritten();
    }

    @Test
    public void shareTermsPrivacyAndClose() {
        // Sharing starts a chooser around a plain-text send whose text includes the store web link
        // for this package.
        TestMedia.tap(settings.findViewById(R.id.l_shareApplicaton));
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + app.getPackageName()));

        // rows and addresses are paired by index: l_tc opens R.string.term and l_privacy opens
        // R.string.privacy, each as an ACTION_VIEW.
        int[] rows = {R.id.l_tc, R.id.l_privacy};
        String[] addresses = {app.getString(R.string.term), app.getString(R.string.privacy)};
        for (int i = 0; i < rows.length; i++) {
            TestMedia.tap(settings.findViewById(rows[i]));
            Intent opened = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(addresses[i], opened.getDataString());
        }

        // The close icon is checked against a screen that is not yet finishing, so the tap is what
        // finishes it.
        assertFalse(settings.isFinishing());
        TestMedia.tap(settings.findViewById(R.id.iv_close));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void withoutAStoreAppAHighRatingOpensTheStoreWebPage() {
        // This must run before rating. It makes unresolved starts throw, so the market: intent
        // fails and the screen falls back to the https page. Five stars exercises the top of the
        // high range.
        TestMedia.noStoreApp();
        rate(5);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(settings).getNextStartedActivity().getDataString());
    }
}
