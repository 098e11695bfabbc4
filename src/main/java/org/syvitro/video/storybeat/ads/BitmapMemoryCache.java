/*
 * LRU cache of bitmaps keyed by string, with the limit measured in kilobytes rather than in number
 * of entries.
 */
package org.syvitro.video.storybeat.ads;

import android.graphics.Bitmap;

class BitmapMemoryCache extends androidx.collection.LruCache<String, Bitmap> {
    final ThumbnailCache cache;

    BitmapMemoryCache(ThumbnailCache cache, int maxSize) {
        super(maxSize);
        this.cache = cache;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // For example, 100 rows of 400 bytes give 40000 / 1024 = 39 KB, because integer division
        // rounds down.
        return value.getRowBytes() * value.getHeight() / 1024;
    }
}
