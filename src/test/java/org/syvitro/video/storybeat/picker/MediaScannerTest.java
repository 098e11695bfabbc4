/*
 * Builds a temporary external storage of photos and videos with chosen dates and makes it the
 * device storage. It then scans that storage and checks the nested lists the index returns:
 * folders, each holding days, each holding items. The tests expect the scanner built with 1 to
 * return only the photos, and the scanner built with 0 to return only the one qualifying video.
 */
package org.syvitro.video.storybeat.picker;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.syvitro.video.storybeat.ads.MediaItem;
import org.syvitro.video.storybeat.media.MediaIndex;
import org.syvitro.video.storybeat.media.MediaScanner;
import org.syvitro.video.storybeat.media.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import device.media.DeviceMedia;

/** MediaScanner reads the media store and MediaIndex groups what it reads by folder, then by day. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class MediaScannerTest {
    private static final long DAY = 24L * 3600 * 1000;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Context context;
    private long today;

    @Before
    public void setUp() throws Exception {
        File storage = tmp.newFolder("storage");
        // Rounds the clock down to a whole UTC day and adds half a day, so today is noon UTC.
        // Whole-day steps back keep every photo at noon of an earlier day, and also-new.png, one
        // hour before new.png, still falls on new.png's day.
        today = System.currentTimeMillis() / DAY * DAY + DAY / 2;
        MediaFiles.photo(storage, "Pictures/Trip/beach.jpg", Color.BLUE, today);
        MediaFiles.photo(storage, "DCIM/Camera/old.jpg", Color.RED, today - 2 * DAY);
        MediaFiles.photo(storage, "DCIM/Camera/new.png", Color.GREEN, today - DAY);
        MediaFiles.photo(storage, "DCIM/Camera/also-new.png", Color.YELLOW, today - DAY - 3600 * 1000);
        MediaFiles.video(storage, "Movies/walk.mp4", 3000, 640, 360, today);
        // Only 500 ms long, and walk.mkv below has the same length in another container; the video
        // test expects both to be missing from the groups.
        MediaFiles.video(storage, "Movies/blink.mp4", 500, 640, 360, today);
        MediaFiles.video(storage, "Movies/walk.mkv", 3000, 640, 360, today);
        // Points external storage at the temporary folder before the media is registered and the
        // context is taken.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        DeviceMedia.register();
        context = RuntimeEnvironment.getApplication();
    }

    /** Camera folder first whatever its dates, each folder's days newest first. */
    @Test
    public void photosAreGroupedByFolderThenDay() {
        MediaIndex index = new MediaScanner(1).scanMedia(0f, context);
        List<List<List<MediaItem>>> groups = index.getSortedGroups(0, 0f);

        assertEquals(2, groups.size());
        // Inside yesterday's day, new.png comes before also-new.png, which is one hour older, so
        // items within a day are newest first too.
        assertEquals("[[new.png, also-new.png], [old.jpg]]", names(groups.get(0)));
        assertEquals("Camera", groups.get(0).get(0).get(0).getBucketName('u', ""));
        assertEquals("[[beach.jpg]]", names(groups.get(1)));
        // The date comes back exactly as the millisecond value the file was written with.
        assertEquals(today, groups.get(1).get(0).get(0).getDateAdded("", 0f));
    }

    /** Only videos of a second or more, in the containers the scanner takes, with their length. */
    @Test
    public void videosShorterThanASecondOrInOtherContainersAreLeftOut() {
        MediaIndex index = new MediaScanner(0).scanMedia(0f, context);
        List<List<List<MediaItem>>> groups = index.getSortedGroups(0, 0f);

        assertEquals(1, groups.size());
        assertEquals("[[walk.mp4]]", names(groups.get(0)));
        VideoItem walk = (VideoItem) groups.get(0).get(0).get(0);
        // 3000 is the millisecond length written by MediaFiles.video above.
        assertEquals(3000, walk.getDuration(true));
        assertEquals(640, walk.getVideoWidth());
        assertEquals(360, walk.getHeight());
    }

    /**
     * Turns the days of one folder into file names per day, for example "[[new.png, also-new.png],
     * [old.jpg]]", so one string compares both grouping and order.
     */
    private static String names(List<List<MediaItem>> days) {
        List<List<String>> names = new ArrayList<>();
        for (List<MediaItem> day : days) {
            List<String> dayNames = new ArrayList<>();
            for (MediaItem item : day) {
                dayNames.add(new File(item.getData()).getName());
            }
            names.add(dayNames);
        }
        return names.toString();
    }
}
