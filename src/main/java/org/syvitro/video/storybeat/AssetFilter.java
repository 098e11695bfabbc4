/*
 * Applies tone curves to images on the GPU and on the CPU. loadFrom parses a curve file into four
 * 256-entry lists of offsets from the identity line, one each for composite, red, green and blue.
 * On the GPU, onInit creates a texture on unit 3, onInitialized and later loads queue a
 * CurveTextureUpdater through runOnDraw, and beforeDrawArrays binds that texture before each draw.
 * On the CPU, filterBitmap maps each pixel through tables from channelTables.
 */
package org.syvitro.video.storybeat;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.syvitro.video.storybeat.editor.Filter;

/**
 * Tone curve filter read from a curve file (.acv): big-endian shorts holding a version, the
 * number of curves, then per curve its point count and (output, input) pairs in 0..255. The first
 * four curves are the composite, red, green and blue curves. Each curve is a natural cubic spline
 * through its points, flat beyond its end points, kept as 256 offsets from the identity line.
 */
public class AssetFilter extends Filter {
    /**
     * Each channel value is used as the x coordinate of row 0 of the curve texture, and only that
     * channel's component of the texel is kept. For example, red 0.5 reads the texel at x 0.5 and
     * takes its red. Alpha passes through unchanged.
     */
    static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform sampler2D toneCurveTexture;\nvoid main()\n{\n    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n    lowp float redCurveValue = texture2D(toneCurveTexture, vec2(textureColor.r, 0.0)).r;\n    lowp float greenCurveValue = texture2D(toneCurveTexture, vec2(textureColor.g, 0.0)).g;\n    lowp float blueCurveValue = texture2D(toneCurveTexture, vec2(textureColor.b, 0.0)).b;\n    gl_FragColor = vec4(redCurveValue, greenCurveValue, blueCurveValue, textureColor.a);\n}";

    /**
     * A one-element array because glGenTextures and glDeleteTextures take an array and an offset;
     * -1 marks that no texture exists.
     */
    final int[] curveTexture = {-1};
    private int curveUniform;
    /**
     * Curves start as identity (all offsets zero), so a filter that is never loaded, or a file
     * with fewer curves, leaves colours as they are.
     */
    List<Float> compositeCurve = identityOffsets();
    List<Float> redCurve = identityOffsets();
    List<Float> greenCurve = identityOffsets();
    List<Float> blueCurve = identityOffsets();

    public AssetFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /** Reads the curves; a file with fewer than four curves leaves the missing ones straight. */
    public void loadFrom(float f, InputStream input) throws IOException {
        DataInputStream in = new DataInputStream(input);
        try {
            // The version short is read and ignored.
            in.readShort();
            int curveCount = in.readShort();
            List<List<Float>> curves = new ArrayList<>();
            for (int c = 0; c < curveCount; c++) {
                int pointCount = in.readShort();
                float[][] points = new float[pointCount][2];
                for (int p = 0; p < pointCount; p++) {
                    // The file stores each pair as output then input, so they are swapped into (x,
                    // y). For example, the pair (200, 128) becomes x 128, y 200.
                    points[p][1] = in.readShort();
                    points[p][0] = in.readShort();
                }
                curves.add(splineOffsets(points));
            }
            // Curves after the fourth are parsed but not kept.
            if (curves.size() > 0) compositeCurve = curves.get(0);
            if (curves.size() > 1) redCurve = curves.get(1);
            if (curves.size() > 2) greenCurve = curves.get(2);
            if (curves.size() > 3) blueCurve = curves.get(3);
        } finally {
            // Closing the DataInputStream also closes the caller's stream.
            in.close();
        }
        // Before GL init only the lists change; onInitialized queues the texture update later.
        if (isInitialized) {
            runOnDraw('c', 0.0, new CurveTextureUpdater(this));
        }
    }

    @Override
    public void onInit(char c, String s, float f, String s2, boolean b) {
        super.onInit(c, s, f, s2, b);
        // The program must already be built by super.onInit for this lookup.
        curveUniform = GLES20.glGetUniformLocation(getProgram(787.0f, "m_getPr0"), "toneCurveTexture");
        // The texture uses unit 3, the same unit that beforeDrawArrays binds and gives to the
        // sampler.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glGenTextures(1, curveTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture[0]);
        // Linear filtering blends neighbouring table entries, and clamp to edge keeps coordinates
        // 0 and 1 from wrapping to the other end.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        runOnDraw('c', 0.0, new CurveTextureUpdater(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, curveTexture, 0);
        // Reset so the field again reads as no texture after deletion.
        curveTexture[0] = -1;
    }

    @Override
    protected void beforeDrawArrays(boolean b, int i) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture[0]);
        // The sampler uniform takes the unit index 3, not the texture id.
        GLES20.glUniform1i(curveUniform, 3);
    }

    /** Output of each channel for the inputs 0..255: red, green and blue tables. */
    public int[][] channelTables() {
        int[][] tables = new int[3][256];
        List<List<Float>> channels = Arrays.asList(redCurve, greenCurve, blueCurve);
        for (int ch = 0; ch < 3; ch++) {
            for (int i = 0; i < 256; i++) {
                // The channel and composite offsets are both added to the input. For example, i
                // 100 with red offset 10 and composite offset -5 gives 105.
                float value = i + channels.get(ch).get(i) + compositeCurve.get(i);
                // Clamped to 0..255, then truncated by the cast.
                tables[ch][i] = (int) Math.min(Math.max(value, 0.0f), 255.0f);
            }
        }
        return tables;
    }

    @Override
    public Bitmap filterBitmap(Bitmap source) {
        int[][] tables = channelTables();
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Alpha is kept and each colour byte goes through its channel table. Masking with 0xFF
            // undoes the sign extension of the shift on pixels with high alpha.
            pixels[i] = (p & 0xFF000000) | (tables[0][(p >> 16) & 0xFF] << 16)
                    | (tables[1][(p >> 8) & 0xFF] << 8) | tables[2][p & 0xFF];
        }
        // The result is a new ARGB_8888 bitmap; source is left as it was.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static List<Float> identityOffsets() {
        List<Float> offsets = new ArrayList<>(256);
        for (int i = 0; i < 256; i++) {
            offsets.add(0.0f);
        }
        return offsets;
    }

    /** 256 offsets (curve value minus input) of the spline through points given as (x, y). */
    static List<Float> splineOffsets(float[][] points) {
        // No points gives identity offsets.
        if (points.length == 0) {
            return identityOffsets();
        }
        // Sorting the clone leaves the caller's array order alone; the point arrays inside it are
        // shared.
        float[][] sorted = points.clone();
        Arrays.sort(sorted, (a, b) -> Float.compare(a[0], b[0]));
        double[] secondDerivatives = secondDerivatives(sorted);
        List<Float> offsets = new ArrayList<>(256);
        // x only increases, so segment only moves forward and the whole curve takes one pass over
        // the points.
        int segment = 0;
        for (int x = 0; x < 256; x++) {
            double y;
            // Outside the points the curve is flat at the end point's y.
            if (x <= sorted[0][0]) {
                y = sorted[0][1];
            } else if (x >= sorted[sorted.length - 1][0]) {
                y = sorted[sorted.length - 1][1];
            } else {
                // Advance until x lies between sorted[segment] and sorted[segment + 1].
                while (x > sorted[segment + 1][0]) {
                    segment++;
                }
                float[] p0 = sorted[segment];
                float[] p1 = sorted[segment + 1];
                double h = p1[0] - p0[0];
                double t = (x - p0[0]) / h;
                double a = 1 - t;
                // Linear interpolation between p0 and p1 plus the spline's bend from the two
                // second derivatives. With points (0,0) and (255,255) both derivatives are zero,
                // so y equals x and the offset is 0.
                y = a * p0[1] + t * p1[1] + (h * h / 6)
                        * ((a * a * a - a) * secondDerivatives[segment] + (t * t * t - t) * secondDerivatives[segment + 1]);
            }
            // The offset y minus x lies in -255..255.
            y = Math.min(Math.max(y, 0), 255);
            offsets.add((float) (y - x));
        }
        return offsets;
    }

    /** Second derivatives of the natural cubic spline (zero at both ends), by a tridiagonal solve. */
    private static double[] secondDerivatives(float[][] p) {
        int n = p.length;
        double[] result = new double[n];
        // With fewer than three points every second derivative is zero, so the spline is straight
        // lines between the points.
        if (n < 3) {
            return result;
        }
        double[] diagonal = new double[n];
        double[] upper = new double[n];
        double[] rhs = new double[n];
        // Rows 0 and n-1 have diagonal 1 and right side 0, so both end values stay 0 (natural
        // spline).
        diagonal[0] = 1;
        diagonal[n - 1] = 1;
        for (int i = 1; i < n - 1; i++) {
            // Row i has h(i-1)/6, (h(i-1)+h(i))/3 and h(i)/6, with the right side being the
            // difference between slopes. For points (0,0), (128,64), (255,255): diagonal 85, right
            // side 191/127 - 64/128 ≈ 1.004, giving about 0.0118.
            double lower = (p[i][0] - p[i - 1][0]) / 6.0;
            diagonal[i] = (p[i + 1][0] - p[i - 1][0]) / 3.0;
            upper[i] = (p[i + 1][0] - p[i][0]) / 6.0;
            rhs[i] = (p[i + 1][1] - p[i][1]) / (p[i + 1][0] - p[i][0]) - (p[i][1] - p[i - 1][1]) / (p[i][0] - p[i - 1][0]);
            // Forward elimination runs in the same loop using the already reduced row i-1; for i
            // 1, upper[0] and rhs[0] are 0, so the row is unchanged.
            double k = lower / diagonal[i - 1];
            diagonal[i] -= k * upper[i - 1];
            rhs[i] -= k * rhs[i - 1];
        }
        // Back substitution from n-2 down to 1; result[n-1] stays 0.
        for (int i = n - 2; i >= 1; i--) {
            result[i] = (rhs[i] - upper[i] * result[i + 1]) / diagonal[i];
        }
        return result;
    }
}
