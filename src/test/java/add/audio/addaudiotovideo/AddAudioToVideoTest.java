/*
 * Robolectric tests that drive the add-audio flow from start to finish. Each test opens the
 * preview with generated media, taps download and fills the bottom sheet. It then runs
 * ProcessActivity on the resulting intent and checks the movie written under Movies/AddAudio.
 * TestMedia creates the media, runs the job and probes the output's streams, duration and
 * loudness. media() builds a fresh 4-second video and 2-second audio in a temporary folder before
 * each test.
 */
package add.audio.addaudiotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import add.audio.addaudiotovideo.activity.AddAudioToVideoActivity;
import add.audio.addaudiotovideo.activity.ProcessActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 6: add an audio track to a video, from the preview's download sheet to the saved movie. */
@RunWith(RobolectricTestRunner.class)
public class AddAudioToVideoTest {

    /**
     * A new folder for each test, removed afterwards, so files from one test cannot reach another.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private File video, audio;

    @Before
    public void media() throws Exception {
        // The 4 and 2 match the end positions the preview is expected to pass on: 4 for the video
        // and 2 for the audio.
        video = TestMedia.video(tmp.getRoot(), "clip.mp4", 4);
        audio = TestMedia.audio(tmp.getRoot(), "tone.mp3", 2);
        TestMedia.describe(video, 4000);
        TestMedia.describe(audio, 2000);
    }

    /** Opens the preview with the edit screens' extras and taps download. */
    private AddAudioToVideoActivity preview(Bundle edits) {
        // putExtras merges edits after TestMedia.preview's extras, so a key set in both takes the
        // edits value.
        Intent open = TestMedia.preview(video, audio).putExtras(edits);
        AddAudioToVideoActivity preview = Robolectric.buildActivity(AddAudioToVideoActivity.class, open).setup().get();
        // Idling the main looper runs the work posted during setup before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        TestMedia.tap(preview.findViewById(R.id.iv_download));
        return preview;
    }

    /** In the download sheet: names the file, picks a mode and taps Download; gives ProcessActivity's intent. */
    private Intent download(AddAudioToVideoActivity preview, String name, int mode) {
        // The sheet is the newest dialog Robolectric has seen, which is why preview() must have
        // tapped download just before.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ((TextView) sheet.findViewById(R.id.etv_fileName)).setText(name);
        // mode is a radio button id; clicking it chooses the value the job carries as its mode
        // extra.
        sheet.findViewById(mode).performClick();
        TextView go = sheet.findViewById(R.id.tv_convert_mpdel);
        assertEquals("Download", go.getText().toString());
        go.performClick();
        // The first activity the preview asked to start; Robolectric records it instead of
        // launching it.
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(ProcessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("addAudio", next.getStringExtra("type"));
        return next;
    }

    private static void assertMovie(File movie, double seconds) throws Exception {
        // The probe must list exactly one video stream followed by one audio stream, and nothing
        // else.
        assertEquals("video\naudio", TestMedia.probe(movie, "stream=codec_type"));
        // Allows 0.3 s either way: for 4 the probe must read between 3.7 and 4.3.
        assertEquals(seconds, Double.parseDouble(TestMedia.probe(movie, "format=duration")), 0.3);
    }

    @Test
    public void downloadSavesTheVideoWithTheAudioAndOpensHome() throws Exception {
        // An empty edits bundle keeps the preview's defaults. The asserts below show them: loop
        // on, the full 4 s video and the full 2 s audio.
        Intent job = download(preview(new Bundle()), "holiday", R.id.rb_slow);
        assertEquals("IsSlow", job.getStringExtra("mode"));
        assertEquals(1, job.getIntExtra("isLoop", -1));
        assertEquals(4, job.getIntExtra("mEndPosition_video", -1));
        assertEquals(2, job.getIntExtra("mEndPosition_audio", -1));

        // process() runs the job, and the app must go home once the file is written.
        TestMedia.assertWentHome(TestMedia.process(job));
        assertMovie(TestMedia.output(Environment.DIRECTORY_MOVIES, "AddAudio", "holiday", ".mp4"), 4);
    }

    @Test
    public void everyLoopModeAndFadeCommandMakesATrimmedMovie() throws Exception {
        // Parallel arrays: entry i pairs a radio button with the mode name it should produce and a
        // fade-in/fade-out pair. The last four all use rb_slow so that every fade combination is
        // covered.
        String[] modes = {"IsFast_Replace", "IsFast_Add", "IsSlow", "IsSlow", "IsSlow", "IsSlow"};
        int[] buttons = {R.id.rb_fast_replace_audio, R.id.rb_fast_add_audio, R.id.rb_slow, R.id.rb_slow, R.id.rb_slow, R.id.rb_slow};
        int[][] fades = {{0, 0}, {0, 0}, {0, 0}, {1, 0}, {0, 1}, {1, 1}};
        // Runs every row with looping off and then on: 12 combinations less the one skipped, 11
        // movies. Each is named b, then the loop flag, then the index, for example b03.
        for (int loop = 0; loop <= 1; loop++) {
            for (int i = 0; i < modes.length; i++) {
                if (loop == 1 && i == 2) {
                    continue; // looped IsSlow without fades: downloadSavesTheVideoWithTheAudioAndOpensHome runs it
                }
                String name = "b" + loop + i;
                Bundle edits = new Bundle();
                // Trims the video to seconds 1 to 4, so every output must last 3 s.
                // video_left_thum 25 is that start as a percent of the 4 s clip.
                edits.putInt("mStartPosition_video", 1);
                edits.putInt("mEndPosition_video", 4);
                edits.putInt("video_left_thum", 25);
                edits.putInt("isLoop", loop);
                edits.putInt("isFadein", fades[i][0]);
                edits.putInt("isFadeout", fades[i][1]);
                Intent job = download(preview(edits), name, buttons[i]);
                assertEquals(modes[i], job.getStringExtra("mode"));

                TestMedia.assertWentHome(TestMedia.process(job));
                assertMovie(TestMedia.output(Environment.DIRECTORY_MOVIES, "AddAudio", name, ".mp4"), 3);
            }
        }
    }

    @Test
    public void aLoopRepeatsTheWholeSegmentOfA48kHzAudio() throws Exception {
        // 1 s of tone, then 1 s of silence, sampled at 48000 Hz: over the 4 s video it plays twice
        audio = TestMedia.ffmpeg(new File(tmp.getRoot(), "beep.mp3"), "-f", "lavfi", "-i",
                "sine=frequency=880:sample_rate=48000:duration=1", "-af", "apad=whole_dur=2");
        TestMedia.describe(audio, 2000);
        Intent job = download(preview(new Bundle()), "beep", R.id.rb_fast_replace_audio);
        TestMedia.assertWentHome(TestMedia.process(job));
        File movie = TestMedia.output(Environment.DIRECTORY_MOVIES, "AddAudio", "beep", ".mp4");
        // After 2 s the looped tone has begun again, so 2.3 to 2.8 s must peak above -40. 3.7 to
        // 3.9 s falls in the second silence and must stay below -60.
        assertTrue(TestMedia.peak(movie, "-ss", "2.3", "-t", "0.5") > -40);
        assertTrue(TestMedia.peak(movie, "-ss", "3.7", "-t", "0.2") < -60);
    }

    @Test
    public void aMissingVideoShowsFailedAndStays() throws Exception {
        Intent job = download(preview(new Bundle()), "gone", R.id.rb_fast_replace_audio);
        // Deleted after the sheet is done but before processing, so the failure happens inside
        // ProcessActivity.
        assertTrue(video.delete());
        ProcessActivity process = TestMedia.process(job);
        // The toast text doubles as the assertion message, so a failing run shows what the toast
        // said.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("failed "));
        // On failure the screen stays open and starts nothing.
        assertFalse(process.isFinishing());
        assertNull(shadowOf(process).getNextStartedActivity());
    }

    @Test
    public void downloadTapsAreCountedOnlyUntilReviewed() {
        SharedPreferences prefs = app.getSharedPreferences("add_audio", Context.MODE_PRIVATE);
        // AddTotal counts download taps while IsReviewDone is "0": starting at 3, the tap in
        // preview() makes it 4.
        prefs.edit().putString("IsReviewDone", "0").putInt("AddTotal", 3).commit();
        AddAudioToVideoActivity preview = preview(new Bundle());
        assertEquals(4, prefs.getInt("AddTotal", -1));
        // Once reviewed, a further tap leaves the count at 4.
        prefs.edit().putString("IsReviewDone", "1").commit();
        TestMedia.tap(preview.findViewById(R.id.iv_download));
        assertEquals(4, prefs.getInt("AddTotal", -1));
    }
}
