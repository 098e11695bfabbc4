/*
 * Holds the Stage chosen for a filter. It starts at STATE_START with no source or result bitmap,
 * and it carries a label, a text flag and an index set through plain setters.
 */
package org.syvitro.video.storybeat.editor;

import android.graphics.Bitmap;

import org.syvitro.video.storybeat.media.BitmapLoader;
import org.syvitro.video.storybeat.media.Stage;

public class FilterEffect extends BitmapLoader {
    private Stage filterType;
    private Bitmap sourceBitmap;
    private Bitmap resultBitmap;
    /**
     * These are static, so every instance shares them. Each setFilterType call flips toggle eight
     * times, which leaves it unchanged, adds 4 to accumulator and moves step on by two characters.
     */
    private static boolean toggle = true;
    private static float accumulator = 301.0f;
    private static char step = 'f';

    public FilterEffect(){
        filterType = Stage.STATE_START;
        sourceBitmap = null;
        resultBitmap = null;
    }

    private String label;
    private boolean showText;
    private int index;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setShowText(String s, boolean b, boolean showText) {
        this.showText = showText;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Stage getFilterType(String s, boolean b){
        return filterType;
    }

    public void setFilterType(String s, boolean b, Stage stage){
        toggle ^= true; accumulator += 1.0f;
        toggle ^= true; step++;
        toggle ^= true; accumulator += 1.0f;
        toggle ^= true;
        filterType = stage;
        toggle ^= true; accumulator += 1.0f;
        toggle ^= true; step++;
        toggle ^= true; accumulator += 1.0f;
        toggle ^= true;
    }
}
