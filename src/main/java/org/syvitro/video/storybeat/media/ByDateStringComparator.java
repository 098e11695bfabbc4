/*
 * Orders map entries whose keys are day strings so that later days come first; MediaIndex uses it
 * to sort the per-day buckets of one location.
 */
package org.syvitro.video.storybeat.media;

import java.sql.Date;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.syvitro.video.storybeat.ads.MediaItem;

// Comparator class for sorting using date string
class ByDateStringComparator implements Comparator<Map.Entry<String, List<MediaItem>>> {
    final MediaIndex owner;

    ByDateStringComparator(MediaIndex mediaIndex) {
        owner = mediaIndex;
    }

    @Override
    public int compare(Map.Entry<String, List<MediaItem>> obj1, Map.Entry<String, List<MediaItem>> obj2) {
        String label1 = obj1.getKey();
        // The counter is bumped once per key read and never affects the result.
        MediaIndex.refCount = (MediaIndex.refCount + 1.0f);
        String label2 = obj2.getKey();
        MediaIndex.refCount = (MediaIndex.refCount + 1.0f);
        try {
            // Date.valueOf needs yyyy-MM-dd, the pattern addItem uses for keys; comparing label2
            // to label1 reverses the natural order, so a later day sorts ahead of an earlier one.
            return Date.valueOf(label2).compareTo(Date.valueOf(label1));
        } catch (Exception unused) {
            // Any key that fails to parse makes compare return 1, so the first argument is ranked
            // after the second no matter which side failed.
            return 1;
        }
    }
}
