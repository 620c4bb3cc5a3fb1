/*
 * Checks the outputs screen: its two tabs list files saved under the app's folders in the public
 * Movies and Music directories, rows play or share, empty tabs say nothing was found, and a
 * version check runs against a local HTTP server. Before each test a server on a free loopback
 * port answers version.json with the body in answer, and the client's static BASE_URL is pointed
 * at it; after each test the server stops and the URL is restored, because static state outlives a
 * test. open returns only once the progress bar is gone, that is, once the check has answered.
 */
package add.audio.addaudiotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import add.audio.addaudiotovideo.activity.HomeActivity;
import add.audio.addaudiotovideo.activity.MyOutputFolderactivity;
import add.audio.addaudiotovideo.activity.PlayVideoActivity;
import add.audio.addaudiotovideo.other.MyOutputFolderFragment;
import add.audio.addaudiotovideo.ws.WebServiceGetCollectionRetrofitInstance;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

/** Job 8: the "my outputs" screen, with its version check. */
@RunWith(RobolectricTestRunner.class)
public class MyOutputsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved so the static URL can be put back after each test.
     */
    private final String savedBaseUrl = WebServiceGetCollectionRetrofitInstance.BASE_URL;
    private HttpServer server;
    /**
     * Volatile because the server thread reads it while the test thread rewrites it; a version of
     * 3 leads to neither a dialog nor a toast.
     */
    private volatile String answer = "[{\"Id\":1,\"Version\":3}]";
    /** When set, the server answers only once it is counted down. */
    private volatile CountDownLatch hold;

    @Before
    public void startVersionServer() throws Exception {
        // Port 0 makes the system pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/version.json", exchange -> {
            try {
                // Blocks the server's thread, not the test's, until the test counts the latch
                // down.
                if (hold != null) hold.await();
            } catch (InterruptedException e) {
                // The handler may throw only IOException, so the interrupt is wrapped.
                throw new IOException(e);
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is known up front, so the reply is sent with a fixed content length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // As on a device, the public Movies/ and Music/ folders lie under the shared storage root.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Points the client at whichever port the system picked.
        useServerOnPort(server.getAddress().getPort());
    }

    @After
    public void stopVersionServer() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
        WebServiceGetCollectionRetrofitInstance.BASE_URL = savedBaseUrl;
    }

    private static void useServerOnPort(int port) {
        WebServiceGetCollectionRetrofitInstance.BASE_URL = "http://127.0.0.1:" + port + "/";
    }

    private static File outputDir(String publicDir, String job) {
        // The app's own output path is public directory, then the folderName string, then the job,
        // such as Movies/<folderName>/AddAudio.
        return new File(Environment.getExternalStoragePublicDirectory(publicDir),
                RuntimeEnvironment.getApplication().getString(R.string.folderName) + "/" + job);
    }

    /** Opens the screen and waits until the version check has answered. */
    private static MyOutputFolderactivity open(Intent intent) throws InterruptedException {
        MyOutputFolderactivity activity = Robolectric.buildActivity(MyOutputFolderactivity.class, intent).setup().get();
        View progress = activity.findViewById(R.id.progressbar);
        // The progress bar goes away only after the version check answers, so the tests check the
        // screen after the network reply.
        TestMedia.waitUntil(() -> progress.getVisibility() == View.GONE);
        return activity;
    }

    private static View page(MyOutputFolderactivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewpager_output_folder);
        pager.setCurrentItem(tab);
        // Idling lets the pager create and attach the chosen page before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    private static View row(View page, int index) {
        RecyclerView list = page.findViewById(R.id.rv_home);
        // The list is measured and laid out at an exact 480 by 800 so it binds rows and
        // findViewByPosition can return them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getLayoutManager().findViewByPosition(index);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeOpensOutputsListingSavedFilesAndSharesOne() throws Exception {
        File video = TestMedia.video(outputDir(Environment.DIRECTORY_MOVIES, "AddAudio"), "clip_1.mp4", 1);
        // A video in a folder not the app's own is registered too, and must not be listed.
        File other = TestMedia.video(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Other"), "clip_2.mp4", 1);
        File audio = TestMedia.audio(outputDir(Environment.DIRECTORY_MUSIC, "VideoToAudio"), "clip_3.m4a", 1);
        TestMedia media = TestMedia.register();
        media.add("video", video, "video/mp4");
        media.add("video", other, "video/mp4");
        media.add("audio", audio, "audio/mp4");

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestMedia.tap(home.findViewById(R.id.iv_my_video));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MyOutputFolderactivity.class.getName(), started.getComponent().getClassName());
        MyOutputFolderactivity outputs = open(started);

        RecyclerView videos = page(outputs, 0).findViewById(R.id.rv_home);
        View videoRow = row(page(outputs, 0), 0);
        // Only the clip in the app's folder is listed, one row, whose second text field shows the
        // MIME type.
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals("clip_1.mp4", text(videoRow, R.id.tv_title));
        assertEquals("video/mp4", text(videoRow, R.id.tv_duration));

        View audioPage = page(outputs, 1);
        assertEquals(1, ((RecyclerView) audioPage.findViewById(R.id.rv_home)).getAdapter().getItemCount());
        // Sharing the audio row starts a chooser around ACTION_SEND whose stream is a content URI
        // from the app's provider authority, package name plus ".provider", ending in the file
        // name.
        TestMedia.tap(row(audioPage, 0).findViewById(R.id.iv_share));
        Intent chooser = shadowOf(outputs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/clip_3.m4a"));
    }

    @Test
    public void rowTypeDecidesVideoOrAudioPlay() throws Exception {
        File video = TestMedia.video(outputDir(Environment.DIRECTORY_MOVIES, "AddAudio"), "made.mp4", 1);
        File audio = TestMedia.audio(outputDir(Environment.DIRECTORY_MUSIC, "VideoToAudio"), "made.m4a", 1);
        TestMedia media = TestMedia.register();
        media.add("video", video, "video/mp4");
        media.add("audio", audio, "audio/mp4");
        TestMedia.describe(audio, 1000);
        MyOutputFolderactivity outputs = open(new Intent(app, MyOutputFolderactivity.class));

        View videoPage = page(outputs, 0);
        // A video row's play button opens PlayVideoActivity with the file's absolute path and
        // leaves the bottom audio player hidden.
        TestMedia.tap(row(videoPage, 0).findViewById(R.id.iv_play));
        Intent play = shadowOf(outputs).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), play.getStringExtra("VideoPath"));
        assertEquals(View.GONE, videoPage.findViewById(R.id.l_bottom_audio_view).getVisibility());

        View audioPage = page(outputs, 1);
        assertEquals(View.GONE, audioPage.findViewById(R.id.l_bottom_audio_view).getVisibility());
        // An audio row's play button starts no activity; it shows the bottom audio player on that
        // page instead.
        TestMedia.tap(row(audioPage, 0).findViewById(R.id.iv_play));
        assertNull(shadowOf(outputs).getNextStartedActivity());
        assertEquals(View.VISIBLE, audioPage.findViewById(R.id.l_bottom_audio_view).getVisibility());
    }

    @Test
    public void emptyFoldersShowNotFound() throws Exception {
        TestMedia media = TestMedia.register();
        // Only a file outside the app's folders exists, so both tabs must show the not-found
        // layout and hide the list.
        media.add("video", TestMedia.video(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Camera"), "own.mp4", 1), "video/mp4");
        MyOutputFolderactivity outputs = open(new Intent(app, MyOutputFolderactivity.class));
        for (int tab = 0; tab < 2; tab++) {
            View page = page(outputs, tab);
            assertEquals(View.VISIBLE, page.findViewById(R.id.l_not_found).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.l_found).getVisibility());
        }
    }

    @Test
    public void versionCheckBranches() throws Exception {
        String maintenance = "App is currently down for maintenance";

        // Version 4 brings up the update dialog; its positive button opens the app's store page,
        // and no toast appears.
        answer = "[{\"Id\":1,\"Version\":4}]";
        MyOutputFolderactivity outputs = open(new Intent(app, MyOutputFolderactivity.class));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("New version available", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        TestMedia.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent update = shadowOf(outputs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), update.getDataString());
        assertNull(ShadowToast.getLatestToast());

        // An empty array and, below, a refused connection both end in the maintenance toast,
        // raising the count to 1 and then 2.
        answer = "[]";
        open(new Intent(app, MyOutputFolderactivity.class));
        assertEquals(maintenance, ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // no server: a port that was free a moment ago refuses the connection
        try (ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            useServerOnPort(closed.getLocalPort());
        }
        open(new Intent(app, MyOutputFolderactivity.class));
        assertEquals(maintenance, ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());

        useServerOnPort(server.getAddress().getPort());
        answer = "[{\"Id\":1,\"Version\":3}]";
        // Clears earlier dialogs so that getLatestDialog returns null unless this last open shows
        // one; back on version 3 neither a dialog nor a new toast appears.
        ShadowDialog.reset();
        open(new Intent(app, MyOutputFolderactivity.class));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void aPageMadeByNewInstanceListsTheAddedAudioVideos() throws Exception {
        File video = TestMedia.video(outputDir(Environment.DIRECTORY_MOVIES, "AddAudio"), "made.mp4", 1);
        TestMedia.register().add("video", video, "video/mp4");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A page created with null arguments in a plain host activity still lists the app's
        // added-audio video; commitNow attaches it at once so its view exists before the checks.
        MyOutputFolderFragment page = MyOutputFolderFragment.newInstance(null, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.l_found).getVisibility());
        assertEquals("made.mp4", text(row(page.getView(), 0), R.id.tv_title));
    }

    @Test
    public void leavingBeforeTheVersionAnswersShowsNothing() throws Exception {
        // The server holds its reply until the activity below has been destroyed, and answer is
        // set so that any reply that got through would show the maintenance toast.
        hold = new CountDownLatch(1);
        answer = "[]";
        Robolectric.buildActivity(MyOutputFolderactivity.class).setup().pause().stop().destroy();
        hold.countDown();
        // The main looper is run about fifty times over roughly a second so a late reply has every
        // chance to land; none may show a toast.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void updateWithoutAStoreAppOpensTheStoreWebPage() throws Exception {
        // With no store app installed, the update button falls back to the store's web page.
        TestMedia.noStoreApp();
        answer = "[{\"Id\":1,\"Version\":4}]";
        MyOutputFolderactivity outputs = open(new Intent(app, MyOutputFolderactivity.class));
        TestMedia.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(outputs).getNextStartedActivity().getDataString());
    }
}
