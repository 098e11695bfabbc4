/*
 * Glide bitmap transformation that renders the incoming bitmap through a Filter with a
 * BitmapRenderer and returns the renderer's output; the requested size and the bitmap pool are not
 * used. Its cache identity is the class name joined to cacheKey's string form. Equality, hashing
 * and the disk cache key therefore depend on cacheKey alone, not on the filter.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.security.MessageDigest;

import org.syvitro.video.storybeat.editor.Filter;
import org.syvitro.video.storybeat.ads.BitmapRenderer;

public class FilterTransformation extends jp.wasabeef.glide.transformations.BitmapTransformation {

    private Filter filter;
    private Stage cacheKey;

    public FilterTransformation(Filter filter, Stage cacheKey) {
        this.filter = filter;
        this.cacheKey = cacheKey;
    }

    @Override
    protected Bitmap transform(Context context, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool,
            Bitmap bitmap, int outWidth, int outHeight) {
        BitmapRenderer filteredBitmap = new BitmapRenderer(context);
        filteredBitmap.setBitmap(bitmap);
        filteredBitmap.setFilter(filter);

        return filteredBitmap.getFilteredBitmap();
    }

    @Override
    public String toString() {
        return FilterTransformation.class.getSimpleName() + cacheKey;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FilterTransformation && other.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
