/*
 * Drives the preview screen and its two edit screens, checking what each editor shows, the extras
 * it hands back to the preview, and how playback keeps to the chosen window and volume. Each test
 * builds a preview from the intent TestMedia.preview makes, with extras laid over it, taps an edit
 * button, and builds the started editor from that same intent so the editor sees what the preview
 * passed on. The video view's prepared listener is then called by hand with a fresh player, and
 * the player field keeps it, so volume checks always read the player from the latest prepare.
 * Order matters: media, then preview, then edit, then prepare.
 */
package add.audio.addaudiotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import add.audio.addaudiotovideo.activity.AddAudioToVideoActivity;
import add.audio.addaudiotovideo.activity.AddAudioToVideoEditAudioActivity;
import add.audio.addaudiotovideo.activity.AddAudioToVideoEditVideoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Jobs 4 and 5: the edit screens behind the preview, what they hand back to it, and the preview's playback. */
@RunWith(RobolectricTestRunner.class)
public class EditTest {

    /**
     * Each test gets a fresh root folder, which JUnit deletes afterwards, so the clip and tone
     * made below never carry over from one test to the next.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File video, audio;
    /** The player that the last prepared video view handed to its screen. */
    private MediaPlayer player;

    @Before
    public void media() throws Exception {
        // Runs before every test: a clip made with 4 and a tone with 2 go into the temporary root,
        // and are then described as 4000 ms and 2000 ms long, the durations the tests' expected
        // times are built on.
        video = TestMedia.video(tmp.getRoot(), "clip.mp4", 4);
        audio = TestMedia.audio(tmp.getRoot(), "tone.mp3", 2);
        TestMedia.describe(video, 4000);
        TestMedia.describe(audio, 2000);
    }

    /**
     * An empty Bundle gives the unedited preview; keys such as mStartPosition_video or
     * audio_volume stand for edits an editor handed back, since putExtras merges them over the
     * intent's own extras.
     */
    private AddAudioToVideoActivity preview(Bundle extras) {
        Intent open = TestMedia.preview(video, audio).putExtras(extras);
        return Robolectric.buildActivity(AddAudioToVideoActivity.class, open).setup().get();
    }

    /** Lets the screen's video view prepare a clip of durationMs, with a new player. */
    private void prepare(Activity screen, int durationMs) {
        // The shadow's duration is set first, so the screen's prepared listener reads durationMs
        // when it runs.
        VideoView view = screen.findViewById(R.id.videoView);
        shadowOf(view).setDuration(durationMs);
        // A new player on every call, so a second prepare of the same screen hands over a
        // different player than the first did.
        player = new MediaPlayer();
        // Calls the listener the screen registered, as playback readiness would; without this the
        // screen never receives a player or a duration.
        shadowOf(view).getOnPreparedListener().onPrepared(player);
    }

    /** Opens the edit screen the preview's button leads to, with its player prepared for durationMs. */
    private <T extends Activity> ActivityController<T> edit(AddAudioToVideoActivity preview, int button, Class<T> screen, int durationMs) {
        // getNextStartedActivity pops the intent the tap started, so calling edit twice on one
        // preview yields each editor's own intent.
        TestMedia.tap(preview.findViewById(button));
        Intent intent = shadowOf(preview).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> editor = Robolectric.buildActivity(screen, intent).setup();
        // Runs work the editor posted to the main looper during setup before the player is
        // prepared.
        shadowOf(Looper.getMainLooper()).idle();
        prepare(editor.get(), durationMs);
        return editor;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Drags a thumb of the trim bar from fromPercent to toPercent of the clip. */
    private static void trim(Activity editor, float fromPercent, float toPercent) {
        View bar = editor.findViewById(R.id.timeLineBar);
        // The trim bar's thumb is taken as 12 dp wide, converted to pixels with the screen
        // density.
        float thumb = 12 * editor.getResources().getDisplayMetrics().density;
        // Thumb centres run from thumb/2 to thumb/2 + span, so a percent maps linearly onto that
        // range; with a 1000 px bar at density 1, thumb is 12, span 988, and 50 % lands at 6 + 494
        // = 500 px.
        float span = bar.getWidth() - thumb;
        TestMedia.drag(bar, thumb / 2 + fromPercent * span / 100, thumb / 2 + toPercent * span / 100);
    }

    /** Taps done and returns the extras it hands back to the preview. */
    private static Bundle done(Activity editor) {
        TestMedia.tap(editor.findViewById(R.id.iv_done));
        Intent back = shadowOf(editor).getNextStartedActivity();
        assertEquals(AddAudioToVideoActivity.class.getName(), back.getComponent().getClassName());
        // The flag must be set so going back reuses the preview below rather than stacking another
        // on top.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return back.getExtras();
    }

    @Test
    public void editVideoTrimsAndSetsVolumeAndResetDropsIt() {
        // On the 4000 ms clip the editor first shows the whole clip, 00:00 - 00:04, with its seek
        // bar's max in milliseconds.
        AddAudioToVideoEditVideoActivity editor = edit(preview(new Bundle()), R.id.txt_editVideo_timeline,
                AddAudioToVideoEditVideoActivity.class, 4000).get();
        assertEquals("00:00 - 00:04", text(editor, R.id.txtVideoTrimSeconds));
        assertEquals(4000, ((SeekBar) editor.findViewById(R.id.seekBarVideo)).getMax());
        // Dragging from 100 % to 50 % moves the right thumb, so the window becomes 0 to 2 s of the
        // 4 s clip.
        trim(editor, 100, 50);
        assertEquals("00:00 - 00:02", text(editor, R.id.txtVideoTrimSeconds));
        View volume = editor.findViewById(R.id.sb_range_volume);
        // A drag across the whole volume bar, left to right, sets full volume, handed back as 100.
        TestMedia.drag(volume, 0, volume.getWidth());

        Bundle edits = done(editor);
        // Positions come back in whole seconds, while video_right_thum carries the right thumb's
        // percent, 50.
        assertEquals(0, edits.getInt("mStartPosition_video"));
        assertEquals(2, edits.getInt("mEndPosition_video"));
        assertEquals(100, edits.getInt("video_volume"));
        assertEquals(50, edits.getInt("video_right_thum"));
        // The untouched audio path is passed through so the preview still has both files.
        assertEquals(audio.getPath(), edits.getString("AudioPath"));

        // Feeding the returned extras into a new preview shows the trimmed end, 00:02, and pads
        // the audio timeline on the right, narrowing it to the shorter video.
        AddAudioToVideoActivity edited = preview(edits);
        assertEquals("00:02", text(edited, R.id.tv_right_thumb_video));
        assertTrue(edited.findViewById(R.id.l_timeline_audio).getPaddingRight() > 0);

        // Reset finishes this preview and starts a fresh one that drops the edit keys yet keeps
        // details such as the video extension, so it shows the full 00:04 again.
        TestMedia.tap(edited.findViewById(R.id.l_reset));
        Intent reset = shadowOf(edited).getNextStartedActivity();
        assertTrue(edited.isFinishing());
        assertFalse(reset.hasExtra("mStartPosition_video") || reset.hasExtra("video_volume"));
        assertEquals(".mp4", reset.getStringExtra("extension_video"));
        assertEquals("00:04", text(preview(reset.getExtras()), R.id.tv_right_thumb_video));
    }

    @Test
    public void editAudioTrimsSetsVolumeAndTogglesLoopAndFades() {
        // The tone is prepared as 2000 ms, so its editor opens on 00:00 - 00:02.
        AddAudioToVideoEditAudioActivity editor = edit(preview(new Bundle()), R.id.txt_editAudio_timeline,
                AddAudioToVideoEditAudioActivity.class, 2000).get();
        assertEquals("00:00 - 00:02", text(editor, R.id.txtVideoTrimSeconds));
        // Tapping play swaps the button's drawable to the pause icon.
        TestMedia.tap(editor.findViewById(R.id.imgPlay));
        assertEquals(R.drawable.round_pause_white_48dp, shadowOf(((ImageView) editor.findViewById(R.id.imgPlay)).getDrawable()).getCreatedFromResId());

        // Moving the left thumb from 0 % to 50 % of 2 s starts the window at 1 s: 00:01 - 00:02.
        trim(editor, 0, 50);
        assertEquals("00:01 - 00:02", text(editor, R.id.txtVideoTrimSeconds));
        View volume = editor.findViewById(R.id.sb_range_volume);
        // Dragging the volume right to left gives 0; loop is tapped once, hiding its marker and
        // returning isLoop 0, while each fade is tapped on and returns 1.
        TestMedia.drag(volume, volume.getWidth(), 0);
        TestMedia.tap(editor.findViewById(R.id.l_loop));
        TestMedia.tap(editor.findViewById(R.id.l_fade_in));
        TestMedia.tap(editor.findViewById(R.id.l_fade_out));
        assertEquals(View.GONE, editor.findViewById(R.id.iv_bottom_loop).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.iv_bottom_fade_in).getVisibility());

        Bundle edits = done(editor);
        assertEquals(1, edits.getInt("mStartPosition_audio"));
        assertEquals(2, edits.getInt("mEndPosition_audio"));
        assertEquals(0, edits.getInt("audio_volume"));
        assertEquals(0, edits.getInt("isLoop"));
        assertEquals(1, edits.getInt("isFadein"));
        assertEquals(1, edits.getInt("isFadeout"));
        // The video path passes through unchanged, and since only audio was edited the new preview
        // still shows the full 00:04 clip.
        assertEquals(video.getPath(), edits.getString("VideoPath"));
        assertEquals("00:04", text(preview(edits), R.id.tv_right_thumb_video));
    }

    @Test
    public void audioSelectionCannotOutgrowTheTrimmedVideo() {
        // The video is trimmed to 0 to 1 s, so the audio editor's window opens at 1 s wide
        // although the tone lasts 2 s.
        Bundle trimmed = new Bundle();
        trimmed.putInt("mStartPosition_video", 0);
        trimmed.putInt("mEndPosition_video", 1);
        AddAudioToVideoEditAudioActivity editor = edit(preview(trimmed), R.id.txt_editAudio_timeline,
                AddAudioToVideoEditAudioActivity.class, 2000).get();
        assertEquals("00:00 - 00:01", text(editor, R.id.txtVideoTrimSeconds));
        // The right thumb sits at 50 % (1 s of 2 s); dragging it to 100 % leaves the window at
        // 00:01, as it may not grow past the trimmed video.
        trim(editor, 50, 100);
        assertEquals("00:00 - 00:01", text(editor, R.id.txtVideoTrimSeconds));
        // Moving the left thumb from 0 % to 50 % shrinks the window to start and end at 1 s.
        trim(editor, 0, 50);
        assertEquals("00:01 - 00:01", text(editor, R.id.txtVideoTrimSeconds));
    }

    @Test
    public void volumeReachesThePlayersAsAFractionOfFull() {
        List<MediaPlayer> made = new ArrayList<>();
        // Records every player created from here on, including those the screens create, so the
        // first one is the player made during preview setup.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> made.add(created));
        Bundle half = new Bundle();
        half.putInt("audio_volume", 50);
        half.putInt("video_volume", 50);
        AddAudioToVideoActivity preview = preview(half);
        // An audio_volume of 50 reaches that first player as a 0.5 volume.
        assertEquals(0.5f, shadowOf(made.get(0)).getLeftVolume(), 0.01f);
        prepare(preview, 4000);
        // After prepare, the video view's player gets video_volume 50 as 0.5 too.
        assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0.01f);

        int[] buttons = {R.id.txt_editVideo_timeline, R.id.txt_editAudio_timeline};
        Class<?>[] screens = {AddAudioToVideoEditVideoActivity.class, AddAudioToVideoEditAudioActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each editor is opened from the same preview and prepared with a new player, which
            // must start at the 0.5 passed on and go to 1.0 once the volume is dragged full.
            Activity editor = edit(preview, buttons[i], screens[i].asSubclass(Activity.class), 4000).get();
            assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0.01f);
            View volume = editor.findViewById(R.id.sb_range_volume);
            TestMedia.drag(volume, 0, volume.getWidth());
            assertEquals(1f, shadowOf(player).getLeftVolume(), 0.01f);
        }
    }

    @Test
    public void editorsPlayOnlyTheirWindowAndStopWithTheScreen() {
        Bundle windows = new Bundle();
        // Windows of 1 to 3 s for video and 1 to 2 s for audio, so the play-bar checks get 1000
        // with 2000 and 1000 with 1000: the window's start and its length in milliseconds.
        windows.putInt("mStartPosition_video", 1);
        windows.putInt("mEndPosition_video", 3);
        windows.putInt("mStartPosition_audio", 1);
        windows.putInt("mEndPosition_audio", 2);

        ActivityController<AddAudioToVideoEditVideoActivity> video = edit(preview(windows), R.id.txt_editVideo_timeline,
                AddAudioToVideoEditVideoActivity.class, 4000);
        prepare(video.get(), 4000); // prepared again, as on coming back to the screen
        assertEquals("00:01 - 00:03", text(video.get(), R.id.txtVideoTrimSeconds));
        TestMedia.playBarKeepsToTheRange(video, 1000, 2000);

        TestMedia.playBarKeepsToTheRange(edit(preview(windows), R.id.txt_editAudio_timeline,
                AddAudioToVideoEditAudioActivity.class, 2000), 1000, 1000);
    }

    @Test
    public void previewKeepsTheAudioWithTheCroppedVideo() {
        List<MediaPlayer> made = new ArrayList<>();
        // Captures every player created, to pick out the preview's first player and its audio
        // player after the screen restarts.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> made.add(created));
        Bundle cropped = new Bundle();
        cropped.putInt("mStartPosition_video", 1);
        cropped.putInt("mEndPosition_video", 3);
        ActivityController<AddAudioToVideoActivity> preview = Robolectric.buildActivity(AddAudioToVideoActivity.class,
                TestMedia.preview(video, audio).putExtras(cropped)).setup();
        prepare(preview.get(), 4000);
        // After this pause-to-resume cycle the first player created must be released, in the END
        // state, and the last player created is taken as the audio one.
        preview.pause().stop().restart().start().resume(); // back from an edit screen
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(made.get(0)).getState());
        MediaPlayer audioPlayer = made.get(made.size() - 1);
        // Prepared again so the video view holds a player for the restarted screen.
        prepare(preview.get(), 4000);

        SeekBar bar = preview.get().findViewById(R.id.seekBarVideo);
        // Dragging the seek bar halfway and idling the looper must move the audio player to
        // exactly the bar's progress, keeping the audio in step with the cropped video.
        TestMedia.drag(bar, 0, bar.getWidth() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.getProgress() > 0);
        assertEquals(bar.getProgress(), audioPlayer.getCurrentPosition());
        TestMedia.playBarKeepsToTheRange(preview, 1000, 2000);
    }
}
