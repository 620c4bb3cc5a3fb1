/*
 * Serves media rows to the code under test from an in-memory SQLite database registered for the
 * "media" authority, and gathers helpers that the screen tests share. Tests call register first,
 * then add a row for each file they make with video or audio. Those two run the ffmpeg command
 * line and fail unless it exits 0. describe gives Robolectric's media shadows a file's duration.
 * tap, drag and waitUntil drive the main looper, since the app's work posts back to it. process,
 * assertWentHome and output run a ProcessActivity job to its end and find the file it wrote, which
 * peak and probe then measure with ffmpeg and ffprobe.
 */
package add.audio.addaudiotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

import add.audio.addaudiotovideo.activity.AddAudioToVideoActivity;
import add.audio.addaudiotovideo.activity.HomeActivity;
import add.audio.addaudiotovideo.activity.ProcessActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * What the Android host holds for the tests: the MediaStore (a provider for the "media" authority
 * with video and audio tables in an in-memory database, opening a row's _data file) and media
 * files, made with Debian's ffmpeg.
 */
public class TestMedia extends ContentProvider {

    /**
     * Created in onCreate, so register must run before add, query or openFile. It holds one table
     * per media type.
     */
    private SQLiteDatabase db;

    public static TestMedia register() {
        return Robolectric.setupContentProvider(TestMedia.class, "media");
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so every registered provider starts empty.
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"video", "audio"}) {
            // Each row carries the file path in _data, the display name, the title, the MIME type
            // and date_added in seconds.
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                    + " title TEXT, mime_type TEXT, date_added INTEGER)");
        }
        return true;
    }

    /** Adds a row for file to the "video" or "audio" table, as the media scanner would. */
    public long add(String table, File file, String mimeType) {
        ContentValues values = new ContentValues();
        String name = file.getName();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        // Only the last extension is dropped: "clip.mp4" gives "clip", "a.b.mp3" gives "a.b", and
        // a name without a dot is kept whole.
        values.put("title", name.replaceFirst("\\.[^.]*$", ""));
        values.put("mime_type", mimeType);
        // lastModified is in milliseconds. Dividing by 1000 gives seconds, the unit of
        // MediaStore's date_added.
        values.put("date_added", file.lastModified() / 1000);
        // The new row id is returned, or -1 if the insert failed. That id is what an item URI ends
        // with.
        return db.insert(table, null, values);
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // More than three segments means the URI ends in a row id, as in the four-segment example,
        // and the caller's selection is replaced by a match on that id. A three-segment collection
        // URI keeps the caller's selection and sort.
        if (uri.getPathSegments().size() > 3) {
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Reusing query means openFile follows the same table and id rules and reads only the
        // _data column.
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            // The file on disk is always opened read-only, whatever mode the caller asked for.
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Rows arrive only through add: insert through the provider gives null, and delete and update
     * report 0 rows changed.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /** A video of the given seconds: a test pattern with a 440 Hz tone. */
    public static File video(File dir, String name, int seconds) throws Exception {
        // Both inputs come from ffmpeg's lavfi generators: a 160x120 pattern at 10 frames per
        // second and a sine tone. -shortest ends the file at the shorter stream, so 4 seconds
        // gives 40 frames.
        return ffmpeg(new File(dir, name), "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:v", "mpeg4", "-c:a", "aac", "-shortest");
    }

    /** An audio file of the given seconds: an 880 Hz tone. */
    public static File audio(File dir, String name, int seconds) throws Exception {
        // ffmpeg picks the container and codec from the extension of name.
        return ffmpeg(new File(dir, name), "-f", "lavfi", "-i", "sine=frequency=880:duration=" + seconds);
    }

    static File ffmpeg(File out, String... args) throws Exception {
        // Missing parent folders are created first. -nostdin keeps ffmpeg from reading the test's
        // input, -loglevel error limits output to errors, and -y overwrites an existing file.
        out.getParentFile().mkdirs();
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-loglevel", "error", "-y"));
        command.addAll(Arrays.asList(args));
        command.add(out.getAbsolutePath());
        // inheritIO sends ffmpeg's messages to the test console. Any nonzero exit fails the test
        // before the file is used.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
        return out;
    }

    /** What the host's media framework reads of a file: its duration, for MediaPlayer and the retriever. */
    public static void describe(File file, int durationMs) {
        // The two shadows are keyed differently: MediaPlayer by the path string, and the retriever
        // by the app context and a Uri parsed from the path. Registering both lets either lookup
        // of the same file find the duration, which the retriever holds as a string.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
    }

    /** Runs the main looper until done is true (work of other threads posts back to it). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 3000 rounds with a 20 ms sleep each allow about 60 seconds, plus idle time, before the
        // test fails.
        for (int i = 0; i < 3000; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            // Idling runs whatever worker threads have posted so far, and the sleep gives them
            // time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The preview's intent for a picked video (named clip, .mp4) and audio (named tone). */
    public static Intent preview(File video, File audio) {
        // The display name, extension and MIME type are fixed to "clip", ".mp4" and "tone"
        // whatever the files are called. Only the paths come from the arguments.
        return new Intent(RuntimeEnvironment.getApplication(), AddAudioToVideoActivity.class)
                .putExtra("VideoPath", video.getPath()).putExtra("Video_nameWithoutExtension", "clip")
                .putExtra("extension_video", ".mp4").putExtra("mimeType_video", "video/mp4")
                .putExtra("AudioPath", audio.getPath()).putExtra("Audio_nameWithoutExtension", "tone");
    }

    /** A finger put down at fromX on view, moved to toX and lifted there. */
    public static void drag(View view, float fromX, float toX) {
        // All three events share downTime t, with event times 20 ms apart. y is the vertical
        // middle so the touch lands inside the view, and meta state 0 means no keys are held.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /**
     * Taps view and runs the main looper: ButterKnife's click debouncing is a static flag that a
     * posted runnable sets again, so a tap left unidled would swallow every later test's taps.
     */
    public static void tap(View view) {
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The loudest sample of file in dB, from ffmpeg's volumedetect; input options such as "-ss", "3" pick a part. */
    public static double peak(File file, String... inputOptions) throws Exception {
        // Input options go before -i so they apply to reading. "-ss", "3" seeks 3 seconds in
        // before the analysis. -f null - throws the decoded output away.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
        command.addAll(Arrays.asList(inputOptions));
        command.addAll(Arrays.asList("-i", file.getPath(), "-af", "volumedetect", "-f", "null", "-"));
        // volumedetect reports on stderr, which is merged into stdout here so a single reader sees
        // it.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            // A line such as "max_volume: -3.0 dB" gives -3.0. If no such line is found the test
            // fails.
            Matcher m = Pattern.compile("max_volume: (-?[\\d.]+) dB").matcher(out.lines().collect(Collectors.joining("\n")));
            assertTrue(m.find());
            return Double.parseDouble(m.group(1));
        }
    }

    /** A device with no store app, only a browser for the store's web page: starting what nothing handles throws. */
    public static void noStoreApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The browser resolves only the https page, so the market: intent has no handler.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(page, browser);
        // From here on, startActivity throws ActivityNotFoundException for any intent that nothing
        // resolves.
        shadowOf(app).checkActivities(true);
    }

    /**
     * On a screen whose video has prepared, with a range of rangeMs from startMs: the play bar dragged to
     * its end puts the video at the range end, and play stops there and rewinds. Once the screen is
     * destroyed while playing, its progress loop no longer moves the video.
     */
    public static void playBarKeepsToTheRange(ActivityController<?> controller, int startMs, int rangeMs) {
        // The screen's range must already be set before this is called. The bar and video are
        // found in its decor view.
        View screen = controller.get().getWindow().getDecorView();
        SeekBar bar = screen.findViewById(R.id.seekBarVideo);
        VideoView video = screen.findViewById(R.id.videoView);
        // A drag across the full width puts progress at the maximum, which must equal the range
        // length in milliseconds.
        drag(bar, 0, bar.getWidth());
        assertEquals(rangeMs, bar.getMax());
        assertEquals(startMs + rangeMs, video.getCurrentPosition());
        tap(screen.findViewById(R.id.imgPlay));
        // 300 ms of looper time lets playback reach the range end, where the screen stops and
        // seeks back. For a start of 1000 and a range of 3000, the drag leaves the video at 4000,
        // and after play it is back at 1000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(video.isPlaying());
        assertEquals(startMs, video.getCurrentPosition());

        tap(screen.findViewById(R.id.imgPlay));
        controller.pause().stop().destroy();
        // The second tap started play, and the screen is now destroyed. If the progress loop were
        // still running it would pull the video back to the range start, so a position still at
        // the end shows the loop has stopped.
        video.seekTo(startMs + rangeMs);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(startMs + rangeMs, video.getCurrentPosition());
    }

    /** ffprobe's values for entries, one a line: "stream=codec_type" gives "video\naudio". */
    public static String probe(File file, String entries) throws Exception {
        // csv=p=0 prints values without section names: one line per stream or format, fields
        // joined by commas, as in "audio,22050,1".
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0",
                file.getAbsolutePath()).redirectErrorStream(true).start();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            String out = in.lines().collect(Collectors.joining("\n")).trim();
            // The output is read to the end before waitFor, so a full pipe cannot leave ffprobe
            // blocked.
            p.waitFor();
            return out;
        }
    }

    /** Starts ProcessActivity with intent and runs the main looper until FFmpeg's callback has come. */
    public static ProcessActivity process(Intent intent) throws InterruptedException {
        // Toasts are counted before the start so that only a new toast, as on a failed job, ends
        // the wait early. Otherwise the wait ends when the screen finishes.
        int toasts = ShadowToast.shownToastCount();
        ProcessActivity process = Robolectric.buildActivity(ProcessActivity.class, intent).setup().get();
        waitUntil(() -> process.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return process;
    }

    /** Asserts the job succeeded: Home opened and the screen finished (else fails with ffmpeg's output). */
    public static void assertWentHome(ProcessActivity process) {
        StringBuilder log = new StringBuilder("ffmpeg said:");
        // Log lines tagged "mobile-ffmpeg" go into the failure message, so a failed job shows what
        // ffmpeg reported.
        ShadowLog.getLogsForTag("mobile-ffmpeg").forEach(item -> log.append('\n').append(item.msg));
        Intent next = shadowOf(process).getNextStartedActivity();
        assertTrue(log.toString(), process.isFinishing() && next != null);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The one file named name_<millis>ext that ProcessActivity wrote to <public dir>/<folderName>/sub. */
    public static File output(String publicDir, String sub, String name, String ext) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(publicDir),
                RuntimeEnvironment.getApplication().getString(R.string.folderName) + "/" + sub);
        // Thirteen digits match a millisecond timestamp, and Pattern.quote makes the dots in name
        // and ext literal. "song", ".WAV" matches "song_" followed by 13 digits and ".WAV".
        File[] made = dir.listFiles((d, n) -> n.matches(Pattern.quote(name) + "_\\d{13}" + Pattern.quote(ext)));
        // listFiles gives null when the folder does not exist, and that counts as 0. Exactly one
        // match is required, so every conversion in a test needs its own name.
        assertEquals("files for " + name + " in " + dir, 1, made == null ? 0 : made.length);
        return made[0];
    }
}
