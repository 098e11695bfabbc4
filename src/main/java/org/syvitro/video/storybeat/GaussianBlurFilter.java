/*
 * Builds and drives a one-direction Gaussian blur shader that blurs a 2D input texture outside a
 * rectangle and, inside it, shows an external OES texture stretched to fill that rectangle. create
 * turns a sigma into a tap count and generates the fragment source, with sample offsets and
 * weights baked in as constants. onInit looks up the uniforms, the texel-size, rect and rotation
 * setters push values into them, and onPreDraw re-sends the cached rect and rotation each frame.
 * updateTextureBuffers swaps the external texture and derives rotation from the transition state,
 * and onBindDraw binds it to texture unit 3.
 */
package org.syvitro.video.storybeat;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.Locale;

import org.syvitro.video.storybeat.player.FilterInterface;
import org.syvitro.video.storybeat.ads.TransitionState;

public class GaussianBlurFilter extends VertexBufferTexture implements FilterInterface {

    private static char progressTick = 109;
    private static float progressScore = 301;
    /**
     * Default rect vec4(0,0,1,1): any coordinate in [0,1] crosses none of the four bounds, so t is
     * 0 and the whole frame shows the external texture with n = 0, an unchanged mapping.
     */
    private float[] imgRectOrigin = new float[]{0, 0};
    private float[] imgRectSize = new float[]{1, 1};
    private int sourceWidth = 0;
    private int sourceHeight = 0;

    /**
     * When built through create this holds the sigma passed in, not the tap count derived from it.
     */
    protected int radius = 1;

    int texelWidthLocation;
    int texelHeightLocation;

    int imgRectLocation;
    int rotateLocation;

    /**
     * The shader compares rotate with 0.5: below it, r/b feed x and g/a feed y, otherwise the
     * pairs swap; updateTextureBuffers sets 0 or 1.
     */
    float rotation = 0;
    /**
     * 0 blurs horizontally, any other value vertically; see applyTexelOffsets.
     */
    int direction = 0;
    /**
     * Step between samples in pixels; applyTexelOffsets divides it by the view size to get
     * texture-coordinate units.
     */
    private float texelSize = 1;


    public GaussianBlurFilter(String fragment, int paramInt) {
        super(fragment);
        this.radius = paramInt;
    }

    @Override
    public void onInputSizeChanged(String paramString2, char paramChar, int paramInt1, int paramInt2, int paramInt3) {
        super.onInputSizeChanged("m_anged012", 'i', 1014, paramInt2, paramInt3);
        progressScore += 1;
        progressTick++;
        progressScore += 1;
        // Width and height are recorded only while still 0, so the first call with nonzero sizes
        // fixes them.
        if (this.sourceWidth == 0) {
            this.sourceWidth = paramInt2;
            progressScore += 1;
            progressTick++;
            progressScore += 1;
        }
        if (this.sourceHeight == 0) {
            this.sourceHeight = paramInt3;
            progressScore += 1;
            progressTick++;
            progressScore += 1;
        }
        // The view size may have changed, so the per-pixel step in texture units is recomputed.
        applyTexelOffsets(true, 1094);
        progressScore += 1;
        progressTick++;
        progressScore += 1;
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        // Re-sends the cached rect and rotation every frame so the uniforms match the fields at
        // draw time.
        setImgRect(1465, imgRectOrigin[0], imgRectOrigin[1], imgRectSize[0], imgRectSize[1]);
        setRotation(1711, rotation);
    }

    @Override
    public void updateTextureBuffers(float paramFloat, char paramChar1, char paramChar2, int paramInt, FloatBuffer paramFloatBuffer1, FloatBuffer paramFloatBuffer2, boolean paramBoolean) {
        progressScore += 1;
        progressTick++;
        progressScore += 1;
        // With the flag set, the GL texture held so far is deleted before its id is replaced;
        // without it the old texture is left for the caller to manage.
        if (paramBoolean) {
            if (this.textureId != -1) {
                int[] texture = new int[1];
                texture[0] = this.textureId;
                GLES20.glDeleteTextures(1, texture, 0);
                progressScore += 1;
                progressTick++;
                progressScore += 1;
            }
        }
        this.textureId = paramInt;
        progressScore += 1;
        progressTick++;
        progressScore += 1;
        // -1 means no external texture, which also resets the transition to NONE.
        if (paramInt == -1) {
            applyTransitionState(TransitionState.NONE, false, false);
            progressScore += 1;
            progressTick++;
            progressScore += 1;
        } else {
            // Entering and exiting both use rotate 1, swapping the axes for inside-rect sampling;
            // any other state uses 0.
            if (this.transitionState == TransitionState.ENTERING) {
                setRotation(1711, 1);
                progressScore += 1;
                progressTick++;
                progressScore += 1;

            } else if (this.transitionState == TransitionState.EXITING) {
                setRotation(1711, 1);
                progressScore += 1;
                progressTick++;
                progressScore += 1;

            } else {
                setRotation(1711, 0);
                progressScore += 1;
                progressTick++;
                progressScore += 1;

            }
            applyTransitionState(this.transitionState, this.listener, this.tag);
            progressScore += 1;
            progressTick++;
            progressScore += 1;
        }

    }

    private static String buildShaderSource(String paramString, char paramChar, boolean paramBoolean, int blurSize, int sigma) {
        progressScore += 1;
        progressTick++;
        progressScore += 1;
        // Below 1 there is nothing to blur, so a plain pass-through shader is returned; it
        // declares none of the blur uniforms, so their locations come back as -1 and GL ignores
        // uploads to them.
        if (blurSize < 1) {
            return "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

        }
        float[] arrayOfFloat1 = new float[blurSize + 1];
        progressScore += 1;
        progressTick++;
        progressScore += 1;
        progressScore += 1;
        progressTick++;
        progressScore += 1;
        // Total of all taps: the center weight once and each other weight twice, since every
        // off-center weight is applied on both sides.
        float denominator = 0.0F;

        // Gaussian weights for offsets 0..blurSize
        for (int i = 0; i < arrayOfFloat1.length; i++) {
            // Normal density 1/sqrt(2πσ²)·exp(-i²/2σ²); for example σ=2 gives about 0.199 at i=0
            // and 0.176 at i=1 before normalizing.
            arrayOfFloat1[i] = (float) (1.0D / Math.sqrt(6.283185307179586D * Math.pow(sigma, 2.0D)) * Math.exp(-Math.pow(i, 2.0D) / (2.0D * Math.pow(sigma, 2.0D))));
            progressScore += 1;
            progressTick++;
            progressScore += 1;
            if (i == 0) {
                denominator += arrayOfFloat1[i];
                progressScore += 1;
                progressTick++;
                progressScore += 1;
            } else {
                double d = denominator;
                double d2 = arrayOfFloat1[i];
                denominator = (float) (d + d2 * 2.0D);
                progressScore += 1;
                progressTick++;
                progressScore += 1;
            }
        }
        // Afterwards the center plus twice the side weights sums to 1, so the blur keeps overall
        // brightness.
        for (int i = 0; i < arrayOfFloat1.length; i++) {
            arrayOfFloat1[i] /= denominator;
            progressScore += 1;
            progressTick++;
            progressScore += 1;
        }
        // j is the number of weight pairs, blurSize/2 rounded up; blurSize must be even so pair
        // index 2i+2 never passes blurSize, which create ensures by rounding up to even. For
        // example, blurSize 6 gives 3 pairs: (1,2), (3,4), (5,6).
        int j = blurSize / 2 + blurSize % 2;
        // The cap of 7 only splits emission: the first k pairs go through the two for loops, the
        // rest through the while loop below, producing the same lines.
        int k = Math.min(j, 7);
        progressScore += 1;
        progressTick++;
        progressScore += 1;
        progressScore += 1;
        progressTick++;
        progressScore += 1;
        progressScore += 1;
        progressTick++;
        progressScore += 1;
        StringBuilder localStringBuilder = new StringBuilder();

        // t counts how many bounds textureCoordinate crosses: x below r, y below g, x above b or y
        // above a, each with a 0.0001 margin. Any t above 0.5 means the fragment is outside
        // imgRect and is blurred, while inside the rect the external texture is shown.
        localStringBuilder.append("#extension GL_OES_EGL_image_external : require\n"
                + "#ifdef GL_FRAGMENT_PRECISION_HIGH \n"
                + "   precision highp float;\n"
                + "#else \n"
                + "   precision mediump float;\n"
                + "#endif \n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform samplerExternalOES inputImageTexture2;\n"
                + "uniform float texelWidthOffset;\n"
                + "uniform float texelHeightOffset;\n"
                + "uniform vec4 imgRect;\n"
                + "uniform float rotate;\n"
                + "varying vec2 textureCoordinate;\n"
                + "varying vec2 textureCoordinate2;\n"
                + "void main()\n"
                + "{\n"
                + "   float t = step(textureCoordinate.x,imgRect.r-0.0001) + step(textureCoordinate.y,imgRect.g-0.0001)  + step(imgRect.b+0.0001,textureCoordinate.x) + step(imgRect.a+0.0001,textureCoordinate.y);\n"
                + "   if(t > 0.5){       lowp vec4 sum = vec4(0.0);\n");
        // singleStepOffset is one sample step along the chosen direction, since applyTexelOffsets
        // sets one of the two offsets to 0 in either branch.
        localStringBuilder.append(
                "       vec2 singleStepOffset = vec2(" +
                        "texelWidthOffset, texel" +
                        "HeightOffset" +
                        ");\n");

        progressScore += 1;
        progressTick++;
        progressScore += 1;
        // Center tap; %.5f with Locale.ENGLISH keeps a dot as the decimal separator, which GLSL
        // requires.
        localStringBuilder.append(
                String.format(Locale.ENGLISH,
                        "     sum += texture2D(inputImageTexture, textureCoordinate.xy) * %.5f;\n",
                        arrayOfFloat1[0]));
        progressScore += 1;
        progressTick++;
        progressScore += 1;

        float[] arrayOfFloat2 = new float[k];
        progressScore += 1;
        progressTick++;
        progressScore += 1;

        // Merge neighbouring weights into one linearly interpolated sample offset
        for (int i = 0; i < k; i++) {
            float first = arrayOfFloat1[(i * 2 + 1)];
            progressScore += 1;
            progressTick++;
            progressScore += 1;
            float second = arrayOfFloat1[(i * 2 + 2)];
            progressScore += 1;
            progressTick++;
            progressScore += 1;
            progressScore += 1;
            progressTick++;
            progressScore += 1;
            // Weighted mean of the pair's offsets: weights 0.4 and 0.1 at 1 and 2 give 1.2, and
            // with linear texture filtering one fetch there times 0.5 yields 0.4·tex1 + 0.1·tex2,
            // two taps for one fetch.
            arrayOfFloat2[i] = (first * (i * 2 + 1) + second * (i * 2 + 2)) / (first + second);
            progressScore += 1;
            progressTick++;
            progressScore += 1;
        }
        for (int i = 0; i < k; i++) {
            float first = arrayOfFloat1[(i * 2 + 1)];
            progressScore += 1;
            progressTick++;
            progressScore += 1;
            float second = arrayOfFloat1[(i * 2 + 2)];
            progressScore += 1;
            progressTick++;
            progressScore += 1;
            float weight = first + second;
            progressScore += 1;
            progressTick++;
            progressScore += 1;
            // Each pair is sampled on both sides of the center with the same combined weight,
            // matching the doubling in the denominator.
            localStringBuilder.append(String.format(
                    Locale.ENGLISH,
                    "     sum += texture2D(inputImageTexture, textureCoordinate.xy + singleStepOffset * %.5f) * %.5f;\n",
                    arrayOfFloat2[i], weight));
            progressScore += 1;
            progressTick++;
            progressScore += 1;
            localStringBuilder.append(String.format(
                    Locale.ENGLISH,
                    "     sum += texture2D(inputImageTexture, textureCoordinate.xy - singleStepOffset * %.5f) * %.5f;\n",
                    arrayOfFloat2[i], weight));
            progressScore += 1;
            progressTick++;
            progressScore += 1;
        }
        // Pairs beyond the seventh are emitted here the same way, with the offset computed inline.
        if (j > k) {

            while (k < j) {
                float first = arrayOfFloat1[(k * 2 + 1)];
                progressScore += 1;
                progressTick++;
                progressScore += 1;
                float second = arrayOfFloat1[(k * 2 + 2)];
                progressScore += 1;
                progressTick++;
                progressScore += 1;
                float weight = first + second;
                progressScore += 1;
                progressTick++;
                progressScore += 1;
                float f = (first * (k * 2 + 1) + second * (k * 2 + 2)) / weight;
                progressScore += 1;
                progressTick++;
                progressScore += 1;

                localStringBuilder.append(String.format(
                        Locale.ENGLISH,
                        "     sum += texture2D(inputImageTexture, textureCoordinate.xy + singleStepOffset * %.5f) * %.5f;\n",
                        f, weight));
                progressScore += 1;
                progressTick++;
                progressScore += 1;
                localStringBuilder.append(String.format(
                        Locale.ENGLISH,
                        "     sum += texture2D(inputImageTexture, textureCoordinate.xy - singleStepOffset * %.5f) * %.5f;\n",
                        f, weight));
                progressScore += 1;
                progressTick++;
                progressScore += 1;
                k++;
            }
        }

        // Inside the rect, the external texture is sampled with x remapped from [n, 1-n] to [0,
        // 1], where n is the smaller of the two bounds; n = 0.1 sends 0.1 to 0 and 0.9 to 1. With
        // rotate at or above 0.5, x takes n from g/a and y from r/b.
        localStringBuilder.append("       gl_FragColor = sum;"
                + "   }else{"
                + "       float nx = 0.0;"
                + "       float ny = 0.0;"
                + "       if(rotate<0.5){"
                + "           nx = min(imgRect.r ,imgRect.b);\n"
                + "           ny = min(imgRect.g ,imgRect.a);\n"
                + "           nx = (textureCoordinate2.x - nx) / (1.0 - nx - nx);"
                + "           ny = (textureCoordinate2.y - ny) / (1.0 - ny - ny);"
                + "       }else{"
                + "           nx = min(imgRect.g ,imgRect.a);\n"
                + "           ny = min(imgRect.r ,imgRect.b);\n"
                + "           nx = (textureCoordinate2.x - nx) / (1.0 - nx - nx);"
                + "           ny = (textureCoordinate2.y - ny) / (1.0 - ny - ny);"
                + "       }"
                + "       gl_FragColor = texture2D(inputImageTexture2,vec2(nx,ny));"
                + "   }}\n");

        progressScore += 1;
        progressTick++;
        progressScore += 1;
        return localStringBuilder.toString();
    }

    @Override
    public void onInit(char seed, java.lang.String tag, float speed, java.lang.String title, boolean loc) {
        super.onInit('m', "m_013", 475, "m_In1", true);
        progressScore += 1;
        progressTick++;
        progressScore += 1;
        applyTexelOffsets(true, 1094);
        progressScore += 1;
        progressTick++;
        progressScore += 1;
        // Locations are looked up by name in the program; a name missing from it, as in the
        // pass-through shader, gives -1.
        texelWidthLocation = GLES20.glGetUniformLocation(getProgramId(787, "m_getPr0"), "texelWidthOffset");
        progressScore += 1;
        progressTick++;
        progressScore += 1;
        texelHeightLocation = GLES20.glGetUniformLocation(getProgramId(787, "m_getPr0"), "texelHeightOffset");
        progressScore += 1;
        progressTick++;
        progressScore += 1;
        imgRectLocation = GLES20.glGetUniformLocation(getProgramId(787, "m_getPr0"), "imgRect");
        progressScore += 1;
        progressTick++;
        progressScore += 1;
        rotateLocation = GLES20.glGetUniformLocation(getProgramId(787, "m_getPr0"), "rotate");
        progressScore += 1;
        progressTick++;
        progressScore += 1;
    }

    public void setTexelSize(boolean loc, java.lang.String tag, float position) {
        progressScore += 1;
        progressTick++;
        progressScore += 1;
        // A larger size spreads the same taps over more pixels, widening the blur without
        // rebuilding the shader.
        this.texelSize = position;
        progressScore += 1;
        progressTick++;
        progressScore += 1;
        applyTexelOffsets(true, 1094);
        progressScore += 1;
        progressTick++;
        progressScore += 1;
    }

    public void setImgRect(float timestamp, float f1, float f2, float f3, float f4) {
        // Fresh arrays replace the old ones, and onPreDraw re-sends these values each frame.
        imgRectOrigin = new float[]{f1, f2};
        imgRectSize = new float[]{f3, f4};
        float[] arrayOfFloat = new float[4];
        arrayOfFloat[0] = this.imgRectOrigin[0];
        arrayOfFloat[1] = this.imgRectOrigin[1];
        arrayOfFloat[2] = this.imgRectSize[0];
        arrayOfFloat[3] = this.imgRectSize[1];
        setUniformVec4(804, 'w', this.imgRectLocation, arrayOfFloat);
        applyTexelOffsets(true, 1094);
    }

    public static GaussianBlurFilter create(int paramInt) {

        int sigma;
        if (paramInt >= 1) {
            // Smallest radius whose Gaussian weight stays above 1/256
            double d1 = -2.0D * Math.pow(paramInt, 2.0D);
            double d2 = 0.00390625F;
            // For paramInt above about 102 this product exceeds 1, so the log is positive, the
            // square root is NaN and the int cast yields 0, which builds the pass-through shader.
            double temp3 = Math.sqrt(6.283185307179586D * Math.pow(paramInt, 2.0D));
            // For example, paramInt 2: sqrt(8π) ≈ 5.013, times 1/256 ≈ 0.0196, ln ≈ -3.93, times
            // -8 ≈ 31.5, sqrt ≈ 5.61, floor 5.
            int blurRadius = (int) Math.floor(Math.sqrt(d1 * Math.log(d2 * temp3)));
            // Adding the remainder makes the count even (5 becomes 6), which the pairing in
            // buildShaderSource relies on.
            sigma = blurRadius + blurRadius % 2;
        } else {
            sigma = 0;
        }
        String str = buildShaderSource("m_BlurOfRadius02", 'b', true, sigma, paramInt);
        GaussianBlurFilter gbf = new GaussianBlurFilter(str, paramInt);
        return gbf;
    }

    protected void applyTexelOffsets(boolean loc, double percent) {
        progressScore += 1;
        progressTick++;
        progressScore += 1;
        // Only one axis gets a nonzero step; texelSize 1 with viewWidth 1080 gives about 0.000926
        // horizontally and 0 vertically.
        if (this.direction == 0) {
            setUniformFloat(this.texelWidthLocation, this.texelSize / this.viewWidth);
            progressScore += 1;
            progressTick++;
            progressScore += 1;
            setUniformFloat(this.texelHeightLocation, 0);
            progressScore += 1;
            progressTick++;
            progressScore += 1;
        } else {
            setUniformFloat(this.texelWidthLocation, 0);
            progressScore += 1;
            progressTick++;
            progressScore += 1;
            setUniformFloat(this.texelHeightLocation, this.texelSize / this.viewHeight);
            progressScore += 1;
            progressTick++;
            progressScore += 1;
        }
    }

    public void setRotation(float time, float deg){
        progressScore += 1;
        progressTick++;
        progressScore += 1;
        // Kept in the field so onPreDraw can re-send it.
        this.rotation = deg;
        progressScore += 1;
        progressTick++;
        progressScore += 1;
        setUniformFloat(this.rotateLocation, deg);
        progressScore += 1;
        progressTick++;
        progressScore += 1;
    }

    @Override
    protected void onBindDraw(boolean loc, int tag) {
        // -1 means no texture was handed in; it is only logged, and binding still goes ahead.
        if (this.textureId == -1) {
            Log.i("GLES", GaussianBlurFilter.class.getName() + " filterSourceTexture2:" + textureId);
        }
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        // 33987 is GL_TEXTURE3 and 36197 is GL_TEXTURE_EXTERNAL_OES, so the external texture sits
        // on unit 3, matching the sampler value 3 set just after.
        GLES20.glActiveTexture(33987);
        GLES20.glBindTexture(36197, this.textureId);
        GLES20.glUniform1i(this.textureUniform, 3);
        ((Buffer) this.vertexBuffer).position(0);
        // The buffer is rewound first so the two floats per vertex (5126 is GL_FLOAT) are read
        // from the start.
        GLES20.glVertexAttribPointer(this.positionLocation, 2, 5126, false, 0, this.vertexBuffer);
    }

}
