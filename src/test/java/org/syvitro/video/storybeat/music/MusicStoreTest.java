/*
 * Runs MusicSelectActivity and MusicDownloadService against a local MusicServer that serves a copy
 * of the test catalogue, and exercises the music DAO directly. The server, its port and the served
 * folder are static, so they last across tests in one JVM. serverUp starts the server when none
 * runs and puts its URL in the storybeat.music.url system property, and serverDown stops it.
 * waitFor and runOffMain let the app's background work finish. MusicLocalTest also uses waitFor.
 */
package org.syvitro.video.storybeat.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.syvitro.video.storybeat.AppHost;
import org.syvitro.video.storybeat.MaterialDatabaseHolder;
import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.ads.MusicDownloadService;
import org.syvitro.video.storybeat.ads.MusicSelectActivity;
import org.syvitro.video.storybeat.music.store.bean.MusicDao;
import org.syvitro.video.storybeat.music.store.bean.MusicEntity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import musicserver.MusicServer;

/** The online music store: a failed request, the download service, the DAO (the job: editor/MusicJobTest). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MusicStoreTest {
    /**
     * Resolved against the working directory the tests run in.
     */
    public static final File CATALOGUE = new File("src/test/resources/music-catalogue").getAbsoluteFile();
    /** One server port per test JVM: the app's HTTP client keeps the URL it was first built with. */
    static int port;
    /**
     * Null while no server is running, which is what serverUp checks.
     */
    static MusicServer server;

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * Created on the first call to served() and reused afterwards; nothing here deletes it.
     */
    static File served;

    /** The sample catalogue, plus an unlisted larger file that downloads in several reads. */
    static File served() throws Exception {
        if (served == null) {
            served = Files.createTempDirectory("music-catalogue").toFile();
            for (String group : new String[]{"Chill", "Dance"}) {
                File dir = new File(served, group);
                dir.mkdirs();
                // listFiles returns null when a group folder is absent, which would throw here.
                for (File file : new File(CATALOGUE, group).listFiles()) {
                    Files.copy(file.toPath(), new File(dir, file.getName()).toPath());
                }
            }
            // long.mp3 is Waves.mp3 written eight times, placed at the top level outside both
            // groups, so it is served but belongs to no group.
            try (java.io.OutputStream out = new java.io.FileOutputStream(new File(served, "long.mp3"))) {
                for (int i = 0; i < 8; i++) {
                    out.write(Files.readAllBytes(new File(CATALOGUE, "Chill/Waves.mp3").toPath()));
                }
            }
        }
        return served;
    }

    public static MusicServer serverUp() throws Exception {
        if (server == null) {
            // The first start passes the field's default of 0. A restart after serverDown passes
            // the port recorded here, which keeps the URL the app's client already holds.
            server = MusicServer.start(served(), port);
            port = server.port();
            // Set on each start, so the app reads the running server's URL.
            System.setProperty("storybeat.music.url", server.url());
        }
        return server;
    }

    static void serverDown() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds. Each round advances the main looper 50 ms through AppHost and sleeps
        // 20 ms of real time for background threads, which comes to at most 6 s of sleeping in
        // all.
        for (int i = 0; i < 300 && !done.call(); i++) {
            AppHost.idle(50);
            Thread.sleep(20);
        }
        // Checks once more after the loop, so a condition met during the last round still passes.
        assertTrue("timed out", done.call());
    }

    public static <T> T runOffMain(Callable<T> work) throws Exception {
        final Object[] box = new Object[1];
        // The work runs on a new thread. An Exception it throws is kept in the box and rethrown
        // below, while an Error is not caught and leaves the box null.
        Thread thread = new Thread(() -> {
            try {
                box[0] = work.call();
            } catch (Exception e) {
                box[0] = e;
            }
        });
        thread.start();
        // Waits at most 10 s, and join makes the thread's write to box visible here. If the work
        // is still running, whatever box holds at that moment is used, which is null if nothing
        // has been stored yet.
        thread.join(10000);
        if (box[0] instanceof Exception) {
            throw (Exception) box[0];
        }
        @SuppressWarnings("unchecked") T result = (T) box[0];
        return result;
    }

    public static MusicDao dao(Context context) {
        return MaterialDatabaseHolder.getInstance(context).getDatabase(true, 0).musicDao();
    }

    static MusicSelectActivity openStore() {
        Intent intent = new Intent().putExtra("videoDuration", 10000);
        ActivityController<MusicSelectActivity> controller = Robolectric.buildActivity(MusicSelectActivity.class, intent).setup();
        MusicSelectActivity activity = controller.get();
        // Switches to the search tab, then idles 100 ms of main-looper time before returning the
        // activity.
        activity.findViewById(R.id.music_tab_search).performClick();
        AppHost.idle(100);
        return activity;
    }

    /**
     * A depth-first search of the view tree that returns the first RecyclerView, counting the view
     * itself, or null when there is none.
     */
    public static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void storeShowsTheFailureViewWhenTheServerIsDown() throws Exception {
        AppHost.start(storage.getRoot());
        // Starting and then stopping the server leaves the URL property pointing at a port where
        // nothing listens.
        serverUp();
        serverDown();
        try {
            MusicSelectActivity store = openStore();
            View footer = store.findViewById(R.id.ll_footer);
            waitFor(() -> footer.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, store.findViewById(R.id.tabs).getVisibility());
            assertEquals(View.GONE, store.findViewById(R.id.vp_artists).getVisibility());
        } finally {
            // Restarts the server on the same port so later tests find it running.
            serverUp();
        }
    }

    /** Collects the download service's progress broadcasts. */
    static List<Intent> listen(Context context) {
        List<Intent> received = new ArrayList<>();
        // The receiver is never unregistered, so each call adds one more listener to this
        // LocalBroadcastManager instance.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("StoryBeat.Music.action.UPDATE_PROGRESS"));
        return received;
    }

    static void download(Context context, String url, File dir, String name) {
        Intent intent = new Intent("StoryBeat.Music.action.DOWNLOAD").setPackage(context.getPackageName())
                .putExtra("url", url).putExtra("fileDir", dir.getAbsolutePath()).putExtra("fileName", name);
        // Started straight through Robolectric rather than ServiceHost, with start id 1.
        Robolectric.buildService(MusicDownloadService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void downloadServiceReportsRisingProgressAndWritesTheFile() throws Exception {
        Application app = AppHost.start(storage.getRoot());
        String url = serverUp().url() + "files/long.mp3";
        List<Intent> received = listen(app);
        File dir = storage.newFolder("music");
        download(app, url, dir, "long.mp3");
        // The download counts as done when the newest broadcast carries state true.
        waitFor(() -> !received.isEmpty() && received.get(received.size() - 1).getBooleanExtra("state", false));
        int last = -1;
        // Each broadcast must name the URL and carry a progress strictly above the one before it,
        // and the last must be 100.
        for (Intent intent : received) {
            assertEquals(url, intent.getStringExtra("url"));
            assertTrue(intent.getIntExtra("progress", -1) > last);
            last = intent.getIntExtra("progress", -1);
        }
        assertEquals(100, last);
        // Expects more than one broadcast for the eight-fold file, which downloads in several
        // reads.
        assertTrue(received.size() > 1);
        // The saved file must match the served bytes exactly.
        assertArrayEquals(Files.readAllBytes(new File(served(), "long.mp3").toPath()),
                Files.readAllBytes(new File(dir, "long.mp3").toPath()));
    }

    @Test
    public void downloadServiceReportsAFailedDownload() throws Exception {
        Application app = AppHost.start(storage.getRoot());
        // Missing.mp3 is not in the catalogue, so the server has no such file to send.
        String url = serverUp().url() + "files/Dance/Missing.mp3";
        List<Intent> received = listen(app);
        download(app, url, storage.newFolder("music"), "missing.mp3");
        waitFor(() -> !received.isEmpty());
        // A failure is reported as progress −1 with no state extra. The default of 0 makes sure
        // that −1 was really sent.
        assertEquals(-1, received.get(0).getIntExtra("progress", 0));
        assertFalse(received.get(0).hasExtra("state"));
    }

    @Test
    public void daoInsertsListsAndDeletesSongs() throws Exception {
        Application app = AppHost.start(storage.getRoot());
        MusicEntity first = new MusicEntity();
        first.uid = "Chill/Sunrise";
        first.name = "Sunrise";
        first.path = "/songs/Sunrise.mp3";
        MusicEntity second = new MusicEntity();
        second.uid = "Dance/Pulse";
        second.name = "Pulse";
        // All DAO calls go through runOffMain, so they run on a thread other than the test's own.
        runOffMain(() -> {
            dao(app).insertAll(first, second);
            return null;
        });
        List<MusicEntity> rows = runOffMain(() -> dao(app).getAll());
        assertEquals(2, rows.size());
        // An entity with only uid set is enough to remove the Sunrise row, leaving Pulse.
        MusicEntity gone = new MusicEntity();
        gone.uid = "Chill/Sunrise";
        runOffMain(() -> {
            dao(app).delete(gone);
            return null;
        });
        List<MusicEntity> left = runOffMain(() -> dao(app).getAll());
        assertEquals(1, left.size());
        assertEquals("Pulse", left.get(0).name);
        // Deletes the last row as well, so the table ends empty.
        runOffMain(() -> {
            dao(app).delete(left.get(0));
            return null;
        });
    }
}
