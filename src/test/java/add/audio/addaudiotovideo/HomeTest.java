/*
 * Checks when the home screen's rate prompt appears and what each answer leads to, by writing the
 * two preference values the screen reads before the screen is built. openHome seeds IsReviewDone,
 * a string flag, and AddTotal, a count, then builds HomeActivity; ratePrompt picks out the prompt
 * among dialogs. Each answer is judged through the activity it starts, the follow-up dialog, and
 * the stored preferences afterwards.
 */
package add.audio.addaudiotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import add.audio.addaudiotovideo.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the home screen's rate-us prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the home screen reads, so values written here decide whether the
     * prompt shows.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("add_audio", Context.MODE_PRIVATE);

    private HomeActivity openHome(String isReviewDone, int addTotal) {
        // commit writes synchronously, so both values are stored before the activity below is
        // created and reads them.
        prefs.edit().putString("IsReviewDone", isReviewDone).putInt("AddTotal", addTotal).commit();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private AlertDialog ratePrompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns the latest dialog only when it is showing and holds the rating bar, so any other
        // dialog counts as no prompt.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.r_bar_rateus) != null ? (AlertDialog) dialog : null;
    }

    /**
     * Depth-first search for the first EditText in a view tree, used to reach the feedback
     * dialog's text field from its decor view.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof check in the condition ends the loop at once for a leaf that isn't a
        // ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void promptShowsOnlyWhileNotReviewedAndAfterTwoDownloads() {
        // A "0" flag with 1 download shows nothing, a "1" flag hides it even at 5, and "0" with 2
        // shows it, so the prompt needs both an unreviewed flag and at least two downloads.
        openHome("0", 1);
        assertNull(ratePrompt());
        openHome("1", 5);
        assertNull(ratePrompt());
        openHome("0", 2);
        assertTrue(ratePrompt() != null);
    }

    @Test
    public void fourStarsOpenTheStorePageAndMarkReviewed() {
        HomeActivity home = openHome("0", 2);
        AlertDialog prompt = ratePrompt();
        ((RatingBar) prompt.findViewById(R.id.r_bar_rateus)).setRating(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals("1", prefs.getString("IsReviewDone", null));
    }

    @Test
    public void okAtThreeStarsAsksForFeedbackByEmail() {
        HomeActivity home = openHome("0", 2);
        AlertDialog prompt = ratePrompt();
        ((RatingBar) prompt.findViewById(R.id.r_bar_rateus)).setRating(3);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());

        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        editText(feedback.getWindow().getDecorView()).setText("More formats please");
        // Sending the feedback starts a chooser around an ACTION_SEND whose first recipient is the
        // app's email string and whose text is what was typed; the review is marked done.
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(app.getString(R.string.email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("More formats please", email.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("1", prefs.getString("IsReviewDone", null));
    }

    @Test
    public void notNowResetsTheDownloadCount() {
        // Starting from 3 downloads shows that Not now zeroes the count while leaving the flag at
        // "0", so the prompt comes back after two more downloads.
        HomeActivity home = openHome("0", 3);
        ratePrompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs.getInt("AddTotal", -1));
        assertEquals("0", prefs.getString("IsReviewDone", null));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void withoutAStoreAppFourStarsOpenTheStoreWebPage() {
        // With no store app installed, four stars open the store's web page for the app instead.
        TestMedia.noStoreApp();
        HomeActivity home = openHome("0", 2);
        ((RatingBar) ratePrompt().findViewById(R.id.r_bar_rateus)).setRating(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());
    }
}
