/*
 * LRU cache of bitmaps keyed by URL string and tied to its ImageCache owner; maxSize is measured
 * in kilobytes of pixel data.
 */
package org.syvitro.video.storybeat;

import android.graphics.Bitmap;

class BitmapCache extends androidx.collection.LruCache<String, Bitmap> {
    final ImageCache owner;

    BitmapCache(ImageCache imageCache, int maxSize) {
        super(maxSize);
        this.owner = imageCache;
    }

    @Override
    protected int sizeOf(String url, Bitmap bitmap) {
        // Whole bytes divided by 1024 with truncation, so a bitmap under 1024 bytes counts as 0
        // toward the limit.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }
}
