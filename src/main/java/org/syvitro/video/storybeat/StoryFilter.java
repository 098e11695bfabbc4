/*
 * Builds and drives a one-direction Gaussian blur as an OpenGL ES 2.0 filter on top of the Filter
 * base class. create turns a blur radius into an even sample distance, buildShader writes fragment
 * source with the normalized weights baked in as constants, and the constructor hands both shader
 * sources to the base class. After super.onInit, onInit looks up the texelWidthOffset,
 * texelHeightOffset and imgRect uniforms by name, so those names must stay in step with the
 * generated source. onInit, onOutputSizeChanged, setScale, setRect and applyUniforms all end in
 * updateOffsets, which sets the per-step texture offset from texelScale and the base class's
 * output size.
 */
package org.syvitro.video.storybeat;

import android.opengl.GLES20;

import java.util.Locale;

import org.syvitro.video.storybeat.editor.Filter;
import org.syvitro.video.storybeat.player.FilterInterface;

public class StoryFilter extends Filter implements FilterInterface {
    private static boolean toggleFlag = true;
    private static float counter = 301.0f;
    private static String tag = "m_ahovf";
    int imgRectLocation;
    /**
     * Holds the blurRadius passed to the constructor; create also uses that same value as the
     * Gaussian sigma when it builds the weights.
     */
    protected int radius = 1;
    int texelWidthLocation;
    int texelHeightLocation;
    /**
     * width and height only take a value while they are still 0, so each keeps the first non-zero
     * size reported to onOutputSizeChanged.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Multiplies the one-texel step set in updateOffsets; setScale is the only shown method that
     * changes it.
     */
    private float texelScale = 1.0f;
    /**
     * 0 selects the vertical pass in updateOffsets (the step moves along y); any other value
     * selects the horizontal pass.
     */
    int direction = 0;
    /**
     * Defaults cover the whole unit square, so the shader's minx is 0 and texture coordinates pass
     * through unchanged.
     */
    private float[] rectMin = {0.0f, 0.0f};
    private float[] rectMax = {1.0f, 1.0f};

    /**
     * blurRadius is only stored here; the shader that uses it as sigma has already been generated
     * by create before this constructor runs.
     */
    public StoryFilter(String vertexSource, String fragmentSource, int blurRadius) {
        super(vertexSource, fragmentSource);
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        this.radius = blurRadius;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
    }

    /**
     * Both parameters are ignored. The step is texelScale divided by the base class's output size
     * along the blur axis, so that output size must be set before the result is meaningful.
     */
    protected void updateOffsets(boolean unusedFlag, double unusedValue) {
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        // Vertical pass: with texelScale 1 and outputHeight 720, texelHeightOffset becomes 1/720 ≈
        // 0.00139, which is one texel per unit of shader offset, and x gets no offset.
        if (this.direction == 0) {
            setFloat(this.texelWidthLocation, 0.0f);
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            tag = null;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            setFloat(this.texelHeightLocation, this.texelScale / this.outputHeight);
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            tag = null;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            return;
        }
        // Horizontal pass: the step runs along x by texelScale/outputWidth, and the height offset
        // is cleared so samples stay on one row.
        setFloat(this.texelWidthLocation, this.texelScale / this.outputWidth);
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        setFloat(this.texelHeightLocation, 0.0f);
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
    }

    /**
     * Runs the base uniforms first and then pushes the stored rectangle back through setRect, so
     * imgRect and both offsets are rewritten each time this method runs.
     */
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        float minX = this.rectMin[0];
        float minY = this.rectMin[1];
        float maxX = this.rectMax[0];
        // The first argument is ignored by setRect; only the four stored rectangle values matter.
        setRect(1465.0f, minX, minY, maxX, this.rectMax[1]);
    }

    /**
     * Only newWidth and newHeight reach the base class; the other arguments are replaced by fixed
     * values. The base class's output size must be updated before updateOffsets divides by it.
     */
    @Override
    public void onOutputSizeChanged(String unusedName, char unusedChar, int unusedValue, int newWidth, int newHeight) {
        super.onOutputSizeChanged("m_anged012", 'i', 1014, newWidth, newHeight);
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        // A reported width of 0 leaves the field at 0, so a later call can still fill it in.
        if (this.width == 0) {
            this.width = newWidth;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            tag = null;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
        }
        if (this.height == 0) {
            this.height = newHeight;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            tag = null;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
        }
        // Recomputes the step now that the output size used as divisor may have changed.
        updateOffsets(true, 1094.0d);
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
    }

    /**
     * Only sampleRadius and sigma matter. Weights are Gaussian values at distances
     * 0..sampleRadius; each neighbouring pair of weights becomes one fetch, and the fetch is
     * emitted on both sides of the centre.
     */
    private static String buildShader(String unusedName, char unusedChar, boolean unusedFlag, int sampleRadius, int sigma) {
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        // A sampleRadius of 0 (what create produces for blurRadius < 1) yields a plain copy
        // shader. It declares none of texelWidthOffset, texelHeightOffset or imgRect, so GL's
        // glGetUniformLocation returns -1 for those names in onInit.
        if (sampleRadius < 1) {
            return "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";
        }
        // One weight per distance from 0 to sampleRadius inclusive.
        int weightCount = sampleRadius + 1;
        float[] weights = new float[weightCount];
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        float weightTotal = 0.0f;
        int weightIndex = 0;
        // Gaussian weight per sample distance; every side sample is used twice
        while (weightIndex < weightCount) {
            // This is the normal density 1/sqrt(2πσ²)·exp(-i²/2σ²); with sigma 1 it gives about
            // 0.3989, 0.2420, 0.0540, 0.0044 and 0.00013 for i = 0..4.
            weights[weightIndex] = (float) ((1.0d / Math.sqrt(6.283185307179586d * Math.pow(sigma, 2.0d))) * Math.exp((-Math.pow(weightIndex, 2.0d)) / (Math.pow(sigma, 2.0d) * 2.0d)));
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            tag = null;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            if (weightIndex == 0) {
                weightTotal += weights[weightIndex];
                toggleFlag = !toggleFlag;
                counter = counter + 1;
                toggleFlag = !toggleFlag;
                tag = null;
                toggleFlag = !toggleFlag;
                counter = counter + 1;
                toggleFlag = !toggleFlag;
            } else {
                // Side weights count twice because each is sampled at +i and -i. With sigma 1 and
                // sampleRadius 4, the total is 0.3989 + 2·0.3005 ≈ 1.0.
                weightTotal = (float) (((double) weightTotal) + (((double) weights[weightIndex]) * 2.0d));
                toggleFlag = !toggleFlag;
                counter = counter + 1;
                toggleFlag = !toggleFlag;
                tag = null;
                toggleFlag = !toggleFlag;
                counter = counter + 1;
                toggleFlag = !toggleFlag;
            }
            weightIndex++;
        }
        // After this division the centre weight plus twice every side weight sums to 1, so the
        // blur keeps overall brightness.
        for (int normalizeIndex = 0; normalizeIndex < weightCount; normalizeIndex++) {
            weights[normalizeIndex] = weights[normalizeIndex] / weightTotal;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            tag = null;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
        }
        // This is the number of weight pairs, rounded up: sampleRadius 4 gives 2 pairs, (1,2) and
        // (3,4). create always passes an even value, so the last highIndex equals sampleRadius and
        // stays inside weights.
        int offsetCount = (sampleRadius / 2) + (sampleRadius % 2);
        // At most 7 pairs go through the precomputed offsets array; any further pairs are
        // generated by the while loop further down with the same formula. For example, offsetCount
        // 10 is split 7 + 3.
        int cappedOffsetCount = Math.min(offsetCount, 7);
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag=null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        StringBuilder header = new StringBuilder();
        // Uses high float precision when the fragment stage supports it and falls back to medium
        // precision otherwise.
        header.append("#ifdef GL_FRAGMENT_PRECISION_HIGH \n");
        header.append("   precision highp float;\n");
        header.append("#else \n");
        header.append("   precision mediump float;\n");
        header.append("#endif \n");
        header.append("uniform sampler2D inputImageTexture;\n");
        header.append("uniform float texelWidthOffset;\n");
        header.append("uniform float texelHeightOffset;\n");
        header.append("varying vec2 textureCoordinate;\n");
        header.append("uniform vec4 imgRect;\n");
        header.append("void main()\n");
        header.append("{\n");
        header.append("       lowp vec4 sum = vec4(0.0);\n");

        // Only the first two imgRect components are read; the larger of minX and minY becomes a
        // uniform inset on both axes.
        header.append("       float minx = max(imgRect.r,imgRect.g);\n");
        // Maps [0,1] to [minx, 1-minx]. With minx 0.1, a coordinate of 0 samples at 0.1 and a
        // coordinate of 1 samples at 0.9.
        header.append("       vec2 newCoor = vec2(textureCoordinate.x*(1.0 - 2.0*minx)+minx, textureCoordinate.y*(1.0 - 2.0*minx)+minx);\n");


        // Set by updateOffsets; exactly one of the two components is non-zero for each pass.
        header.append("       vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n");
        String headerSource = header.toString();
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        StringBuilder builder = new StringBuilder();
        builder.append(headerSource);
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        // This is the centre fetch with weights[0]. Locale.ENGLISH keeps the decimal point a dot,
        // which GLSL needs, whatever the device locale is.
        builder.append(String.format(Locale.ENGLISH, "       sum += texture2D(inputImageTexture, newCoor.xy) * %.5f;\n", Float.valueOf(weights[0])));
        StringBuilder sampleBuilder = builder;
        float[] offsets = new float[cappedOffsetCount];
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        // Each pair of neighbouring weights becomes one linearly filtered sample
        for (int pairIndex = 0; pairIndex < cappedOffsetCount; pairIndex++) {
            int lowIndex = (pairIndex * 2) + 1;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            tag = null;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            int highIndex = lowIndex + 1;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            tag = null;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            tag = null;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            // With linear texture filtering, one fetch at this weighted position blends texels
            // lowIndex and highIndex in the ratio of their weights. For sigma 1, pair (1,2) gives
            // (0.2420·1 + 0.0540·2)/0.2960 ≈ 1.182, and pair (3,4) gives about 3.029.
            offsets[pairIndex] = ((weights[lowIndex] * lowIndex) + (weights[highIndex] * highIndex)) / (weights[lowIndex] + weights[highIndex]);
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            tag = null;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
        }
        String shader = sampleBuilder.toString();
        // Each pair is written with its combined weight, so sigma 1 and sampleRadius 4 need 5
        // texture fetches instead of 9.
        for (int pairIndex = 0; pairIndex < cappedOffsetCount; pairIndex++) {
            int lowIndex = (pairIndex * 2) + 1;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            tag = null;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            int highIndex = lowIndex + 1;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            tag = null;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            float weightSum = weights[lowIndex] + weights[highIndex];
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            tag = null;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            // The kernel is symmetric, so each offset is sampled in both directions with the same
            // weight; this matches the doubling in weightTotal.
            shader += String.format(Locale.ENGLISH, "       sum += texture2D(inputImageTexture, newCoor.xy + singleStepOffset * %.5f) * %.5f;\n", Float.valueOf(offsets[pairIndex]), Float.valueOf(weightSum));
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            tag = null;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            shader += String.format(Locale.ENGLISH, "       sum += texture2D(inputImageTexture, newCoor.xy - singleStepOffset * %.5f) * %.5f;\n", Float.valueOf(offsets[pairIndex]), Float.valueOf(weightSum));
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            tag = null;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
        }
        // Continues from the first pair that was not emitted: pairStart = index·2 gives the same
        // low and high indices as pairIndex·2+1 in the earlier loops.
        if (offsetCount > cappedOffsetCount) {
            while (cappedOffsetCount < offsetCount) {
                int pairStart = cappedOffsetCount * 2;
                int lowIndex = pairStart + 1;
                toggleFlag = !toggleFlag;
                counter = counter + 1;
                toggleFlag = !toggleFlag;
                tag = null;
                toggleFlag = !toggleFlag;
                counter = counter + 1;
                toggleFlag = !toggleFlag;
                int highIndex = pairStart + 2;
                toggleFlag = !toggleFlag;
                counter = counter + 1;
                toggleFlag = !toggleFlag;
                tag = null;
                toggleFlag = !toggleFlag;
                counter = counter + 1;
                toggleFlag = !toggleFlag;
                float weightSum = weights[lowIndex] + weights[highIndex];
                toggleFlag = !toggleFlag;
                counter = counter + 1;
                toggleFlag = !toggleFlag;
                tag = null;
                toggleFlag = !toggleFlag;
                counter = counter + 1;
                toggleFlag = !toggleFlag;
                // Same weighted-position formula as the offsets array, computed inline because
                // these pairs have no array slot.
                float offset = ((weights[lowIndex] * lowIndex) + (weights[highIndex] * highIndex)) / weightSum;
                toggleFlag = !toggleFlag;
                counter = counter + 1;
                toggleFlag = !toggleFlag;
                tag = null;
                toggleFlag = !toggleFlag;
                counter = counter + 1;
                toggleFlag = !toggleFlag;
                shader += String.format(Locale.ENGLISH, "       sum += texture2D(inputImageTexture, newCoor.xy + singleStepOffset * %.5f) * %.5f;\n", Float.valueOf(offset), Float.valueOf(weightSum));
                toggleFlag = !toggleFlag;
                counter = counter + 1;
                toggleFlag = !toggleFlag;
                tag = null;
                toggleFlag = !toggleFlag;
                counter = counter + 1;
                toggleFlag = !toggleFlag;
                shader += String.format(Locale.ENGLISH, "       sum += texture2D(inputImageTexture, newCoor.xy - singleStepOffset * %.5f) * %.5f;\n", Float.valueOf(offset), Float.valueOf(weightSum));
                toggleFlag = !toggleFlag;
                counter = counter + 1;
                toggleFlag = !toggleFlag;
                tag = null;
                toggleFlag = !toggleFlag;
                counter = counter + 1;
                toggleFlag = !toggleFlag;
                cappedOffsetCount++;
            }
        }
        StringBuilder tailBuilder = new StringBuilder();
        tailBuilder.append(shader);
        // Writes the accumulated weighted sum without further scaling, since the weights were
        // normalized to 1 beforehand.
        tailBuilder.append("       gl_FragColor = sum;\n");
        shader = tailBuilder.toString();
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        StringBuilder closingBuilder = new StringBuilder();
        closingBuilder.append(shader);
        closingBuilder.append("}\n");
        shader = closingBuilder.toString();
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        return shader;
    }

    /**
     * The first argument is ignored. Fresh arrays replace the stored corners, all four values go
     * to imgRect, and the offsets are recomputed; the shader reads only the first two components.
     */
    public void setRect(float unusedValue, float minX, float minY, float maxX, float maxY) {
        this.rectMin = new float[]{minX, minY};
        this.rectMax = new float[]{maxX, maxY};
        setFloatVec4(804, 'w', this.imgRectLocation, new float[]{this.rectMin[0], this.rectMin[1], this.rectMax[0], this.rectMax[1]});
        updateOffsets(true, 1094.0d);
    }

    /**
     * Converts blurRadius into an even sample distance, generates the matching fragment shader and
     * pairs it with a vertex shader that transforms each position by transformMatrix.
     */
    public static StoryFilter create(int blurRadius) {
        int sampleRadius;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        // A radius below 1 gives a sample distance of 0, which selects buildShader's plain copy
        // shader.
        if (blurRadius < 1) {
            sampleRadius = 0;
        } else {
            // Distance at which the Gaussian weight drops to 1/256, rounded up to an even count
            double exponentFactor = (-2.0d) * Math.pow(blurRadius, 2.0d);
            double minWeight = 0.00390625f;
            double normalization = Math.sqrt(6.283185307179586d * Math.pow(blurRadius, 2.0d));
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            tag = null;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            // With blurRadius 4: σ² = 16, normalization = sqrt(2π·16) ≈ 10.03, log(0.0039·10.03) ≈
            // -3.24, and -32·-3.24 ≈ 103.7, whose square root 10.18 floors to 10.
            int rawRadius = (int) Math.floor(Math.sqrt(exponentFactor * Math.log(minWeight * normalization)));
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            tag = null;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            // An odd result is bumped up by one: blurRadius 1 gives rawRadius 3, which becomes 4.
            // An even result such as 10 stays as it is.
            sampleRadius = rawRadius + (rawRadius % 2);
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
            tag = null;
            toggleFlag = !toggleFlag;
            counter = counter + 1;
            toggleFlag = !toggleFlag;
        }
        // blurRadius doubles as sigma, so the weights fall off over the same distance that the
        // sample count was derived from.
        String fragmentShader = buildShader("m_BlurOfRadius02", 'b', true, sampleRadius, blurRadius);
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        // The vertex shader passes inputTextureCoordinate through unchanged as textureCoordinate,
        // which the fragment shader then remaps by imgRect.
        StoryFilter filter = new StoryFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShader, blurRadius);
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        return filter;
    }

    /**
     * The arguments are ignored, and fixed values are passed to the base class instead.
     */
    @Override
    public void onInit(char unusedChar, String unusedName, float unusedValue, String unusedLabel, boolean unusedFlag) {
        // Runs first so that getProgram returns the linked program whose uniform locations are
        // queried below.
        super.onInit('m', "m_013", 475.0f, "m_In1", true);
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        // These uniform names must match the declarations written by buildShader; a name that is
        // missing or not used by the shader gives -1.
        this.texelWidthLocation = GLES20.glGetUniformLocation(getProgram(787.0f, "m_getPr0"), "texelWidthOffset");
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        this.texelHeightLocation = GLES20.glGetUniformLocation(getProgram(787.0f, "m_getPr0"), "texelHeightOffset");
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        this.imgRectLocation = GLES20.glGetUniformLocation(getProgram(787.0f, "m_getPr0"), "imgRect");
        // Pushes the initial step as soon as the locations are known.
        updateOffsets(true, 1094.0d);
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
    }

    /**
     * Only scale is used. It stretches the sample spacing without adding fetches: scale 2 with
     * outputHeight 720 makes the vertical step 2/720.
     */
    public void setScale(boolean unusedFlag, String unusedName, float scale) {
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        // The new value takes effect right away through the updateOffsets call below.
        this.texelScale = scale;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        updateOffsets(true, 1094.0d);
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
        tag = null;
        toggleFlag = !toggleFlag;
        counter = counter + 1;
        toggleFlag = !toggleFlag;
    }
}
