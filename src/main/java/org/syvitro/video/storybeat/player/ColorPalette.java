/*
 * Wraps any integer position, negative ones included, onto a fixed list of eleven colours, so
 * gallery positions repeat the list in order.
 */
package org.syvitro.video.storybeat.player;

import android.graphics.Color;

/**
 * The colours offered by the swatch gallery (GalleryLayout, ColorSwatchAdapter), in gallery order.
 */
public class ColorPalette {
    private static final int[] COLORS = {
            Color.WHITE, Color.BLACK, Color.GRAY, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA,
    };

    public static final int colorCount = COLORS.length;

    public static int getColor(int position) {
        // floorMod keeps the index in range: position -1 gives the last colour, and 11 wraps back
        // to white.
        return COLORS[Math.floorMod(position, colorCount)];
    }

    public static int colorAt(int position) {
        return getColor(position);
    }
}
