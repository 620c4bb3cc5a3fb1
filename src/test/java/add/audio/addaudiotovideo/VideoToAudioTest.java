/*
 * Tests of VideoToAudioActivity on a generated 4 s video. open builds the screen and triggers the
 * video view's prepared listener with a 4000 ms duration, which the range bar and play bar are
 * built from. advanced fills the settings dialog, convert taps download and Convert and returns
 * the ProcessActivity intent, and converted runs that job through TestMedia to the file saved
 * under Music/<folderName>/VideoToAudio. The tests check the job's extras, the file's streams,
 * length and loudness, the play bar, and the download counter kept for the review prompt.
 */
package add.audio.addaudiotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import add.audio.addaudiotovideo.activity.ProcessActivity;
import add.audio.addaudiotovideo.activity.VideoToAudioActivity;
import add.audio.addaudiotovideo.customViews.CustomRangeSeekBar;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Job 7: save a video's sound as an audio file, from the format rows and advanced settings to the file. */
@RunWith(RobolectricTestRunner.class)
public class VideoToAudioTest {

    /**
     * Holds the generated video. JUnit deletes it after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private File video;
    private ActivityController<VideoToAudioActivity> controller;
    private VideoToAudioActivity screen;

    /**
     * The order matches the positions of the picks array in advanced: bitrate, frequency, channel,
     * fade in, fade out.
     */
    private static final int[] SPINNERS = {R.id.spi_bitrate, R.id.spi_frequency, R.id.spi_channel, R.id.spi_fade_in, R.id.spi_fade_out};

    /** Opens the screen on a 4 s video, as it is once the video view has prepared. */
    @Before
    public void open() throws Exception {
        video = TestMedia.video(tmp.getRoot(), "clip.mp4", 4);
        Intent intent = new Intent(app, VideoToAudioActivity.class).putExtra("VideoPath", video.getPath()).putExtra("nameWithoutExtension", "clip");
        controller = Robolectric.buildActivity(VideoToAudioActivity.class, intent).setup();
        screen = controller.get();
        // Idling first runs the work posted during setup, so the screen's prepared listener is in
        // place before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        VideoView view = screen.findViewById(R.id.videoView);
        // The duration is set before the listener is called, so the screen builds its ranges from
        // 4000 ms.
        shadowOf(view).setDuration(4000);
        shadowOf(view).getOnPreparedListener().onPrepared(null);
    }

    /** Opens advanced settings, picks list positions (-1 keeps one), moves the volume bar, taps OK or Cancel. */
    private Dialog advanced(int[] picks, int volume, int button) {
        TestMedia.tap(screen.findViewById(R.id.l_advance_Setting));
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < picks.length; i++) {
            // A pick of -1 leaves that spinner as it is, so earlier choices carry over into later
            // dialogs.
            if (picks[i] >= 0) ((Spinner) dialog.findViewById(SPINNERS[i])).setSelection(picks[i]);
        }
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(volume);
        dialog.findViewById(button).performClick();
        return dialog;
    }

    /** Taps download, names the file and taps Convert; gives ProcessActivity's intent. */
    private Intent convert(String name) {
        TestMedia.tap(screen.findViewById(R.id.iv_download));
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.etv_fileName)).setText(name);
        TextView go = sheet.findViewById(R.id.tv_convert_mpdel);
        assertEquals("Convert", go.getText().toString());
        go.performClick();
        // The job is the screen's next started intent. Its "type" extra, "videoToAudio", is what
        // selects this conversion in ProcessActivity.
        Intent job = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProcessActivity.class.getName(), job.getComponent().getClassName());
        assertEquals("videoToAudio", job.getStringExtra("type"));
        return job;
    }

    private static File converted(Intent job, String name, String ext) throws InterruptedException {
        // Runs the job to its end, requires that it reached the home screen, then returns the
        // single file written.
        TestMedia.assertWentHome(TestMedia.process(job));
        return TestMedia.output(Environment.DIRECTORY_MUSIC, "VideoToAudio", name, ext);
    }

    @Test
    public void convertSavesTheChosenFormatAndOpensHome() throws Exception {
        TestMedia.tap(screen.findViewById(R.id.l_bottom_wav));
        Intent job = convert("song");
        assertEquals("WAV", job.getStringExtra("formateType"));
        assertEquals("audio/x-wav", job.getStringExtra("mime_type"));
        // With no trim the range covers the whole video. Positions are in whole seconds, so it
        // runs from 0 to 4.
        assertEquals(0, job.getIntExtra("mStartPosition", -1));
        assertEquals(4, job.getIntExtra("mEndPosition", -1));

        // Tapping the WAV row set format "WAV", so the file ends in ".WAV".
        File song = converted(job, "song", ".WAV");
        assertEquals("audio", TestMedia.probe(song, "stream=codec_type"));
        // The 0.15 s tolerance allows for encoder padding around the 4 s of sound.
        assertEquals(4, Double.parseDouble(TestMedia.probe(song, "format=duration")), 0.15);
    }

    @Test
    public void advancedSettingsReachTheJobAndCancelKeepsThem() {
        // 165kb/s VBR, 22050Hz, Mono, fade in 3s, fade out 2s, volume bar at 137
        Dialog dialog = advanced(new int[]{7, 2, 0, 3, 2}, 137, R.id.tv_ok_mpdel);
        // The volume bar at 137 reads 130% and reaches the job as 130. At 250 it stays 250.
        assertEquals("130%", ((TextView) dialog.findViewById(R.id.tv_vol_percent)).getText().toString());
        // 320kb/s CBR, 48000Hz, Stereo, no fades, 250 %: cancelled
        advanced(new int[]{5, 4, 1, 0, 0}, 250, R.id.tv_cancel_mpdel);
        Intent job = convert("a");
        String[] keys = {"bitrate", "bitrate_val", "frequency", "channel", "fadeIn", "fadeInVal", "fadeOut", "fadeOutVal"};
        // A VBR row sends "-q:a" with a quality number, and a CBR row sends "-b:a" with a kbps
        // value ending in k. With fades off the flags read "OFF" while their seconds read "5".
        String[] vbr = {"-q:a", "4", "22050", "1", "ON", "3", "ON", "2"};
        for (int i = 0; i < keys.length; i++) assertEquals(keys[i], vbr[i], job.getStringExtra(keys[i]));
        assertEquals(130, job.getIntExtra("volume", -1));

        advanced(new int[]{5, 4, 1, 0, 0}, 250, R.id.tv_ok_mpdel);
        job = convert("b");
        String[] cbr = {"-b:a", "320k", "48000", "2", "OFF", "5", "OFF", "5"};
        for (int i = 0; i < keys.length; i++) assertEquals(keys[i], cbr[i], job.getStringExtra(keys[i]));
        assertEquals(250, job.getIntExtra("volume", -1));
    }

    @Test
    public void everyFadeAndVolumeCommandTrimsResamplesAndDownmixes() throws Exception {
        // 30% of 4 s is 1.2 s. Positions are whole seconds, so the label shows 00:01, the job
        // starts at 1, and the file lasts 4 − 1 = 3 s.
        dragStartThumbTo(30);
        assertEquals("00:01 - 00:04", ((TextView) screen.findViewById(R.id.txtVideoTrimSeconds)).getText().toString());
        // Each row is {fade-in pick, fade-out pick, volume}: pick 1 is a 1 s fade and pick 0 is
        // none.
        int[][] fadesAndVolume = {{1, 0, 100}, {0, 1, 100}, {1, 1, 100}};
        for (int[] c : fadesAndVolume) {
            // {1, 0, 100} gives "f10v100". Distinct names keep output to one match per case.
            String name = "f" + c[0] + c[1] + "v" + c[2];
            advanced(new int[]{-1, 2, 0, c[0], c[1]}, c[2], R.id.tv_ok_mpdel); // 22050Hz, Mono, fades of 1s
            Intent job = convert(name);
            assertEquals(1, job.getIntExtra("mStartPosition", -1));

            // No format row was tapped, so the file comes out as ".MP3". Trim, 22050 Hz and mono
            // must all show in the result.
            File audio = converted(job, name, ".MP3");
            assertEquals(name, "audio,22050,1", TestMedia.probe(audio, "stream=codec_type,sample_rate,channels"));
            assertEquals(name, 3, Double.parseDouble(TestMedia.probe(audio, "format=duration")), 0.15);
        }
    }

    /** App fault: with a fade chosen, ProcessActivity passes both -filter:a volume and -af afade, and ffmpeg keeps only the last. */
    @Test
    public void volumeIsAppliedAlsoWhenAFadeIsChosen() throws Exception {
        // This first file is the reference peak at the default volume. A bar at 50 should halve
        // the amplitude, which lowers the peak by 20·log10(2) ≈ 6.02 dB, checked within 1 dB.
        double full = TestMedia.peak(converted(convert("loud"), "loud", ".MP3"));
        advanced(new int[]{-1, -1, -1, 0, 0}, 50, R.id.tv_ok_mpdel);
        assertEquals("no fade", full - 6.02, TestMedia.peak(converted(convert("quiet"), "quiet", ".MP3")), 1.0);
        // The same halving is checked with a 1 s fade in. The peak is taken over the whole file,
        // after the fade has finished.
        advanced(new int[]{-1, -1, -1, 1, 0}, 50, R.id.tv_ok_mpdel);
        assertEquals("fade in 1s", full - 6.02, TestMedia.peak(converted(convert("quietfade"), "quietfade", ".MP3")), 1.0);
    }

    @Test
    public void playBarKeepsToTheRangeAndStopsWithTheScreen() {
        dragStartThumbTo(30);
        // The 1 s start from the 30% drag gives a start of 1000 ms and a range of 4000 − 1000 =
        // 3000 ms.
        TestMedia.playBarKeepsToTheRange(controller, 1000, 3000);
    }

    @Test
    public void downloadTapsAreCountedOnlyUntilReviewed() {
        // Mode 0 is MODE_PRIVATE, the same file that the "add_audio" name refers to elsewhere.
        SharedPreferences prefs = app.getSharedPreferences("add_audio", 0);
        prefs.edit().putString("IsReviewDone", "0").putInt("AddTotal", 3).commit();
        // While IsReviewDone is "0" a download tap adds one to AddTotal, from 3 to 4. Once it is
        // "1", a tap leaves it at 4.
        TestMedia.tap(screen.findViewById(R.id.iv_download));
        assertEquals(4, prefs.getInt("AddTotal", -1));
        prefs.edit().putString("IsReviewDone", "1").commit();
        TestMedia.tap(screen.findViewById(R.id.iv_download));
        assertEquals(4, prefs.getInt("AddTotal", -1));
    }

    /** Drags the range bar's start thumb from the left end to percent of the video, as a finger would. */
    private void dragStartThumbTo(float percent) {
        CustomRangeSeekBar bar = screen.findViewById(R.id.timeLineBar);
        // The thumb is taken as 12 dp converted to pixels. The drag starts at half a thumb, on the
        // start thumb's centre, and moves by percent of the track, the width less one thumb. At
        // 30% of a 100 px track it moves 30 px.
        float thumb = 12 * bar.getResources().getDisplayMetrics().density;
        assertTrue("bar laid out", bar.getWidth() > thumb);
        TestMedia.drag(bar, thumb / 2, thumb / 2 + percent * (bar.getWidth() - thumb) / 100);
    }
}
