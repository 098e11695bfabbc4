/*
 * Draws one or more input textures through a single OpenGL ES 2.0 fragment shader. The shader's
 * blendMode uniform selects one of these effects: copy with zoom and border, tint, premultiplied
 * fade, mix, screen, mask-driven transition, masked colour fill, or flat colour. Callers supply a
 * TransitionConfig and bitmap lists. buildRenderLayer turns each ItemConfig of its first
 * EffectConfig into a RenderLayer holding textures, vertex and texture-coordinate buffers, colour,
 * mix coefficient, a scalePos matrix and GL blend factors. renderLayers binds that layer and draws
 * it either into the current framebuffer or into an intermediate pass FBO. In drawMode 2, set by
 * setImageLayers, drawFrame(int, ...) first renders the incoming and outgoing clips into their own
 * FBOs and then composites them into the framebuffer named by the frame index. The shared progress
 * field drives every animated value: keyframes in interpolateParam, sprite cells, and the
 * start/end framing blend.
 */
package org.syvitro.video.storybeat.editor;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.syvitro.video.storybeat.media.DrawConfig;
import org.syvitro.video.storybeat.media.EffectConfig;
import org.syvitro.video.storybeat.clip.TimelineClip;
import org.syvitro.video.storybeat.media.ItemConfig;
import org.syvitro.video.storybeat.media.ImageConfig;
import org.syvitro.video.storybeat.media.ShaderCompiler;
import org.syvitro.video.storybeat.media.ThemeConfig;
import org.syvitro.video.storybeat.media.UvCoords;
import org.syvitro.video.storybeat.ads.AnimationRule;
import org.syvitro.video.storybeat.ads.BitmapItem;
import org.syvitro.video.storybeat.ads.TransitionState;
import org.syvitro.video.storybeat.player.GlFilterBase;

/**
 * Extends GlFilterBase and reads its programId, isInitialized, outputWidth/outputHeight and
 * isFlipped fields. It also reads the base attribute and uniform location fields, and bindUniforms
 * overwrites those location fields whenever it switches program, so every later draw uses the
 * locations of the program made current last.
 */
public class BlendFilter extends GlFilterBase {
    /**
     * Texture ids released by releaseInputTextures. Entries of -1 are skipped, and the array is
     * dropped once every live id is deleted.
     */
    int[] cacheTex;
    /**
     * Framebuffer ids, each paired with the colour texture at the same index in texIds.
     * allocateFbos creates both arrays together and releaseFbos deletes both together.
     */
    int[] fboIds;
    /**
     * Colour attachment of fboIds[i], allocated at the output size current when allocateFbos ran.
     */
    int[] texIds;
    /**
     * Selects the draw path. 0 runs renderLayers. 1 runs drawSingleLayer with a fill-colour
     * border. 2 runs the two-clip composite in drawFrame(int, ...). createFilter and setDrawMode
     * set this value directly, and setImageLayers forces it to 2.
     */
    private int drawMode = 0;
    /**
     * Uniform locations for mixCOEF, newColor, blendMode and scalePos in whichever program onInit
     * or bindUniforms last queried. Uploads go to the program in use, so these locations must
     * belong to it.
     */
    private int mixCoefLoc;
    private int newColorLoc;
    private int blendModeLoc;
    private int scalePosLoc;
    /**
     * Second program compiled from vertexShaderSource and fragmentShaderSource when isPrimary is
     * set; -1 when it is absent. drawFrame(int, ...) switches to it for a transition resource that
     * carries no config of its own.
     */
    protected int overlayProgram = -1;
    /**
     * Full-screen quad (-1,-1), (1,-1), (-1,1), (1,1), drawn as a four-vertex triangle strip.
     * onInit builds it, and every draw that reads a pass FBO texture uses it.
     */
    FloatBuffer quadBuffer = null;
    /**
     * Animation position, normally 0 to 1. It feeds scalePos[14], keyframe interpolation, the
     * sprite cell choice and the start/end point blend. drawFrame(int, ...) overrides it per pass
     * and restores it for the final composite.
     */
    private float progress = 0;
    boolean skipDraw = false;
    /**
     * Fill colour from setFillColor as three RGB components, or null. buildRenderLayer widens it
     * to RGBA with alpha 1 for drawMode 1 and for transition-mask borders.
     */
    private float[] fillColor = null;
    /**
     * End value of the primary zoom written to scalePos[0]; startScale is the start value.
     * buildRenderLayer blends the two linearly by progress.
     */
    private float scaleX = 1.0f;
    /**
     * Start of the primary offset written to scalePos[2..3]; startPoint is its end.
     */
    private PointF anchorPoint = new PointF(0,0);
    /**
     * End of the secondary offset written to scalePos[4..5], blended from endLeftTop.
     */
    private PointF endPoint = new PointF(0,0);
    /**
     * Bitmaps for the incoming-clip pass, kept by reference from setImageLayers.
     */
    List<BitmapItem> layerList = null;
    /**
     * Config drawn by the final composite pass of drawFrame(int, ...).
     */
    TransitionConfig baseLayer = null;
    /**
     * Set only by the two-argument String constructor. Only then does onInitialized compile
     * overlayProgram.
     */
    boolean isPrimary = false;
    /**
     * Start value of the secondary zoom written to scalePos[1]; endScaleY is its end.
     */
    private float endScale = 1.0f;
    /**
     * Output width divided by height, set in onOutputSizeChanged. aspectMode 1 cropping and
     * aspectMode 2/3 vertex stretching compare against it.
     */
    float aspectRatio = 1;
    private long startTime = 0;
    private long endTime = 0;
    float invWidth = 0;
    /**
     * Extra factor applied to mixCoef for particles and for the add, 1_1, a, mix, mask_a and shape
     * blends.
     */
    private float blendScale = 1;
    /**
     * Config that the next renderLayers call draws. When null, renderLayers only copies the source
     * quad.
     */
    public TransitionConfig currentLayer = null;
    private PointF startPoint = new PointF(0,0);
    /**
     * Bitmaps that rule inputs below 100 are matched against by id. drawFrame(int, ...) points
     * this at a different list for each pass.
     */
    List<BitmapItem> inputLayers = null;
    /**
     * Set by every setPoints, setPositionPoints and setFullTransform call and never cleared in
     * this class. Only when it is set does buildRenderLayer write the interpolated zooms and
     * offsets into scalePos[0..5].
     */
    boolean positioned = false;
    private float startScale = 1.0f;
    private float endScaleY = 1.0f;
    private PointF endLeftTop = new PointF(0,0);
    /**
     * Optional scalePos seed from setScalePosValue. buildRenderLayer copies it but then overwrites
     * indices 0 to 5 and 14, so only indices 6 to 13 and 15 reach the shader unchanged.
     */
    private float[] transformMatrix = null;
    /**
     * Texture coordinates (0,1), (1,1), (0,0), (1,0) in quadBuffer's vertex order, so the two
     * bottom vertices sample v = 1 and the two top vertices sample v = 0.
     */
    FloatBuffer defaultTexCoords = null;
    /**
     * When true, emitParticles halves each new particle's velocity, rotation step and lifetime
     * step.
     */
    private boolean halfSize = false;
    boolean animating = true;
    /**
     * Pass targets addressed by ItemConfig input/output indices of 100 and up, where index 100 is
     * element 0. They hold the same ids as part of fboIds, so releaseFbos only drops these
     * references and deletes through fboIds.
     */
    int[] passFbos;
    int[] passTexIds;
    /**
     * Frame argument of drawFrame(int, ...), clamped to 0 or more and bound directly as the final
     * framebuffer id.
     */
    int frameIndex = -1;
    float invHeight = 0;
    /**
     * Incoming clip. When its userData is a TransitionConfig, drawFrame(int, ...) renders the clip
     * into its own FBO at progress 1 before compositing.
     */
    TimelineClip imageInfo = null;
    /**
     * Outgoing clip. It is handled like imageInfo, but rendered at progress 0 into the next FBO
     * slot.
     */
    TimelineClip secondImageInfo = null;
    /**
     * Flipped coordinates from UvCoords. Textures read back from pass FBOs are sampled with these.
     */
    FloatBuffer flippedTexCoords = null;
    static int opCount = 414;
    static float opWeight = 301.0f;
    List<BitmapItem> secondaryLayers = null;
    List<BitmapItem> overlayLayers = null;
    /**
     * Live particles kept across frames. Each emitParticles call tops the list up to
     * particleCount, moves every particle one step and removes dead or off-screen ones.
     */
    private List<Particle> particles = null;
    /**
     * One sprite, with clip-space position, scale and rotation plus per-call increments.
     * emitParticles adds velX/velY to the position, alphaVel to rotation and alpha to lifetime,
     * and lifetime becomes the mix coefficient the sprite is drawn with.
     */
    class Particle {
        int textureId = -1;
        int sortKey = 0;
        float posX = 0;
        float posY = 0;
        float scale = 1;
        float rotation = 0;
        int angleDeg = 0;
        float lifetime = 1;
        float velX = 0;
        float velY = 0;
        float alpha = 0;
        float alphaVel = 0;
    }
    /**
     * Draw description that buildRenderLayer produces per ItemConfig and renderLayers or drawQuad
     * consumes. blendMode chooses both the renderLayers branch and, mostly, the shader's blendMode
     * uniform. For particles, textures, vertexBuffers, texCoordBuffers and mixCoefs are parallel
     * lists with one entry per sprite. An ordinary layer holds one vertex buffer and up to three
     * coordinate buffers: first input, second input, then mask.
     */
    class RenderLayer {
        int blendMode = -1;
        List<Integer> textures;
        List<FloatBuffer> vertexBuffers;
        List<FloatBuffer> texCoordBuffers;
        float mixCoef = 1.0f;
        float[] color;
        float[] clearColor;
        int[] blendFunc;
        /**
         * Sixteen floats uploaded column-major as the scalePos mat4. Element 0 is scalePos[0].x,
         * the primary zoom; 1 is .y, the secondary zoom; 2 and 3 are .zw, the primary offset; 4
         * and 5 are scalePos[1].xy, the secondary offset; 14 is scalePos[3].z, the progress; 15 is
         * scalePos[3].w, the sub-mode of shader modes 5 to 8.
         */
        float[] scalePos;
        int layerType = 0;
        /**
         * Primitive name. Mode 8 honours firstVertex and vertexCount only for TRIANGLE_STRIP. Mode
         * 9 also accepts LINE_STRIP and draws any other name as points.
         */
        String primitive = "TRIANGLE_STRIP";
        int firstVertex = 0;
        int vertexCount = 4;
        int componentCount = 2;
        /**
         * Components per vertex passed to glVertexAttribPointer when mode 8 or 9 draws the layer's
         * own vertex buffer, together with normalized and stride.
         */
        int attribSize = 2;
        boolean normalized = false;
        int stride = 0;
        int lineWidth = 1;
        List<Float> mixCoefs;
    }
    /**
     * Framebuffer that renderLayers binds for layers without a pass output index. drawFrame(int,
     * ...) points it at each clip FBO in turn and finally at frameIndex.
     */
    int currentFbo = -1;
    /**
     * Sources for overlayProgram, filled only by the primary constructor when its flag is true.
     */
    protected String vertexShaderSource;
    protected String fragmentShaderSource;
    /**
     * Only the active argument is kept, in transitionActive; the other arguments change nothing
     * here.
     */
    public void setTransition(int code, boolean flag, boolean active) {
        transitionActive = active;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        int i_overlayProgram = overlayProgram;
        if(i_overlayProgram != -1){
            GLES20.glDeleteProgram(i_overlayProgram);
            overlayProgram = -1;
        }
        clearLayers("m_esources1", 'n');
        releaseFbos(1260,'a');
    }
    boolean transitionActive = false;
    @Override
    public void onInitialized() {
        super.onInitialized();
        if(isPrimary) {
            overlayProgram = ShaderCompiler.loadProgram(835f,"m_loadPr0",vertexShaderSource, fragmentShaderSource);
        }
    }
    /**
     * After this, drawMode 1 layers and transition borders fall back to opaque black, or to black
     * with the item alpha.
     */
    public void clearFillColor(boolean flag) {
        fillColor = null;
    }
    /**
     * Builds a filter. Mode 1 gets a shader that only does the zoom-and-border sample. In that
     * shader the offset is added before dividing by the zoom, so zoom 2 with offset 0.1 moves the
     * sample point by 0.05, half of what the default shader's mode 0 gives. Any other mode gets
     * the full default shader. In both cases drawMode is then set to mode.
     */
    public static BlendFilter createFilter(boolean flag, int mode) {
        opCount++;
        opWeight += 1.0f;
        opCount++;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        BlendFilter i_filter;
        if(mode == 1){
            i_filter = new BlendFilter("void main(){\n" +
                    "    highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);" +
                    "    pt1.x = ((scalePos[0].x - 1.0)*0.5 + pt1.x + scalePos[0].z)/scalePos[0].x;" +
                    "    pt1.y = ((scalePos[0].x - 1.0)*0.5 + pt1.y + scalePos[0].w)/scalePos[0].x;" +
                    "   if(pt1.x>1.0 || pt1.y>1.0 || pt1.x<0.0 || pt1.y<0.0){" +
                    "       gl_FragColor = newColor;" +
                    "   }else{" +
                    "       gl_FragColor = texture2D(inputImageTexture, pt1);\n" +
                    "   }" +
                    "}");
            opCount++;
            opWeight += 1.0f;
            opCount++;
        }else{
            i_filter = new BlendFilter();
            opCount++;
            opWeight += 1.0f;
            opCount++;
        }
        i_filter.setDrawMode("m_erType01", true, mode);
        opCount++;
        opWeight += 1.0f;
        opCount++;
        return i_filter;
    }
    public void setDrawMode(String tag, boolean flag, int mode) {
        drawMode = mode;
    }
    /**
     * Appends a caller-supplied GLSL body after the shared varying and uniform header. The body
     * must define main, and it can use getCoordSnippet or getSamplerSnippet for ready-made locals.
     * drawMode stays at its default of 0.
     */
    public BlendFilter(String i_blendMode){
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n"+
                        "attribute vec4 inputTextureCoordinate2;\n"+
                        "attribute vec4 inputTextureCoordinate3;\n"+
                        "varying vec2 textureCoordinate;\n" +
                        "varying vec2 textureCoordinate2;\n" +
                        "varying vec2 textureCoordinate3;\n" +
                        "uniform mat4 transformMatrix;\n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                        "    textureCoordinate3 = inputTextureCoordinate3.xy;\n" +
                        "}",
                "varying highp vec2 textureCoordinate;varying highp vec2 textureCoordinate2;varying highp vec2 textureCoordinate3;" +
                        "uniform sampler2D inputImageTexture;" +
                        "uniform sampler2D inputImageTexture2;" +
                        "uniform sampler2D inputImageTexture3;" +
                        "uniform lowp float mixCOEF;uniform lowp float blendMode;" +
                        "uniform lowp vec4 newColor;uniform highp mat4 scalePos;" + i_blendMode);
    }
    /**
     * GLSL statements for a custom main body. pt1 is the sample point, mscale is scalePos element
     * 0, moveXY is elements 2 and 3, bgColor is newColor, and transPercent is element 14, which
     * buildRenderLayer fills with progress.
     */
    public static String getCoordSnippet(boolean flag) {
        opCount++;
        opWeight += 1.0f;
        opCount++;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        return "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                "   highp float mscale = scalePos[0].x;" +
                "   mediump vec2 moveXY = vec2(scalePos[0].z,scalePos[0].w);" +
                "   lowp vec4 bgColor = newColor;" +
                "   lowp float transPercent = scalePos[3].z;";
    }

    /**
     * Same as getCoordSnippet, plus locals for a second input. pt2 comes from textureCoordinate2,
     * mscale2 is element 1, moveXY2 is elements 4 and 5, isMoveDst is element 13, and useP1 starts
     * at 1.
     */
    public static String getSamplerSnippet(char marker, char marker2, int code){
        return "   highp vec2 pt1 = vec2(textureCoordinate.xy);" +
                "   highp vec2 pt2 = vec2(textureCoordinate2.xy);" +
                "   int useP1 = 1;" +
                "   highp float mscale = scalePos[0].x;" +
                "   highp float mscale2 = scalePos[0].y;" +
                "   mediump vec2 moveXY = vec2(scalePos[0].z,scalePos[0].w);" +
                "   mediump vec2 moveXY2 = vec2(scalePos[1].x,scalePos[1].y);" +
                "   lowp vec4 bgColor = newColor;" +
                "   lowp float isMoveDst = scalePos[3].y;" +
                "    lowp float transPercent = scalePos[3].z;";
    }
    /**
     * Default shader; blendMode is RenderLayer.blendMode as a float. Mode 0 zooms and pans
     * inputImageTexture, using newColor outside 0 to 1. Mode 1 is newColor shaped by source alpha.
     * Mode 2 is the premultiplied source times mixCOEF. Mode 3 mixes toward texture 2 by its
     * alpha. Mode 4 screens texture 2 over the source. Mode 5 blends the zoomed source with zoomed
     * texture 3, using texture 2's red or alpha as the transition mask. Modes 6 to 8 mask texture
     * 2 by texture 3 against newColor. Mode 9 is flat newColor, and higher modes pass the source
     * through.
     */
    public BlendFilter(){
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "attribute vec4 inputTextureCoordinate2;\n" +
                        "attribute vec4 inputTextureCoordinate3;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "varying vec2 textureCoordinate2;\n" +
                        "varying vec2 textureCoordinate3;\n" +
                        "uniform mat4 transformMatrix;\n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                        "    textureCoordinate3 = inputTextureCoordinate3.xy;\n" +
                        "}",
                "varying highp vec2 textureCoordinate;varying highp vec2 textureCoordinate2;varying highp vec2 textureCoordinate3;" +
                        "uniform sampler2D inputImageTexture;" +
                        "uniform sampler2D inputImageTexture2;" +
                        "uniform sampler2D inputImageTexture3;" +
                        "uniform lowp float mixCOEF;uniform lowp float blendMode;" +
                        "uniform lowp vec4 newColor;uniform highp mat4 scalePos;"+
                        "void main(){\n" +
                        "    highp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "    if(blendMode < 0.5){ \n" +
                        "       highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);\n" +
                        "       pt1.x = ((scalePos[0].x - 1.0)*0.5 + pt1.x)/scalePos[0].x + scalePos[0].z;\n" +
                        "       pt1.y = ((scalePos[0].x - 1.0)*0.5 + pt1.y)/scalePos[0].x + scalePos[0].w;\n" +
                        "       if(pt1.x>1.0 || pt1.y>1.0 || pt1.x<0.0 || pt1.y<0.0){\n" +
                        "           gl_FragColor = newColor;" +
                        "       }else{" +
                        "           gl_FragColor = texture2D(inputImageTexture, pt1);\n" +
                        "       }" +
                        "    }else if(blendMode < 1.5){ \n" +
                        "       gl_FragColor = vec4(newColor.rgb*base.a*mixCOEF, base.a*mixCOEF);\n" +
                        "    }else if(blendMode < 2.5){ \n" +
                        "       gl_FragColor = vec4(base.rgb*base.a*mixCOEF,base.a*mixCOEF);\n" +
                        "    }else if(blendMode < 3.5){ \n" +
                        "       highp vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                        "       gl_FragColor = vec4(mix(base.rgb, overlay.rgb, overlay.a*mixCOEF),base.a);\n" +
                        "    }else if(blendMode < 4.5){ \n" +
                        "       highp vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                        "       gl_FragColor = vec4(1.0 - (1.0 - overlay.rgb * mixCOEF)*(1.0 - base.rgb),base.a);\n" +
                        "    }else if(blendMode < 5.5){ \n" +
                        "       highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);\n" +
                        "       pt1.x = ((scalePos[0].x - 1.0)*0.5 + pt1.x)/scalePos[0].x + scalePos[0].z;\n" +
                        "       pt1.y = ((scalePos[0].x - 1.0)*0.5 + pt1.y)/scalePos[0].x + scalePos[0].w;\n" +
                        "       if(pt1.x>1.0 || pt1.y>1.0 || pt1.x<0.0 || pt1.y<0.0){\n" +
                        "           base = newColor;\n" +
                        "       }else{\n" +
                        "           base = texture2D(inputImageTexture, pt1);\n" +
                        "       }\n" +
                        "       highp vec2 pt2 = vec2(textureCoordinate3.x,textureCoordinate3.y);" +
                        "       highp vec4 overlay = vec4(0.0);\n" +
                        "       pt2.x = ((scalePos[0].y - 1.0)*0.5 + pt2.x)/scalePos[0].y + scalePos[1].x;\n" +
                        "       pt2.y = ((scalePos[0].y - 1.0)*0.5 + pt2.y)/scalePos[0].y + scalePos[1].y;\n" +
                        "       if(pt2.x>1.0 || pt2.y>1.0 || pt2.x<0.0 || pt2.y<0.0){" +
                        "           overlay = newColor;" +
                        "       }else{" +
                        "           overlay = texture2D(inputImageTexture3, pt2);\n" +
                        "       }" +
                        "        highp vec4 trans = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                        "        if(scalePos[3].w<0.5){" +
                        "           gl_FragColor = vec4(mix(base.rgb,overlay.rgb,trans.r), 1.0);\n" +
                        "        }else if(scalePos[3].w<1.5){" +
                        "           gl_FragColor = vec4(mix(overlay.rgb,base.rgb,trans.r), 1.0);\n" +
                        "        }else if(scalePos[3].w<2.5){" +
                        "           gl_FragColor = vec4(mix(overlay.rgb,base.rgb,trans.a), 1.0);\n" +
                        "        }else if(scalePos[3].w<3.5){" +
                        "           gl_FragColor = vec4(mix(base.rgb,overlay.rgb,trans.a), 1.0);\n" +
                        "        }else if(scalePos[3].w<4.5){" +
                        "           gl_FragColor = vec4(mix(base.rgb,overlay.rgb,mixCOEF), 1.0);\n" +
                        "        }else if(scalePos[3].w<5.5){" +
                        "           if(trans.r*mixCOEF>0.5){" +
                        "               gl_FragColor = overlay*mixCOEF;" +
                        "           }else{" +
                        "               gl_FragColor = base*mixCOEF;" +
                        "           }}else{" +
                        "           if(trans.a*mixCOEF>0.5){" +
                        "               gl_FragColor = overlay*mixCOEF;" +
                        "           }else{" +
                        "               gl_FragColor = base*mixCOEF;" +
                        "           }}" +
                        "    }else if(blendMode < 8.5){ \n" +
                        "       highp vec4 src = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                        "       highp vec4 mask = texture2D(inputImageTexture3, textureCoordinate3);\n" +
                        "        if(scalePos[3].w < 0.5){" +
                        "           gl_FragColor = vec4(mix(newColor.rgb,src.rgb,mask.a)*mixCOEF, src.a*mask.a*mixCOEF);\n" +
                        "        }else if(scalePos[3].w < 1.5){" +
                        "           gl_FragColor = vec4(mix(src.rgb,newColor.rgb,mask.a)*mixCOEF, src.a*(1.0 - mask.a)*mixCOEF);\n" +
                        "        }else if(scalePos[3].w < 2.5){" +
                        "           if(mask.a*mixCOEF>0.5){" +
                        "               gl_FragColor = src*mixCOEF;" +
                        "           }else{" +
                        "               gl_FragColor = newColor*mixCOEF;" +
                        "           }" +
                        "        }else if(scalePos[3].w < 3.5){" +
                        "           if(mask.a*mixCOEF<0.5){" +
                        "               gl_FragColor = src*mixCOEF;" +
                        "           }else{" +
                        "               gl_FragColor = vec4(newColor.rgb*mixCOEF,newColor.a*mixCOEF);" +
                        "           }" +
                        "        }else if(scalePos[3].w < 4.5){" +
                        "           gl_FragColor = vec4(mix(src.rgb,newColor.rgb,mask.r)*mixCOEF, (1.0 - mask.r)*src.a*mixCOEF);\n" +
                        "        }else if(scalePos[3].w < 5.5){" +
                        "           gl_FragColor = vec4(mix(newColor.rgb,src.rgb,mask.r)*mixCOEF, mask.r*src.a*mixCOEF);\n" +
                        "        }else if(scalePos[3].w < 6.5){" +
                        "           gl_FragColor = vec4(mix(src.rgb,newColor.rgb,mask.r)*mixCOEF, src.a*mixCOEF);\n" +
                        "        }else{\n" +
                        "           gl_FragColor = vec4(mix(newColor.rgb,src.rgb,mask.r)*mixCOEF, src.a*mixCOEF);\n" +
                        "        }" +
                        "    }else if(blendMode < 9.5){ \n" +
                        "        gl_FragColor = newColor*mixCOEF;" +
                        "    }else{\n" +
                        "        gl_FragColor = base;\n" +
                        "    }\n" +
                        "}");
        drawMode = 0;
    }
    /**
     * Primary constructor. The base program runs the custom body. When i_srcBmp is true, the full
     * default sources are also kept so onInitialized can compile them as overlayProgram, which
     * gives drawFrame(int, ...) the standard blend modes for transitions while programId runs the
     * custom effect.
     */
    public BlendFilter(String i_blendMode, boolean i_srcBmp) {
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n"+
                        "attribute vec4 inputTextureCoordinate2;\n"+
                        "attribute vec4 inputTextureCoordinate3;\n"+
                        "varying vec2 textureCoordinate;\n" +
                        "varying vec2 textureCoordinate2;\n" +
                        "varying vec2 textureCoordinate3;\n" +
                        "uniform mat4 transformMatrix;\n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                        "    textureCoordinate3 = inputTextureCoordinate3.xy;\n" +
                        "}",
                "varying highp vec2 textureCoordinate;varying highp vec2 textureCoordinate2;varying highp vec2 textureCoordinate3;" +
                        "uniform sampler2D inputImageTexture;" +
                        "uniform sampler2D inputImageTexture2;" +
                        "uniform sampler2D inputImageTexture3;" +
                        "uniform lowp float mixCOEF;uniform lowp float blendMode;" +
                        "uniform lowp vec4 newColor;uniform highp mat4 scalePos;"+
                        i_blendMode);
        isPrimary = i_srcBmp;
        if(i_srcBmp){
            vertexShaderSource = "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    "attribute vec4 inputTextureCoordinate2;\n" +
                    "attribute vec4 inputTextureCoordinate3;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "varying vec2 textureCoordinate2;\n" +
                    "varying vec2 textureCoordinate3;\n" +
                    "uniform mat4 transformMatrix;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                    "    textureCoordinate3 = inputTextureCoordinate3.xy;\n" +
                    "}";
            fragmentShaderSource = "varying highp vec2 textureCoordinate;varying highp vec2 textureCoordinate2;varying highp vec2 textureCoordinate3;" +
                    "uniform sampler2D inputImageTexture;" +
                    "uniform sampler2D inputImageTexture2;" +
                    "uniform sampler2D inputImageTexture3;" +
                    "uniform lowp float mixCOEF;uniform lowp float blendMode;" +
                    "uniform lowp vec4 newColor;uniform highp mat4 scalePos;"+
                    "void main(){\n" +
                    "    highp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "    if(blendMode < 0.5){ \n" +
                    "       highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);\n" +
                    "       pt1.x = ((scalePos[0].x - 1.0)*0.5 + pt1.x)/scalePos[0].x + scalePos[0].z;\n" +
                    "       pt1.y = ((scalePos[0].x - 1.0)*0.5 + pt1.y)/scalePos[0].x + scalePos[0].w;\n" +
                    "       if(pt1.x>1.0 || pt1.y>1.0 || pt1.x<0.0 || pt1.y<0.0){\n" +
                    "           gl_FragColor = newColor;" +
                    "       }else{" +
                    "           gl_FragColor = texture2D(inputImageTexture, pt1);\n" +
                    "       }" +
                    "    }else if(blendMode < 1.5){ \n" +
                    "       gl_FragColor = vec4(newColor.rgb*base.a*mixCOEF, base.a*mixCOEF);\n" +
                    "    }else if(blendMode < 2.5){ \n" +
                    "       gl_FragColor = vec4(base.rgb*base.a*mixCOEF,base.a*mixCOEF);\n" +
                    "    }else if(blendMode < 3.5){ \n" +
                    "       highp vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                    "       gl_FragColor = vec4(mix(base.rgb, overlay.rgb, overlay.a*mixCOEF),base.a);\n" +
                    "    }else if(blendMode < 4.5){ \n" +
                    "       highp vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                    "       gl_FragColor = vec4(1.0 - (1.0 - overlay.rgb * mixCOEF)*(1.0 - base.rgb),base.a);\n" +
                    "    }else if(blendMode < 5.5){ \n" +
                    "       highp vec2 pt1 = vec2(textureCoordinate.x,textureCoordinate.y);\n" +
                    "       pt1.x = ((scalePos[0].x - 1.0)*0.5 + pt1.x)/scalePos[0].x + scalePos[0].z;\n" +
                    "       pt1.y = ((scalePos[0].x - 1.0)*0.5 + pt1.y)/scalePos[0].x + scalePos[0].w;\n" +
                    "       if(pt1.x>1.0 || pt1.y>1.0 || pt1.x<0.0 || pt1.y<0.0){\n" +
                    "           base = newColor;\n" +
                    "       }else{\n" +
                    "           base = texture2D(inputImageTexture, pt1);\n" +
                    "       }\n" +
                    "       highp vec2 pt2 = vec2(textureCoordinate3.x,textureCoordinate3.y);" +
                    "       highp vec4 overlay = vec4(0.0);\n" +
                    "       pt2.x = ((scalePos[0].y - 1.0)*0.5 + pt2.x)/scalePos[0].y + scalePos[1].x;\n" +
                    "       pt2.y = ((scalePos[0].y - 1.0)*0.5 + pt2.y)/scalePos[0].y + scalePos[1].y;\n" +
                    "       if(pt2.x>1.0 || pt2.y>1.0 || pt2.x<0.0 || pt2.y<0.0){" +
                    "           overlay = newColor;" +
                    "       }else{" +
                    "           overlay = texture2D(inputImageTexture3, pt2);\n" +
                    "       }" +
                    "        highp vec4 trans = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                    "        if(scalePos[3].w<0.5){" +
                    "           gl_FragColor = vec4(mix(base.rgb,overlay.rgb,trans.r), 1.0);\n" +
                    "        }else if(scalePos[3].w<1.5){" +
                    "           gl_FragColor = vec4(mix(overlay.rgb,base.rgb,trans.r), 1.0);\n" +
                    "        }else if(scalePos[3].w<2.5){" +
                    "           gl_FragColor = vec4(mix(overlay.rgb,base.rgb,trans.a), 1.0);\n" +
                    "        }else if(scalePos[3].w<3.5){" +
                    "           gl_FragColor = vec4(mix(base.rgb,overlay.rgb,trans.a), 1.0);\n" +
                    "        }else if(scalePos[3].w<4.5){" +
                    "           gl_FragColor = vec4(mix(base.rgb,overlay.rgb,mixCOEF), 1.0);\n" +
                    "        }else if(scalePos[3].w<5.5){" +
                    "           if(trans.r*mixCOEF>0.5){" +
                    "               gl_FragColor = overlay*mixCOEF;" +
                    "           }else{" +
                    "               gl_FragColor = base*mixCOEF;" +
                    "           }}else{" +
                    "           if(trans.a*mixCOEF>0.5){" +
                    "               gl_FragColor = overlay*mixCOEF;" +
                    "           }else{" +
                    "               gl_FragColor = base*mixCOEF;" +
                    "           }}" +
                    "    }else if(blendMode < 8.5){ \n" +
                    "       highp vec4 src = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                    "       highp vec4 mask = texture2D(inputImageTexture3, textureCoordinate3);\n" +
                    "        if(scalePos[3].w < 0.5){" +
                    "           gl_FragColor = vec4(mix(newColor.rgb,src.rgb,mask.a)*mixCOEF, src.a*mask.a*mixCOEF);\n" +
                    "        }else if(scalePos[3].w < 1.5){" +
                    "           gl_FragColor = vec4(mix(src.rgb,newColor.rgb,mask.a)*mixCOEF, src.a*(1.0 - mask.a)*mixCOEF);\n" +
                    "        }else if(scalePos[3].w < 2.5){" +
                    "           if(mask.a*mixCOEF>0.5){" +
                    "               gl_FragColor = src*mixCOEF;" +
                    "           }else{" +
                    "               gl_FragColor = newColor*mixCOEF;" +
                    "           }" +
                    "        }else if(scalePos[3].w < 3.5){" +
                    "           if(mask.a*mixCOEF<0.5){" +
                    "               gl_FragColor = src*mixCOEF;" +
                    "           }else{" +
                    "               gl_FragColor = vec4(newColor.rgb*mixCOEF,newColor.a*mixCOEF);" +
                    "           }" +
                    "        }else if(scalePos[3].w < 4.5){" +
                    "           gl_FragColor = vec4(mix(src.rgb,newColor.rgb,mask.r)*mixCOEF, (1.0 - mask.r)*src.a*mixCOEF);\n" +
                    "        }else if(scalePos[3].w < 5.5){" +
                    "           gl_FragColor = vec4(mix(newColor.rgb,src.rgb,mask.r)*mixCOEF, mask.r*src.a*mixCOEF);\n" +
                    "        }else if(scalePos[3].w < 6.5){" +
                    "           gl_FragColor = vec4(mix(src.rgb,newColor.rgb,mask.r)*mixCOEF, src.a*mixCOEF);\n" +
                    "        }else{\n" +
                    "           gl_FragColor = vec4(mix(newColor.rgb,src.rgb,mask.r)*mixCOEF, src.a*mixCOEF);\n" +
                    "        }" +
                    "    }else if(blendMode < 9.5){ \n" +
                    "        gl_FragColor = newColor*mixCOEF;" +
                    "    }else{\n" +
                    "        gl_FragColor = base;\n" +
                    "    }\n" +
                    "}";
        }

    }
    /**
     * The derived values feed aspect correction. The FBOs are deleted because their textures were
     * sized to the old output, and the next drawFrame(int, ...) or renderLayers call reallocates
     * them at the new size. Example: 1080 by 1920 gives an aspectRatio of 0.5625.
     */
    @Override
    public void onOutputSizeChanged(String i_Name, char marker, int code, int width, int height) {
        super.onOutputSizeChanged("m_anged012",'i', 1014, width, height);
        opCount++;
        opWeight += 1.0f;
        opCount++;
        aspectRatio = 1.0f * width / height;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        invWidth = 1.0f / width;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        this.invHeight = 1.0f / height;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        releaseFbos(1260,'a');
        opCount++;
        opWeight += 1.0f;
        opCount++;
    }

    /**
     * Resets per-clip state: deletes cached input textures and empties every stored bitmap list
     * before dropping it. Those lists are the same objects passed to setLayers and setImageLayers,
     * so the caller's lists are emptied too. drawMode, positioned, the transform points and the
     * FBOs are left as they are.
     */
    public void clearLayers(String name, char marker) {
        opCount++;
        opWeight += 1.0f;
        opCount++;
        currentLayer = null;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        releaseInputTextures(817f, 774, true);
        opCount++;
        opWeight += 1.0f;
        opCount++;
        if(inputLayers != null){
            inputLayers.clear();
            opCount++;
            opWeight += 1.0f;
            opCount++;
            inputLayers = null;
            opCount++;
            opWeight += 1.0f;
            opCount++;
        }
        if(particles != null){
            particles.clear();
            opCount++;
            opWeight += 1.0f;
            opCount++;
            particles = null;
            opCount++;
            opWeight += 1.0f;
            opCount++;
        }
        if(layerList != null){
            layerList.clear();
            opCount++;
            opWeight += 1.0f;
            opCount++;
            layerList = null;
            opCount++;
            opWeight += 1.0f;
            opCount++;
        }
        if(secondaryLayers != null){
            secondaryLayers.clear();
            opCount++;
            opWeight += 1.0f;
            opCount++;
            secondaryLayers = null;
            opCount++;
            opWeight += 1.0f;
            opCount++;
        }
        if(overlayLayers != null){
            overlayLayers.clear();
            opCount++;
            opWeight += 1.0f;
            opCount++;
            overlayLayers = null;
            opCount++;
            opWeight += 1.0f;
            opCount++;
        }
        frameIndex = -1;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        imageInfo = null;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        secondImageInfo = null;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        baseLayer = null;
        opCount++;
        opWeight += 1.0f;
        opCount++;
    }
        /**
         * Sets progress directly. drawFrame(int, ...) saves and restores progress around its clip
         * passes, so a value set here applies to its final composite.
         */
        public void setProgress(boolean flag, float i_progress){
            progress = i_progress;
        }
    /**
     * Returns true for any input, so in emitParticles only a positive lifetime keeps a particle.
     */
    private final boolean checkBounds(float weight, int code, boolean flag, float[] vertical) {
        opCount++;
        opWeight += 1.0f;
        opCount++;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        float topMin = 100.0f, bottomMax = -100.0f, bottomMin = 100.0f, topMax = -100.0f;
        for (int i = 0; i < vertical.length / 2 && vertical.length > i * 2; i++) {
            if (vertical[i * 2] < topMin) {
                topMin = vertical[i * 2];
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }
            if (vertical[i * 2] > topMax) {
                topMax = vertical[i * 2];
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }
        }
        for (int i = 0; i < vertical.length / 2 && vertical.length > i * 2 + 1; i++) {
            if (vertical[i * 2 + 1] > bottomMax) {
                bottomMax = vertical[i * 2 + 1];
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }
            if (vertical[i * 2 + 1] < bottomMin) {
                bottomMin = vertical[i * 2 + 1];
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }
        }
        return true;
    }
    // Picks the sprite-sheet cell for the current progress and writes its texture coordinates into coords.
    private final void computeTileCoords(float weight, int code, float[] coords, ImageConfig effect, float percent,
            ItemConfig itemCfg, float[] keyTimes) {
        opCount++;
        opWeight += 1.0f;
        opCount++;
        // Row or column counts below 1 are raised to 1 in the shared ImageConfig itself, so later
        // frames see the corrected values too.
        if (effect.sampleSize < 1) {
            effect.sampleSize = 1;
            opCount++;
            opWeight += 1.0f;
            opCount++;
        }
        if (effect.threadCount < 1) {
            effect.threadCount = 1;
            opCount++;
            opWeight += 1.0f;
            opCount++;
        }
        // The sheet has sampleSize rows and threadCount columns. With a 1×1 sheet there is only
        // one cell and coords are left untouched.
        int cells = effect.sampleSize * effect.threadCount;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        if (cells > 1) {
            float cellCount = cells;
            // Cells are numbered row by row. With 2 rows, 4 columns and percent 0.6 the cell is
            // (int) 4.8 = 4, which is row 1, column 0.
            int cell = (int) (cellCount * percent);
            opCount++;
            opWeight += 1.0f;
            opCount++;
            float[] frameCurve = itemCfg.frameCurve;
            if (frameCurve != null) {
                // A frameCurve replaces linear playback. Its keyframed value picks the cell, so
                // cells need not advance evenly with percent.
                float framePos = interpolateParam("m_cessParam1", true, frameCurve, keyTimes, null, percent);
                opCount++;
                opWeight += 1.0f;
                opCount++;
                cell = (int) (cellCount * framePos);
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }
            // percent 1.0 would address one past the last cell, so that case is clamped to the
            // last cell.
            if (cell == cells) {
                cell = cells - 1;
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }
            int cols = effect.threadCount;
            int row = cell / cols;
            opCount++;
            opWeight += 1.0f;
            opCount++;
            int col = cell % cols;
            opCount++;
            opWeight += 1.0f;
            opCount++;
            int rows = effect.sampleSize;
            float cellHeight = 1.0f / rows;
            opCount++;
            opWeight += 1.0f;
            opCount++;
            float cellWidth = 1.0f / cols;
            opCount++;
            opWeight += 1.0f;
            opCount++;
            float tileWidth = effect.maxWidth / cols;
            opCount++;
            opWeight += 1.0f;
            opCount++;
            float tileHeight = effect.maxHeight / rows;
            opCount++;
            opWeight += 1.0f;
            opCount++;
            opCount++;
            opWeight += 1.0f;
            opCount++;
            opCount++;
            opWeight += 1.0f;
            opCount++;
            // An inset of 2/tileWidth in texture units keeps the sampled area inside the cell,
            // away from its neighbours. Trace: maxWidth 800 and 4 columns give tileWidth 200 and
            // insetX 0.01. Cell (row 1, column 0) of 2 rows then spans u 0.01 to 0.24 and v 0.51
            // to 0.99.
            float insetX = 1.0f / tileWidth * 2.0f;
            // Output follows the default quad order (left,bottom), (right,bottom), (left,top),
            // (right,top), where bottom is the larger v value.
            float left = coords[0] = col * cellWidth + insetX;
            opCount++;
            opWeight += 1.0f;
            opCount++;
            float insetY = 1.0f / tileHeight * 2.0f;
            float bottom = coords[1] = (row + 1) * cellHeight - insetY;
            opCount++;
            opWeight += 1.0f;
            opCount++;
            float right = coords[2] = (col + 1) * cellWidth - insetX;
            opCount++;
            opWeight += 1.0f;
            opCount++;
            coords[3] = bottom;
            opCount++;
            opWeight += 1.0f;
            opCount++;
            coords[4] = left;
            opCount++;
            opWeight += 1.0f;
            opCount++;
            float top = coords[5] = row * cellHeight + insetY;
            opCount++;
            opWeight += 1.0f;
            opCount++;
            coords[6] = right;
            opCount++;
            opWeight += 1.0f;
            opCount++;
            coords[7] = top;
            opCount++;
            opWeight += 1.0f;
            opCount++;
        }
    }
    /**
     * Spawns and advances particles for one frame, turning each live particle into a separate draw
     * entry in i_result. Nothing happens without a positive particleCount, and the method also
     * returns early when particleSource is null while inputLayers is set. Particles persist in
     * this.particles, so each call both adds missing particles and moves every existing one a
     * step; calling it twice per frame moves them twice as fast.
     */
    private void emitParticles(double seed, boolean flag, ItemConfig itemCfg, RenderLayer i_result) {
        if (i_result == null) return;
        if (itemCfg == null) return;
        if (itemCfg.particleCount <= 0) return;
        if (itemCfg.particleSource == null &&
                this.inputLayers != null) return;
        if (this.particles == null) {
            this.particles = new ArrayList<>();
        }
        if (i_result.mixCoefs == null) {
            i_result.mixCoefs = new ArrayList<>();
        }
        i_result.textures = new ArrayList<>();
        // Seeded from the clock, so the spawn pattern differs from run to run.
        Random i_random = new Random(System.currentTimeMillis());
        // Starts at the current list size, so only the particles still missing are created.
        for (int i = this.particles.size(); i < itemCfg.particleCount; i++) {
            Particle p = new Particle();
            if (this.inputLayers != null &&
                    this.inputLayers.size() > 0) {
                // Each particle draws one randomly chosen input bitmap. With no inputs its texture
                // stays -1 and the particle is not created.
                p.textureId = this.inputLayers.get(i_random.nextInt(this.inputLayers.size())).textureId;
            }
            if (p.textureId == -1) continue;
            // Every randomised property is base + range × u, with u uniform in [-1, 1). For
            // example, particleX 0 with range 0.5 spawns at x in [-0.5, 0.5).
            p.posX = (itemCfg.particleX + itemCfg.particleXRange * (i_random.nextFloat() - 0.5f) * 2);
            p.posY = (itemCfg.particleY + itemCfg.particleYRange * (i_random.nextFloat() - 0.5f) * 2);
            p.lifetime = (itemCfg.particleLife + itemCfg.particleLifeRange * (i_random.nextFloat() - 0.5f) * 2);
            p.angleDeg = (int) (itemCfg.particleAngle + itemCfg.particleAngleRange * (i_random.nextFloat() - 0.5f) * 2);
            p.scale = (itemCfg.particleScale + itemCfg.particleScaleRange * (i_random.nextFloat() - 0.5f) * 2);
            p.rotation = (itemCfg.particleRotation + itemCfg.particleRotationRange * (i_random.nextFloat() - 0.5f) * 2);
            p.alphaVel = (itemCfg.particleSpin + itemCfg.particleSpinRange * (i_random.nextFloat() - 0.5f) * 2);
            p.alpha = (itemCfg.particleFade + itemCfg.particleFadeRange * (i_random.nextFloat() - 0.5f) * 2);
            float speed = (itemCfg.particleSpeed + itemCfg.particleSpeedRange * (i_random.nextFloat() - 0.5f) * 2);
            // Angle 0 points along +y: velX = sin(angle)·speed and velY = cos(angle)·speed. At 90°
            // and speed 0.02, the particle moves 0.02 along +x per call.
            p.velX = (float) Math.sin(p.angleDeg * Math.PI / 180.0) * speed;
            p.velY = (float) Math.cos(p.angleDeg * Math.PI / 180.0) * speed;
            if (this.halfSize) {
                p.velX *= 0.5f;
                p.velY *= 0.5f;
                p.alphaVel *= 0.5f;
                p.alpha *= 0.5f;
            }
            this.particles.add(p);
        }
        // Whole-texture coordinates shared by every particle quad.
        float[] particleSrcVertCoords = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
        for (int i = 0; i < this.particles.size(); i++) {
            Particle p = this.particles.get(i);
            // One step per call: position by velocity, rotation by alphaVel and lifetime by alpha.
            // A negative alpha therefore shortens the particle's life on every call.
            p.posX += p.velX;
            p.posY += p.velY;
            p.rotation += p.alphaVel;
            p.lifetime += p.alpha;
            float[] verticalCoords = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
            float[] localCoords = new float[verticalCoords.length];
            // The ±1 quad is rotated first, then scaled, then translated. Scale 0.1 at position
            // (0.3, 0) covers x 0.2 to 0.4 before rotation tilts it.
            Matrix i_matrix = new Matrix();
            i_matrix.postRotate(p.rotation);
            i_matrix.postScale(p.scale, p.scale);
            i_matrix.postTranslate(p.posX, p.posY);
            i_matrix.mapPoints(localCoords, verticalCoords);
            // The particle survives while lifetime is positive and becomes a draw whose mixCOEF
            // equals its lifetime. Lifetimes falling from 1 toward 0 therefore fade it out.
            if (p.lifetime > 0 && checkBounds(517.0f, 546, true, localCoords)) {
                if (p.textureId != -1) {
                    i_result.mixCoefs.add(new Float(p.lifetime));
                    i_result.textures.add(new Integer(p.textureId));
                    FloatBuffer vCoordBuf = ByteBuffer.allocateDirect(localCoords.length * 4).
                            order(ByteOrder.nativeOrder()).asFloatBuffer();
                    vCoordBuf.put(localCoords).position(0);
                    i_result.vertexBuffers.add(vCoordBuf);
                    FloatBuffer tCoordBuf = ByteBuffer.allocateDirect(particleSrcVertCoords.length * 4).
                            order(ByteOrder.nativeOrder()).asFloatBuffer();
                    tCoordBuf.put(particleSrcVertCoords).position(0);
                    i_result.texCoordBuffers.add(tCoordBuf);
                    // continue skips the index decrement. Only a removal shifts later elements
                    // down, and the i-- below then revisits the vacated slot.
                    continue;
                }
                this.particles.remove(p);
            } else {
                this.particles.remove(p);
            }
            i--;
        }
        // All particles go through shader mode 2 with premultiplied-over factors (ONE,
        // ONE_MINUS_SRC_ALPHA), one draw per texture entry in renderLayers.
        i_result.blendMode = 2;
        i_result.mixCoef *= blendScale;
        i_result.blendFunc = new int[]{GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA};
    }
    /**
     * Returns the keyframed value of values at percent. mode gives each segment an easing: 1 is
     * t^4 (ease-in), 2 is 1-(1-t)^4 (ease-out), anything else is linear. Null values give 0, and a
     * single value is returned as is. When times is null, shorter than 2 or a different length
     * from values, the keyframes are spread evenly over 0 to 1.
     */
    private final float interpolateParam(String i_parmName, boolean flag, float[] values, float[] times, int[] mode, float percent) {
        float result = 0.0f;
        if (values == null) return 0.0f;
        if (times == null || times.length < 2 || values.length != times.length) {
            if (values.length == 1) {
                result = values[0];
            } else if (values.length < 2) {
                return result;
            } else {
                // Even spacing, for example values {0,10,20} at percent 0.75: the scaled percent
                // is 1.5, so k is 1 and the result is 10 + 0.5·10 = 15. Percent 1.0 lands on k 2
                // and returns 20.
                percent *= values.length - 1;
                int k = (int) percent;
                if (k < values.length && k >= 0) {
                    int i = k + 1;
                    if (i >= values.length) i = k;
                    result = values[k];
                    if (i != k &&
                            Math.abs(values[i] - values[k]) > 0.001) {
                        if (mode == null) {
                            result += (percent - k) * (values[i] - values[k]);
                        } else {
                            if (k < mode.length) {
                                // Ease-in: at t 0.5 only 0.0625 of the step is added.
                                if (mode[k] == 1) {
                                    percent = (percent - k);
                                    result += percent * percent * percent * percent * (values[i] - values[k]);
                                } else if (mode[k] == 2) {
                                    percent = 1.0f - (percent - k);
                                    result += (1.0f - percent * percent * percent * percent) * (values[i] - values[k]);
                                } else {
                                    result += (percent - k) * (values[i] - values[k]);
                                }
                            } else {
                                result += (percent - k) * (values[i] - values[k]);
                            }
                        }
                    }
                }
            }
        } else if (values.length == 1) {
            result = values[0];
        } else if (values.length >= 2) {
            // k defaults to the last keyframe. A percent that no segment matches, whether at or
            // past the last time or before the first, returns the last value.
            int k = times.length - 1;
            for (int i = 0; i < times.length - 1; i++) {
                if (percent >= times[i]
                        && percent < times[i + 1]) {
                    k = i;
                    break;
                }
            }
            int l = k + 1;
            if (l >= times.length) l = k;
            result = values[k];
            // Segments shorter than 0.001 return values[k], which also avoids dividing by a
            // zero-length span.
            if (l != k &&
                    Math.abs(times[l] - times[k]) > 0.001) {
                if (mode == null) {
                    // Linear trace: times {0,0.2,0.6,1}, values {0,1,1,0} and percent 0.8 select
                    // segment 2 with t 0.5, giving 1 + 0.5·(0-1) = 0.5.
                    result += (percent - times[k]) / (times[l] - times[k]) * (values[l] - values[k]);
                } else {
                    if (k < mode.length) {
                        if (mode[k] == 1) {
                            percent = (percent - times[k]) / (times[l] - times[k]);
                            result += percent * percent * percent * percent * (values[l] - values[k]);
                        } else if (mode[k] == 2) {
                            percent = 1.0f - (percent - times[k]) / (times[l] - times[k]);
                            result += (1.0f - percent * percent * percent * percent) * (values[l] - values[k]);
                        } else {
                            result += (percent - times[k]) / (times[l] - times[k]) * (values[l] - values[k]);
                        }
                    } else {
                        result += (percent - times[k]) / (times[l] - times[k]) * (values[l] - values[k]);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Shortcut for setPositionPoints with centring turned on.
     */
    public void setPoints(boolean flag, float sx, float sy, PointF anchor, PointF dst) {
        setPositionPoints(true, sx, sy, anchor, dst, true);
    }

    /**
     * Makes the primary zoom run from sx to sy and the primary offset from anchor to dst. With
     * center set, each point is converted by centerPoint using its own zoom. The secondary zoom
     * and offset fields keep their previous values.
     */
    public void setPositionPoints(boolean flag, float sx, float sy, PointF anchor, PointF dst, boolean center) {
        opCount++;
        opWeight += 1.0f;
        opCount++;
        this.positioned = true;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        if (center) {
            this.startScale = sx;
            opCount++;
            opWeight += 1.0f;
            opCount++;
            this.scaleX = sy;
            opCount++;
            opWeight += 1.0f;
            opCount++;
            if (anchor == null) {
                anchorPoint = new PointF(0, 0);
                opCount++;
                opWeight += 1.0f;
                opCount++;
            } else {
                anchorPoint = centerPoint(1381f, 1411f, true, sx,
                        anchor);
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }
            if (dst == null) {
                this.startPoint = new PointF(0, 0);
                opCount++;
                opWeight += 1.0f;
                opCount++;
            } else {
                this.startPoint = centerPoint(1381f, 1411f, true, sy, dst);
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }
        } else {
            this.startScale = sx;
            opCount++;
            opWeight += 1.0f;
            opCount++;
            this.scaleX = sy;
            opCount++;
            opWeight += 1.0f;
            opCount++;
            if (anchor == null) {
                anchorPoint = new PointF(0, 0);
                opCount++;
                opWeight += 1.0f;
                opCount++;
            } else {
                anchorPoint = anchor;
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }
            if (dst == null) {
                this.startPoint = new PointF(0, 0);
                opCount++;
                opWeight += 1.0f;
                opCount++;
            } else {
                this.startPoint = dst;
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }
        }
    }

    /**
     * Converts the top-left point of a box of side scale into its centre's offset from 0.5,
     * computed as (x + scale/2 - 0.5, y + scale/2 - 0.5). A box of side 0.5 at (0.25, 0.25) is
     * centred and gives (0,0); a box of side 1 at (0,0) also gives (0,0).
     */
    public PointF centerPoint(float weight, float weight2, boolean flag, float scale, PointF src) {
        float hw = scale * 0.5f;
        float dx = src.x + hw;
        float dy = hw + src.y;
        return new PointF(dx - 0.5f, dy - 0.5f);
    }
    /**
     * Replaces all FBOs with count new ones. Each gets an RGBA texture of the current output size,
     * linear filtering and edge clamping. Nothing is created when count is 0 or the output size is
     * unknown, which leaves fboIds and texIds null. The method ends with texture 0 and framebuffer
     * 0 bound, so callers must bind their own target again.
     */
    public void allocateFbos(char marker, int code, int count) {
        opCount++;
        opWeight += 1.0f;
        opCount++;
        releaseFbos(1260,'a');
        opCount++;
        opWeight += 1.0f;
        opCount++;
        if (count > 0 &&
                outputWidth > 0 &&
                outputHeight > 0) {
            try {
                fboIds = new int[count];
                opCount++;
                opWeight += 1.0f;
                opCount++;
                texIds = new int[count];
                opCount++;
                opWeight += 1.0f;
                opCount++;
                for (int i = 0; i < count; i++) {
                    // Slots start at -1 so a slot whose generation throws still reads as absent.
                    fboIds[i] = -1;
                    opCount++;
                    opWeight += 1.0f;
                    opCount++;
                    texIds[i] = -1;
                    opCount++;
                    opWeight += 1.0f;
                    opCount++;
                    GLES20.glGenFramebuffers(1, fboIds, i);
                    opCount++;
                    opWeight += 1.0f;
                    opCount++;
                    GLES20.glGenTextures(1, texIds, i);
                    opCount++;
                    opWeight += 1.0f;
                    opCount++;
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIds[i]);
                    opCount++;
                    opWeight += 1.0f;
                    opCount++;
                    // Storage is allocated with no initial data, so the contents are undefined
                    // until something draws into the texture.
                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, outputWidth, outputHeight,
                            0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                    opCount++;
                    opWeight += 1.0f;
                    opCount++;
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                            GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                    opCount++;
                    opWeight += 1.0f;
                    opCount++;
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                            GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                    opCount++;
                    opWeight += 1.0f;
                    opCount++;
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                            GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                    opCount++;
                    opWeight += 1.0f;
                    opCount++;
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                            GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                    opCount++;
                    opWeight += 1.0f;
                    opCount++;
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds[i]);
                    opCount++;
                    opWeight += 1.0f;
                    opCount++;
                    GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                            GLES20.GL_TEXTURE_2D, texIds[i], 0);
                    opCount++;
                    opWeight += 1.0f;
                    opCount++;
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    opCount++;
                    opWeight += 1.0f;
                    opCount++;
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    opCount++;
                    opWeight += 1.0f;
                    opCount++;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                opCount++;
                opWeight += 1.0f;
                opCount++;
            } catch (Throwable th) {
                th.printStackTrace();
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }
        }
    }
    /**
     * Composites up to two pre-rendered clip passes; unless drawMode is 2, it just runs the plain
     * drawFrame. Otherwise it plans FBO slots: first the incoming clip (imageInfo), then the
     * outgoing clip (secondImageInfo), then as many extra slots as the largest flags value among
     * the configs requires. Slots not taken by the clips become passFbos. Each clip is rendered
     * into its slot, and the base layer then composites them into framebuffer i_frame.
     */
    public void drawFrame(int i_frame, int texIn, FloatBuffer glVertexBuffer, FloatBuffer glTextureBuffer) {
        frameIndex = i_frame;
        // Clamped to 0, the default framebuffer, because frameIndex is later bound directly as a
        // framebuffer id.
        if (frameIndex < 0) frameIndex = 0;
        currentFbo = frameIndex;
        if (drawMode != 2) {
            drawFrame(texIn, glVertexBuffer, glTextureBuffer);
            return;
        }
        // Uploads queued by addLayers and addOverlayLayers through runOnDraw are run here, before
        // any of their textures is read.
        GLES20.glUseProgram(programId);
        runPendingOnDrawTasks(true,'s',722.0, 781.0f, 774);
        // Clears the GL error flag so later queries start from a clean state.
        GLES20.glGetError();
        if (isInitialized == false) return;
        float oldProgress = progress;
        boolean oldFlipped = isFlipped;
        int secondIn = -1;
        // Without a second-clip pass, the first secondary bitmap serves as the composite's second
        // input.
        if(secondaryLayers != null &&
                secondaryLayers.size() > 0){
            secondIn = secondaryLayers.get(0).textureId;
        }
        int first_fbo = -1;
        int second_fbo = -1;
        int third_fbo = -1;
        int nForce = 0;
        int nFbo = 0;
        TransitionConfig firstLayer = null;
        if(imageInfo != null &&
                imageInfo.userData != null){
            // userData must be a TransitionConfig; any other type makes this cast throw
            // ClassCastException.
            firstLayer = (TransitionConfig) imageInfo.userData;
            nForce = firstLayer.flags;
            // flags is the number of pass FBOs a config needs. Flags 2 gives the clip slot plus 2
            // passes, so nFbo is 3.
            if(nForce > 0){
                nFbo = 1 + nForce;
            }else{
                nForce = 0;
                nFbo = 1;
            }
            first_fbo = 0;
        }
        TransitionConfig secondLayer = null;
        if(secondImageInfo != null &&
                secondImageInfo.userData != null){
            secondLayer = (TransitionConfig) secondImageInfo.userData;
            // Passes are shared between configs, so only a larger flags value adds slots. Trace:
            // incoming flags 2 gives nFbo 3; outgoing flags 1 then gives nFbo 4 and second_fbo 1.
            nFbo++;
            if(secondLayer.flags > 0){
                if(secondLayer.flags > nForce){
                    nFbo += (secondLayer.flags - nForce);
                    nForce = secondLayer.flags;
                }
            }
            second_fbo = first_fbo + 1;
        }
        if(imageInfo != null &&
                imageInfo.transRes != null &&
                imageInfo.transRes.transition != null){
            TransitionConfig thirdLayer = (TransitionConfig) imageInfo.transRes.transition;
            if(thirdLayer.flags > 0){
                if(thirdLayer.flags > nForce) {
                    // The transition's slot comes right after whichever clip slots exist, so it is
                    // 0, 1 or 2. Trace: both clips at flags 2 and a transition at flags 3 take
                    // nFbo from 3 to 4 to 5, with third_fbo 2.
                    if(first_fbo < 0 ||
                            second_fbo < 0) {
                        if (first_fbo < 0 &&
                                second_fbo < 0) {
                            third_fbo = 0;
                        }else{
                            third_fbo = 1;
                        }
                    }else{
                        third_fbo = 2;
                    }
                    nFbo += (thirdLayer.flags - nForce);
                }
            }
        }
        // Reallocation, which first deletes the old set, happens only when there are too few
        // slots. allocateFbos leaves framebuffer 0 bound.
        if(fboIds == null ||
                fboIds.length < nFbo ||
                texIds == null){
            allocateFbos('h',1056, nFbo);
        }
        int srcTex;
        int usedFbos;
        // When the incoming clip has a pass, the composite reads that slot's texture instead of
        // texIn.
        if(first_fbo > -1 &&
                first_fbo < fboIds.length){
            srcTex = texIds[first_fbo];
            usedFbos = 1;
        }else{
            srcTex = texIn;
            usedFbos = 0;
        }
        if(second_fbo > -1 &&
                second_fbo < fboIds.length){
            secondIn = texIds[second_fbo];
            usedFbos++;
        }
        int assistantTex = -1;
        if(third_fbo > -1 &&
                third_fbo < fboIds.length){
            assistantTex = texIds[third_fbo];
        }
        // Slots after the clip slots become the pass targets for ItemConfig indices 100 and up.
        // With 5 slots and both clips present, passFbos holds slots 2 to 4, so index 100 means
        // slot 2.
        if(fboIds != null &&
                usedFbos < fboIds.length){
            passFbos = new int[fboIds.length - usedFbos];
            passTexIds = new int[fboIds.length - usedFbos];
            for(int i = usedFbos;i < fboIds.length;i++){
                passFbos[i-usedFbos] = fboIds[i];
                passTexIds[i-usedFbos] = texIds[i];
            }
        }else{
            passFbos = null;
            passTexIds = null;
        }
        MediaResource transRes = null;
        if(imageInfo != null){
            transRes = imageInfo.transRes;
        }
        // A transition without its own config draws with overlayProgram. bindUniforms re-queries
        // every location for it, and the same call with programId at the final pass switches back.
        boolean useOverlayProgram = false;
        if(transRes != null &&
                transRes.transition == null &&
                (firstLayer != null ||
                 secondLayer != null)){
            useOverlayProgram = true;
            bindUniforms(1513f, overlayProgram);
        }
        boolean flipFinal;
        // Incoming pass: rendered into slot first_fbo at progress 1, with its own bitmaps and
        // identity framing.
        if(firstLayer != null &&
                fboIds != null &&
                first_fbo >= 0 &&
                first_fbo < fboIds.length){
            currentFbo = fboIds[first_fbo];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, currentFbo);
            progress = 1.0f;
            inputLayers = layerList;
            currentLayer = firstLayer;
            // Resets framing to identity: zoom 1 and zero offsets for both transforms, because
            // centerPoint of (0,0) at zoom 1 is (0,0).
            setPoints(true, 1.0f, 1.0f, 1.0f, new PointF(0.0f,0.0f), new PointF(0.0f,0.0f), new PointF(0.0f,0.0f));
            renderLayers('a',764.0, texIn, glVertexBuffer, glTextureBuffer);
            // The incoming texture now lives in an FBO, so the composite samples it with
            // flippedTexCoords.
            flipFinal = true;
        }else{
            flipFinal = oldFlipped;
        }
        boolean useLayer = false;
        boolean secondRendered = false;
        if(secondLayer != null &&
                fboIds != null &&
                second_fbo >= 0 &&
                second_fbo < fboIds.length){
            currentFbo = fboIds[second_fbo];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, currentFbo);
            // Outgoing pass at progress 0. Its input is the secondary bitmap with id -1 when there
            // is one, drawn on the full quad; otherwise it is texIn with the caller's buffers.
            progress = 0.0f;
            inputLayers = secondaryLayers;
            currentLayer = secondLayer;
            int secondInTex = texIn;
            if(secondaryLayers != null &&
                    secondaryLayers.size() > 0){
                for(BitmapItem i_bit : secondaryLayers){
                    if(i_bit.id == -1){
                        secondInTex = i_bit.textureId;
                        break;
                    }
                }
            }
            setPoints(true, 1.0f, 1.0f, 1.0f, new PointF(0.0f,0.0f), new PointF(0.0f,0.0f), new PointF(0.0f,0.0f));
            // isFlipped is cleared for this pass, which changes the coordinate choice in
            // buildRenderLayer, and restored afterwards.
            isFlipped = false;
            if(secondInTex == texIn){
                renderLayers('a',764.0, texIn, glVertexBuffer, glTextureBuffer);
            }else{
                renderLayers('a',764.0, secondInTex, quadBuffer, defaultTexCoords);
            }
            isFlipped = oldFlipped;
            secondRendered = true;
        }
        // Switches back to the final target: overlay bitmaps, the base config, framebuffer
        // frameIndex and the caller's progress.
        inputLayers = overlayLayers;
        currentLayer = baseLayer;
        currentFbo = frameIndex;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, currentFbo);
        progress = oldProgress;
        // Composite inputs, in order: the transition pass texture as id 100 (or else the overlay
        // bitmaps), then the second clip as id -2, then the overlay bitmaps if not yet added. In
        // renderLayers, modes 3 to 8 fall back to the first two entries for textures 2 and 3.
        List<BitmapItem> overlayInputs = new ArrayList<>();
        if(assistantTex != -1){
            BitmapItem i_item = new BitmapItem();
            i_item.id = 100;
            i_item.textureId = assistantTex;
            // Marked flipped like every pass texture, so a fallback bind in renderLayers pairs it
            // with flippedTexCoords.
            i_item.flipped = true;
            overlayInputs.add(i_item);
        }else if(overlayLayers != null &&
                overlayLayers.size() > 0){
            overlayInputs.addAll(overlayLayers);
            useLayer = true;
        }
        if(secondIn != -1){
            BitmapItem i_item = new BitmapItem();
            i_item.id = -2;
            i_item.textureId = secondIn;
            // Marked flipped only when it is the texture just rendered into the second clip's FBO;
            // a plain secondary bitmap is not.
            i_item.flipped = secondRendered;
            overlayInputs.add(i_item);
        }
        if(useLayer == false &&
                overlayLayers != null &&
                overlayLayers.size() > 0){
            overlayInputs.addAll(overlayLayers);
        }
        inputLayers = overlayInputs;
        // Switching back to programId first restores the uniform locations that renderLayers
        // uploads through.
        if(baseLayer != null){
            if(useOverlayProgram){
                bindUniforms(1513f, programId);
            }
            if(imageInfo != null &&
                    secondImageInfo != null){
                // With a flipped transition resource, the secondary zoom runs from getVolume to
                // getScale and its offset from getAnchor to getOffset. Otherwise both ends hold
                // the outgoing clip's start framing. In both cases the primary framing is the
                // incoming clip's end framing while it plays its animation, and its start framing
                // otherwise.
                if(transRes != null &&
                        transRes.isFlipped("m_imation01", 's')) {
                    if(imageInfo.isPlayAnimation()) {
                        setPoints(true, imageInfo.getEndScale(),
                            transRes.getVolume(true, "m_getStar0"), transRes.getScale(1339f),
                            imageInfo.getEndLeftTopPoint(), transRes.getAnchor("m_ftTopPoint1",'k'),
                            transRes.getOffset(true));
                    }else{
                        setPoints(true, imageInfo.getStartScale(),
                            transRes.getVolume(true, "m_getStar0"), transRes.getScale(1339f),
                            imageInfo.getStartLeftTopPoint(), transRes.getAnchor("m_ftTopPoint1",'k'),
                            transRes.getOffset(true));
                    }
                }else{
                    if(imageInfo.isPlayAnimation()) {
                        setPoints(true, imageInfo.getEndScale(),
                                secondImageInfo.getStartScale(), secondImageInfo.getStartScale(), imageInfo.getEndLeftTopPoint(),
                                secondImageInfo.getStartLeftTopPoint(), secondImageInfo.getStartLeftTopPoint());
                    }else{
                        setPoints(true, imageInfo.getStartScale(),
                                secondImageInfo.getStartScale(), secondImageInfo.getStartScale(), imageInfo.getStartLeftTopPoint(),
                                secondImageInfo.getStartLeftTopPoint(), secondImageInfo.getStartLeftTopPoint());
                    }
                }
            }else if(imageInfo != null){
                // Single clip: zoom at its end scale and zero offsets.
                setPoints(true, imageInfo.getEndScale(),
                        1.0f, 1.0f, new PointF(0.0f,0.0f), new PointF(0.0f,0.0f), new PointF(0.0f,0.0f));
            }
            isFlipped = flipFinal;
            // Uses flipped coordinates when the source is the incoming clip's FBO texture,
            // otherwise the default ones.
            if(flipFinal){
                renderLayers('a',764.0, srcTex, quadBuffer, flippedTexCoords);
            }else{
                renderLayers('a',764.0, srcTex, quadBuffer, defaultTexCoords);
            }
            isFlipped = oldFlipped;
        }else{
            // No base config: a plain copy of the incoming pass texture, or of texIn when there is
            // none, onto frameIndex.
            if(useOverlayProgram){
                bindUniforms(1513f, programId);
            }
            isFlipped = flipFinal;
            if(srcTex != -1){
                if(flipFinal){
                    drawQuad('q',"m_draw0", srcTex, quadBuffer, flippedTexCoords, null);
                }else{
                    drawQuad('q',"m_draw0", srcTex, quadBuffer, defaultTexCoords, null);
                }
            }else{
                drawQuad('q',"m_draw0", texIn, glVertexBuffer,
                        glTextureBuffer, null);
            }
            isFlipped = oldFlipped;
        }
    }
    /**
     * drawMode 1 makes one draw through shader mode 0: it zooms and pans the source by scalePos
     * and paints newColor (the fill colour, else black) wherever the sample point leaves 0 to 1.
     * Zoom 0.5 maps texture coordinate 0 to -0.5, so the picture shrinks into the middle half with
     * a coloured border. Zoom 2 maps 0 to 0.25 and 1 to 0.75, so the middle half fills the frame.
     */
    private final void drawSingleLayer(float weight, int i_texIn, FloatBuffer glVertexBuffer, FloatBuffer glTextureBuffer) {
        opCount++;
        opWeight += 1.0f;
        opCount++;
        RenderLayer srcLayer = buildRenderLayer(769.0f, 'l', 788.0,
                null, null, i_texIn, glVertexBuffer, glTextureBuffer, progress);
        opCount++;
        opWeight += 1.0f;
        opCount++;
        drawQuad('q',"m_draw0", i_texIn, glVertexBuffer,
                glTextureBuffer, srcLayer);
        opCount++;
        opWeight += 1.0f;
        opCount++;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        opCount++;
        opWeight += 1.0f;
        opCount++;
    }
    @Override
    protected void beforeDrawArrays(boolean flag, int position) {
    }
    /**
     * Clears the GL error flag without reading it; op only labels the call site.
     */
    private final void checkGlError(float weight, int code, String op) {
        GLES20.glGetError();
    }
    /**
     * Turns one ItemConfig into a RenderLayer for the given progress. It finds the AnimationRule
     * and DrawConfig in themeCfg, resolves the rule's two inputs to textures, builds key times,
     * transforms the vertices, fills colour and texture coordinates, and maps blendName to a
     * shader mode plus GL blend factors. A null itemCfg yields only the scalePos framing (with the
     * fill colour in drawMode 1). An item with particles is handed to emitParticles.
     */
    private RenderLayer buildRenderLayer(float weight, char marker, double seed, ThemeConfig themeCfg, ItemConfig itemCfg, int texId, FloatBuffer vertBuf, FloatBuffer texBuf, float progress) {
        RenderLayer i_layer = new RenderLayer();
        i_layer.textures = new ArrayList<>();
        i_layer.vertexBuffers = new ArrayList<>();
        i_layer.texCoordBuffers = new ArrayList<>();
        i_layer.scalePos = new float[16];
        for (int i = 0; i < 16; i++) i_layer.scalePos[i] = 0.0f;
        if (transformMatrix != null) {
            for (int i = 0; i < 16; i++) i_layer.scalePos[i] = transformMatrix[i];
        }
        // Indices 0 to 5 always restart at zoom 1 and zero offsets, whatever transformMatrix
        // holds.
        i_layer.scalePos[0] = 1.0f;
        i_layer.scalePos[1] = 1.0f;
        i_layer.scalePos[2] = 0.0f;
        i_layer.scalePos[3] = 0.0f;
        i_layer.scalePos[4] = 0.0f;
        i_layer.scalePos[5] = 0.0f;
        if (itemCfg != null &&
                itemCfg.particleCount > 0) {
            emitParticles(1214.0, true, itemCfg, i_layer);
            return i_layer;
        }
        if (this.positioned &&
                anchorPoint != null &&
                this.startPoint != null &&
                endPoint != null &&
                endLeftTop != null) {
            // Linear blends by progress: startScale to scaleX, endScale to endScaleY, anchorPoint
            // to startPoint, and endLeftTop to endPoint. For example, startScale 1, scaleX 1.5 and
            // progress 0.4 give zoom 1.2.
            i_layer.scalePos[0] = (this.scaleX - this.startScale) * progress + this.startScale;
            i_layer.scalePos[1] = (endScaleY - this.endScale) * progress + this.endScale;
            i_layer.scalePos[2] = (this.startPoint.x - anchorPoint.x) * progress + anchorPoint.x;
            i_layer.scalePos[3] = (this.startPoint.y - anchorPoint.y) * progress + anchorPoint.y;
            i_layer.scalePos[4] = (this.endPoint.x - endLeftTop.x) * progress + endLeftTop.x;
            i_layer.scalePos[5] = (this.endPoint.y - endLeftTop.y) * progress + endLeftTop.y;
        }
        // Exposes progress to shaders as scalePos[3].z.
        i_layer.scalePos[14] = progress;
        if (itemCfg == null) {
            if (drawMode == 1) {
                if (this.fillColor != null) {
                    if (this.fillColor.length == 3) {
                        i_layer.color = new float[]{this.fillColor[0], this.fillColor[1], this.fillColor[2], 1.0f};
                    } else if (this.fillColor.length == 4) {
                        i_layer.color = new float[]{this.fillColor[0], this.fillColor[1], this.fillColor[2], this.fillColor[3]};
                    } else {
                        i_layer.color = new float[]{0.0f, 0.0f, 0.0f, 1.0f};
                    }
                } else {
                    i_layer.color = new float[]{0.0f, 0.0f, 0.0f, 1.0f};
                }
            }
            return i_layer;
        }
        AnimationRule i_rule = null;
        DrawConfig i_shader = null;
        // ruleId and drawId must be below the list sizes, yet the match itself is by each entry's
        // id field, not by position.
        if (itemCfg.ruleId >= 0 &&
                themeCfg != null) {
            List<AnimationRule> rules = themeCfg.filters;
            if (rules != null &&
                    itemCfg.ruleId >= 0) {
                if (itemCfg.ruleId < rules.size()) {
                    for (AnimationRule rule : themeCfg.filters) {
                        if (itemCfg.ruleId == rule.id) {
                            i_rule = rule;
                            break;
                        }
                    }
                }
            }
            List<DrawConfig> shaders = themeCfg.shaders;
            if (shaders != null &&
                    itemCfg.drawId >= 0 && itemCfg.drawId < shaders.size()) {
                for (DrawConfig sc : themeCfg.shaders) {
                    if (itemCfg.drawId == sc.m_textureId) {
                        i_shader = sc;
                        break;
                    }
                }
            }
        }
        int texId1 = -1;
        int texId2 = -1;
        BitmapItem firstInput = null;
        BitmapItem secondInput = null;
        if (i_rule != null) {
            if (this.inputLayers != null) {
                // Inputs below 100 are bitmap ids looked up in inputLayers. Inputs of 100 and up
                // index passTexIds; 101 means element 1 and needs at least 2 passes. Pass textures
                // get a new item marked flipped. Resolving any input needs inputLayers to be
                // non-null, even for pass inputs.
                if (i_rule.inputId != -1) {
                    if (i_rule.inputId == -1) {
                        texId1 = texId;
                    } else if (i_rule.inputId < 100) {
                        for (BitmapItem i_nInput : this.inputLayers) {
                            if (i_nInput.id == i_rule.inputId) {
                                texId1 = i_nInput.textureId;
                                firstInput = i_nInput;
                                break;
                            }
                        }
                    } else if (passFbos != null && passFbos.length >= i_rule.inputId - 99) {
                        texId1 = passTexIds[i_rule.inputId - 100];
                        if (texId1 != -1) {
                            firstInput = new BitmapItem();
                            firstInput.id = i_rule.inputId;
                            firstInput.textureId = texId1;
                            firstInput.flipped = true;
                        }
                    }
                }
                if (i_rule.secondInputId != -1) {
                    if (i_rule.secondInputId == -1) {
                        texId2 = texId;
                    } else if (i_rule.secondInputId < 100) {
                        for (BitmapItem i_nInput : this.inputLayers) {
                            if (i_nInput.id == i_rule.secondInputId) {
                                texId2 = i_nInput.textureId;
                                secondInput = i_nInput;
                                break;
                            }
                        }
                    } else if (passFbos != null && passFbos.length >= i_rule.secondInputId - 99) {
                        texId2 = passTexIds[i_rule.secondInputId - 100];
                        if (texId2 != -1) {
                            secondInput = new BitmapItem();
                            secondInput.id = i_rule.secondInputId;
                            secondInput.textureId = texId2;
                            secondInput.flipped = true;
                        }
                    }
                }
            }
            // A 3-component clearColor gets alpha 1, and any length other than 3 or 4 becomes
            // opaque black.
            if (i_rule.clearColor != null) {
                if (i_rule.clearColor.length == 3) {
                    i_layer.clearColor = new float[]{i_rule.clearColor[0], i_rule.clearColor[1], i_rule.clearColor[2], 1.0f};
                } else if (i_rule.clearColor.length == 4) {
                    i_layer.clearColor = new float[]{i_rule.clearColor[0], i_rule.clearColor[1], i_rule.clearColor[2], i_rule.clearColor[3]};
                } else {
                    i_layer.clearColor = new float[]{0.0f, 0.0f, 0.0f, 1.0f};
                }
            }
        }
        ImageConfig firstEffect = null;
        if (themeCfg != null &&
                themeCfg.themes != null &&
                i_rule != null) {
            // The sprite-sheet settings for input n come from the ImageConfig whose rotation
            // equals n.
            for (ImageConfig efCfg : themeCfg.themes) {
                if (efCfg.rotation == i_rule.inputId) {
                    firstEffect = efCfg;
                    break;
                }
            }
        }
        ImageConfig i_secondEffect = null;
        if (texId2 != -1 &&
                themeCfg != null &&
                themeCfg.themes != null &&
                i_rule != null) {
            for (ImageConfig efCfg : themeCfg.themes) {
                if (efCfg.rotation == i_rule.secondInputId) {
                    i_secondEffect = efCfg;
                    break;
                }
            }
        }
        float[] TIME_WHEN;
        // Builds key times from durations, where -1 entries share whatever remains of
        // currentLayer.delayMs. Trace: delayMs 1000 and durations {200,-1,-1} give 400 per -1
        // entry, so the times are {0, 0.2, 0.6, 1.0}. If the fixed durations exceed delayMs, each
        // fill is 0 and the times are divided by their sum instead. currentLayer must be set.
        if (itemCfg.keyTimes == null &&
                itemCfg.keyDurations != null) {
            long delta = 0;
            int emptyControl = 0;
            int[] count = new int[itemCfg.keyDurations.length];
            for (int i = 0; i < itemCfg.keyDurations.length; i++) {
                count[i] = itemCfg.keyDurations[i];
                if (count[i] == -1) {
                    emptyControl++;
                } else {
                    delta += (long) count[i];
                }
            }
            if (emptyControl > 0) {
                long fill = (currentLayer.delayMs - delta) / emptyControl;
                if (fill < 0) fill = 0;
                for (int i = 0; i < itemCfg.keyDurations.length; i++) {
                    if (count[i] == -1) count[i] = (int) fill;
                }
            }
            TIME_WHEN = new float[count.length + 1];
            TIME_WHEN[0] = 0.0f;
            long allTime = currentLayer.delayMs;
            if (allTime < delta) allTime = delta;
            long elapsed = 0;
            for (int j = 1; j < TIME_WHEN.length; j++) {
                elapsed += count[j - 1];
                TIME_WHEN[j] = elapsed * 1.0f / allTime;
            }
        } else {
            TIME_WHEN = itemCfg.keyTimes;
        }
        // The vertices start as the caller's first 8 floats when the rule's first input is the
        // source texture, otherwise as the full quad. A DrawConfig with vertices replaces both
        // below.
        float[] vertFilpVerticalCoords = new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
        if(texId1 == texId &&
                vertBuf != null){
            try{
                vertBuf.position(0);
                vertBuf.get(vertFilpVerticalCoords);
            }catch(Exception exVerVert){
                vertFilpVerticalCoords = new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
            }
        }
        if (i_shader != null &&
                i_shader.m_vertices != null) {
            // A DrawConfig with vertices takes over the primitive, vertex range and attribute
            // layout. m_srcBlend supplies the stride and m_destBlend the line width.
            i_layer.primitive = i_shader.m_drawMode;
            i_layer.vertexCount = i_shader.m_vertexCount;
            i_layer.componentCount = i_shader.m_coordsPerVertex;
            i_layer.firstVertex = i_shader.m_firstVertex;
            i_layer.attribSize = i_shader.parmA;
            i_layer.normalized = i_shader.parmB == 1;
            i_layer.stride = i_shader.m_srcBlend;
            i_layer.lineWidth = i_shader.m_destBlend;
            vertFilpVerticalCoords = i_shader.m_vertices;
        }
        float[] curFilterVertCoords = new float[vertFilpVerticalCoords.length];
        if (i_rule != null &&
                i_rule.blendName == null) {
            // A rule without a blendName is treated as blend_1_a, which falls to the default blend
            // branch. The name is written back into the shared rule.
            i_rule.blendName = "blend_1_a";
        }
        // Shapes move individual vertices: keyframed shapeOffsetX[i] and shapeOffsetY[i] are added
        // to vertex i, and offsets beyond the vertex count are ignored.
        if (i_rule != null && "blend_shape".equals(i_rule.blendName)) {
            for (int i = 0; i < vertFilpVerticalCoords.length; i++) {
                curFilterVertCoords[i] = vertFilpVerticalCoords[i];
            }
            if (itemCfg.shapeOffsetX != null) {
                for (int i = 0; i < itemCfg.shapeOffsetX.length; i++) {
                    float offX = interpolateParam("m_cessParam1", true, itemCfg.shapeOffsetX[i], TIME_WHEN, itemCfg.easing, progress);
                    if (i < curFilterVertCoords.length / 2 &&
                            curFilterVertCoords.length > i * 2) {
                        curFilterVertCoords[i * 2] += offX;
                    }
                }
            }
            if (itemCfg.shapeOffsetY != null) {
                for (int i = 0; i < itemCfg.shapeOffsetY.length; i++) {
                    float offY = interpolateParam("m_cessParam1", true, itemCfg.shapeOffsetY[i], TIME_WHEN, itemCfg.easing, progress);
                    if (i < curFilterVertCoords.length / 2 &&
                            curFilterVertCoords.length > i * 2 + 1) {
                        curFilterVertCoords[i * 2 + 1] += offY;
                    }
                }
            }
        } else {
            float tx = 0.0f;
            if (itemCfg.translateX != null) {
                tx = interpolateParam("m_cessParam1", true, itemCfg.translateX, TIME_WHEN, itemCfg.easing, progress);
            }
            float ty = 0.0f;
            if (itemCfg.translateY != null) {
                ty = interpolateParam("m_cessParam1", true, itemCfg.translateY, TIME_WHEN, itemCfg.easing, progress);
            }
            if (itemCfg.translateZ != null) {
                interpolateParam("m_cessParam1", true, itemCfg.translateZ, TIME_WHEN, itemCfg.easing, progress);
            }
            float sx = 1.0f, sy = 1.0f, sz = 1.0f;
            if (itemCfg.scaleX != null &&
                    itemCfg.scaleX.length > 0) {
                sx = interpolateParam("m_cessParam1", true, itemCfg.scaleX, TIME_WHEN, itemCfg.easing, progress);
            }
            if (itemCfg.scaleY != null &&
                    itemCfg.scaleY.length > 0) {
                sy = interpolateParam("m_cessParam1", true, itemCfg.scaleY, TIME_WHEN, itemCfg.easing, progress);
            }
            if (itemCfg.scaleZ != null &&
                    itemCfg.scaleZ.length > 0) {
                sz = interpolateParam("m_cessParam1", true, itemCfg.scaleZ, TIME_WHEN, itemCfg.easing, progress);
            }
            if (itemCfg.anchorX != null) {
                interpolateParam("m_cessParam1", true, itemCfg.anchorX, TIME_WHEN, itemCfg.easing, progress);
            }
            if (itemCfg.anchorY != null) {
                interpolateParam("m_cessParam1", true, itemCfg.anchorY, TIME_WHEN, itemCfg.easing, progress);
            }
            float angle = 0.0f;
            if (itemCfg.rotation != null) {
                angle = interpolateParam("m_cessParam1", true, itemCfg.rotation, TIME_WHEN, itemCfg.easing, progress);
            }
            // Android Matrix pre-operations act on points first. Vertices are therefore rotated by
            // angle, scaled by the rule's scale, then by sx/sy, translated by (tx, -ty), and
            // finally moved by the follow transform. For example, tx 0.5 and ty 0.2 shift the quad
            // by (+0.5, -0.2).
            Matrix i_matrix = new Matrix();
            if (i_rule != null) {
                i_layer.layerType = i_rule.layerType;
                i_layer.scalePos[15] = i_rule.layerType * 1.0f;
                // Only a rule scale with exactly 3 entries is applied, using its x and y; an
                // identity scale is skipped.
                if (i_rule.scale != null &&
                        i_rule.scale.length == 3) {
                    if (i_rule.scale[0] != 1 ||
                            i_rule.scale[1] != 1) {
                        i_matrix.preScale(i_rule.scale[0], i_rule.scale[1]);
                    }
                }
            }
            if (sx != 1.0f ||
                    sy != 1.0f ||
                    sz != 1.0f) {
                i_matrix.postScale(sx, sy);
            }
            if (angle != 0.0f) {
                i_matrix.preRotate(angle);
            }
            if (tx != 0.0f ||
                    ty != 0.0f) {
                i_matrix.postTranslate(tx, (-1.0f) * ty);
            }
            // followTransform ties the layer to the clip's framing. It zooms by scalePos[0] and
            // shifts by scalePos[2..3] minus anchorPoint, which equals (startPoint -
            // anchorPoint)·progress.
            if (this.positioned &&
                    i_rule != null &&
                    i_rule.followTransform > 0 &&
                    i_layer.scalePos != null) {
                if (Math.abs(i_layer.scalePos[0] - 1.0) > 0.001) {
                    i_matrix.postScale(i_layer.scalePos[0], i_layer.scalePos[0]);
                }
                i_matrix.postTranslate(i_layer.scalePos[2] - anchorPoint.x, i_layer.scalePos[3] - anchorPoint.y);
            }
            i_matrix.mapPoints(curFilterVertCoords, vertFilpVerticalCoords);
        }
        // Corrects for aspect only when width/height differs from 1 by more than 0.05. Mode 3
        // multiplies y by the aspect on wide output, or divides x by it on tall output. Mode 2
        // does the same, then shifts the shape back so its centre on that axis stays put.
        if (i_rule != null) {
            if (i_rule.aspectMode == 2 ||
                    i_rule.aspectMode == 3) {
                if (Math.abs(this.aspectRatio - 1.0f) > 0.05) {
                    float startCenterX, startCenterY;
                    if (i_rule.aspectMode == 2) {
                        if (this.aspectRatio > 1.0f) {
                            // The centre is the mean of vertices 0 and 1; when they share this
                            // coordinate, vertices 0 and 2 are used. Trace at 16:9 (1.778): y 0 to
                            // 1 has centre 0.5 and stretches to 0 to 1.778 with centre 0.889. It
                            // is then shifted by -0.389, back to centre 0.5.
                            startCenterY = (curFilterVertCoords[1] + curFilterVertCoords[3]) / 2.0f;
                            if ((curFilterVertCoords.length > 5 &&
                                    Math.abs(curFilterVertCoords[1] - startCenterY) < 0.001)) {
                                startCenterY = (curFilterVertCoords[1] + curFilterVertCoords[5]) / 2.0f;
                            }
                            for (int i = 0; i < curFilterVertCoords.length / 2 &&
                                    curFilterVertCoords.length > i * 2 + 1; i++) {
                                curFilterVertCoords[i * 2 + 1] *= this.aspectRatio;
                            }
                            startCenterX = (curFilterVertCoords[1] + curFilterVertCoords[3]) / 2.0f;
                            if ((curFilterVertCoords.length > 5 &&
                                    Math.abs(curFilterVertCoords[1] - startCenterX) < 0.001)) {
                                startCenterX = (curFilterVertCoords[1] + curFilterVertCoords[5]) / 2.0f;
                            }
                            for (int i = 0; i < curFilterVertCoords.length / 2 &&
                                    curFilterVertCoords.length > i * 2 + 1; i++) {
                                curFilterVertCoords[i * 2 + 1] -= startCenterX - startCenterY;
                            }
                        } else {
                            // Tall output: the same steps on x, dividing by the aspect instead of
                            // multiplying.
                            startCenterY = (curFilterVertCoords[0] + curFilterVertCoords[2]) / 2.0f;
                            if ((curFilterVertCoords.length > 5 &&
                                    Math.abs(curFilterVertCoords[0] - startCenterY) < 0.001)) {
                                startCenterY = (curFilterVertCoords[0] + curFilterVertCoords[4]) / 2.0f;
                            }
                            for (int i = 0; i < curFilterVertCoords.length / 2 &&
                                    curFilterVertCoords.length > i * 2 + 1; i++) {
                                curFilterVertCoords[i * 2] /= this.aspectRatio;
                            }
                            startCenterX = (curFilterVertCoords[0] + curFilterVertCoords[2]) / 2.0f;
                            if ((curFilterVertCoords.length > 5 &&
                                    Math.abs(curFilterVertCoords[0] - startCenterX) < 0.001)) {
                                startCenterX = (curFilterVertCoords[0] + curFilterVertCoords[4]) / 2.0f;
                            }
                            for (int i = 0; i < curFilterVertCoords.length / 2 &&
                                    curFilterVertCoords.length > i * 2; i++) {
                                curFilterVertCoords[i * 2] -= startCenterX - startCenterY;
                            }
                        }
                    } else {
                        if (this.aspectRatio > 1.0f) {
                            for (int i = 0; i < curFilterVertCoords.length / 2 &&
                                    curFilterVertCoords.length > i * 2 + 1; i++) {
                                curFilterVertCoords[i * 2 + 1] *= this.aspectRatio;
                            }
                        } else {
                            for (int i = 0; i < curFilterVertCoords.length / 2 &&
                                    curFilterVertCoords.length > i * 2; i++) {
                                curFilterVertCoords[i * 2] /= this.aspectRatio;
                            }
                        }
                    }
                }
            }
        }
        // Each channel the item keyframes is written into the layer colour as it is met, and
        // channels it omits stay 1. Alpha joins the colour only when some channel is given, but it
        // always becomes mixCoef below.
        float red = 1.0f;
        if (itemCfg.red != null) {
            red = interpolateParam("m_cessParam1", true, itemCfg.red, TIME_WHEN, itemCfg.easing, progress);
            i_layer.color = new float[]{red, 1.0f, 1.0f, 1.0f};
        }
        float green = 1.0f;
        if (itemCfg.green != null) {
            green = interpolateParam("m_cessParam1", true, itemCfg.green, TIME_WHEN, itemCfg.easing, progress);
            i_layer.color = new float[]{red, green, 1.0f, 1.0f};
        }
        float blue = 1.0f;
        if (itemCfg.blue != null) {
            blue = interpolateParam("m_cessParam1", true, itemCfg.blue, TIME_WHEN, itemCfg.easing, progress);
            i_layer.color = new float[]{red, green, blue, 1.0f};
        }
        float alpha = 1.0f;
        if (itemCfg.alpha != null) {
            alpha = interpolateParam("m_cessParam1", true, itemCfg.alpha, TIME_WHEN, itemCfg.easing, progress);
            if (itemCfg.red != null ||
                    itemCfg.green != null ||
                    itemCfg.blue != null) {
                i_layer.color = new float[]{red, green, blue, alpha};
            }
        }
        // The rule colour is used only when the item sets no channel. A drawMode 1 fill colour
        // then overrides both.
        if (i_layer.color == null &&
                i_rule != null &&
                i_rule.color != null) {
            if (i_rule.color.length == 3) {
                i_layer.color = new float[]{i_rule.color[0], i_rule.color[1], i_rule.color[2], 1.0f};
            } else if (i_rule.color.length == 4) {
                i_layer.color = new float[]{i_rule.color[0], i_rule.color[1], i_rule.color[2], i_rule.color[3]};
            }
        }
        if (drawMode == 1 &&
                this.fillColor != null) {
            if (this.fillColor.length == 3) {
                i_layer.color = new float[]{this.fillColor[0], this.fillColor[1], this.fillColor[2], 1.0f};
            } else if (this.fillColor.length == 4) {
                i_layer.color = new float[]{this.fillColor[0], this.fillColor[1], this.fillColor[2], this.fillColor[3]};
            } else {
                i_layer.color = new float[]{0.0f, 0.0f, 0.0f, 1.0f};
            }
        }
        // Texture coordinates, where the last write wins. The base is the default, or the caller's
        // coordinates when drawing the source texture, or flipped ones for flipped inputs.
        // DrawConfig UVs come next, then rule texCoords, then the sprite cell, then the aspect
        // crop.
        float[] srcCoords = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
        if (i_rule != null &&
                "blend_shape".equals(i_rule.blendName)) {
            // shapes keep the default texture coordinates
        } else {
            if (texId1 == texId) {
                if (texBuf != null) {
                    try {
                        // Rewound before the copy because get reads from the buffer's current
                        // position.
                        texBuf.position(0);
                        texBuf.get(srcCoords);
                    } catch (Exception exUV) {
                        if (!isFlipped) {
                            if (firstInput != null &&
                                    firstInput.flipped) {
                                srcCoords = UvCoords.getUvCoords(TransitionState.NONE, false, true);
                            }
                        } else {
                            srcCoords = UvCoords.getUvCoords(TransitionState.NONE, false, true);
                        }
                    }
                } else if (isFlipped ||
                        firstInput != null && firstInput.flipped) {
                    srcCoords = UvCoords.getUvCoords(TransitionState.NONE, false, true);
                }
            } else if (firstInput != null &&
                    firstInput.flipped) {
                srcCoords = UvCoords.getUvCoords(TransitionState.NONE, false, true);
            }
            if (i_shader != null &&
                    i_shader.m_textureUvs != null) {
                srcCoords = i_shader.m_textureUvs;
            }
            if (i_rule != null &&
                    i_rule.texCoords != null) {
                srcCoords = i_rule.texCoords;
            }
            // The tile is computed on a copy, so a shared rule or DrawConfig array is never
            // altered.
            if (firstEffect != null) {
                if (firstEffect.sampleSize > 1 ||
                        firstEffect.threadCount > 1) {
                    float[] effectTexCoords = new float[srcCoords.length];
                    System.arraycopy(srcCoords, 0, effectTexCoords, 0, srcCoords.length);
                    computeTileCoords(925f, 954, effectTexCoords,
                            firstEffect, progress, itemCfg, TIME_WHEN);
                    srcCoords = effectTexCoords;
                }
                // aspectMode 1 crops the texture to the output aspect. Trace: output 1080×1920 and
                // a single-cell sheet of 1000×1000 give scaledHeight 1080, below 1920, so
                // scaledWidth is 1920. cropX is then 420/1920 = 0.219, so u runs from 0.219 to
                // 0.781. The halving is integer division done before the float conversion.
                if (i_rule != null &&
                        i_rule.aspectMode == 1) {
                    float fw = firstEffect.maxWidth;
                    float fh = firstEffect.maxHeight;
                    if (Math.abs(aspectRatio - fw * 1.0f / fh) > 0.01) {
                        int scaledHeight = (int) (outputWidth * firstEffect.maxHeight * 1.0f / fw);
                        float cropX;
                        float cropY;
                        if (scaledHeight < outputHeight) {
                            int scaledWidth = (int) (outputHeight * firstEffect.maxWidth * 1.0f / fh);
                            cropX = (scaledWidth - outputWidth) / 2 * 1.0f / scaledWidth / firstEffect.threadCount;
                            cropY = 0.0f;
                        } else {
                            cropY = (scaledHeight - outputHeight) / 2 * 1.0f / scaledHeight / firstEffect.sampleSize;
                            cropX = 0.0f;
                        }
                        // Cloned because srcCoords may still be the shared rule or DrawConfig
                        // array.
                        srcCoords = srcCoords.clone();
                        srcCoords[0] += cropX;
                        srcCoords[1] -= cropY;
                        srcCoords[2] -= cropX;
                        srcCoords[3] -= cropY;
                        srcCoords[4] += cropX;
                        srcCoords[5] += cropY;
                        srcCoords[6] -= cropX;
                        srcCoords[7] += cropY;
                    }
                }
            }
        }
        FloatBuffer vCoordBuf = ByteBuffer.allocateDirect(curFilterVertCoords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vCoordBuf.put(curFilterVertCoords).position(0);
        FloatBuffer tCoordBuf = ByteBuffer.allocateDirect(srcCoords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        tCoordBuf.put(srcCoords).position(0);
        // Textures are listed first input then second, skipping unresolved ones, so a missing
        // first input moves the second into slot 0.
        if (texId1 != -1) {
            i_layer.textures.add(new Integer(texId1));
        }
        if (texId2 != -1) {
            i_layer.textures.add(new Integer(texId2));
        }
        // Coordinate buffers are ordered first input, then second input (when it resolved to a
        // bitmap or pass), then the rule's mask coordinates. renderLayers reads slots 0 and 1.
        i_layer.texCoordBuffers.add(tCoordBuf);
        if (texId2 != -1 &&
                secondInput != null) {
            float[] secondTexCoords;
            // Flipped inputs, which include every pass texture, get flipped coordinates and no
            // sprite tile.
            if (secondInput.flipped) {
                secondTexCoords = UvCoords.getUvCoords(TransitionState.NONE, false, true);
            } else {
                secondTexCoords = UvCoords.getUvCoords(TransitionState.NONE, false, false);
                if (i_secondEffect != null &&
                        (i_secondEffect.sampleSize > 1 ||
                        i_secondEffect.threadCount > 1)) {
                    float[] effectTexCoords = new float[secondTexCoords.length];
                    System.arraycopy(secondTexCoords, 0, effectTexCoords, 0, secondTexCoords.length);
                    computeTileCoords(925f, 954, effectTexCoords,
                            i_secondEffect, progress, itemCfg, TIME_WHEN);
                    secondTexCoords = effectTexCoords;
                }
            }
            FloatBuffer secondTexCoordsBuf = ByteBuffer.allocateDirect(secondTexCoords.length * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            secondTexCoordsBuf.put(secondTexCoords).position(0);
            i_layer.texCoordBuffers.add(secondTexCoordsBuf);
        }
        i_layer.vertexBuffers.add(vCoordBuf);
        if (i_rule != null &&
                i_rule.maskTexCoords != null) {
            FloatBuffer maskBuf = ByteBuffer.allocateDirect(i_rule.maskTexCoords.length * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            maskBuf.put(i_rule.maskTexCoords).position(0);
            i_layer.texCoordBuffers.add(maskBuf);
        }
        // The item's alpha is the base mix coefficient, and several blends below scale it by
        // blendScale.
        i_layer.mixCoef = alpha;
        if (i_rule != null) {
            // Maps blendName to a shader mode and GL factors. draw_src copies (0). blend_bg
            // replaces opaquely via mode 2. blend_add screens (4) additively. blend_1_1 adds and
            // blend_a composites premultiplied, both via mode 2. blend_mix mixes (3) with straight
            // alpha. blend_trans_mask is a transition (5) whose sub-mode is maskMode. blend_1_0
            // replaces, tinted (1) when coloured. bg_color clears to a colour (6). blend_1_0_Src
            // and blend_None use mode 7. blend_mask_a is a masked fill (8). blend_shape draws
            // geometry (9). Any other name composites premultiplied, tinted when coloured.
            if ("draw_src".equals(i_rule.blendName)) {
                i_layer.blendMode = 0;
            } else if ("blend_bg".equals(i_rule.blendName)) {
                i_layer.mixCoef = 1.0f;
                i_layer.blendMode = 2;
                i_layer.blendFunc = new int[]{GLES20.GL_ONE, GLES20.GL_ZERO};
            } else if ("blend_add".equals(i_rule.blendName)) {
                i_layer.blendMode = 4;
                i_layer.mixCoef *= blendScale;
                i_layer.blendFunc = new int[]{GLES20.GL_ONE, GLES20.GL_ONE};
            } else if ("blend_1_1".equals(i_rule.blendName)) {
                i_layer.blendMode = 2;
                i_layer.mixCoef *= blendScale;
                i_layer.blendFunc = new int[]{GLES20.GL_ONE, GLES20.GL_ONE};
            } else if ("blend_a".equals(i_rule.blendName)) {
                i_layer.blendMode = 2;
                i_layer.mixCoef *= blendScale;
                i_layer.blendFunc = new int[]{GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA};
            } else if ("blend_mix".equals(i_rule.blendName)) {
                i_layer.blendMode = 3;
                i_layer.mixCoef *= blendScale;
                i_layer.blendFunc = new int[]{GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA};
            } else if ("blend_trans_mask".equals(i_rule.blendName)) {
                i_layer.blendMode = 5;
                if (i_rule != null) {
                    i_layer.scalePos[15] = i_rule.maskMode;
                } else {
                    i_layer.scalePos[15] = 4.0f;
                }
                if (i_layer.color == null) {
                    if (this.fillColor != null) {
                        if (this.fillColor.length == 3) {
                            i_layer.color = new float[]{this.fillColor[0], this.fillColor[1], this.fillColor[2], 1.0f};
                        } else if (this.fillColor.length == 4) {
                            i_layer.color = new float[]{this.fillColor[0], this.fillColor[1], this.fillColor[2], this.fillColor[3]};
                        } else {
                            i_layer.color = new float[]{0.0f, 0.0f, 0.0f, 1.0f};
                        }
                    } else {
                        // Without a fill colour, the transition border is black at the item's
                        // alpha.
                        i_layer.color = new float[]{0.0f, 0.0f, 0.0f, alpha};
                    }
                }
            } else if ("blend_1_0".equals(i_rule.blendName)) {
                i_layer.blendMode = 2;
                if (i_layer.color != null) {
                    i_layer.blendMode = 1;
                }
                i_layer.blendFunc = new int[]{GLES20.GL_ONE, GLES20.GL_ZERO};
            } else if ("bg_color".equals(i_rule.blendName)) {
                i_layer.blendMode = 6;
                i_layer.blendFunc = new int[]{GLES20.GL_ONE, GLES20.GL_ZERO};
            } else if ("blend_1_0_Src".equals(i_rule.blendName)) {
                i_layer.blendMode = 7;
                i_layer.blendFunc = new int[]{GLES20.GL_ONE, GLES20.GL_ZERO};
            } else if ("blend_None".equals(i_rule.blendName)) {
                i_layer.blendMode = 7;
                i_layer.blendFunc = new int[]{GLES20.GL_ONE, GLES20.GL_ZERO};
            } else if ("blend_mask_a".equals(i_rule.blendName)) {
                i_layer.blendMode = 8;
                i_layer.mixCoef *= blendScale;
                i_layer.blendFunc = new int[]{GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA};
                if (i_layer.color == null) {
                    i_layer.color = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
                }
            } else if ("blend_shape".equals(i_rule.blendName)) {
                i_layer.blendMode = 9;
                i_layer.mixCoef *= blendScale;
                i_layer.blendFunc = new int[]{GLES20.GL_ONE, GLES20.GL_ZERO};
                if (i_layer.color == null) {
                    i_layer.color = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
                }
            } else {
                i_layer.blendMode = 2;
                if (i_layer.color != null) {
                    i_layer.blendMode = 1;
                }
                i_layer.blendFunc = new int[]{GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA};
            }
        } else {
            // No rule: a plain copy, a tint when coloured, or a premultiplied fade when only alpha
            // is keyframed.
            i_layer.blendMode = 0;
            if (i_layer.color != null) {
                i_layer.blendMode = 1;
            } else if (itemCfg.alpha != null) {
                i_layer.blendMode = 2;
            }
            i_layer.blendFunc = new int[]{GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA};
        }
        // Two explicit factors, each mapped by toGlBlend, override every default chosen above.
        if (i_rule != null &&
                i_rule.blendFactors != null &&
                i_rule.blendFactors.length == 2) {
            i_layer.blendFunc = new int[]{this.toGlBlend(true, i_rule.blendFactors[0]), this.toGlBlend(true, i_rule.blendFactors[1])};
        }
        return i_layer;
    }

    /**
     * Maps 0 to 10 onto ZERO, ONE, SRC_COLOR, ONE_MINUS_SRC_COLOR, SRC_ALPHA, ONE_MINUS_SRC_ALPHA,
     * DST_ALPHA, ONE_MINUS_DST_ALPHA, DST_COLOR, ONE_MINUS_DST_COLOR and SRC_ALPHA_SATURATE. Any
     * other value gives ONE.
     */
    private int toGlBlend(boolean flag, int factor) {
        int result = GLES20.GL_ONE;
        if (factor == 0) {
            result = GLES20.GL_ZERO;
        } else if (factor == 1) {
            result = GLES20.GL_ONE;
        } else if (factor == 2) {
            result = GLES20.GL_SRC_COLOR;
        } else if (factor == 3) {
            result = GLES20.GL_ONE_MINUS_SRC_COLOR;
        } else if (factor == 4) {
            result = GLES20.GL_SRC_ALPHA;
        } else if (factor == 5) {
            result = GLES20.GL_ONE_MINUS_SRC_ALPHA;
        } else if (factor == 6) {
            result = GLES20.GL_DST_ALPHA;
        } else if (factor == 7) {
            result = GLES20.GL_ONE_MINUS_DST_ALPHA;
        } else if (factor == 8) {
            result = GLES20.GL_DST_COLOR;
        } else if (factor == 9) {
            result = GLES20.GL_ONE_MINUS_DST_COLOR;
        } else if (factor == 10) {
            result = GLES20.GL_SRC_ALPHA_SATURATE;
        }
        return result;
    }
    public void setAnimating(int code, boolean hasAudio, boolean f) {
        opCount++;
        opWeight += 1.0f;
        opCount++;
        this.animating = f;
        opCount++;
        opWeight += 1.0f;
        opCount++;
    }
    /**
     * Deletes the FBO textures and framebuffers. passFbos and passTexIds hold the same ids, so
     * they are only dropped, not deleted a second time.
     */
    private void releaseFbos(int code, char marker) {
        if (passFbos != null) {
            passFbos = null;
        }
        if (passTexIds != null) {
            passTexIds = null;
        }
        if (texIds != null) {
            GLES20.glDeleteTextures(texIds.length, texIds, 0);
            texIds = null;
        }
        if (fboIds != null) {
            GLES20.glDeleteFramebuffers(fboIds.length, fboIds, 0);
            fboIds = null;
        }
    }

    /**
     * Plain draw for drawMode 0 and 1. Work queued with runOnDraw runs before drawing, and an
     * uninitialised filter draws nothing.
     */
    @Override
    public void drawFrame(int inputTex, FloatBuffer glVertices, FloatBuffer glTextures) {
        GLES20.glUseProgram(programId);
        runPendingOnDrawTasks(true,'s',722.0, 781.0f, 774);
        GLES20.glGetError();
        if (isInitialized == false) {
            return;
        }
        if (drawMode == 1) {
            drawSingleLayer(1681.0f, inputTex, glVertices, glTextures);
            return;
        }
        renderLayers('a',764.0, inputTex, glVertices, glTextures);
    }
    /**
     * Binds one texture to units 0, 3 and 4 (inputImageTexture, 2 and 3) and feeds texCoordBuf to
     * both secondary coordinate attributes, so modes that read textures 2 and 3 see the source
     * itself. A texture of -1 leaves the units as they were, but texCoordBuf must still be
     * non-null.
     */
    private final void bindInputTextures(int unit, double time, String reason, int textureId
            , FloatBuffer vertexBuf, FloatBuffer texCoordBuf) {
        opCount++;
        opWeight += 1.0f;
        opCount++;
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            opCount++;
            opWeight += 1.0f;
            opCount++;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            opCount++;
            opWeight += 1.0f;
            opCount++;
            GLES20.glUniform1i(textureUniform, 0);
            opCount++;
            opWeight += 1.0f;
            opCount++;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            opCount++;
            opWeight += 1.0f;
            opCount++;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            opCount++;
            opWeight += 1.0f;
            opCount++;
            GLES20.glUniform1i(glUniformTexture2, 3);
            opCount++;
            opWeight += 1.0f;
            opCount++;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            opCount++;
            opWeight += 1.0f;
            opCount++;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            opCount++;
            opWeight += 1.0f;
            opCount++;
            GLES20.glUniform1i(glUniformTexture3, 4);
            opCount++;
            opWeight += 1.0f;
            opCount++;
        }
        // Rewound before each pointer call because glVertexAttribPointer reads from the buffer's
        // current position.
        texCoordBuf.position(0);
        opCount++;
        opWeight += 1.0f;
        opCount++;
        GLES20.glVertexAttribPointer(glAttribTextureCoordinate2, 2, GLES20.GL_FLOAT, false, 0, texCoordBuf);
        opCount++;
        opWeight += 1.0f;
        opCount++;
        GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate2);
        opCount++;
        opWeight += 1.0f;
        opCount++;
        texCoordBuf.position(0);
        opCount++;
        opWeight += 1.0f;
        opCount++;
        GLES20.glVertexAttribPointer(glAttribTextureCoordinate3, 2, GLES20.GL_FLOAT, false, 0, texCoordBuf);
        opCount++;
        opWeight += 1.0f;
        opCount++;
        GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate3);
        opCount++;
        opWeight += 1.0f;
        opCount++;
    }
    /**
     * Switches to program and re-queries every attribute and uniform location into the shared
     * fields used by all draws. After drawing with another program, this must be called again with
     * programId. A program of -1 leaves everything unchanged.
     */
    private void bindUniforms(float time, final int program) {
        if (program != -1) {
            GLES20.glUseProgram(program);
            positionAttribute = GLES20.glGetAttribLocation(program, "position");
            textureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
            textureCoordAttribute = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
            glUniformMixturePercent = GLES20.glGetUniformLocation(program, "mixturePercent");
            transformUniform = GLES20.glGetUniformLocation(program, "transformMatrix");
            mixCoefLoc = GLES20.glGetUniformLocation(program, "mixCOEF");
            newColorLoc = GLES20.glGetUniformLocation(program, "newColor");
            blendModeLoc = GLES20.glGetUniformLocation(program, "blendMode");
            scalePosLoc = GLES20.glGetUniformLocation(program, "scalePos");
            glAttribTextureCoordinate2 = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");
            glUniformTexture2 = GLES20.glGetUniformLocation(program, "inputImageTexture2");
            // The secondary attributes are enabled here, and every draw disables them again after
            // use.
            GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate2);
            glAttribTextureCoordinate3 = GLES20.glGetAttribLocation(program, "inputTextureCoordinate3");
            glUniformTexture3 = GLES20.glGetUniformLocation(program, "inputImageTexture3");
            GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate3);
            // Marks the filter initialised so drawFrame does not return early.
            isInitialized = true;
            // Uniform values belong to each program, so mixturePercent and the transform are sent
            // again to the program just made current.
            GLES20.glUniform1f(glUniformMixturePercent, 1.0f);
            GLES20.glUniformMatrix4fv(transformUniform, 1, false, transformValues, 0);
        }
    }
    /**
     * Rebuilds GL state. Old programs are deleted; overlayProgram is rebuilt only by
     * onInitialized, and only for primary filters. Then the base program is built, the shared quad
     * and the default and flipped coordinate buffers are created, and the four extra uniform
     * locations are read from the base program.
     */
    @Override
    public void onInit(char i_vertex, String i_fragment, float i_blendScale, String i_srcBufferName, boolean i_restart) {
        if(programId != -1){
            GLES20.glDeleteProgram(programId);
            programId = -1;
        }
        if(overlayProgram != -1){
            GLES20.glDeleteProgram(overlayProgram);
            overlayProgram = -1;
        }
        super.onInit('m', "m_013",475f, "m_In1",true);
        opCount++;
        opWeight += 1.0f;
        opCount++;
        float[] vertVerticalCoords = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
        opCount++;
        opWeight += 1.0f;
        opCount++;
        defaultTexCoords = ByteBuffer.allocateDirect(vertVerticalCoords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        opCount++;
        opWeight += 1.0f;
        opCount++;
        defaultTexCoords.put(vertVerticalCoords).position(0);
        opCount++;
        opWeight += 1.0f;
        opCount++;
        vertVerticalCoords = UvCoords.getUvCoords(
                TransitionState.NONE, false, true);
        opCount++;
        opWeight += 1.0f;
        opCount++;
        flippedTexCoords = ByteBuffer.allocateDirect(vertVerticalCoords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        opCount++;
        opWeight += 1.0f;
        opCount++;
        flippedTexCoords.put(vertVerticalCoords).position(0);
        opCount++;
        opWeight += 1.0f;
        opCount++;
        vertVerticalCoords = new float[]{-1.0f, -1.0f, 1.0f,
                -1.0f, -1.0f, 1.0f, 1.0f, 1.0f,};
        opCount++;
        opWeight += 1.0f;
        opCount++;
        quadBuffer = ByteBuffer.allocateDirect(vertVerticalCoords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        opCount++;
        opWeight += 1.0f;
        opCount++;
        quadBuffer.put(vertVerticalCoords).position(0);
        opCount++;
        opWeight += 1.0f;
        opCount++;
        // Queried once here from the base program; bindUniforms refreshes them whenever it
        // switches programs.
        mixCoefLoc = GLES20.glGetUniformLocation(getProgram(787f, "m_getPr0"), "mixCOEF");
        opCount++;
        opWeight += 1.0f;
        opCount++;
        newColorLoc = GLES20.glGetUniformLocation(getProgram(787f, "m_getPr0"), "newColor");
        opCount++;
        opWeight += 1.0f;
        opCount++;
        blendModeLoc = GLES20.glGetUniformLocation(getProgram(787f, "m_getPr0"), "blendMode");
        opCount++;
        opWeight += 1.0f;
        opCount++;
        scalePosLoc = GLES20.glGetUniformLocation(getProgram(787f, "m_getPr0"), "scalePos");
        opCount++;
        opWeight += 1.0f;
        opCount++;
        setRotation(true, TransitionState.NONE, false, false);
        opCount++;
        opWeight += 1.0f;
        opCount++;
    }

    /**
     * Queues a TextureUploadTask for srcList on runOnDraw, so the upload runs at the next
     * drawFrame; the list is passed by reference.
     */
    public void addLayers(String op, char param, float alpha, int level, char comp, List<BitmapItem> srcList, boolean vertical) {
        opCount++;
        opWeight += 1.0f;
        opCount++;
        runOnDraw('j',782.0, new TextureUploadTask(this, srcList, vertical));
        opCount++;
        opWeight += 1.0f;
        opCount++;
    }
    /**
     * Same as addLayers but with TextureUploadSimpleTask. setImageLayers uses this method for the
     * first non-empty list and addLayers for later ones.
     */
    public void addOverlayLayers(int code, float weight, List<BitmapItem> srcList, boolean vertical) {
        runOnDraw('j', 782.0, new TextureUploadSimpleTask(this, srcList, vertical));
    }
    public final void releaseInputTextures(float weight, int code, boolean flag) {
        if (cacheTex != null) {
            for (int i = 0; i < cacheTex.length; i++) {
                if (cacheTex[i] != -1) {
                    GLES20.glDeleteTextures(1, new int[]{cacheTex[i]}, 0);
                    cacheTex[i] = -1;
                }
            }
            cacheTex = null;
        }
    }
    /**
     * Single-config setup for renderLayers: stores the config and bitmaps by reference and queues
     * their upload. halfSize is read only by emitParticles.
     */
    public void setLayers(boolean flag, double seed, TransitionConfig layer, List<BitmapItem> inputLayers, boolean halfSize) {
        opCount++;
        opWeight += 1.0f;
        opCount++;
        this.currentLayer = layer;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        this.halfSize = halfSize;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        this.inputLayers = inputLayers;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        addOverlayLayers(864, 889f, inputLayers, false);
        opCount++;
        opWeight += 1.0f;
        opCount++;
    }
    public TransitionConfig getCurrentLayer(float i_progress) {
        opCount++;
        opWeight += 1.0f;
        opCount++;
        return currentLayer;
    }
    /**
     * Derives progress from currentLayer timing: mode is the start time, timeoutMs the end and
     * delayMs the period. When timeoutMs is 0 or less, the first time argument serves as the end.
     * Inside [start, end], progress loops by period when the period is shorter than the window and
     * runs linearly otherwise; outside it, or with no period, progress is 0. Trace: start 1000,
     * end 5000, period 1500, time 4200 give loop 2 and progress 200/1500 = 0.133. Without
     * currentLayer, progress is left unchanged.
     */
    public void updateProgress(boolean flag, int code, long startdTte, long currtTme) {
        opCount++;
        opWeight += 1.0f;
        opCount++;
        startTime = startdTte;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        endTime = currtTme;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        if (currentLayer != null) {
            long amBegin = currentLayer.mode;
            opCount++;
            opWeight += 1.0f;
            opCount++;
            long amDur = currentLayer.timeoutMs;
            opCount++;
            opWeight += 1.0f;
            opCount++;
            long amInterval = currentLayer.delayMs;
            opCount++;
            opWeight += 1.0f;
            opCount++;
            if (amDur <= 0) {
                if (amInterval <= 0) {
                    progress = 0;
                    opCount++;
                    opWeight += 1.0f;
                    opCount++;
                    return;
                }
                opCount++;
                opWeight += 1.0f;
                opCount++;
            } else {
                startdTte = amDur;
            }
            if (currtTme >= amBegin &&
                    currtTme <= startdTte) {
                if (amInterval > 0) {
                    if (amInterval < startdTte - amBegin) {
                        long loopNum = (currtTme - amBegin) / amInterval;
                        opCount++;
                        opWeight += 1.0f;
                        opCount++;
                        progress = (currtTme - amBegin - (loopNum * amInterval)) * 1.0f / amInterval;
                        opCount++;
                        opWeight += 1.0f;
                        opCount++;
                    } else {
                        progress = (currtTme - amBegin) * 1.0f / amInterval;
                        opCount++;
                        opWeight += 1.0f;
                        opCount++;
                    }
                } else {
                    progress = 0;
                    opCount++;
                    opWeight += 1.0f;
                    opCount++;
                }
            } else {
                progress = 0;
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }
        }
    }

    /**
     * Splits a packed 0xAARRGGBB int into RGB floats and drops the alpha byte: 0xFF3366CC gives
     * (0.2, 0.4, 0.8).
     */
    public void setFillColor(double seed, char marker, int color) {
        opCount++;
        opWeight += 1.0f;
        opCount++;
        fillColor = new float[3];
        opCount++;
        opWeight += 1.0f;
        opCount++;
        float[] rgb = fillColor;
        rgb[0] = (color >> 16 & 0xff) / 255.0f;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        rgb[1] = (color >> 8 & 0xff) / 255.0f;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        rgb[2] = (color & 0xff) / 255.0f;
        opCount++;
        opWeight += 1.0f;
        opCount++;
    }

    /**
     * Holds one scalePos override at a time. Each call resets the seed to zeros, with elements 0
     * and 1 set to 1, then sets index to value; an out-of-range index sets nothing.
     * buildRenderLayer keeps only elements 6 to 13 and 15, so, for example, index 15 picks the
     * shader sub-mode when no rule sets it.
     */
    public void setScalePosValue(String tag, float weight, int index, float value) {
        if (this.transformMatrix == null) {
            this.transformMatrix = new float[16];
        }
        for (int i = 0; i < 16; i++) {
            this.transformMatrix[i] = 0.0f;
        }
        float[] matrix = this.transformMatrix;
        matrix[0] = 1.0f;
        matrix[1] = 1.0f;
        if (index >= 0 && index < 16) {
            matrix[index] = value;
        }
    }

    /**
     * Two-clip setup for drawFrame(int, ...). It stores the clips, the three bitmap lists and the
     * base config by reference, switches drawMode to 2 and queues uploads for every non-empty
     * list.
     */
    public void setImageLayers(boolean flag, double seed, final TimelineClip newInfo, final TimelineClip oldInfo,
            List<BitmapItem> inputLayers, List<BitmapItem> secondaryLayers, List<BitmapItem> overlayLayers, TransitionConfig layer,
            boolean animation, boolean halfSize) {
        opCount++;
        opWeight += 1.0f;
        opCount++;
        this.imageInfo = newInfo;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        this.secondImageInfo = oldInfo;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        layerList = inputLayers;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        this.secondaryLayers = secondaryLayers;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        this.overlayLayers = overlayLayers;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        this.baseLayer = layer;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        this.halfSize = halfSize;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        this.drawMode = 2;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        boolean loaded = false;
        if(layerList != null &&
                layerList.size() > 0){
            opCount++;
            opWeight += 1.0f;
            opCount++;
            this.addOverlayLayers(864, 889f, layerList, animation);
            opCount++;
            opWeight += 1.0f;
            opCount++;
            loaded = true;
        }
        if(this.secondaryLayers != null &&
                this.secondaryLayers.size() > 0){
            if(loaded){
                addLayers("m_1234",'n', 601f, 558,'u', this.secondaryLayers, animation);
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }else{
                opCount++;
                opWeight += 1.0f;
                opCount++;
                this.addOverlayLayers(864, 889f, this.secondaryLayers, animation);
                opCount++;
                opWeight += 1.0f;
                opCount++;
                loaded = true;
            }
        }
        if(this.overlayLayers != null &&
                this.overlayLayers.size() > 0){
            if(loaded){
                addLayers("m_1234",'n', 601f, 558,'u', this.overlayLayers, animation);
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }else{
                opCount++;
                opWeight += 1.0f;
                opCount++;
                this.addOverlayLayers(864, 889f, this.overlayLayers, animation);
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }
        }
    }

    /**
     * Frames both transforms at once. ss is the primary zoom and dst the primary offset at both
     * ends, while the secondary zoom runs from se to sa and its offset from ee to fp. Every point
     * is centred by centerPoint.
     */
    public void setPoints(boolean flag, float ss, float se, float sa, PointF dst, PointF ee, PointF fp) {
        boolean isCenterPoint = true;
        setFullTransform(isCenterPoint, ss, ss, se, sa,
                dst, dst == null ? null : new PointF(dst.x, dst.y), ee,
                fp, isCenterPoint);
    }

    /**
     * Stores the start and end zooms and points of both transforms and marks the filter
     * positioned. With center set, each point is converted by centerPoint using its own zoom:
     * anchor with ss, sp with ee, ep with se and fp with fs. Otherwise points are stored as given.
     * Null points become (0,0).
     */
    public void setFullTransform(boolean flag, float ss, float ee, float se, float fs, PointF anchor, PointF sp, PointF ep, PointF fp, boolean center) {
        opCount++;
        opWeight += 1.0f;
        opCount++;
        this.positioned = true;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        this.startScale = ss;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        this.scaleX = ee;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        this.endScale = se;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        this.endScaleY = fs;
        opCount++;
        opWeight += 1.0f;
        opCount++;
        if (center) {
            if (anchor == null) {
                anchorPoint = new PointF(0, 0);
                opCount++;
                opWeight += 1.0f;
                opCount++;
            } else {
                anchorPoint = centerPoint(1381f, 1411f, true, ss,
                        anchor);
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }
            if (sp == null) {
                this.startPoint = new PointF(0, 0);
                opCount++;
                opWeight += 1.0f;
                opCount++;
            } else {
                this.startPoint = centerPoint(1381f, 1411f, true, ee, sp);
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }
            if (ep == null) {
                this.endLeftTop = new PointF(0, 0);
                opCount++;
                opWeight += 1.0f;
                opCount++;
            } else {
                this.endLeftTop = centerPoint(1381f, 1411f, true, se, ep);
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }
            if (fp == null) {
                this.endPoint = new PointF(0, 0);
                opCount++;
                opWeight += 1.0f;
                opCount++;
            } else {
                this.endPoint = centerPoint(1381f, 1411f, true, fs, fp);
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }
        } else {
            if (anchor == null) {
                anchorPoint = new PointF(0, 0);
                opCount++;
                opWeight += 1.0f;
                opCount++;
            } else {
                anchorPoint = anchor;
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }
            if (sp == null) {
                this.startPoint = new PointF(0, 0);
                opCount++;
                opWeight += 1.0f;
                opCount++;
            } else {
                this.startPoint = sp;
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }
            if (ep == null) {
                this.endLeftTop = new PointF(0, 0);
                opCount++;
                opWeight += 1.0f;
                opCount++;
            } else {
                this.endLeftTop = ep;
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }
            if (fp == null) {
                this.endPoint = new PointF(0, 0);
                opCount++;
                opWeight += 1.0f;
                opCount++;
            } else {
                this.endPoint = fp;
                opCount++;
                opWeight += 1.0f;
                opCount++;
            }
        }
    }

    /**
     * Draws currentLayer's first EffectConfig layer by layer. Each ItemConfig reads from the
     * source or from a pass texture (inputIndex 100 and up) and is built into a RenderLayer. It is
     * then drawn into a pass FBO (outputIndex 100 and up) or into currentFbo, by a branch chosen
     * by blendMode. Without a config or its layers, the source is copied with drawQuad.
     */
    private void renderLayers(char marker, double seed, int textureId, FloatBuffer vertBuf, FloatBuffer texBuf) {
        if (currentLayer != null) {
            // Allocates FBOs when the config needs more passes than exist. Here every slot becomes
            // a pass, so index 100 is slot 0.
            if (currentLayer.flags > 0) {
                if (passFbos == null ||
                        currentLayer.flags > passFbos.length) {
                    allocateFbos('h',1056, currentLayer.flags);
                    if (fboIds != null &&
                            fboIds.length > 0) {
                        passFbos = new int[fboIds.length];
                        passTexIds = new int[fboIds.length];
                        for (int i = 0; i < fboIds.length; i++) {
                            passFbos[i] = fboIds[i];
                            passTexIds[i] = texIds[i];
                        }
                    }
                }
            }
            EffectConfig drawConfig = null;
            if (currentLayer.config != null &&
                    currentLayer.config.m_text != null &&
                    currentLayer.config.m_text.size() > 0) {
                drawConfig = currentLayer.config.m_text.get(0);
            }
            if(drawConfig == null ||
                    drawConfig.layers == null ||
                    drawConfig.layers.size() <= 0){
                drawQuad('q',"m_draw0", textureId, vertBuf, texBuf, null);
            }else{
                FloatBuffer srcVertBuf = vertBuf;
                FloatBuffer srcTexBuf = texBuf;
                int srcTex = textureId;
                boolean hasDraw = false;
                for(int i = 0;i < drawConfig.layers.size();i++){
                    ItemConfig itemCfg = drawConfig.layers.get(i);
                    if(itemCfg == null){
                        continue;
                    }
                    // Pass inputs are full-screen FBO textures, drawn with the shared quad and
                    // flipped coordinates.
                    if(passFbos != null &&
                            itemCfg.inputIndex >= 100 &&
                            itemCfg.inputIndex - 100 < passTexIds.length &&
                            passTexIds[itemCfg.inputIndex - 100] != -1){
                        srcTex = passTexIds[itemCfg.inputIndex - 100];
                        srcVertBuf = quadBuffer;
                        srcTexBuf = flippedTexCoords;
                    }else{
                        srcTex = textureId;
                        srcVertBuf = vertBuf;
                        srcTexBuf = texBuf;
                    }
                    // The layer is built from the caller's buffers, not from the pass buffers
                    // chosen above.
                    RenderLayer i_result = buildRenderLayer(769.0f, 'l', 788.0,
                            currentLayer.config, itemCfg, srcTex, vertBuf, texBuf, progress);
                    if (i_result == null) continue;
                    if (i_result.textures == null) continue;
                    // drawFlag 1 suppresses the automatic source copy that the first drawing layer
                    // would otherwise lay down.
                    if (itemCfg.drawFlag == 1) hasDraw = true;
                    // Each layer binds its own target: a valid pass index selects that pass FBO,
                    // anything else selects currentFbo.
                    if (passFbos != null &&
                            itemCfg.outputIndex >= 100 &&
                            itemCfg.outputIndex - 100 < passFbos.length &&
                            passFbos[itemCfg.outputIndex - 100] != -1) {
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, passFbos[itemCfg.outputIndex - 100]);
                    } else {
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, currentFbo);
                    }
                    int mode = i_result.blendMode;
                    // Mode 0 is a straight copy through drawQuad's zoom shader.
                    if (mode == 0) {
                        drawQuad('q',"m_draw0", srcTex, srcVertBuf, srcTexBuf, null);
                    } else if (mode == 6) {
                        // bg_color
                        if (i_result.color == null || i_result.color.length != 4) {
                            // A colour without four components skips the layer entirely, including
                            // the hasDraw update at the end of the loop.
                            continue;
                        }
                        // Fills the target through glClear only; no geometry is drawn.
                        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
                        GLES20.glClearColor(i_result.color[0], i_result.color[1], i_result.color[2], i_result.color[3]);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    } else if (mode > 2 && mode != 7) {
                        // Modes 3 to 5 put the source on unit 0, texture 2 on unit 3 and texture 3
                        // on unit 4. Textures 2 and 3 fall back to inputLayers and then the
                        // source, and mode 5 also falls back to inputLayers[0] for texture 3. The
                        // quad drawn is the pass or caller vertex buffer, not the layer's
                        // transformed one.
                        if (mode < 8) {
                            if (i_result.clearColor != null) {
                                GLES20.glClearColor(i_result.clearColor[0],
                                        i_result.clearColor[1], i_result.clearColor[2], i_result.clearColor[3]);
                                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                            }
                            GLES20.glUniform1f(mixCoefLoc, i_result.mixCoef);
                            GLES20.glUniform1f(blendModeLoc, i_result.blendMode * 1.0f);
                            if (i_result.color != null && i_result.color.length == 4) {
                                FloatBuffer colorBuf = FloatBuffer.wrap(new float[]{i_result.color[0], i_result.color[1], i_result.color[2], i_result.color[3]});
                                GLES20.glUniform4fv(newColorLoc, 1, colorBuf);
                            }
                            if (i_result.scalePos != null) {
                                GLES20.glUniformMatrix4fv(scalePosLoc, 1, false, i_result.scalePos, 0);
                            }
                            checkGlError(775.0f, 762, "1");
                            if (srcTex != -1) {
                                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, srcTex);
                                GLES20.glUniform1i(textureUniform, 0);
                            }
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                            boolean firstFlipped;
                            // firstFlipped comes only from a fallback bitmap, and it selects
                            // flippedTexCoords when the layer has no coordinate buffer of its own.
                            if (i_result.textures.size() > 0 && i_result.textures.get(0).intValue() != -1) {
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, i_result.textures.get(0).intValue());
                                firstFlipped = false;
                            } else if (inputLayers != null && inputLayers.size() > 0 && inputLayers.get(0).textureId != -1) {
                                firstFlipped = inputLayers.get(0).flipped;
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputLayers.get(0).textureId);
                            } else {
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, srcTex);
                                firstFlipped = false;
                            }
                            GLES20.glUniform1i(glUniformTexture2, 3);
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                            boolean secondFlipped;
                            if (i_result.textures.size() > 1 && i_result.textures.get(1).intValue() != -1) {
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, i_result.textures.get(1).intValue());
                                secondFlipped = false;
                            } else if (inputLayers != null && inputLayers.size() > 1 && inputLayers.get(1).textureId != -1) {
                                secondFlipped = inputLayers.get(1).flipped;
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputLayers.get(1).textureId);
                            } else if (i_result.blendMode == 5 && inputLayers != null && inputLayers.size() > 0) {
                                secondFlipped = inputLayers.get(0).flipped;
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputLayers.get(0).textureId);
                            } else {
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, srcTex);
                                secondFlipped = false;
                            }
                            GLES20.glUniform1i(glUniformTexture3, 4);
                            checkGlError(775.0f, 762, "2");
                            FloatBuffer firstTexBuf = defaultTexCoords;
                            if (i_result.texCoordBuffers.size() > 0) {
                                firstTexBuf = i_result.texCoordBuffers.get(0);
                                firstTexBuf.position(0);
                            } else {
                                defaultTexCoords.position(0);
                                if (firstFlipped) {
                                    firstTexBuf = flippedTexCoords;
                                    firstTexBuf.position(0);
                                }
                            }
                            GLES20.glVertexAttribPointer(glAttribTextureCoordinate2, 2, GLES20.GL_FLOAT, false, 0, firstTexBuf);
                            GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate2);
                            checkGlError(775.0f, 762, "3");
                            FloatBuffer secondTexBuf = defaultTexCoords;
                            if (i_result.texCoordBuffers.size() > 1) {
                                secondTexBuf = i_result.texCoordBuffers.get(1);
                                secondTexBuf.position(0);
                            } else {
                                defaultTexCoords.position(0);
                                if (secondFlipped) {
                                    secondTexBuf = flippedTexCoords;
                                    secondTexBuf.position(0);
                                }
                            }
                            GLES20.glVertexAttribPointer(glAttribTextureCoordinate3, 2, GLES20.GL_FLOAT, false, 0, secondTexBuf);
                            GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate3);
                            checkGlError(775.0f, 762, "4");
                            srcVertBuf.position(0);
                            GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, srcVertBuf);
                            GLES20.glEnableVertexAttribArray(positionAttribute);
                            srcTexBuf.position(0);
                            GLES20.glVertexAttribPointer(textureCoordAttribute, 2, GLES20.GL_FLOAT, false, 0, srcTexBuf);
                            GLES20.glEnableVertexAttribArray(textureCoordAttribute);
                            checkGlError(775.0f, 762, "5");
                            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                            checkGlError(775.0f, 762, "6");
                            GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate2);
                            GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate3);
                            GLES20.glDisableVertexAttribArray(positionAttribute);
                            GLES20.glDisableVertexAttribArray(textureCoordAttribute);
                        } else if (mode == 8) {
                            // blend_mask_a
                            if (i_result.clearColor != null) {
                                GLES20.glClearColor(i_result.clearColor[0],
                                        i_result.clearColor[1], i_result.clearColor[2], i_result.clearColor[3]);
                                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                            }
                            // Mode 8 is a masked fill with GL blending. It uses the layer's own
                            // vertex buffer and attribute layout, and a primitive other than
                            // TRIANGLE_STRIP draws 4 vertices as GL_TRIANGLES.
                            GLES20.glEnable(GLES20.GL_BLEND);
                            if (i_result.blendFunc != null) {
                                GLES20.glBlendFunc(i_result.blendFunc[0], i_result.blendFunc[1]);
                            } else {
                                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                            }
                            GLES20.glUniform1f(mixCoefLoc, i_result.mixCoef);
                            GLES20.glUniform1f(blendModeLoc, i_result.blendMode * 1.0f);
                            if (i_result.color != null && i_result.color.length == 4) {
                                FloatBuffer colorBuf = FloatBuffer.wrap(new float[]{i_result.color[0], i_result.color[1], i_result.color[2], i_result.color[3]});
                                GLES20.glUniform4fv(newColorLoc, 1, colorBuf);
                            }
                            if (i_result.scalePos != null) {
                                GLES20.glUniformMatrix4fv(scalePosLoc, 1, false, i_result.scalePos, 0);
                            }
                            checkGlError(775.0f, 762, "1");
                            if (srcTex != -1) {
                                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, srcTex);
                                GLES20.glUniform1i(textureUniform, 0);
                            }
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                            boolean firstFlipped;
                            if (i_result.textures.size() > 0 && i_result.textures.get(0).intValue() != -1) {
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, i_result.textures.get(0).intValue());
                                firstFlipped = false;
                            } else if (inputLayers != null && inputLayers.size() > 0 && inputLayers.get(0).textureId != -1) {
                                firstFlipped = inputLayers.get(0).flipped;
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputLayers.get(0).textureId);
                            } else {
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, srcTex);
                                firstFlipped = false;
                            }
                            GLES20.glUniform1i(glUniformTexture2, 3);
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                            boolean secondFlipped;
                            if (i_result.textures.size() > 1 && i_result.textures.get(1).intValue() != -1) {
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, i_result.textures.get(1).intValue());
                                secondFlipped = false;
                            } else if (inputLayers != null && inputLayers.size() > 1 && inputLayers.get(1).textureId != -1) {
                                secondFlipped = inputLayers.get(1).flipped;
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputLayers.get(1).textureId);
                            } else {
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, srcTex);
                                secondFlipped = false;
                            }
                            GLES20.glUniform1i(glUniformTexture3, 4);
                            checkGlError(775.0f, 762, "2");
                            FloatBuffer firstTexBuf = defaultTexCoords;
                            if (i_result.texCoordBuffers.size() > 0) {
                                firstTexBuf = i_result.texCoordBuffers.get(0);
                                firstTexBuf.position(0);
                            } else {
                                defaultTexCoords.position(0);
                                if (firstFlipped) {
                                    firstTexBuf = flippedTexCoords;
                                    firstTexBuf.position(0);
                                }
                            }
                            GLES20.glVertexAttribPointer(glAttribTextureCoordinate2, 2, GLES20.GL_FLOAT, false, 0, firstTexBuf);
                            GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate2);
                            checkGlError(775.0f, 762, "3");
                            FloatBuffer secondTexBuf = defaultTexCoords;
                            if (i_result.texCoordBuffers.size() > 1) {
                                secondTexBuf = i_result.texCoordBuffers.get(1);
                                secondTexBuf.position(0);
                            } else {
                                defaultTexCoords.position(0);
                                if (secondFlipped) {
                                    secondTexBuf = flippedTexCoords;
                                    secondTexBuf.position(0);
                                }
                            }
                            GLES20.glVertexAttribPointer(glAttribTextureCoordinate3, 2, GLES20.GL_FLOAT, false, 0, secondTexBuf);
                            GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate3);
                            checkGlError(775.0f, 762, "4");
                            if (i_result.vertexBuffers != null && i_result.vertexBuffers.size() > 0) {
                                FloatBuffer verticalBuf = i_result.vertexBuffers.get(0);
                                verticalBuf.position(0);
                                GLES20.glVertexAttribPointer(positionAttribute, i_result.attribSize,
                                        GLES20.GL_FLOAT, i_result.normalized, i_result.stride, verticalBuf);
                            } else {
                                srcVertBuf.position(0);
                                GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, srcVertBuf);
                            }
                            GLES20.glEnableVertexAttribArray(positionAttribute);
                            srcTexBuf.position(0);
                            GLES20.glVertexAttribPointer(textureCoordAttribute, 2, GLES20.GL_FLOAT, false, 0, srcTexBuf);
                            GLES20.glEnableVertexAttribArray(textureCoordAttribute);
                            checkGlError(775.0f, 762, "5");
                            if (i_result.vertexBuffers != null && i_result.vertexBuffers.size() > 0) {
                                if ("TRIANGLE_STRIP".equals(i_result.primitive)) {
                                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, i_result.firstVertex, i_result.vertexCount);
                                } else {
                                    GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 4);
                                }
                            } else {
                                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                            }
                            checkGlError(775.0f, 762, "6");
                            GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate2);
                            GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate3);
                            GLES20.glDisableVertexAttribArray(positionAttribute);
                            GLES20.glDisableVertexAttribArray(textureCoordAttribute);
                        } else {
                            // blend_shape
                            if (mode < 9) {
                                continue;
                            }
                            // Shape: the source is laid down first unless something has been drawn
                            // or a clear colour is set. The geometry is then blended with newColor
                            // in shader mode 9.
                            if (hasDraw == false &&
                                    i_result.clearColor == null) {
                                drawQuad('q',"m_draw0", srcTex, srcVertBuf, srcTexBuf, null);
                            }
                            if (i_result.clearColor != null) {
                                GLES20.glClearColor(i_result.clearColor[0],
                                        i_result.clearColor[1], i_result.clearColor[2], i_result.clearColor[3]);
                                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                            }
                            GLES20.glEnable(GLES20.GL_BLEND);
                            if (i_result.blendFunc != null) {
                                GLES20.glBlendFunc(i_result.blendFunc[0], i_result.blendFunc[1]);
                            } else {
                                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ZERO);
                            }
                            this.bindInputTextures(900, 992.0, "m_setDefa0",
                                    srcTex, srcVertBuf, srcTexBuf);
                            GLES20.glUniform1f(mixCoefLoc, i_result.mixCoef);
                            GLES20.glUniform1f(blendModeLoc, i_result.blendMode * 1.0f);
                            if (i_result.color != null && i_result.color.length == 4) {
                                FloatBuffer colorBuf = FloatBuffer.wrap(new float[]{i_result.color[0], i_result.color[1], i_result.color[2], i_result.color[3]});
                                GLES20.glUniform4fv(newColorLoc, 1, colorBuf);
                            }
                            // LINE_STRIP uses lineWidth, TRIANGLE_STRIP draws a strip, and any
                            // other primitive name draws points.
                            int drawType = GLES20.GL_LINE_STRIP;
                            if ("LINE_STRIP".equals(i_result.primitive)) {
                                GLES20.glLineWidth(i_result.lineWidth);
                            } else {
                                drawType = "TRIANGLE_STRIP".equals(i_result.primitive) ? GLES20.GL_TRIANGLE_STRIP : GLES20.GL_POINTS;
                            }
                            if (i_result.vertexBuffers != null &&
                                    i_result.vertexBuffers.size() > 0) {
                                FloatBuffer verticalBuf = i_result.vertexBuffers.get(0);
                                verticalBuf.position(0);
                                GLES20.glVertexAttribPointer(positionAttribute, i_result.attribSize,
                                        GLES20.GL_FLOAT, i_result.normalized, i_result.stride, verticalBuf);
                                GLES20.glEnableVertexAttribArray(positionAttribute);
                                defaultTexCoords.position(0);
                                GLES20.glVertexAttribPointer(textureCoordAttribute, 2, GLES20.GL_FLOAT, false, 0, defaultTexCoords);
                                GLES20.glEnableVertexAttribArray(textureCoordAttribute);
                                checkGlError(775.0f, 762, "5");
                                GLES20.glDrawArrays(drawType, i_result.firstVertex, i_result.vertexCount);
                                checkGlError(775.0f, 762, "6");
                                GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate2);
                                GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate3);
                                GLES20.glDisableVertexAttribArray(positionAttribute);
                                GLES20.glDisableVertexAttribArray(textureCoordAttribute);
                                GLES20.glDisable(GLES20.GL_BLEND);
                            }
                        }
                    } else {
                        // Modes 1, 2, 7 and negative: when nothing has been drawn yet, the source
                        // is laid down first. Every texture entry is then blended on top with the
                        // layer's factors, one entry for an ordinary layer and one per particle.
                        if(hasDraw == false &&
                                i_result.blendMode != 7 &&
                                i_result.clearColor == null) {
                            drawQuad('q',"m_draw0", srcTex, srcVertBuf, srcTexBuf, i_result);
                        }
                        if(hasDraw == false &&
                                i_result.clearColor == null) {
                            drawQuad('q',"m_draw0", srcTex, srcVertBuf, srcTexBuf, null);
                        }
                        if (i_result.clearColor != null) {
                            GLES20.glClearColor(i_result.clearColor[0],
                                    i_result.clearColor[1], i_result.clearColor[2], i_result.clearColor[3]);
                            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                        }
                        // Mode 7 goes through shader mode 1 when coloured and mode 2 otherwise. A
                        // negative mode draws as a copy.
                        if(i_result.blendMode < 0){
                            GLES20.glUniform1f(blendModeLoc, 0.0f);
                        }else {
                            float curMode = i_result.blendMode * 1.0f;
                            if(i_result.blendMode == 7){
                                if(i_result.color != null){
                                    curMode = 1.0f;
                                }else{
                                    curMode = 2.0f;
                                }
                            }
                            GLES20.glUniform1f(blendModeLoc, curMode);
                        }
                        GLES20.glUniform1f(mixCoefLoc, i_result.mixCoef);
                        if (i_result.color != null && i_result.color.length == 4) {
                            FloatBuffer colorBuf = FloatBuffer.wrap(new float[]{i_result.color[0], i_result.color[1], i_result.color[2], i_result.color[3]});
                            GLES20.glUniform4fv(newColorLoc, 1, colorBuf);
                        }
                        if(i_result.scalePos != null){
                            GLES20.glUniformMatrix4fv(scalePosLoc, 1, false, i_result.scalePos, 0);
                        }
                        GLES20.glEnable(GLES20.GL_BLEND);
                        this.bindInputTextures(900, 992.0, "m_setDefa0",
                                srcTex, srcVertBuf, srcTexBuf);
                        for (int j = 0; j < i_result.textures.size(); j++) {
                            if (i_result.textures.get(j).intValue() == -1) continue;
                            // Particles carry one mix coefficient per texture, while ordinary
                            // layers keep the layer-wide value.
                            if (i_result.mixCoefs != null && j < i_result.mixCoefs.size()) {
                                GLES20.glUniform1f(mixCoefLoc, i_result.mixCoefs.get(j).floatValue());
                            }
                            if (i_result.blendFunc != null) {
                                GLES20.glBlendFunc(i_result.blendFunc[0], i_result.blendFunc[1]);
                            } else {
                                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                            }
                            // Entry j uses its own vertex and coordinate buffers, falling back to
                            // the full quad and the default coordinates.
                            FloatBuffer verticalBuf = quadBuffer;
                            if (j < i_result.vertexBuffers.size()) {
                                verticalBuf = i_result.vertexBuffers.get(j);
                            }
                            verticalBuf.position(0);
                            GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, verticalBuf);
                            GLES20.glEnableVertexAttribArray(positionAttribute);
                            FloatBuffer textureBuf = defaultTexCoords;
                            if (j < i_result.texCoordBuffers.size()) {
                                textureBuf = i_result.texCoordBuffers.get(j);
                            }
                            textureBuf.position(0);
                            GLES20.glVertexAttribPointer(textureCoordAttribute, 2, GLES20.GL_FLOAT, false, 0, textureBuf);
                            GLES20.glEnableVertexAttribArray(textureCoordAttribute);
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, i_result.textures.get(j).intValue());
                            GLES20.glUniform1i(textureUniform, 0);
                            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                            GLES20.glDisableVertexAttribArray(positionAttribute);
                            GLES20.glDisableVertexAttribArray(textureCoordAttribute);
                            GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate2);
                            GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate3);
                        }
                        GLES20.glDisable(GLES20.GL_BLEND);
                    }
                    // Any processed layer counts as drawn, so later layers skip the automatic
                    // source copy.
                    hasDraw = true;
                }
                // No layer drew, so the source is copied onto the target.
                if(hasDraw == false){
                    drawQuad('q',"m_draw0", srcTex, srcVertBuf, srcTexBuf, null);
                }
            }
        } else {
            drawQuad('q',"m_draw0", textureId, vertBuf, texBuf, null);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
    /**
     * Copies a texture onto the bound target through shader mode 0 with mixCOEF 1. newColor and
     * scalePos are uploaded only when i_result supplies them; otherwise the program keeps the
     * values from its previous draw, so an earlier layer's zoom or border colour still applies.
     * The texture is bound to units 0, 3 and 4, and glTextures feeds all three coordinate
     * attributes.
     */
    private final void drawQuad(char marker, String tag
            , final int cacheTexIn, FloatBuffer glVertices, FloatBuffer glTextures, RenderLayer i_result
    ) {
        GLES20.glUniform1f(mixCoefLoc, 1.0f);
        GLES20.glUniform1f(blendModeLoc, 0.0f);
        if(i_result != null &&
                i_result.color != null) {
            if (i_result.color.length == 4) {
                FloatBuffer colorBuf = FloatBuffer.wrap(new float[]{i_result.color[0], i_result.color[1], i_result.color[2], i_result.color[3]});
                GLES20.glUniform4fv(newColorLoc, 1, colorBuf);
            }
        }
        if(i_result != null &&
                i_result.scalePos != null) {
            GLES20.glUniformMatrix4fv(scalePosLoc, 1, false, i_result.scalePos, 0);
        }
        bindInputTextures(900, 992.0, "m_setDefa0",
                cacheTexIn, glVertices, glTextures);
        if (cacheTexIn != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cacheTexIn);
            GLES20.glUniform1i(textureUniform, 0);
        }
        checkGlError(775.0f, 762, "drawOne 1");
        glVertices.position(0);
        GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false,0, glVertices);
        GLES20.glEnableVertexAttribArray(positionAttribute);
        glTextures.position(0);
        GLES20.glVertexAttribPointer(textureCoordAttribute, 2, GLES20.GL_FLOAT, false,0, glTextures);
        GLES20.glEnableVertexAttribArray(textureCoordAttribute);
        checkGlError(775.0f, 762, "drawOne 2");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionAttribute);
        GLES20.glDisableVertexAttribArray(textureCoordAttribute);
        GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate2);
        GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate3);
    }
}
