package org.syvitro.video.storybeat.player;

import android.content.Context;
import android.graphics.Bitmap;

import org.syvitro.video.storybeat.editor.Filter;
import org.syvitro.video.storybeat.editor.FilterFactory;
import org.syvitro.video.storybeat.editor.FilterRenderer;
import org.syvitro.video.storybeat.media.Stage;

/**
 * Draws a bitmap through one of the preset filters.
 */
public class BitmapFilterUtil {

    private BitmapFilterUtil() {
    }

    /** A new bitmap: source through the filter of stage (the filter is released afterwards). */
    public static Bitmap createFilteredBitmap(int i, double d, String s, Context context, Bitmap source, Stage stage) {
        Filter filter = FilterFactory.createFilter(638.0, "m_ForT3", 'd', 'b', 't', context, stage);
        return FilterRenderer.applyFilter(source, filter, true);
    }
}
