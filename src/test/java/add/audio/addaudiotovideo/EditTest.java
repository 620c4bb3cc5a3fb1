package add.audio.addaudiotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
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

import java.io.File;

/** Jobs 4 and 5: the edit screens behind the preview, and what they hand back to it. */
@RunWith(RobolectricTestRunner.class)
public class EditTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File video, audio;

    @Before
    public void media() throws Exception {
        video = TestMedia.video(tmp.getRoot(), "clip.mp4", 4);
        audio = TestMedia.audio(tmp.getRoot(), "tone.mp3", 2);
        TestMedia.describe(video, 4000);
        TestMedia.describe(audio, 2000);
    }

    private AddAudioToVideoActivity preview(Bundle extras) {
        Intent open = TestMedia.preview(video, audio).putExtras(extras);
        return Robolectric.buildActivity(AddAudioToVideoActivity.class, open).setup().get();
    }

    /** Opens the edit screen the preview's button leads to, with its player prepared for durationMs. */
    private <T extends Activity> T edit(AddAudioToVideoActivity preview, int button, Class<T> screen, int durationMs) {
        TestMedia.tap(preview.findViewById(button));
        Intent intent = shadowOf(preview).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T editor = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VideoView player = editor.findViewById(R.id.videoView);
        shadowOf(player).setDuration(durationMs);
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        return editor;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Drags a thumb of the trim bar from fromPercent to toPercent of the clip. */
    private static void trim(Activity editor, float fromPercent, float toPercent) {
        View bar = editor.findViewById(R.id.timeLineBar);
        float thumb = 12 * editor.getResources().getDisplayMetrics().density;
        float span = bar.getWidth() - thumb;
        TestMedia.drag(bar, thumb / 2 + fromPercent * span / 100, thumb / 2 + toPercent * span / 100);
    }

    /** Taps done and returns the extras it hands back to the preview. */
    private static Bundle done(Activity editor) {
        TestMedia.tap(editor.findViewById(R.id.iv_done));
        Intent back = shadowOf(editor).getNextStartedActivity();
        assertEquals(AddAudioToVideoActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return back.getExtras();
    }

    @Test
    public void editVideoTrimsAndSetsVolumeAndResetDropsIt() {
        AddAudioToVideoEditVideoActivity editor = edit(preview(new Bundle()), R.id.txt_editVideo_timeline,
                AddAudioToVideoEditVideoActivity.class, 4000);
        assertEquals("00:00 - 00:04", text(editor, R.id.txtVideoTrimSeconds));
        trim(editor, 100, 50);
        assertEquals("00:00 - 00:02", text(editor, R.id.txtVideoTrimSeconds));
        View volume = editor.findViewById(R.id.sb_range_volume);
        TestMedia.drag(volume, 0, volume.getWidth());

        Bundle edits = done(editor);
        assertEquals(0, edits.getInt("mStartPosition_video"));
        assertEquals(2, edits.getInt("mEndPosition_video"));
        assertEquals(100, edits.getInt("video_volume"));
        assertEquals(50, edits.getInt("video_right_thum"));
        assertEquals(audio.getPath(), edits.getString("AudioPath"));

        AddAudioToVideoActivity edited = preview(edits);
        assertEquals("00:02", text(edited, R.id.tv_right_thumb_video));
        assertTrue(edited.findViewById(R.id.l_timeline_audio).getPaddingRight() > 0);

        TestMedia.tap(edited.findViewById(R.id.l_reset));
        Intent reset = shadowOf(edited).getNextStartedActivity();
        assertTrue(edited.isFinishing());
        assertFalse(reset.hasExtra("mStartPosition_video") || reset.hasExtra("video_volume"));
        assertEquals(".mp4", reset.getStringExtra("extension_video"));
        assertEquals("00:04", text(preview(reset.getExtras()), R.id.tv_right_thumb_video));
    }

    @Test
    public void editAudioTrimsSetsVolumeAndTogglesLoopAndFades() {
        AddAudioToVideoEditAudioActivity editor = edit(preview(new Bundle()), R.id.txt_editAudio_timeline,
                AddAudioToVideoEditAudioActivity.class, 2000);
        assertEquals("00:00 - 00:02", text(editor, R.id.txtVideoTrimSeconds));
        TestMedia.tap(editor.findViewById(R.id.imgPlay));
        assertEquals(R.drawable.round_pause_white_48dp, shadowOf(((ImageView) editor.findViewById(R.id.imgPlay)).getDrawable()).getCreatedFromResId());

        trim(editor, 0, 50);
        assertEquals("00:01 - 00:02", text(editor, R.id.txtVideoTrimSeconds));
        View volume = editor.findViewById(R.id.sb_range_volume);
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
        assertEquals(video.getPath(), edits.getString("VideoPath"));
        assertEquals("00:04", text(preview(edits), R.id.tv_right_thumb_video));
    }

    @Test
    public void audioSelectionCannotOutgrowTheTrimmedVideo() {
        Bundle trimmed = new Bundle();
        trimmed.putInt("mStartPosition_video", 0);
        trimmed.putInt("mEndPosition_video", 1);
        AddAudioToVideoEditAudioActivity editor = edit(preview(trimmed), R.id.txt_editAudio_timeline,
                AddAudioToVideoEditAudioActivity.class, 2000);
        assertEquals("00:00 - 00:01", text(editor, R.id.txtVideoTrimSeconds));
        trim(editor, 50, 100);
        assertEquals("00:00 - 00:01", text(editor, R.id.txtVideoTrimSeconds));
        trim(editor, 0, 50);
        assertEquals("00:01 - 00:01", text(editor, R.id.txtVideoTrimSeconds));
    }
}
