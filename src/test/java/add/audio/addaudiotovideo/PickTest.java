/*
 * Follows the path from the home screen through the video picker and the audio picker to the
 * preview, checking the extras each step hands to the next. Media is created in the cache folder
 * and registered through TestMedia before the screens are built, so the pickers find it. Each
 * screen is built from the intent the previous one started, taken by next, which polls until a
 * start appears; tapItem lays out a picker's list so its first row exists before it is clicked.
 * The picked files arrive as copies, compared byte for byte with the originals.
 */
package add.audio.addaudiotovideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import add.audio.addaudiotovideo.activity.AddAudioToVideoActivity;
import add.audio.addaudiotovideo.activity.HomeActivity;
import add.audio.addaudiotovideo.activity.SelectAudioActivity;
import add.audio.addaudiotovideo.activity.SelectVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Job 3: Home -> pick a video -> pick an audio -> the preview of both. */
@RunWith(RobolectricTestRunner.class)
public class PickTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static Intent next(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda store the intent, since a captured local must be
        // effectively final.
        Intent[] started = new Intent[1];
        // Polls rather than reading once, so a start that happens after the tap has returned still
        // counts.
        TestMedia.waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void tapItem(Activity activity, int viewId) {
        RecyclerView list = activity.findViewById(R.id.rv_home);
        // Zero specs are UNSPECIFIED, and the fixed 320 by 480 layout makes the list create a
        // holder for the first row.
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
    }

    @Test
    public void pickingAVideoThenAnAudioOpensThePreviewWithBoth() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        TestMedia media = TestMedia.register();
        File video = TestMedia.video(app.getCacheDir(), "holiday.mp4", 4);
        File audio = TestMedia.audio(app.getCacheDir(), "song.mp3", 2);
        media.add("video", video, "video/mp4");
        media.add("audio", audio, "audio/mpeg");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestMedia.tap(home.findViewById(R.id.iv_add_audio));
        Intent toVideos = next(home);
        // The home button opens the video picker tagged with the Type extra "AddAudioTovideo".
        assertEquals("AddAudioTovideo", toVideos.getStringExtra("Type"));

        SelectVideoActivity videos = Robolectric.buildActivity(SelectVideoActivity.class, toVideos).setup().get();
        assertEquals("holiday.mp4", ((TextView) ((RecyclerView) videos.findViewById(R.id.rv_home)).getChildAt(0)
                .findViewById(R.id.tv_name)).getText().toString());
        tapItem(videos, R.id.video_preview);
        Intent toAudios = next(videos);
        assertEquals(SelectAudioActivity.class.getName(), toAudios.getComponent().getClassName());
        Bundle picked = toAudios.getExtras();
        // The name, extension and MIME type arrive split apart: "holiday", ".mp4" and "video/mp4".
        assertEquals(".mp4", picked.getString("extension"));
        assertEquals("video/mp4", picked.getString("mimeType"));
        assertEquals("holiday", picked.getString("nameWithoutExtension"));
        File videoCopy = new File(picked.getString("VideoPath"));
        // VideoPath names a copy with the same bytes as the picked file, and that copy is what
        // later reaches the preview.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(videoCopy.toPath()));

        SelectAudioActivity audios = Robolectric.buildActivity(SelectAudioActivity.class, toAudios).setup().get();
        tapItem(audios, 0);
        Intent toPreview = next(audios);
        assertEquals(AddAudioToVideoActivity.class.getName(), toPreview.getComponent().getClassName());
        Bundle both = toPreview.getExtras();
        // The preview intent carries the video's details under _video-suffixed and Video_ keys
        // beside the audio's name and the path of the audio's copy.
        assertEquals(videoCopy.getPath(), both.getString("VideoPath"));
        assertEquals("holiday", both.getString("Video_nameWithoutExtension"));
        assertEquals(".mp4", both.getString("extension_video"));
        assertEquals("video/mp4", both.getString("mimeType_video"));
        assertEquals("song", both.getString("Audio_nameWithoutExtension"));
        File audioCopy = new File(both.getString("AudioPath"));
        assertArrayEquals(Files.readAllBytes(audio.toPath()), Files.readAllBytes(audioCopy.toPath()));

        // The copies are described as 4000 and 2000 ms, so the preview shows the video's length as
        // 00:04.
        TestMedia.describe(videoCopy, 4000);
        TestMedia.describe(audioCopy, 2000);
        AddAudioToVideoActivity preview = Robolectric.buildActivity(AddAudioToVideoActivity.class, toPreview).setup().get();
        assertEquals("00:04", ((TextView) preview.findViewById(R.id.tv_right_thumb_video)).getText().toString());
    }

    @Test
    public void aVideoNamedWithoutExtensionTakesItFromItsType() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers the mp4 mapping so the picker can turn the type video/mp4 back into an
        // extension.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        File named = TestMedia.video(app.getCacheDir(), "holiday.mp4", 1);
        File video = new File(app.getCacheDir(), "holiday");
        // The file is renamed to "holiday" with no extension, so only its registered type can
        // supply one.
        assertTrue(named.renameTo(video));
        TestMedia.register().add("video", video, "video/mp4");

        Intent open = new Intent(app, SelectVideoActivity.class).putExtra("Type", "AddAudioTovideo");
        SelectVideoActivity videos = Robolectric.buildActivity(SelectVideoActivity.class, open).setup().get();
        tapItem(videos, R.id.video_preview);
        Bundle picked = next(videos).getExtras();
        // The extension comes from the type as ".mp4", and the copied path ends with it.
        assertEquals(".mp4", picked.getString("extension"));
        assertTrue(picked.getString("VideoPath").endsWith(".mp4"));
    }
}
