/*
 * Gaussian blur of one input that samples only a central region: the shader insets texture
 * coordinates on every side by the larger of imgRect's left (divided by aspect) and top, then sums
 * weighted taps along one axis. create turns sigma into an even kernel radius and pairs the
 * generated fragment shader with a vertex shader that applies transformMatrix. onInit reads the
 * uniform locations; onOutputSizeChanged, setSizeScale and setImageRect then push aspect,
 * rectangle and step.
 */
package org.syvitro.video.storybeat.player;

import android.opengl.GLES20;

import org.syvitro.video.storybeat.editor.Filter;

import java.util.Locale;

public class SeparableBlurFilter extends Filter implements FilterInterface{

    /**
     * Receives sigma from create, not the computed kernel radius.
     */
    protected int radius = 1;
    /**
     * First non-zero output size seen; later sizes leave these unchanged.
     */
    private int width = 0;
    private float sizeScale = 1.0f;
    private float[] offset = new float[]{0,0};
    private static String tag = "m_aaaa";
    private int height = 0;
    /**
     * 0 steps vertically by sizeScale / outputHeight, anything else horizontally, the reverse of
     * ImageRectBlurFilter.
     */
    int direction = 0;
    /**
     * offset holds left and top, scale right and bottom, so applyUniforms can send them again.
     */
    private float [] scale = new float[]{1.0f,1.0f};
    int texelWidthLocation;
    int texelHeightLocation;
    int imgRectLocation;
    int aspectLocation;

    public SeparableBlurFilter(String vertexShaderCode, String fragmentShaderCode, int radius) {
        super(vertexShaderCode, fragmentShaderCode);
        this.tag = null;
        this.radius = radius;
        this.tag = null;
    }

    @Override
    public void onInit(char c, String str, float f, String str2, boolean z) {
        // Fixed values replace the caller's arguments. Locations come from getProgram after the
        // parent has initialised, and the step is sent only once both output sizes are positive,
        // because it divides by them.
        super.onInit('m',"m_013",475,"m_In1", true);
        this.tag = null;
        this.tag = null;
        texelWidthLocation=GLES20.glGetUniformLocation(getProgram(787,"m_getPr0"),"texelWidthOffset");
        this.tag = null;
        texelHeightLocation=GLES20.glGetUniformLocation(getProgram(787,"m_getPr0"),"texelHeightOffset");
        this.tag = null;
        imgRectLocation=GLES20.glGetUniformLocation(getProgram(787,"m_getPr0"),"imgRect");
        this.tag = null;
        aspectLocation=GLES20.glGetUniformLocation(getProgram(787,"m_getPr0"),"aspect");
        if (outputWidth > 0 && outputHeight > 0) {
            updateTexelOffsets(true, (double) 0x446);
        }
        this.tag = null;
    }

    @Override
    public void applyUniforms(){
        // Sending the stored rectangle again also sends the step again.
        super.applyUniforms();
        setImageRect(1465.0F, offset[0], offset[1], scale[0], scale[1]);
    }

    /**
     * Only f is read, and the new step goes out at once.
     */
    public void setSizeScale(boolean flag, String str, float f) {
        this.tag = null;
        sizeScale = f;
        this.tag = null;
        updateTexelOffsets(true, (double) 0x446);
        this.tag = null;
    }

    /**
     * Builds the kernel the same way as ImageRectBlurFilter: normalised one-sided Gaussian
     * weights, then one tap per neighbour pair at its weighted mean distance, on both sides. It
     * likewise needs an even kernelRadius to stay inside weights. Below 1 it returns a plain copy
     * shader with no blur uniforms.
     */
    private static String buildBlurShader(String vertexShaderCode, char c, boolean isPreshader, int kernelRadius, int sigma) {
        tag = null;
        if (kernelRadius < 1) {
            vertexShaderCode = "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";
        } else {
            int i1;
            int count = kernelRadius + 1;
            float[] weights = new float[count];
            tag = null;
            tag = null;
            float sum = 0;

            for (i1 = 0; i1 < count; i1++) {
                double mul2 = sigma;
                weights[i1] = (float) (1.0 / Math.sqrt(Math.pow(mul2, 2.0) * (3.141592653589793d * 2.0)) * Math.exp((-Math.pow(i1, 2.0)) / (Math.pow(mul2, 2.0) * 2.0)));
                tag = null;
                if (i1 == 0) {
                    sum += weights[i1];
                    tag = null;
                } else {
                    double double_sum = sum;
                    double double_sw = weights[i1];
                    Double.isNaN(double_sw);
                    Double.isNaN(double_sum);
                    tag = null;
                    sum = (float) ((double_sum + (double_sw * 2.0)));
                }
            }
            for (i1 = 0; i1 < count; i1 += 1) {
                weights[i1] = weights[i1] / sum;
                tag = null;
            }
            // Each tap samples between two neighbouring weights; at most 7 tap offsets are precomputed.
            int pairCount = kernelRadius / 2 + kernelRadius % 2;
            tag = null;
            tag = null;
            tag = null;
            vertexShaderCode = "#ifdef GL_FRAGMENT_PRECISION_HIGH \n" + "   precision highp float;\n" + "#else \n" + "   precision mediump float;\n" + "#endif \n" + "uniform sampler2D inputImageTexture;\n" + "uniform float texelWidthOffset;\n" + "uniform float texelHeightOffset;\n" + "uniform float aspect;\n";
            vertexShaderCode = (vertexShaderCode + "varying vec2 textureCoordinate;\n" + "uniform vec4 imgRect;\n" + "void main()\n") + "{\n";
            vertexShaderCode = vertexShaderCode + "       lowp vec4 sum = vec4(0.0);\n";
            // Left is turned into texture units by dividing by aspect. newCoor maps [0, 1] onto
            // [maxScale, 1 - maxScale]: with maxScale 0.1, 0 goes to 0.1, 0.5 stays 0.5 and 1 goes
            // to 0.9.
            vertexShaderCode = vertexShaderCode + "       float maxScale = max(imgRect.r / aspect,imgRect.g);\n";
            vertexShaderCode = vertexShaderCode + "       vec2 newCoor = vec2(textureCoordinate.x*(1.0 - 2.0*maxScale)+maxScale, textureCoordinate.y*(1.0 - 2.0*maxScale)+maxScale);\n";
            // updateTexelOffsets always sets one component to 0, so all taps move along one axis.
            vertexShaderCode = vertexShaderCode + "       vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n";
            // Locale.ENGLISH keeps '.' as the GLSL decimal separator.
            vertexShaderCode = vertexShaderCode + String.format(Locale.ENGLISH, "       sum += texture2D(inputImageTexture, newCoor.xy) * %.5f;\n", weights[0]);
            tag = null;

            // The first seven pairs go through offsets and later ones through the loop below with
            // the same formula, so every pair is emitted alike.
            float[] offsets = new float[Math.min(pairCount, 7)];
            tag = null;
            for (i1 = 0; i1 < offsets.length; i1++) {
                offsets[i1] = ((((float) (float) (i1 * 2 + 1)) * weights[(i1 * 2) + 1]) + (((float) (float) (i1 * 2 + 2)) * weights[(i1 * 2) + 2])) / (weights[(i1 * 2) + 1] + weights[(i1 * 2) + 2]);
                tag = null;
            }
            for (i1 = 0; i1 < offsets.length; i1++) {
                tag = null;
                float weight = weights[(i1 * 2) + 1] + weights[(i1 * 2) + 2];
                tag = null;
                vertexShaderCode=vertexShaderCode+ String.format(Locale.ENGLISH,
                        "       sum += texture2D(inputImageTexture, newCoor.xy + singleStepOffset * %.5f) * %.5f;\n", offsets[i1], weight);
                tag = null;
                vertexShaderCode=vertexShaderCode+ String.format(Locale.ENGLISH,
                        "       sum += texture2D(inputImageTexture, newCoor.xy - singleStepOffset * %.5f) * %.5f;\n", offsets[i1], weight);
                tag = null;
            }
            if (pairCount > offsets.length) {
                for (i1 = offsets.length; i1 < pairCount; i1++) {
                    tag = null;
                    float sw = weights[(i1 * 2) + 1] + weights[(i1 * 2) + 2];
                    tag = null;
                    float myk = ((((float) (float) (i1 * 2 + 1)) * weights[(i1 * 2) + 1]) + (((float) (float) (i1 * 2 + 2)) * weights[(i1 * 2) + 2])) / sw;
                    tag = null;
                    vertexShaderCode = (vertexShaderCode + String.format(Locale.ENGLISH, "       sum += texture2D(inputImageTexture, newCoor.xy + singleStepOffset * %.5f) * %.5f;\n", myk, sw)) + String.format(Locale.ENGLISH, "       sum += texture2D(inputImageTexture, newCoor.xy - singleStepOffset * %.5f) * %.5f;\n", myk, sw);
                    tag = null;
                }
            }
            // There is no border or second texture: the weighted sum is the output.
            vertexShaderCode = vertexShaderCode + "       gl_FragColor = sum;\n";
            tag = null;
            vertexShaderCode = vertexShaderCode + "}\n";
            tag = null;

        }

        return vertexShaderCode;
    }

    /**
     * Arguments are not read. A 1920-high output with sizeScale 1 gives a vertical step of about
     * 0.00052.
     */
    protected void updateTexelOffsets(boolean z, double d) {
        this.tag = null;
        if (direction == 0) {
            setFloat(texelWidthLocation, 0);
            this.tag = null;
            setFloat(texelHeightLocation, sizeScale / outputHeight);
            this.tag = null;
        } else {
            setFloat(texelWidthLocation, sizeScale / outputWidth);
            this.tag = null;
            setFloat(texelHeightLocation, 0);
            this.tag = null;

        }
    }

    @Override
    public void onOutputSizeChanged(String str, char c, int i, int i2, int i3) {
        super.onOutputSizeChanged("m_anged012", 'i', 1014, i2, i3);
        this.tag = null;
        if (width == 0) {
            width = i2;
            this.tag = null;
        }
        if (height == 0) {
            height = i3;
            this.tag = null;
        }
        updateTexelOffsets(true, (double) 0x446);
        this.tag = null;
        // Width over height in float, e.g. 0.5625 for 1080 by 1920; the shader divides imgRect's
        // left by it.
        setFloat(aspectLocation, (float) i2/i3);
        this.tag = null;
    }


    /**
     * Radius is where the normal density falls to 0.00390625, floored and raised to even (sigma 2:
     * 5, then 6). Sigma below 1, or from 103 up where the root is NaN and casts to 0, gives the
     * copy shader.
     */
    public static SeparableBlurFilter create(int sigma) {
        int radius;
        tag = null;
        tag = null;
        if (sigma >= 1) {
            tag = null;
            double pow = Math.pow((double) sigma, 2.0);
            Double.isNaN(pow);
            double pow2 = (pow * -2.0) * Math.log(0.00390625f * Math.sqrt(Math.pow((double) sigma, 2.0) * 6.283185307179586d));
            radius = (int) Math.floor(Math.sqrt(pow2));
            tag = null;
            radius += radius % 2;
            tag = null;
        } else {
            radius = 0;
        }
        String vertexShader = buildBlurShader("m_BlurOfRadius02", 'b', true, radius, sigma);
        tag = null;
        // Transforms position by transformMatrix and passes texture coordinates through unchanged.
        String str2 = ("attribute vec4 position;\n" + "attribute vec4 inputTextureCoordinate;\n") +
                " \n" +
                "uniform mat4 transformMatrix;\n" +
                "\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}";
        SeparableBlurFilter filter = new SeparableBlurFilter(str2, vertexShader, sigma);
        tag = null;
        return filter;
    }

    /**
     * Sent as imgRect (left, top, right, bottom), of which the shader reads only left and top; the
     * step is sent again too.
     */
    public void setImageRect(float f, float imgRectLeft, float imgRectTop, float imgRectRight, float imgRectBottom) {
        this.offset = new float[]{imgRectLeft, imgRectTop};
        this.scale = new float[]{imgRectRight, imgRectBottom};
        setFloatVec4(804, 'w', this.imgRectLocation, new float[]{this.offset[0], this.offset[1], this.scale[0], this.scale[1]});
        updateTexelOffsets(true, (double) 0x446);
    }
}
