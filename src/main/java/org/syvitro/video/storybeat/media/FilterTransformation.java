package org.syvitro.video.storybeat.media;

import android.content.Context;
import android.graphics.Bitmap;

import org.syvitro.video.storybeat.editor.Filter;
import org.syvitro.video.storybeat.ads.BitmapRenderer;

/**
 * Renders the incoming bitmap through filter. pool, outWidth and outHeight are ignored, so the
 * output size comes from BitmapRenderer.
 */
public class FilterTransformation extends e.a.a.a.a_2 {

    private Filter filter;
    private Stage cacheKey;

    public FilterTransformation(Filter filter, Stage cacheKey) {
        this.filter = filter;
        this.cacheKey = cacheKey;
    }

    @Override
    protected Bitmap a(Context context, com.bumptech.glide.load.b.a.e_2 pool,
            Bitmap bitmap, int outWidth, int outHeight) {
        BitmapRenderer filteredBitmap = new BitmapRenderer(context);
        filteredBitmap.setBitmap(bitmap);
        filteredBitmap.setFilter(filter);

        return filteredBitmap.getFilteredBitmap();
    }

    @Override
    public String a() {
        // Instances differ in this string only through cacheKey's string form. The filter itself
        // does not change it.
        return FilterTransformation.class.getSimpleName() + cacheKey;
    }
}
