/*
 * Drives the app from its launcher through the home screen into the picker, over a temporary
 * storage of three photos and one video. Each test chooses the picker's mode by the home button it
 * passes to openPicker. It then taps grid cells and the button R.id.i_xg_nrl_ytu_wnlmy_xg_sb, and
 * checks the intent the app started and StorageDirs.mediaItems. The video button allows several
 * picks including the video, and the music button allows one photo. Every click is followed by
 * AppHost.idle before results are read.
 */
package org.syvitro.video.storybeat.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import org.syvitro.video.storybeat.AppHost;
import org.syvitro.video.storybeat.HeaderGridView;
import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.StorageDirs;
import org.syvitro.video.storybeat.ads.MediaItem;
import org.syvitro.video.storybeat.editor.EditorActivity;
import org.syvitro.video.storybeat.media.MediaSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The media picker, opened from the home screen's buttons, hands the picks to the editor. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PickerTest {
    private static final long DAY = 24L * 3600 * 1000;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() throws Exception {
        File storage = tmp.newFolder("storage");
        // Noon UTC of the current day, so the whole-day offsets below put each photo on a separate
        // day.
        long today = System.currentTimeMillis() / DAY * DAY + DAY / 2;
        // Camera ends up with cat.jpg, dog.jpg and walk.mp4, three items; Trip holds only sea.png,
        // which is what the folder test counts.
        MediaFiles.photo(storage, "DCIM/Camera/cat.jpg", Color.RED, today - DAY);
        MediaFiles.photo(storage, "DCIM/Camera/dog.jpg", Color.GREEN, today - 2 * DAY);
        MediaFiles.photo(storage, "Pictures/Trip/sea.png", Color.BLUE, today);
        MediaFiles.video(storage, "DCIM/Camera/walk.mp4", 4000, 640, 360, today);
        app = AppHost.start(storage);
        // Granted after the app is started and before any test opens the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void pickingTwoAndNextOpensTheEditorWithThem() throws Exception {
        MediaSelectActivity picker = openPicker(R.id.menu_video);
        List<Integer> cells = itemCells(picker);
        // Only cells holding a MediaItem are counted; date headers and fillers are skipped by
        // itemCells.
        assertEquals("three photos and the video, in date sections", 4, cells.size());
        MediaItem first = pick(picker, cells.get(0));
        // Picks the first and the last media cell, so the expected order in mediaItems is the
        // order of the taps.
        MediaItem second = pick(picker, cells.get(3));

        picker.findViewById(R.id.i_xg_nrl_ytu_wnlmy_xg_sb).performClick();
        AppHost.idle(2000);

        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        // The video button yields mode 259, while the music button in the single-pick test yields
        // 258.
        assertEquals(259, editor.getIntExtra("menu_mode", 0));
        // The editor gets the picks through the static StorageDirs.mediaItems rather than the
        // intent.
        assertEquals(2, StorageDirs.mediaItems.size());
        assertEquals(first.getData(), StorageDirs.mediaItems.get(0).getData());
        assertEquals(second.getData(), StorageDirs.mediaItems.get(1).getData());
        assertTrue(picker.isFinishing());
    }

    /** The folder tab lists each folder with its item count; a folder shows only its own items. */
    @Test
    public void foldersListTheirItems() throws Exception {
        MediaSelectActivity picker = openPicker(R.id.menu_video);
        // Switches to the folder tab so the picker_folders list is filled.
        picker.findViewById(R.id.i_xg_ya_ytu_nrflj_xg_sb).performClick();
        ListView folders = picker.findViewById(R.id.picker_folders);
        assertEquals(2, folders.getAdapter().getCount());
        assertEquals("Camera", folderTitle(folders, 0));
        // Three counts cat.jpg, dog.jpg and walk.mp4 summed over all their days, not the number of
        // days.
        assertEquals(3, count(folders, 0));
        assertEquals(1, count(folders, 1));

        // Row 1 is Trip, so the grid afterwards holds just sea.png.
        folders.performItemClick(null, 1, 0);
        assertEquals(1, itemCells(picker).size());
    }

    /** The music button picks one photo: a second pick replaces the first. */
    @Test
    public void singleModeKeepsOnlyTheLastPick() throws Exception {
        MediaSelectActivity picker = openPicker(R.id.menu_music);
        List<Integer> cells = itemCells(picker);
        // Three because the music button leaves out walk.mp4.
        assertEquals("photos only", 3, cells.size());
        pick(picker, cells.get(0));
        MediaItem last = pick(picker, cells.get(1));

        picker.findViewById(R.id.i_xg_nrl_ytu_wnlmy_xg_sb).performClick();
        AppHost.idle(2000);

        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(258, editor.getIntExtra("menu_mode", 0));
        // The first pick was replaced, so only the second tap's item reaches the editor.
        assertEquals(1, StorageDirs.mediaItems.size());
        assertEquals(last.getData(), StorageDirs.mediaItems.get(0).getData());
    }

    @Test
    public void nextWithNothingPickedOpensNoEditorUntilAPick() throws Exception {
        MediaSelectActivity picker = openPicker(R.id.menu_trans);

        picker.findViewById(R.id.i_xg_nrl_ytu_wnlmy_xg_sb).performClick();
        AppHost.idle(2000);

        // With no pick, Next starts nothing and the picker stays open, showing the picker_none
        // text as a toast.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(picker.isFinishing());
        assertEquals(picker.getString(R.string.picker_none), ShadowToast.getTextOfLatestToast());

        // a pick after the empty Next still goes on to the editor
        pick(picker, itemCells(picker).get(0));
        picker.findViewById(R.id.i_xg_nrl_ytu_wnlmy_xg_sb).performClick();
        AppHost.idle(2000);
        assertTrue(picker.isFinishing());
    }

    /** Starts the app from its launcher, taps a home button and waits for the picker's scan. */
    private MediaSelectActivity openPicker(int button) throws Exception {
        AppHost.launch();
        AppHost.idle(3000);
        Activity home = AppHost.next();
        home.findViewById(button).performClick();
        AppHost.idle(100);
        Activity picker = AppHost.next();
        assertNotNull("the home button opens the picker", picker);
        HeaderGridView grid = picker.findViewById(R.id.picker_grid);
        // Waits until the grid has an adapter with at least one cell, for at most 200 rounds of
        // idling 50 and sleeping 10 ms. If the scan never finishes, the method returns anyway and
        // the cell assertions in the test fail.
        for (int i = 0; i < 200 && (grid.getAdapter() == null || grid.getAdapter().getCount() == 0); i++) {
            AppHost.idle(50);
            Thread.sleep(10);
        }
        return (MediaSelectActivity) picker;
    }

    /** Grid positions that hold media (the others are date headers and row fillers). */
    private static List<Integer> itemCells(Activity picker) {
        // The adapter mixes MediaItem cells with other entries, so only positions whose item is a
        // MediaItem are kept.
        ListAdapter cells = ((HeaderGridView) picker.findViewById(R.id.picker_grid)).getAdapter();
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < cells.getCount(); i++) {
            if (cells.getItem(i) instanceof MediaItem) {
                items.add(i);
            }
        }
        return items;
    }

    private static MediaItem pick(Activity picker, int cell) {
        HeaderGridView grid = picker.findViewById(R.id.picker_grid);
        // Clicks the cell with no view and id 0, then returns the item at that position so the
        // test can compare it with what reaches the editor.
        grid.performItemClick(null, cell, 0);
        return (MediaItem) grid.getAdapter().getItem(cell);
    }

    @SuppressWarnings("unchecked")
    private static int count(ListView folders, int row) {
        int count = 0;
        // Each folder row's item is that folder's list of days; the item count is the sum of the
        // day sizes.
        for (List<MediaItem> day : (List<List<MediaItem>>) folders.getAdapter().getItem(row)) {
            count += day.size();
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    private static String folderTitle(ListView folders, int row) {
        // The folder's name is read from the first item of its first day.
        return ((List<List<MediaItem>>) folders.getAdapter().getItem(row)).get(0).get(0).getBucketName('u', "");
    }
}
