/*
 * Blurs the first input around a rectangle and shows the second, external texture stretched to
 * fill the rectangle's inside, with a grey edge that fades into the blur over a 0.03 band and is
 * rounded at the corners. create turns sigma into a kernel radius and generates the fragment
 * shader source, and onInit then reads the shader's uniform locations. onOutputSizeChanged,
 * setSizeScale and setImageRect push aspect, rectangle and per-tap step into those uniforms, and
 * applyUniforms sends the stored rectangle and strength again. updateTextureBuffers swaps the
 * second texture and sets strength from the transition state. Strength drives the shader's rotate
 * uniform, which decides how the rectangle maps onto the second texture's axes.
 */
package org.syvitro.video.storybeat.player;

import android.opengl.GLES20;
import android.util.Log;

import org.syvitro.video.storybeat.TwoInputFilter;
import org.syvitro.video.storybeat.ads.TransitionState;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.Locale;

public class ImageRectBlurFilter extends TwoInputFilter implements FilterInterface{

    /**
     * Holds the int passed to the constructor; create passes sigma here, not the radius it
     * computed.
     */
    protected int radius = 1;
    /**
     * width and height keep the first non-zero output size from onOutputSizeChanged; later sizes
     * do not replace them.
     */
    private int width = 0;
    /**
     * Last value given to setStrength, sent again by applyUniforms; it feeds the rotate uniform,
     * not any blur amount.
     */
    float strength = 0.0f;
    /**
     * Multiplier on the one-texel step; 2.0 makes every tap reach twice as far without adding
     * taps.
     */
    private float sizeScale = 1.0f;
    /**
     * offset keeps the rectangle's left and top and rectScale its right and bottom, so
     * applyUniforms can send them again as imgRect.
     */
    private float[] offset = new float[]{0,0};
    private int height = 0;
    /**
     * 0 steps horizontally by sizeScale / outputWidth; any other value steps vertically.
     */
    int direction = 0;
    private float [] rectScale = new float[]{1.0f,1.0f};
    int texelOffsetLocation;
    int imgRectLocation;
    int aspectLocation;
    int rotateLocation;

    public ImageRectBlurFilter(String fragmentShaderCode, int radius) {
        super(fragmentShaderCode);
        this.radius = radius;
    }

    /**
     * The first argument is ignored. Values of 0.5 or more in the rotate uniform select the shader
     * branch that swaps which rectangle components map to x and y.
     */
    public void setStrength(float dummy, float f) {
        strength = f;
        setFloat(rotateLocation, f);
    }

    @Override
    public void applyUniforms(){
        // The parent's uniforms go first, then the stored rectangle and strength, so values set
        // before the program existed still reach it.
        super.applyUniforms();
        setImageRect(1465.0F, offset[0], offset[1], rectScale[0], rectScale[1]);
        setStrength(1711.0F, strength);
    }

    /**
     * Binds the second input to texture unit 3, matching the sampler value 3, and points its
     * coordinate attribute at texture2CoordinateBuffer; a -1 id is only logged and binding still
     * goes ahead.
     */
    @Override  protected void bindInputTexture(boolean flag, int i) {
        if (texture2Id == -1) {
            Log.i("GLES", ImageRectBlurFilter.class.getName() + " filterSourceTexture2:" + texture2Id);
        }

        GLES20.glEnableVertexAttribArray(texture2CoordinateAttribute);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(0x8D65, texture2Id);
        GLES20.glUniform1i(texture2Uniform, 3);
        ((Buffer) texture2CoordinateBuffer).position(0);
        GLES20.glVertexAttribPointer(texture2CoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0, texture2CoordinateBuffer);
    }

    /**
     * Returns fragment shader source for a Gaussian blur of half-width kernelRadius;
     * vertexShaderCode is overwritten, and c and isPreshader are not read. A kernelRadius below 1
     * yields a plain copy of inputImageTexture that declares none of the other uniforms. The pair
     * loops read weights up to index 2 * ceil(kernelRadius / 2), which stays in bounds only for an
     * even kernelRadius, as create always supplies.
     */
    private static String buildBlurShader(String vertexShaderCode, char c, boolean isPreshader, int kernelRadius, int sigma) {

        if (kernelRadius < 1) {
            vertexShaderCode = "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";
        } else {
            int i1;
            int count = kernelRadius + 1;
            float[] weights = new float[count];
            float sum = 0;

            for (i1 = 0; i1 < count; i1++) {
                double mul = sigma;
                // Normal density at distance i1 for standard deviation sigma: exp(-i1² / 2σ²) /
                // sqrt(2πσ²).
                weights[i1] = (float) (1.0 / Math.sqrt(Math.pow(mul, 2.0) * (3.141592653589793d * 2.0)) * Math.exp((-Math.pow(i1, 2.0)) / (Math.pow(mul, 2.0) * 2.0)));

                // The centre weight is counted once and every other weight twice, once per side,
                // so after dividing by sum the whole kernel adds up to 1. For sigma 1 the raw
                // weights 0.3989, 0.2420, 0.0540, 0.0044, 0.0001 already total about 1.0.
                if (i1 == 0) {
                    sum += weights[i1];
                } else {
                    double double_sum = sum;
                    double double_sw = weights[i1];
                    Double.isNaN(double_sw);
                    Double.isNaN(double_sum);
                    sum = (float) ((double_sum + (double_sw * 2.0)));
                }
            }
            for (i1 = 0; i1 < count; i1 += 1) {
                weights[i1] = weights[i1] / sum;
            }
            // Each tap samples between two neighbouring weights; at most 7 tap offsets are precomputed.
            int pairCount = kernelRadius / 2 + kernelRadius % 2;
            vertexShaderCode = "#extension GL_OES_EGL_image_external : require\n" + "#ifdef GL_FRAGMENT_PRECISION_HIGH \n" + "   precision highp float;\n" + "#else \n" + "   precision mediump float;\n" + "#endif \n" + "uniform sampler2D inputImageTexture;\n" + "uniform samplerExternalOES inputImageTexture2;\n" + "uniform vec2 texelOffset;\n" + "uniform vec4 imgRect;\n" + "uniform float aspect;\n" + "uniform float rotate;\n" + "varying vec2 textureCoordinate;\n";
            vertexShaderCode = (vertexShaderCode + "varying vec2 textureCoordinate2;\n" + "void main()\n") + "{\n";
            // Only x is scaled by aspect, so the rectangle's left and right are in aspect-scaled
            // units while top and bottom stay in texture units.
            vertexShaderCode = vertexShaderCode + "   float x0 = textureCoordinate.x * aspect;\n";
            // step(edge, v) is 1 when v ≥ edge, so t counts the inner edges (each 0.03 inside the
            // rectangle) the fragment lies beyond; a non-zero t means the fragment is in the
            // border band or outside the rectangle.
            vertexShaderCode = vertexShaderCode + "   float t = step(x0,imgRect.r-0.0001 + 0.03) + step(textureCoordinate.y,imgRect.g-0.0001 + 0.03)  + step(imgRect.b+0.0001 - 0.03,x0) + step(imgRect.a+0.0001 - 0.03,textureCoordinate.y);\n";
            // Fragments with t of 0 sample inputImageTexture2 with textureCoordinate2 stretched so
            // [m, 1 - m] fills [0, 1], where m is the smaller margin plus 0.03, divided by aspect
            // on the x-scaled axis. With rotate below 0.5, x uses left/right and y uses
            // top/bottom, and otherwise they swap. Margin 0.1 with aspect 1 gives m = 0.13,
            // mapping 0.13 to 0 and 0.87 to 1.
            vertexShaderCode = vertexShaderCode + "   if(t > 0.5){" + "       lowp vec4 sum = vec4(0.0);\n";
            // Locale.ENGLISH keeps '.' as the decimal separator, so the generated GLSL parses in
            // any device locale.
            vertexShaderCode = vertexShaderCode + String.format(Locale.ENGLISH,
                    "     sum += texture2D(inputImageTexture, textureCoordinate.xy) * %.5f;\n", weights[0]);

            // Each pair of neighbouring weights becomes one fetch at their weighted mean distance.
            // With sigma 1, weights 0.2420 at 1 and 0.0540 at 2 give offset (0.2420 + 0.1080) /
            // 0.2960 ≈ 1.18 and weight 0.2960.
            float[] offsets = new float[Math.min(pairCount, 7)];
            for (i1 = 0; i1 < offsets.length; i1++) {
                offsets[i1] = ((((float) (float) (i1 * 2 + 1)) * weights[(i1 * 2) + 1]) + (((float) (float) (i1 * 2 + 2)) * weights[(i1 * 2) + 2])) / (weights[(i1 * 2) + 1] + weights[(i1 * 2) + 2]);
            }
            // Every pair emits two taps, one each side, so the shader makes 1 + 2 * pairCount
            // fetches.
            for (i1 = 0; i1 < offsets.length; i1++) {
                float weight = weights[(i1 * 2) + 1] + weights[(i1 * 2) + 2];
                vertexShaderCode=vertexShaderCode+ String.format(Locale.ENGLISH,
                        "     sum += texture2D(inputImageTexture, textureCoordinate.xy + texelOffset * %.5f) * %.5f;\n", offsets[i1], weight);
                vertexShaderCode=vertexShaderCode+ String.format(Locale.ENGLISH,
                        "     sum += texture2D(inputImageTexture, textureCoordinate.xy - texelOffset * %.5f) * %.5f;\n", offsets[i1], weight);
            }
            // Pairs past the seventh use the same formula here, so the cap of 7 does not change
            // the emitted taps.
            if (pairCount > offsets.length) {
                for (i1 = offsets.length; i1 < pairCount; i1++) {
                    float sw = weights[(i1 * 2) + 1] + weights[(i1 * 2) + 2];
                    float myk = ((((float) (float) (i1 * 2 + 1)) * weights[(i1 * 2) + 1]) + (((float) (float) (i1 * 2 + 2)) * weights[(i1 * 2) + 2])) / sw;
                    vertexShaderCode = (vertexShaderCode + String.format(Locale.ENGLISH, "     sum += texture2D(inputImageTexture, textureCoordinate.xy + texelOffset * %.5f) * %.5f;\n", myk, sw)) + String.format(Locale.ENGLISH, "     sum += texture2D(inputImageTexture, textureCoordinate.xy - texelOffset * %.5f) * %.5f;\n", myk, sw);
                }
            }
            // In the band, the blur is mixed with grey 0.2. Along each side, smoothstep runs from
            // grey 0.03 inside the edge to full blur at the edge. At the corners, distance from
            // the inner corner point is used instead, which rounds them.
            vertexShaderCode=vertexShaderCode + "       if(x0 > imgRect.z - 0.03) {\n" +
                    "            if (textureCoordinate.y > imgRect.w - 0.03) {\n" +
                    "                float ds = distance(vec2(imgRect.z - 0.03,imgRect.w - 0.03), vec2(x0,textureCoordinate.y));\n" +
                    "                float mixtmp = smoothstep(0.0, 0.03, ds);\n" +
                    "                gl_FragColor = vec4(mix(vec3(0.2), sum.rgb, mixtmp), 1.0);\n" +
                    "            } else if (textureCoordinate.y < imgRect.y + 0.03) {\n" +
                    "                float ds = distance(vec2(imgRect.z - 0.03, imgRect.y + 0.03), vec2(x0,textureCoordinate.y));\n" +
                    "                float mixtmp = smoothstep(0.0, 0.03, ds);\n" +
                    "                gl_FragColor = vec4(mix(vec3(0.2), sum.rgb, mixtmp), 1.0);\n" +
                    "            } else {\n" +
                    "                float mixtmp = smoothstep(0.0, 0.03,x0 - (imgRect.z - 0.03));\n" +
                    "                gl_FragColor = vec4(mix(vec3(0.2, 0.2, 0.2),sum.rgb, mixtmp), 1.0);\n" +
                    "            }\n" +
                    "        }else if(x0 < imgRect.x + 0.03){\n" +
                    "            if (textureCoordinate.y > imgRect.w - 0.03) {\n" +
                    "                float ds = distance(vec2(imgRect.x + 0.03,imgRect.w - 0.03), vec2(x0,textureCoordinate.y));\n" +
                    "                float mixtmp = smoothstep(0.0, 0.03, ds);\n" +
                    "                gl_FragColor = vec4(mix(vec3(0.2), sum.rgb, mixtmp), 1.0);\n" +
                    "            } else if (textureCoordinate.y < imgRect.y+0.03) {\n" +
                    "                float ds = distance(vec2(imgRect.x + 0.03,imgRect.y+0.03), vec2(x0,textureCoordinate.y));\n" +
                    "                float mixtmp = smoothstep(0.0, 0.03, ds);\n" +
                    "                gl_FragColor = vec4(mix(vec3(0.2), sum.rgb, mixtmp), 1.0);\n" +
                    "            } else {\n" +
                    "                float mixtmp = smoothstep(0.0, 0.03,imgRect.x + 0.03 - x0);\n" +
                    "                gl_FragColor = vec4(mix(vec3(0.2, 0.2, 0.2),sum.rgb, mixtmp), 1.0);\n" +
                    "            }\n" +
                    "        }else if(textureCoordinate.y < imgRect.y + 0.03){\n" +
                    "            float mixtmp = smoothstep(0.0, 0.03,imgRect.y + 0.03 - textureCoordinate.y);\n" +
                    "            gl_FragColor = vec4(mix(vec3(0.2, 0.2, 0.2),sum.rgb, mixtmp), 1.0);\n" +
                    "        }else if(textureCoordinate.y > imgRect.w - 0.03){\n" +
                    "            float mixtmp = smoothstep(0.0, 0.03,textureCoordinate.y - (imgRect.w - 0.03));\n" +
                    "            gl_FragColor = vec4(mix(vec3(0.2, 0.2, 0.2),sum.rgb, mixtmp), 1.0);\n" +
                    "        }" +
                    "   }else{" +
                    "       float nx = 0.0;" +
                    "       float ny = 0.0;" +
                    "       if(rotate<0.5){" +
                    "           nx = min(imgRect.r ,imgRect.b);\n" +
                    "           ny = min(imgRect.g ,imgRect.a);\n" +
                    "           nx = (nx + 0.03)/aspect;" +
                    "           ny = ny + 0.03;" +
                    "           nx = (textureCoordinate2.x - nx) / (1.0 - nx - nx);" +
                    "           ny = (textureCoordinate2.y - ny) / (1.0 - ny - ny);" +
                    "       }else{" +
                    "           nx = min(imgRect.g ,imgRect.a);\n" +
                    "           ny = min(imgRect.r ,imgRect.b);\n" +
                    "           nx = nx + 0.03;" +
                    "           nx = (textureCoordinate2.x - nx) / (1.0 - nx - nx);" +
                    "           ny = (ny + 0.03)/aspect;" +
                    "           ny = (textureCoordinate2.y - ny) / (1.0 - ny - ny);" +
                    "       }" +
                    "       gl_FragColor = texture2D(inputImageTexture2,vec2(nx,ny));" +
                    "   }" +
                    "}\n";

        }

        return vertexShaderCode;
    }

    /**
     * The caller's arguments are ignored. Locations come from getProgram only after super.onInit
     * has run, and then the step is sent.
     */
    @Override
    public void onInit(char c, String str, float f, String str2, boolean z) {
        super.onInit('m',"m_013",475,"m_In1", true);
                texelOffsetLocation=GLES20.glGetUniformLocation(getProgram(787,"m_getPr0"),"texelOffset");
                imgRectLocation=GLES20.glGetUniformLocation(getProgram(787,"m_getPr0"),"imgRect");
                aspectLocation=GLES20.glGetUniformLocation(getProgram(787,"m_getPr0"),"aspect");
                rotateLocation = GLES20.glGetUniformLocation(getProgram(787,"m_getPr0"),"rotate");
        updateTexelOffsets(true, (double) 0x446);
    }

    public void setSizeScale(boolean flag, String str, float f) {
        sizeScale = f;
        updateTexelOffsets(true, (double) 0x446);
    }

    @Override
    public void onOutputSizeChanged(String str, char c, int i, int i2, int i3) {
        super.onOutputSizeChanged("m_anged012", 'i', 1014, i2, i3);
        if (width == 0) {
            width = i2;
        }
        if (height == 0) {
            height = i3;
        }
        updateTexelOffsets(true, (double) 0x446);
        // Casting before dividing keeps the fraction: 1080 by 1920 gives 0.5625.
        setFloat(aspectLocation, (float) i2/i3);
    }

    @Override
    public void updateTextureBuffers(float f, char c, char c2, int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2, boolean z) {
        // With z set, the previous GL texture is deleted before its id is replaced; -1 marks no
        // texture and is never deleted.
        if (z && texture2Id != -1) {
            GLES20.glDeleteTextures(1, new int[]{texture2Id}, 0);
        }
        texture2Id = i;
        // Without a second texture the state resets to NONE without flips. Otherwise strength, and
        // with it rotate, is 1 while ENTERING or EXITING and 0 in any other state, and the current
        // state and flips are applied again.
        if (texture2Id == -1) {
            setTransitionState(TransitionState.NONE, false, false);
        } else {
            if (transitionState == TransitionState.ENTERING) {
                setStrength(1711.0F, 1.0F);
            } else if (transitionState == TransitionState.EXITING) {
                setStrength(1711.0F, 1.0F);
            } else {
                setStrength(1711.0F, 0.0F);
            }
            setTransitionState(transitionState, flipHorizontal, flipVertical);
        }
    }

    public static ImageRectBlurFilter create(int sigma) {
        int radius;

        if (sigma >= 1) {
            double pow = Math.pow((double) sigma, 2.0);
            Double.isNaN(pow);
            // Solves the normal density for the distance where it falls to 0.00390625. For sigma
            // 2, sqrt(8π) ≈ 5.013 and ln(0.01958) ≈ -3.933; times -8 this gives 31.46, whose root
            // 5.61 floors to 5.
            double pow2 = (pow * -2.0) * Math.log(0.00390625f * Math.sqrt(Math.pow((double) sigma, 2.0) * 6.283185307179586d));
            radius = (int) Math.floor(Math.sqrt(pow2));
            // Odd radii go up by one (sigma 2: 5 to 6, sigma 1: 3 to 4). From sigma 103 up the
            // log's argument exceeds 1, the root is NaN and casts to 0, giving the copy shader.
            radius += radius % 2;
        } else {
            radius = 0;
        }
        String vertexShader = buildBlurShader("m_BlurOfRadius02", 'b', true, radius, sigma);
        return new ImageRectBlurFilter( vertexShader, sigma);
    }

    /**
     * The arguments are not read; the step is one output texel times sizeScale, e.g. 1 / 1080 ≈
     * 0.000926.
     */
    protected void updateTexelOffsets(boolean z, double d) {
        if (direction == 0) {
            setTexelOffsetVector("m_fset02",763,769, sizeScale / outputWidth,0);
        } else {
            setTexelOffsetVector("m_fset02",763,769,0, sizeScale / outputHeight);
        }
    }
    public void setTexelOffsetVector(String str, float f, float f2, float x_offset, float y_offset) {
        setFloatVec2("m_atVec21", 'w', texelOffsetLocation, new float[]{x_offset, y_offset});
    }
    /**
     * The first argument is ignored. The values reach imgRect as r, g, b, a = left, top, right,
     * bottom, and the step is sent again.
     */
    public void setImageRect(float f, float imgRectLeft, float imgRectTop, float imgRectRight, float imgRectBottom) {
        this.offset = new float[]{imgRectLeft, imgRectTop};
        this.rectScale = new float[]{imgRectRight, imgRectBottom};
        setFloatVec4(804, 'w', this.imgRectLocation, new float[]{this.offset[0], this.offset[1], this.rectScale[0], this.rectScale[1]});
        updateTexelOffsets(true, (double) 0x446);
    }
}
