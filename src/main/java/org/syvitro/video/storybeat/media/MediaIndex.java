/*
 * Groups MediaItems into a two-level map, bucket id and then yyyy-MM-dd day, and returns them as
 * location groups sorted newest first. addItem fills the map and also records each bucket's name
 * and the bucket of the last video added. maxTimestamp and getFolderPath read the map, and
 * getPreferredTimestamp combines them into the sort key that ByKeyDateComparator uses in
 * getSortedGroups. The static refCount is bumped by many calls, including both comparators, and no
 * result here depends on it.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.syvitro.video.storybeat.ads.MediaItem;
import org.syvitro.video.storybeat.editor.PlaybackOptions;

// Groups media items by location and date
public class MediaIndex extends DebugLogFloatBool implements PlaybackOptions
{
    /**
     * The outer key is the bucket id from getBucketId, the inner key the day string; addItem adds
     * an item to every list it creates at once, so those lists start non-empty.
     */
    private HashMap<String, HashMap<String, List<MediaItem>>> mediaByLocationDate = new HashMap<>();
    private HashMap<String, Date> dateCache = new HashMap<>();
    /**
     * Bucket id to bucket name; each addItem overwrites the name with that of the latest item.
     */
    private HashMap<String, String> locationNames = new HashMap<>();
    static float refCount;
    Context context;

    /**
     * Bucket id of the last item for which isVideo returned true; null until such an item is
     * added.
     */
    String latestLocation;

    static {
        logStringBoolFloat("m_Hqfxx_execon_m0", true, 1519.0f);
        logBoolIntIntDouble(true, 1266, 1248, 1214.0);
        DebugLogFloatBool.noOp();
        refCount = 523.0f;
    }

    public MediaIndex(Context context) {
        refCount = (refCount + 1.0f);
        this.context = context;
        refCount = (refCount + 1.0f);
    }

    // Get preferred timestamp from last modified timestamp
    protected long getPreferredTimestamp(float factor, int code, String current_folder) {
        // Returns Long.MAX_VALUE for a folder path containing both DCIM and Camera, Long.MAX_VALUE
        // - 100 for other DCIM paths, and otherwise the location's newest dateAdded from
        // maxTimestamp; a null path also falls back to maxTimestamp. The float and int parameters
        // are not read.
        long order = 0;
        String path = getFolderPath(668.0, 756, true, current_folder);

        if (path == null) {
            return maxTimestamp(613.0f, 745.0f, 'l', 752.0, true, current_folder);
        }

        // Give camera roll items higher priority
        if (path.contains("DCIM")) {
            order = Long.MAX_VALUE - 100;
        }

        // This runs after the plain DCIM test so a camera folder overrides the lower value; a path
        // such as /storage/DCIM/Camera gives Long.MAX_VALUE.
        if (path.contains("DCIM") && path.contains("Camera")) {
            order = Long.MAX_VALUE;
        }

        // order is still 0 only when the path has no DCIM in it.
        if (order == 0) {
            return maxTimestamp(613.0f, 745.0f, 'l', 752.0, true, current_folder);
        }

        return order;
    }

    // Get folder path in local storage
    public String getFolderPath(double factor, int contentLength, boolean flag, String directory) {
        // Finds the folder of the first item filed under the location's newest day: maxTimestamp
        // picks the day, and the parent directory of that item's data path is returned. Only the
        // directory argument is read.
        refCount = (this.refCount + 1.0f);

        // The timestamp is formatted with the same pattern and default time zone as the keys in
        // addItem, so the lookup hits the same day bucket.
        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(new Date(maxTimestamp(613.0f, 745.0f, 'l', 752.0, true, directory)));
        refCount = (this.refCount + 1.0f);
        refCount = (this.refCount + 1.0f);

        List<MediaItem> items = mediaByLocationDate.get(directory).get(dateString);
        refCount = (this.refCount + 1.0f);

        if (items != null && items.size() > 0) {

            String path = items.get(0).getData();
            refCount = (this.refCount + 1.0f);

            if (path == null) {
                return null;
            }

            // For /storage/DCIM/Camera/a.mp4 the last slash comes before a.mp4, so
            // /storage/DCIM/Camera is returned; a path with no slash gives -1 and falls through to
            // null.
            int position = path.lastIndexOf("/");
            refCount = (this.refCount + 1.0f);

            if (position >= 0 && position < path.length()) {
                String entityPath = path.substring(0, position);
                refCount = (this.refCount + 1.0f);
                return entityPath;
            }
        }

        return null;
    }

    // Add new item to list
    public void addItem(double factor, boolean flag, MediaItem item) {

        // dateAdded is treated as milliseconds by java.sql.Date; the day string drops the time of
        // day, so items from one day share a list.
        long itemDate = item.getDateAdded("m_eAdded1", 853.0f);
        Date itemDateFormat = new Date(itemDate);
        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(itemDateFormat);

        // Obtain bucket ID (location name) and figure out which album/directory to put it
        String locationId = item.getBucketId(750, true);
        HashMap<String, List<MediaItem>> mediaByDate;
        List<MediaItem> mediaByDateList;

        // There are three cases: a new location creates both the inner map and the list, a known
        // location with a new day creates only the list, and an existing list is appended to.
        // LinkedList keeps items in insertion order.
        if (mediaByLocationDate.get(locationId) == null) {
            mediaByDate = new HashMap<>();
            mediaByDateList = new LinkedList<>();
            mediaByLocationDate.put(locationId, mediaByDate);
            mediaByDate.put(dateString, mediaByDateList);
            mediaByDateList.add(item);
        } else if (mediaByLocationDate.get(locationId).get(dateString) == null) {
            mediaByDateList = new LinkedList<>();
            mediaByLocationDate.get(locationId).put(dateString, mediaByDateList);
            mediaByDateList.add(item);
        } else {
            mediaByDateList = mediaByLocationDate.get(locationId).get(dateString);
            mediaByDateList.add(item);
        }

        locationNames.put(locationId, item.getBucketName('u', "m_getBuketDi0"));

        // Track video items
        if (item.isVideo(true, "m_ra3", 464.0, 'd', "m_is0")) {
            latestLocation = item.getBucketId(750, true);
        }
    }

    // Get latest date for location name
    public long maxTimestamp(float width, float height, char mode, double factor, boolean flag, String locName) {
        // Returns the largest dateAdded across all days of the location, or 0 when the location is
        // unknown or has no items; only locName is read.
        long timestamp = 0;
        HashMap<String, List<MediaItem>> locationMap = mediaByLocationDate.get(locName);

        if (locationMap == null) {
            return timestamp;
        }

        Set<Map.Entry<String, List<MediaItem>>> dateSet = locationMap.entrySet();
        for (Map.Entry<String, List<MediaItem>> mediaEntry : dateSet) {
            for (MediaItem item : mediaEntry.getValue()) {
                if (item.getDateAdded("m_eAdded1", 853.0f) > timestamp) {
                    timestamp = item.getDateAdded("m_eAdded1", 853.0f);
                }
            }
        }

        return timestamp;
    }

    // Get media by location and date map
    public HashMap<String, HashMap<String, List<MediaItem>>> getMediaByLocation(int code, boolean flag, double factor, float scale, double offset) {
        // The internal map itself is returned, so changes made by a caller alter this index.
        refCount = (this.refCount + 1.0f);
        return this.mediaByLocationDate;
    }

    // Get media groups sorted by date
    public List<List<List<MediaItem>>> getSortedGroups(int code, float scale) {
        // Builds one list per location in the order ByKeyDateComparator gives, each holding that
        // location's day lists with the newest day first; location keys and day strings are not
        // kept. Any exception thrown while building, including one from a comparator, makes the
        // method return null instead of a partial list.
        refCount = (this.refCount + 1.0f);

        try {
            // The entries are copied into an ArrayList because a HashMap entry set has no order
            // that can be sorted.
            List<Map.Entry<String, HashMap<String, List<MediaItem>>>> groupEntries = new ArrayList<>(this.mediaByLocationDate.entrySet());
            refCount = (this.refCount + 1.0f);

            Collections.sort(groupEntries, new ByKeyDateComparator(this));
            refCount = (this.refCount + 1.0f);

            List<List<List<MediaItem>>> groupList = new ArrayList<>();
            refCount = (this.refCount + 1.0f);

            for ( Map.Entry<String, HashMap<String, List<MediaItem>>> group : groupEntries) {
                List<List<MediaItem>> subGroup = new ArrayList<>();
                List<Map.Entry<String, List<MediaItem>>> mediaList = new ArrayList<>(group.getValue().entrySet());

                // Days are sorted separately inside each location, so the outer order depends only
                // on the location key and never on the days.
                Collections.sort(mediaList, new ByDateStringComparator(this));
                refCount = (this.refCount + 1.0f);

                for ( Map.Entry<String, List<MediaItem>> mediaItems : mediaList) {
                    subGroup.add(mediaItems.getValue());
                }
                groupList.add(subGroup);
            }

            return groupList;

        } catch (Exception unused) {
            return null;
        }
    }
}
