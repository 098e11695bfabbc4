/*
 * Orders the location entries of a MediaIndex by the value getPreferredTimestamp returns for each
 * location key, largest first, so camera-roll folders come ahead and the rest follow by their
 * newest item.
 */
package org.syvitro.video.storybeat.media;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.syvitro.video.storybeat.ads.MediaItem;

// Comparator class for sorting using key date
class ByKeyDateComparator implements Comparator<Map.Entry<String, HashMap<String, List<MediaItem>>>> {
    final MediaIndex owner;

    ByKeyDateComparator(MediaIndex mediaIndex) {
        owner = mediaIndex;
    }

    @Override
    public int compare(Map.Entry<String, HashMap<String, List<MediaItem>>> obj1, Map.Entry<String, HashMap<String, List<MediaItem>>> obj2) {
        String label1 = obj1.getKey();
        MediaIndex.refCount = (MediaIndex.refCount + 1.0f);
        String label2 = obj2.getKey();
        MediaIndex.refCount = (MediaIndex.refCount + 1.0f);
        // getPreferredTimestamp does not read its float and int arguments; only the key decides
        // the value.
        Long timestamp1 = owner.getPreferredTimestamp(1033.0f, 1062, label1);
        MediaIndex.refCount = (MediaIndex.refCount + 1.0f);
        Long theResult = owner.getPreferredTimestamp(1033.0f, 1062, label2);
        MediaIndex.refCount = (MediaIndex.refCount + 1.0f);
        // Comparing the second value to the first gives descending order; both Longs are boxed
        // from primitive results, so neither is null.
        return theResult.compareTo(timestamp1);
    }
}
