/*
 * Robolectric tests of choosing music in the editor. openEditor writes three photos and any
 * requested songs, starts the store server with MusicStoreTest.serverUp, opens the editor and its
 * music panel, then pumps. Each test acts through the music panel, the fine cut, the device list
 * or the online store. Results are read back from the export parameters that player.buildSaveParam
 * returns: audio path, start ms and end ms. AppHost.settle idles, and the tests cast its result to
 * the screen they expect in front, which is how they follow the moves between activities.
 */
package org.syvitro.video.storybeat.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ringdroid.MusicEditActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.syvitro.video.storybeat.AppHost;
import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.ads.MusicSelectActivity;
import org.syvitro.video.storybeat.music.MusicLocalTest;
import org.syvitro.video.storybeat.music.MusicStoreTest;
import org.syvitro.video.storybeat.music.store.bean.MusicEntity;
import org.syvitro.video.storybeat.picker.MediaFiles;
import org.syvitro.video.storybeat.save.param.SaveParam;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Music in the editor, from the launcher: the bundled tracks of the music panel
 * and the fine cut, a device song trimmed in "my music", and a song from the online store.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MusicJobTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** Three pictures (a 4 s slideshow) and the given songs in the storage folder's Music folder. */
    private EditorActivity openEditor(String... songs) throws Exception {
        // Three pictures at 1500 ms each make 4500 ms. Dropping the last 500 ms transition leaves
        // the 4000 ms slideshow length that the device-song cut relies on.
        File root = storage.getRoot();
        MediaFiles.photo(root, "DCIM/a.jpg", Color.RED, 1000L);
        MediaFiles.photo(root, "DCIM/b.png", Color.BLUE, 2000L);
        MediaFiles.photo(root, "DCIM/c.png", Color.GREEN, 3000L);
        // Songs come in name and length pairs, so an odd count throws. For example, "Alpha
        // Song.wav", "8000" writes an 8000 ms song into the Music folder.
        for (int i = 0; i < songs.length; i += 2) {
            MusicLocalTest.song(new File(root, "Music"), songs[i], Integer.parseInt(songs[i + 1]));
        }
        // The store server must be up before the editor opens, since the music panel's first row
        // leads to the store.
        MusicStoreTest.serverUp();
        EditorActivity editor = EditorFlow.open(root, R.id.menu_video);
        editor.findViewById(R.id.viewMusic).performClick();
        pump();
        return editor;
    }

    /** Lets the background copies and the delayed steps run. */
    private static void pump() throws Exception {
        // The real sleeps give background threads time to run, and the idles run what those
        // threads post back, over 15 rounds.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            AppHost.idle(100);
        }
    }

    private static RecyclerView tracks(EditorActivity editor) {
        return laidOut(editor.musicPanel.findViewById(R.id.audio_list));
    }

    /**
     * Lays the list out by hand at 1440 by 300 so the holders of the visible rows exist for
     * findViewHolderForAdapterPosition.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1440, 300);
        return list;
    }

    private static void tapTrack(EditorActivity editor, int position) throws Exception {
        // The cover view of the row takes the tap, and pump lets the copy or the screen change
        // finish.
        tracks(editor).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cover).performClick();
        pump();
    }

    /** The music the editor hands to the export. */
    private static SaveParam music(EditorActivity editor) {
        return editor.player.buildSaveParam(true, 0);
    }

    /**
     * Reads the asset in one go. The equality check guards against available() or read() returning
     * less than the whole file.
     */
    private static byte[] asset(EditorActivity editor, String name) throws Exception {
        try (InputStream in = editor.getAssets().open(name)) {
            byte[] bytes = new byte[in.available()];
            assertEquals(bytes.length, in.read(bytes));
            return bytes;
        }
    }

    @Test
    public void bundledTracksFromTheMusicPanelAndTheFineCut() throws Exception {
        EditorActivity editor = openEditor();
        RecyclerView tracks = tracks(editor);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tracks.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) tracks.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString());
        }
        // Row 0 is the entry to the store, followed by the five bundled tracks.
        assertEquals("[Store, Boom, Hum, Cozy, Bababa, Brisk]", titles.toString());

        // Hum: its copy plays as the music and the trim bar opens; its fine cut sets 3-7 s.
        tapTrack(editor, 2);
        String hum = music(editor).audioPath;
        assertArrayEquals(asset(editor, "music/hum.mp3"), Files.readAllBytes(new File(hum).toPath()));
        assertEquals(editor.findViewById(R.id.root_layout), editor.trimPanel.getParent());
        // This trim-panel button opens the fine-cut screen, which receives the path of Hum's copy
        // as FileName.
        editor.trimPanel.findViewById(R.id.remove_button).performClick();
        MusicEditActivity fineCut = (MusicEditActivity) AppHost.settle(100);
        assertEquals(hum, fineCut.getIntent().getStringExtra("FileName"));
        // Hum's length is about 22986 ms, with a 200 ms tolerance for decoding.
        assertEquals(22986, fineCut.getDurationMs(), 200);
        // setRange and the OK button return 3000 to 7000 to the editor as the music's start and
        // end.
        fineCut.setRange(3000, 7000);
        MusicLocalTest.clickButton(fineCut, "OK");
        assertEquals(editor, AppHost.settle(500));
        assertEquals(3000, music(editor).audioStartMs);
        assertEquals(7000, music(editor).audioEndMs);

        // Boom replaces it, whole (the player ends an open cut at the track's end, ~30 s).
        tapTrack(editor, 1);
        SaveParam boom = music(editor);
        assertArrayEquals(asset(editor, "music/boom.mp3"), Files.readAllBytes(new File(boom.audioPath).toPath()));
        assertEquals(0, boom.audioStartMs);
        assertEquals(30015, boom.audioEndMs, 200);
    }

    @Test
    public void deviceSongTrimmedInMyMusicReachesTheEditor() throws Exception {
        // Three device songs of 8000, 9000 and 3000 ms. Only the two of 8000 ms or more are
        // listed, and the 3000 ms Clip.wav is left out.
        EditorActivity editor = openEditor("Alpha Song.wav", "8000", "Beta Tune.wav", "9000", "Clip.wav", "3000");
        tapTrack(editor, 0);
        MusicSelectActivity myMusic = (MusicSelectActivity) AppHost.settle(100);
        RecyclerView list = myMusic.findViewById(R.id.music_list);
        assertEquals("[Alpha Song, Beta Tune]", MusicLocalTest.titles(list).toString());

        // The cut is as long as the 4 s slideshow: dragged 2 s into the 8 s song, it is 2-6 s.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.idle(200);
        MusicCutPanel panel = (MusicCutPanel) ((ViewGroup) myMusic.findViewById(R.id.music_trim_container)).getChildAt(0);
        RangeSeekView bar = panel.findViewById(R.id.range_seek_wave);
        // The usable track is the bar's width minus padding on both sides, and its pixels per ms
        // are width / totalRange. The drag starts a quarter of the way along and moves 2000.5 ms
        // worth of pixels. The extra half millisecond gives margin against rounding down to 1999.
        float width = bar.viewWidth - 2 * bar.padding;
        float from = bar.padding + width / 4;
        drag(bar, from, from + 2000.5f / bar.totalRange * width);
        assertEquals("00:02.0", ((TextView) panel.findViewById(R.id.start_text)).getText().toString());
        // Saving returns to the editor with the device file's own path and a cut of 2000 to 6000
        // ms, that is the 4000 ms slideshow length from 2 s.
        panel.findViewById(R.id.save_button).performClick();

        assertEquals(editor, AppHost.settle(500));
        SaveParam music = music(editor);
        assertEquals(new File(storage.getRoot(), "Music/Alpha Song.wav").getAbsolutePath(), music.audioPath);
        assertEquals(2000, music.audioStartMs);
        assertEquals(6000, music.audioEndMs);
    }

    private static void drag(View view, float fromX, float toX) {
        // A down, a move and an up event 50 ms apart at the view's mid-height make a single drag.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void storeSongDownloadedUsedAndDeleted() throws Exception {
        EditorActivity editor = openEditor();
        tapTrack(editor, 0);
        MusicSelectActivity store = (MusicSelectActivity) AppHost.settle(100);
        // The search tab shows the store's genres as tabs over a pager. The test waits until both
        // tabs and the pager's adapter exist.
        store.findViewById(R.id.music_tab_search).performClick();
        AppHost.idle(100);
        ViewPager pager = store.findViewById(R.id.vp_artists);
        TabLayout tabs = store.findViewById(R.id.tabs);
        MusicStoreTest.waitFor(() -> tabs.getTabCount() == 2 && pager.getAdapter() != null);
        assertEquals("Chill", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.text_title)).getText().toString());
        assertEquals("Dance", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.text_title)).getText().toString());
        AppHost.idle(100);
        // The first page of the pager is the Chill genre's list, with two songs.
        RecyclerView chill = (RecyclerView) pager.getChildAt(0);
        assertEquals(2, chill.getAdapter().getItemCount());
        View sunrise = chill.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sunrise", ((TextView) sunrise.findViewById(R.id.tv_music_title)).getText().toString());
        assertEquals("00:06", ((TextView) sunrise.findViewById(R.id.tv_music_duration)).getText().toString());

        // Download: a tap on the row's Download button lands the file in the song folder and a row
        // in the Room table.
        View download = sunrise.findViewById(R.id.ll_download);
        assertEquals(View.VISIBLE, download.getVisibility());
        int[] rowAt = new int[2];
        int[] buttonAt = new int[2];
        sunrise.getLocationInWindow(rowAt);
        download.getLocationInWindow(buttonAt);
        // The event goes to the whole row, so the Download button's centre is converted into row
        // coordinates by subtracting the two window positions.
        float x = buttonAt[0] - rowAt[0] + download.getWidth() / 2f;
        float y = buttonAt[1] - rowAt[1] + download.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        sunrise.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        sunrise.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A download is expected under .studiofiles/<package>/song in the storage folder, named
        // after the song.
        File song = new File(storage.getRoot(), ".studiofiles/" + editor.getPackageName() + "/song/Sunrise.mp3");
        // The Room table is read through runOffMain because Room refuses queries on the main
        // thread by default. The wait ends once both the file and a row exist.
        MusicStoreTest.waitFor(() -> song.isFile() && !MusicStoreTest.runOffMain(() -> MusicStoreTest.dao(editor).getAll()).isEmpty());
        assertArrayEquals(Files.readAllBytes(new File(MusicStoreTest.CATALOGUE, "Chill/Sunrise.mp3").toPath()), Files.readAllBytes(song.toPath()));
        MusicEntity row = MusicStoreTest.runOffMain(() -> MusicStoreTest.dao(editor).getAll()).get(0);
        assertEquals("Sunrise", row.name);
        assertEquals(song.getAbsolutePath(), row.path);

        // Use after a preview without trimming (the trimmer takes the list's room, so the list is
        // laid out again): the store closes and the whole song is the slideshow's music.
        chill.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.idle(100);
        // The row is laid out again before tv_play is pressed, because the trimmer opened by the
        // first tap takes the list's room. Using the song closes the store and gives the whole
        // 6000 ms song as the music.
        laidOut(chill).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_play).performClick();
        assertEquals(editor, AppHost.settle(500));
        SaveParam music = music(editor);
        assertEquals(song.getAbsolutePath(), music.audioPath);
        assertEquals(0, music.audioStartMs);
        assertEquals(6000, music.audioEndMs);

        // The downloaded list shows it; deleting it after confirming removes the file and the row.
        tapTrack(editor, 0);
        MusicSelectActivity again = (MusicSelectActivity) AppHost.settle(100);
        again.findViewById(R.id.music_tab_search).performClick();
        AppHost.idle(100);
        RecyclerView downloaded = MusicStoreTest.findRecycler(again.findViewById(R.id.music_downloaded_list));
        MusicStoreTest.waitFor(() -> downloaded.getAdapter() != null && downloaded.getAdapter().getItemCount() == 1);
        AppHost.idle(100);
        // The row's delete control opens a confirmation dialog, and the dialog's confirm button
        // carries out the delete.
        downloaded.findViewHolderForAdapterPosition(0).itemView.findViewById(0x7f0800c8).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertNotNull(sure);
        sure.findViewById(0x7f0800bf).performClick();
        // Deletion is checked in both places, the file on disk and the Room row, before the list
        // is expected to be empty.
        MusicStoreTest.waitFor(() -> !song.exists() && MusicStoreTest.runOffMain(() -> MusicStoreTest.dao(editor).getAll()).isEmpty());
        assertEquals(0, downloaded.getAdapter().getItemCount());
    }
}
