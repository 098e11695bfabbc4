/*
 * Builds and drives a GLES20 blur filter. createBlur turns a requested radius into a Gaussian
 * kernel, and buildBlurShader bakes that kernel into fragment shader source as paired texture
 * taps, which the instance hands to its superclass. onInit looks up the texelOffset, imgRect,
 * aspect and rotate uniforms, and the setters write to those locations. Pixels near or outside the
 * imgRect rectangle show the blurred first texture behind a fading gray border. Pixels inside show
 * the second texture, whose id updateTextureBuffers swaps.
 */
package org.syvitro.video.storybeat.ads;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.Locale;

import org.syvitro.video.storybeat.VertexBufferTexture;
import org.syvitro.video.storybeat.player.FilterInterface;

public class GaussianBlurFilter extends VertexBufferTexture implements FilterInterface {
    private static int progressTicks = 636;
    private static double progressTicksD = 734.0;
    private static String progressTag;
    int aspectLocation;
    int imgRectLocation;
    int orientation;
    int rotateLocation;
    /**
     * Sent to the shader's rotate uniform. Values of 0.5 or more select the inner branch that
     * swaps which rectangle edges feed each axis.
     */
    float sharpness;
    /**
     * Overwritten by the constructor argument, which createBlur fills with the requested blur
     * radius.
     */
    protected int textureUnit;
    int texelOffsetLocation;
    private int width;
    /**
     * Multiplied by 1/outputWidth in updateDirection to give the step between blur taps.
     */
    private float scale;
    private int height;
    /**
     * Together with endPoint, this holds the imgRect corners so applyUniforms can resend them.
     */
    private float[] startPoint;
    private float[] endPoint;

    static {
        progressTag = "m_aof";
    }

    /**
     * Fields start with the image rect spanning 0..1 on both axes and with sharpness 0.
     */
    public GaussianBlurFilter(String vertexShaderCode, int unit) {
        super(vertexShaderCode);

        this.scale = 1.0f;
        this.width = 0;
        this.height = 0;
        this.orientation = 0;
        this.textureUnit = 1;
        this.startPoint = new float[]{0.0f, 0.0f};
        this.endPoint = new float[]{1.0f, 1.0f};
        this.sharpness = 0.0f;

        this.textureUnit = unit;
    }

    /**
     * The width argument is not used. The value is stored and written to the rotate uniform, not
     * to a separate sharpness uniform.
     */
    public void setSharpness(float width, float sharpness) {
        this.sharpness = sharpness;
        setFloat(this.rotateLocation, sharpness);
    }

    @Override
    public void applyUniforms() {
        // Re-sending the stored rect and sharpness here makes the uniforms match the fields on
        // each call. setImageRect also recomputes the texel offset.
        super.applyUniforms();
        setImageRect(1465.0f, startPoint[0], startPoint[1], endPoint[0], endPoint[1]);
        setSharpness(1711.0f, sharpness);
    }

    @Override
    public void updateTextureBuffers(float startRatio, char vertexRotation, char textureRotation, int sourceTextureId, FloatBuffer vertexOut, FloatBuffer textureOut, boolean deleteTextureAfterDraw) {

        // The old texture is deleted only when the caller asks and an id is held, because -1 marks
        // "no second texture".
        if (deleteTextureAfterDraw && this.secondTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{this.secondTextureId}, 0);
        }

        this.secondTextureId = sourceTextureId;
        // A source id of -1 resets the transition state to NONE.
        if (sourceTextureId == -1) {
            setTransitionState(TransitionState.NONE, false, false);
        } else {
            // ENTERING and EXITING both send 1.0, which selects the shader's swapped-axis branch.
            // Any other state sends 0.0.
            if (this.transitionState == TransitionState.ENTERING) {
                setSharpness(1711.0f, 1.0F);
            } else if (this.transitionState == TransitionState.EXITING) {
                setSharpness(1711.0f, 1.0F);
            } else {
                setSharpness(1711.0f, 0.0F);
            }
            setTransitionState(this.transitionState, this.flipHorizontal, flipVertical);
        }

    }

    /**
     * blurRadius is the farthest tap distance and variance is used as sigma. blurRadius must be
     * even when it is 1 or more, because the pair loops read up to weights[blurRadius]. An odd
     * value such as 5 gives 3 pairs, which read weights[6] of a 6-slot array and throw.
     */
    private static String buildBlurShader(String unusedDescription, char unusedLevel, boolean unusedFlag, int blurRadius, int variance) {
        if (blurRadius < 1) {
            // If blur size is less than 1, return a simple pass-through fragment shader
            return "varying highp vec2 textureCoordinate;\n" +
                    " \n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "}";
        }

        // The center weight counts once and every other weight counts twice, since each is sampled
        // on both sides.
        float totalWeight = 0.0f;
        float[] weights = new float[blurRadius + 1];

        // Calculate weights using Gaussian function
        for (int i = 0; i < weights.length; ++i) {
            // Gaussian density at distance i. For sigma 2, weights[0] = 1/sqrt(8π) ≈ 0.1995 before
            // normalizing.
            weights[i] = (float) ((1.0f / Math.sqrt(2.0 * Math.PI * Math.pow(variance, 2.0))) * Math.exp(-Math.pow((double) i, 2.0) / (2.0 * Math.pow(variance, 2.0))));
            if (i == 0) {
                totalWeight += weights[i];
            } else {
                totalWeight = (float) (totalWeight + weights[i] * 2.0);
            }
        }

        // Normalize weights
        for (int i = 0; i < weights.length; ++i) {
            // After this step the center weight plus twice every side weight sums to 1.
            weights[i] /= totalWeight;
        }

        // This is the number of merged tap pairs. For blurRadius 6 it is 3, covering distances
        // 1–2, 3–4 and 5–6.
        int halfBlurRadius = blurRadius / 2 + blurRadius % 2;
        // Only the offsets array is capped at seven entries. Later pairs are computed inline in
        // the loop further down.
        int usedRadius = Math.min(halfBlurRadius, 7);

        // Calculate offsets and updated weights
        float[] offsets = new float[usedRadius];
        for (int i = 0; i < usedRadius; ++i) {
            float weight1 = weights[i * 2 + 1];
            float weight2 = weights[i * 2 + 2];
            float updatedWeight = weight1 + weight2;
            // The merged offset is the weight-averaged position of the two taps. Equal weights at
            // distances 1 and 2 give 1.5. With linear texture filtering, one fetch there returns
            // the two texels blended in that ratio.
            float offset = ((weight1 * (i * 2 + 1)) + (weight2 * (i * 2 + 2))) / updatedWeight;
            offsets[i] = offset;
        }

        // Uses highp floats when the device supports them in fragment shaders, and mediump
        // otherwise.
        StringBuilder shaderCode = new StringBuilder("#ifdef GL_FRAGMENT_PRECISION_HIGH \n   precision highp float;\n#else \n   precision mediump float;\n#endif \n");
        shaderCode.append("uniform sampler2D inputImageTexture;\n");
        shaderCode.append("uniform sampler2D inputImageTexture2;\n");
        shaderCode.append("uniform vec2 texelOffset;\n");
        shaderCode.append("uniform vec4 imgRect;\n");
        shaderCode.append("uniform float aspect;\n");
        shaderCode.append("uniform float rotate;\n");
        shaderCode.append("varying vec2 textureCoordinate;\n");
        shaderCode.append("varying vec2 textureCoordinate2;\n");
        shaderCode.append("void main()\n");
        shaderCode.append("{\n");
        // Scaling x by aspect puts imgRect's x values in aspect-scaled units.
        shaderCode.append("   float x0 = textureCoordinate.x * aspect;\n");
        // t counts how many of the four edges, each inset by about 0.03, the pixel lies beyond.
        // For example, with left edge 0.1 and x0 = 0.12, x0 is at most 0.1299, so t is at least 1
        // and the pixel is blurred.
        shaderCode.append("   float t = step(x0,imgRect.r-0.0001 + 0.03) + step(textureCoordinate.y,imgRect.g-0.0001 + 0.03)  + step(imgRect.b+0.0001 - 0.03,x0) + step(imgRect.a+0.0001 - 0.03,textureCoordinate.y);\n");
        shaderCode.append("   if(t > 0.5){").append("       lowp vec4 sum = vec4(0.0);\n");

        // Center weight and offset
        shaderCode.append(String.format(Locale.ENGLISH, "     sum += texture2D(inputImageTexture, textureCoordinate.xy) * %.5f;\n", weights[0]));

        // Symmetrical weights and offsets
        for (int i = 0; i < usedRadius; ++i) {
            float weight1 = weights[i * 2 + 1];
            float weight2 = weights[i * 2 + 2];
            float updatedWeight = weight1 + weight2;

            // Each merged pair is sampled at the same distance on both sides with the same
            // combined weight.
            shaderCode.append(String.format(Locale.ENGLISH, "     sum += texture2D(inputImageTexture, textureCoordinate.xy + texelOffset * %.5f) * %.5f;\n", offsets[i], updatedWeight));
            shaderCode.append(String.format(Locale.ENGLISH, "     sum += texture2D(inputImageTexture, textureCoordinate.xy - texelOffset * %.5f) * %.5f;\n", offsets[i], updatedWeight));
        }

        // Remaining weights and offsets beyond the first seven pairs
        if (halfBlurRadius > usedRadius) {
            // These are pairs beyond the first seven. They use the same formula and emit the same
            // form of line.
            for (int i = usedRadius; i < halfBlurRadius; ++i) {
                float weight1 = weights[i * 2 + 1];
                float weight2 = weights[i * 2 + 2];
                float updatedWeight = weight1 + weight2;
                float offset = ((weight1 * (i * 2 + 1)) + (weight2 * (i * 2 + 2))) / updatedWeight;

                shaderCode.append(String.format(Locale.ENGLISH, "     sum += texture2D(inputImageTexture, textureCoordinate.xy + texelOffset * %.5f) * %.5f;\n", offset, updatedWeight));
                shaderCode.append(String.format(Locale.ENGLISH, "     sum += texture2D(inputImageTexture, textureCoordinate.xy - texelOffset * %.5f) * %.5f;\n", offset, updatedWeight));
            }
        }
        // Within 0.03 of the right edge, smoothstep blends from gray 0.2 at the inner line to the
        // blurred sum. The corner cases use distance from the inset corner point, which rounds the
        // corners.
        shaderCode.append("       if(x0 > imgRect.z - 0.03) {\n");
        shaderCode.append("            if (textureCoordinate.y > imgRect.w - 0.03) {\n");
        shaderCode.append("                float ds = distance(vec2(imgRect.z - 0.03,imgRect.w - 0.03), vec2(x0,textureCoordinate.y));\n");
        shaderCode.append("                float mixtmp = smoothstep(0.0, 0.03, ds);\n");
        shaderCode.append("                gl_FragColor = vec4(mix(vec3(0.2), sum.rgb, mixtmp), 1.0);\n");
        shaderCode.append("            } else if (textureCoordinate.y < imgRect.y + 0.03) {\n");
        shaderCode.append("                float ds = distance(vec2(imgRect.z - 0.03, imgRect.y + 0.03), vec2(x0,textureCoordinate.y));\n");
        shaderCode.append("                float mixtmp = smoothstep(0.0, 0.03, ds);\n");
        shaderCode.append("                gl_FragColor = vec4(mix(vec3(0.2), sum.rgb, mixtmp), 1.0);\n");
        shaderCode.append("            } else {\n");
        shaderCode.append("                float mixtmp = smoothstep(0.0, 0.03,x0 - (imgRect.z - 0.03));\n");
        shaderCode.append("                gl_FragColor = vec4(mix(vec3(0.2, 0.2, 0.2),sum.rgb, mixtmp), 1.0);\n");
        shaderCode.append("            }\n");
        shaderCode.append("        }else if(x0 < imgRect.x + 0.03){\n");
        shaderCode.append("            if (textureCoordinate.y > imgRect.w - 0.03) {\n");
        shaderCode.append("                float ds = distance(vec2(imgRect.x + 0.03,imgRect.w - 0.03), vec2(x0,textureCoordinate.y));\n");
        shaderCode.append("                float mixtmp = smoothstep(0.0, 0.03, ds);\n");
        shaderCode.append("                gl_FragColor = vec4(mix(vec3(0.2), sum.rgb, mixtmp), 1.0);\n");
        shaderCode.append("            } else if (textureCoordinate.y < imgRect.y+0.03) {\n");
        shaderCode.append("                float ds = distance(vec2(imgRect.x + 0.03,imgRect.y+0.03), vec2(x0,textureCoordinate.y));\n");
        shaderCode.append("                float mixtmp = smoothstep(0.0, 0.03, ds);\n");
        shaderCode.append("                gl_FragColor = vec4(mix(vec3(0.2), sum.rgb, mixtmp), 1.0);\n");
        shaderCode.append("            } else {\n");
        shaderCode.append("                float mixtmp = smoothstep(0.0, 0.03,imgRect.x + 0.03 - x0);\n");
        shaderCode.append("                gl_FragColor = vec4(mix(vec3(0.2, 0.2, 0.2),sum.rgb, mixtmp), 1.0);\n");
        shaderCode.append("            }\n");
        // The top and bottom bands fade the same way, with no corner handling needed here.
        shaderCode.append("        }else if(textureCoordinate.y < imgRect.y + 0.03){\n");
        shaderCode.append("            float mixtmp = smoothstep(0.0, 0.03,imgRect.y + 0.03 - textureCoordinate.y);\n");
        shaderCode.append("            gl_FragColor = vec4(mix(vec3(0.2, 0.2, 0.2),sum.rgb, mixtmp), 1.0);\n");
        shaderCode.append("        }else if(textureCoordinate.y > imgRect.w - 0.03){\n");
        shaderCode.append("            float mixtmp = smoothstep(0.0, 0.03,textureCoordinate.y - (imgRect.w - 0.03));\n");
        shaderCode.append("            gl_FragColor = vec4(mix(vec3(0.2, 0.2, 0.2),sum.rgb, mixtmp), 1.0);\n");
        // When rotate is below 0.5, the inset from the left and top edges is mapped so that [n,
        // 1−n] stretches to [0, 1]. For n = 0.2, 0.2 maps to 0 and 0.5 stays at 0.5. The x inset
        // is divided by aspect to return to texture units. When rotate is 0.5 or more, the edges
        // feeding each axis are swapped.
        shaderCode.append("        }   }else{" +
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
                "}\n");

        return shaderCode.toString();
    }

    @Override
    public void onInit(char unusedLevel, String unusedDescription, float unusedFlag, String unusedVariance, boolean blurRadius) {
        super.onInit('m', "m_013", 475.0f, "m_In1", true);
        this.texelOffsetLocation = GLES20.glGetUniformLocation(getProgram(787.0f, "m_getPr0"), "texelOffset");
        this.imgRectLocation = GLES20.glGetUniformLocation(getProgram(787.0f, "m_getPr0"), "imgRect");
        this.aspectLocation = GLES20.glGetUniformLocation(getProgram(787.0f, "m_getPr0"), "aspect");
        this.rotateLocation = GLES20.glGetUniformLocation(getProgram(787.0f, "m_getPr0"), "rotate");
        updateDirection(true, 1094.0);
    }

    /**
     * Only the third argument is used. The texel offset is recomputed at once so the new scale
     * takes effect.
     */
    public void setScale(boolean unusedFlag, String unusedDescription, float sharpness) {
        this.scale = sharpness;
        updateDirection(true, 1094.0);
    }

    @Override
    public void onOutputSizeChanged(String unusedFlag, char unusedLevel, int unusedPrecision, int newWidth, int newHeight) {
        super.onOutputSizeChanged("m_anged012", 'i', 1014, newWidth, newHeight);
        if (this.width == 0) {
            this.width = newWidth;
        }
        if (this.height == 0) {
            this.height = newHeight;
        }
        updateDirection(true, 1094.0);
        setFloat(this.aspectLocation, (float) newWidth / newHeight);
    }

    /**
     * kernelRadius is the distance at which the Gaussian density for sigma = blurRadius falls to
     * 0.00390625. The result is then rounded up to an even number. For example, 2 gives
     * floor(5.61) = 5, which rounds up to 6. For radii above about 102, the log argument exceeds
     * 1, the square root is NaN and the cast gives 0, so the pass-through shader is built.
     */
    public static GaussianBlurFilter createBlur(int blurRadius) {
        int variance = 0;
        if (blurRadius >= 1) {
            double sigma = blurRadius;
            int kernelRadius = (int) Math.floor(Math.sqrt(Math.pow(sigma, 2.0) * -2.0 * Math.log(0.00390625 * Math.sqrt(Math.pow(sigma, 2.0) * 6.283185307179586))));
            variance = kernelRadius + kernelRadius % 2;
        }

        String vertexShaderCode = buildBlurShader("m_BlurOfRadius02", 'b', true, variance, blurRadius);
        return new GaussianBlurFilter(vertexShaderCode, blurRadius);
    }

    /**
     * Both parameters are unused. orientation 0 steps along x, and any other value steps along y.
     * Both branches divide scale by outputWidth.
     */
    protected void updateDirection(boolean unusedFlag, double offset) {
        if (this.orientation == 0) {
            setTexelOffset("m_fset02", 763.0f, 769.0f, this.scale / outputWidth, 0.0f);
        } else {
            setTexelOffset("m_fset02", 763.0f, 769.0f, 0.0f, this.scale / outputWidth);
        }
    }

    /**
     * Only texelWidth and texelHeight reach the texelOffset uniform. The other arguments are
     * unused.
     */
    public void setTexelOffset(String unusedFlag, float width, float height, float texelWidth, float texelHeight) {
        setFloatVec2("m_atVec21", 'w', this.texelOffsetLocation, new float[]{
                texelWidth, texelHeight
        });
    }

    /**
     * left, top, right and bottom become imgRect.x, y, z and w in the shader. Fresh arrays are
     * built on each call.
     */
    public void setImageRect(float width, float left, float top, float right, float bottom) {
        startPoint = new float[]{left, top};
        endPoint = new float[]{right, bottom};
        float[] rect = new float[]{startPoint[0], startPoint[1], endPoint[0], endPoint[1]};
        setFloatVec4(804, 'w', this.imgRectLocation, rect);
        updateDirection(true, 1094.0);
    }
}
