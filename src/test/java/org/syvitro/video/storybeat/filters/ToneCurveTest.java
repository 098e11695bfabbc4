/*
 * Builds tone-curve files in memory and loads them into AssetFilter through loadFrom. It then
 * checks the per-channel lookup tables from channelTables, the filtered bitmap, and the filters
 * the two factories return for preset stages and for a curve asset that cannot be opened. Each
 * test builds its own filters, so no state passes between tests.
 */
package org.syvitro.video.storybeat.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.syvitro.video.storybeat.AssetFilter;
import org.syvitro.video.storybeat.editor.Filter;
import org.syvitro.video.storybeat.editor.FilterFactory;
import org.syvitro.video.storybeat.editor.GlFilterFactory;
import org.syvitro.video.storybeat.media.PlainFilter;
import org.syvitro.video.storybeat.media.Stage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

/** The tone curve files and the curve applied to pixels. */
@RunWith(RobolectricTestRunner.class)
public class ToneCurveTest {

    /** A curve file: version 4, then each curve as its point count and (output, input) pairs. */
    private static byte[] acv(int[][]... curves) throws IOException {
        // DataOutputStream writes big-endian shorts. Points are given here as {input, output} but
        // written output first, so point[1] goes before point[0]. Two straight curves take 4 + 2 ×
        // (2 + 8) = 24 bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(4);
        out.writeShort(curves.length);
        for (int[][] points : curves) {
            out.writeShort(points.length);
            for (int[] point : points) {
                out.writeShort(point[1]);
                out.writeShort(point[0]);
            }
        }
        return bytes.toByteArray();
    }

    /**
     * The identity curve: input 0 gives output 0 and input 255 gives output 255.
     */
    private static final int[][] STRAIGHT = {{0, 0}, {255, 255}};

    @Test
    public void curveFileIsReadAsCompositeRedGreenBlue() throws IOException {
        AssetFilter filter = new AssetFilter();
        // Red through (128, 200), listed out of order; blue lowered to end at 200; composite lifts
        // the blacks to 20 (flat beyond its first point).
        filter.loadFrom(0f, new ByteArrayInputStream(acv(
                new int[][]{{64, 20}, {255, 255}},
                new int[][]{{255, 255}, {128, 200}, {0, 0}},
                STRAIGHT,
                new int[][]{{0, 0}, {255, 200}})));
        // Tables are indexed red 0, green 1, blue 2, while the file lists the composite first and
        // then red, green and blue.
        int[][] tables = filter.channelTables();
        // Each channel is its own curve plus the composite's offset from the straight line.
        assertEquals(20, tables[1][0]);
        // Green is straight, so tables[1] shows the composite alone: 0 + (20 − 0) and 64 + (20 −
        // 64) both give 20.
        assertEquals(20, tables[1][64]);
        // The composite's offset at 128 is read from straight green as tables[1][128] − 128.
        // Taking it off red leaves red's own 200 at input 128.
        assertEquals(200, tables[0][128] - (tables[1][128] - 128));
        assertEquals(255, tables[1][255]);
        // Blue's 255 → 200 plus the composite's zero offset at 255 gives 200.
        assertEquals(200, tables[2][255]);
        for (int i = 1; i < 256; i++) {
            assertTrue("curves rise", tables[0][i] >= tables[0][i - 1]);
        }
    }

    @Test
    public void fewerCurvesLeaveTheOthersStraightAndATruncatedFileFails() throws IOException {
        AssetFilter filter = new AssetFilter();
        // Only the composite and red are given, and red maps 128 to 64.
        filter.loadFrom(0f, new ByteArrayInputStream(acv(STRAIGHT, new int[][]{{0, 0}, {128, 64}, {255, 255}})));
        int[][] tables = filter.channelTables();
        assertEquals(64, tables[0][128]);
        // Green and blue are absent from the file, so they stay straight and map 128 to 128.
        assertEquals(128, tables[1][128]);
        assertEquals(128, tables[2][128]);

        byte[] whole = acv(STRAIGHT, STRAIGHT, STRAIGHT, STRAIGHT);
        // Four straight curves make 4 + 4 × 10 = 44 bytes. Dropping 3 ends the file inside the
        // last point, so reading runs out of input.
        byte[] cut = new byte[whole.length - 3];
        System.arraycopy(whole, 0, cut, 0, cut.length);
        // Only EOFException passes. Any other exception ends the test as an error, and a load that
        // succeeds reaches the AssertionError.
        try {
            new AssetFilter().loadFrom(0f, new ByteArrayInputStream(cut));
            throw new AssertionError("a cut file must not load");
        } catch (EOFException expected) {
        }
    }

    @Test
    public void curveIsAppliedToEachPixelKeepingAlpha() throws IOException {
        AssetFilter filter = new AssetFilter();
        filter.loadFrom(0f, new ByteArrayInputStream(acv(
                STRAIGHT,
                new int[][]{{0, 255}, {255, 0}},
                new int[][]{{0, 0}, {128, 200}, {255, 255}},
                STRAIGHT)));
        // Red is inverted, green lifts 128 to 200, blue is straight and the straight composite
        // adds no offset.
        int[][] tables = filter.channelTables();
        Bitmap source = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        source.setPixel(0, 0, Color.argb(128, 10, 128, 77));
        source.setPixel(1, 0, Color.argb(255, 255, 0, 200));
        Bitmap out = filter.filterBitmap(source);
        // Pixel 0: red 10 becomes 255 − 10 = 245, green 128 becomes tables[1][128], blue 77 is
        // unchanged and alpha 128 is kept.
        assertEquals(Color.argb(128, 245, tables[1][128], 77), out.getPixel(0, 0));
        assertEquals(200, tables[1][128]);
        // Pixel 1: red 255 becomes 0, green 0 stays 0 and blue 200 passes straight.
        assertEquals(Color.argb(255, 0, 0, 200), out.getPixel(1, 0));
        // filterBitmap must leave the source pixels as they were and put its result in the
        // returned bitmap.
        assertEquals(Color.argb(128, 10, 128, 77), source.getPixel(0, 0));
    }

    @Test
    public void presetFiltersComeFromTheirCurveFiles() {
        Context context = RuntimeEnvironment.getApplication();
        // STATE_START yields the plain filter, while STATE_01 and STATE_03 yield AssetFilters
        // whose tables must differ.
        assertTrue(FilterFactory.createFilter(0, "", 'a', 'a', 'a', context, Stage.STATE_START) instanceof PlainFilter);
        AssetFilter f1 = (AssetFilter) FilterFactory.createFilter(0, "", 'a', 'a', 'a', context, Stage.STATE_01);
        AssetFilter f3 = (AssetFilter) FilterFactory.createFilter(0, "", 'a', 'a', 'a', context, Stage.STATE_03);
        // deepToString compares the nested tables by content, since arrays only have identity
        // equals.
        assertNotEquals(java.util.Arrays.deepToString(f1.channelTables()), java.util.Arrays.deepToString(f3.channelTables()));
        // A curve file that cannot be opened gives the plain filter.
        Filter missing = GlFilterFactory.loadFilter("", true, 'c', context, "filter/none.acv");
        // An exact class check: a subclass such as AssetFilter here would fail.
        assertEquals(Filter.class, missing.getClass());
    }
}
