/*
 * Callers change state through setters. Texture and filter work goes into a locked queue, while
 * geometry setters recompute the vertex and texture-coordinate buffers at once. Each onDrawFrame
 * first empties the queue in order, then latches any new video frame and clears. It draws the
 * filter over the chosen texture with the buffers from updateCoords, then reports the frame's
 * timestamp to the listener. Export calls prepare and then renderTwoPasses on a thread whose GL
 * context is current, in place of a GLSurfaceView. drawWithoutGl repeats the filter and fit on the
 * CPU for targets without GL.
 */
package org.syvitro.video.storybeat.player;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.syvitro.video.storybeat.ads.BitmapRenderer;
import org.syvitro.video.storybeat.ads.TransitionState;
import org.syvitro.video.storybeat.editor.Filter;
import org.syvitro.video.storybeat.editor.RenderTarget;
import org.syvitro.video.storybeat.media.CameraGlRenderer;
import org.syvitro.video.storybeat.media.UvCoords;

/**
 * Draws a slide through a filter: the video frame of its SurfaceTexture, or with useSecondTexture
 * the image of loadBitmap, fitted into the view by the scale type. GL work asked for from other
 * threads is queued and runs at the start of the next frame.
 */
public class SlideRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener, RenderTarget.CpuDrawable {

    /** Follows the renderer's frames. */
    public interface FrameListener {
        /** The SurfaceTexture that video frames are to be decoded into. */
        void onFrame(SurfaceTexture surfaceTexture);

        /** A frame has been drawn; time is the video frame's timestamp in ns. */
        void applyTransform(float value, double time);

        /** A new video frame is available. */
        void onDone();
    }

    boolean debugLog = false;
    Filter filter;
    /**
     * -1 means no texture yet; onDrawFrame draws nothing while the chosen texture is -1, though it
     * still clears.
     */
    int textureId = -1;
    int secondTextureId = -1;
    int imageWidth;
    int imageHeight;
    int viewWidth;
    int viewHeight;
    /**
     * When set, the next video frame is latched but neither drawn nor reported to the listener.
     */
    boolean skipNextFrame;
    SurfaceTexture surfaceTexture;
    FrameListener frameListener;

    /**
     * Guarded by its own monitor in both post and onDrawFrame; tasks run first-in, first-out.
     */
    private final LinkedList<Runnable> pending = new LinkedList<>();
    private final FloatBuffer cubeBuffer;
    private final FloatBuffer textureBuffer;
    /**
     * Set by onFrameAvailable and consumed by at most one onDrawFrame, so several arrivals between
     * draws latch only once.
     */
    private boolean frameAvailable;
    private boolean useSecondTexture;
    private boolean clearBeforeDraw = true;
    /**
     * RGBA, each channel 0 to 1; setClearColor swaps in a new array rather than editing this one.
     */
    private float[] clearColor = {0f, 0f, 0f, 1f};
    private BitmapRenderer.ScaleMode scaleMode = BitmapRenderer.ScaleMode.FIT_CENTER;
    private TransitionState rotation = TransitionState.NONE;
    private boolean flipHorizontal;
    private boolean flipVertical;
    /**
     * Kept on the CPU side for drawWithoutGl; set to null whenever the textures are scheduled for
     * release.
     */
    private Bitmap image;

    public SlideRenderer(Filter filter) {
        this.filter = filter;
        // 32 bytes hold 8 floats, four x,y pairs for the quad's corners; textureBuffer holds the
        // matching coordinates.
        cubeBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Sizes are still zero here, so the buffers get the unscaled quad and full texture.
        updateCoords(876, 'o', 'g');
    }

    /** A renderer for a source of imageWidth x imageHeight drawn at viewWidth x viewHeight. */
    public SlideRenderer(FrameListener listener, Filter filter, int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
        this(filter);
        this.frameListener = listener;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        // Runs again because the fit depends on the sizes set just above.
        updateCoords(876, 'o', 'g');
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Only flat quads are drawn, so depth testing is not needed.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        if (filter != null) {
            filter.init();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
        if (filter != null) {
            // The filter's program is bound before the filter is told the new output size.
            GLES20.glUseProgram(filter.getProgram(787f, "m_getPr0"));
            filter.onOutputSizeChanged("m_anged012", 'i', 1014, width, height);
        }
        updateCoords(876, 'o', 'g');
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Queued tasks run on the GL thread before drawing; a post from another thread waits while
        // the queue is being emptied.
        synchronized (pending) {
            while (!pending.isEmpty()) {
                pending.removeFirst().run();
            }
        }
        if (surfaceTexture != null && frameAvailable) {
            frameAvailable = false;
            // updateTexImage has to run on the thread that owns the GL context, so
            // onFrameAvailable only sets a flag and the frame is latched here.
            surfaceTexture.updateTexImage();
            if (skipNextFrame) {
                skipNextFrame = false;
                // Returning here also skips the clear and the listener call for this frame.
                return;
            }
        }
        if (clearBeforeDraw) {
            GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        }
        // useSecondTexture picks the bitmap texture; otherwise the external video texture is
        // drawn.
        int input = useSecondTexture ? secondTextureId : textureId;
        if (filter != null && input != -1) {
            filter.setBackgroundColor(true, clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
            filter.drawFrame(input, cubeBuffer, textureBuffer);
        }
        if (frameListener != null) {
            // SurfaceTexture timestamps are in ns; 0 is reported when there is no SurfaceTexture.
            frameListener.applyTransform(0f, surfaceTexture != null ? surfaceTexture.getTimestamp() : 0);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        frameAvailable = true;
        if (frameListener != null) {
            frameListener.onDone();
        }
    }

    /** Export: sets up GL on the current context and creates the SurfaceTexture for the decoder. */
    public void prepare(int i, char c, char c2) {
        // The callbacks run directly with null GL objects and the sizes given to the constructor.
        // The SurfaceTexture task runs now rather than being queued.
        onSurfaceCreated(null, null);
        onSurfaceChanged(null, viewWidth, viewHeight);
        new SetUpSurfaceTextureTask(this).run();
    }

    /** Export: runs the queued work and draws the current frame, which then goes to the frame listener. */
    public void renderTwoPasses() {
        onDrawFrame(null);
    }

    /**
     * A posted task waits for the next onDrawFrame, so nothing happens if no frame is ever drawn.
     */
    void post(Runnable task) {
        synchronized (pending) {
            pending.addLast(task);
        }
    }

    public void setFilter(Filter filter) {
        post(new SetFilterTask(this, filter));
    }

    public void loadBitmap(Bitmap bitmap, boolean recycle) {
        // The bitmap is stored at once so drawWithoutGl can use it before the GL upload has run.
        image = bitmap;
        post(new SetImageBitmapTask(this, bitmap, recycle));
    }

    /** Drops both textures at the next frame. */
    public void postToDraw(String s, char c) {
        image = null;
        post(new DeleteTexturesTask(this));
    }

    /** With pending, the image texture is dropped at the next frame. */
    public void setClearPending(String s, boolean b, String s2, boolean pending) {
        // When pending is false, neither the image nor the texture is touched.
        if (pending) {
            image = null;
            post(new ReleaseSecondTextureTask(this));
        }
    }

    /** Creates the SurfaceTexture at the next frame and hands it to the frame listener. */
    public void updateTexture(boolean b, float f, int i) {
        post(new SetUpSurfaceTextureTask(this));
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void setFrameListener(float f, char c, char c2, FrameListener listener) {
        this.frameListener = listener;
    }

    public void setUseSecondTexture(String s, float i, boolean use) {
        this.useSecondTexture = use;
    }

    public void setClearBeforeDraw(String s, boolean b, boolean clear) {
        this.clearBeforeDraw = clear;
    }

    public void setClearColor(boolean b, float red, float green, float blue, float alpha) {
        clearColor = new float[]{red, green, blue, alpha};
    }

    public void setImageSize(String s, boolean b, int width, int height) {
        imageWidth = width;
        imageHeight = height;
        // Geometry changes are applied on the caller's thread at once, unlike texture work, which
        // is queued.
        updateCoords(876, 'o', 'g');
    }

    public void setScaleType(BitmapRenderer.ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
        updateCoords(876, 'o', 'g');
    }

    public void setRotation(TransitionState rotation) {
        this.rotation = rotation;
        updateCoords(876, 'o', 'g');
    }

    public void setRotationFlips(TransitionState rotation, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        updateCoords(876, 'o', 'g');
    }

    public void setFlipHorizontal(char c, String s, boolean flip) {
        this.flipHorizontal = flip;
        updateCoords(876, 'o', 'g');
    }

    public void setFlipVertical(boolean b, double i, boolean flip) {
        this.flipVertical = flip;
        updateCoords(876, 'o', 'g');
    }

    /** An external (video) texture for the SurfaceTexture. */
    int createTexture(double d, char c) {
        // SurfaceTexture frames need an external OES texture; the filter is linear and both axes
        // are clamped to the edge.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /**
     * Fits the source into the view keeping its aspect ratio: FIT_CENTER shrinks the quad, the
     * other modes crop the texture coordinates so the source covers the view.
     */
    public void updateCoords(int i, char c, char c2) {
        // Both arrays are cloned so that the scaling below cannot change the shared constant
        // tables.
        float[] cube = CameraGlRenderer.VERTEX_COORDS.clone();
        float[] coords = UvCoords.getUvCoords(rotation, flipHorizontal, flipVertical).clone();
        // These two rotation values swap the output's width and height before the fit is computed.
        boolean sideways = rotation == TransitionState.ENTERING || rotation == TransitionState.EXITING;
        float outWidth = sideways ? viewHeight : viewWidth;
        float outHeight = sideways ? viewWidth : viewHeight;
        // With any size still unknown, the unscaled quad and full texture are used.
        if (imageWidth > 0 && imageHeight > 0 && outWidth > 0 && outHeight > 0) {
            // For example, a 1080x1920 image in a 720x720 view gives ratio min(0.667, 0.375) =
            // 0.375, ratioWidth 405/720 = 0.5625 and ratioHeight 1. FIT_CENTER then narrows the
            // quad to 56% of the width at full height.
            float ratio = Math.min(outWidth / imageWidth, outHeight / imageHeight);
            float ratioWidth = Math.round(imageWidth * ratio) / outWidth;
            float ratioHeight = Math.round(imageHeight * ratio) / outHeight;
            if (scaleMode == BitmapRenderer.ScaleMode.FIT_CENTER) {
                float sx = sideways ? ratioHeight : ratioWidth;
                float sy = sideways ? ratioWidth : ratioHeight;
                for (int k = 0; k < cube.length; k += 2) {
                    cube[k] *= sx;
                    cube[k + 1] *= sy;
                }
            } else {
                // For the same sizes, cover is 0.667, which scales the image to 720x1280. That
                // gives insetX 0 and insetY (1 - 720/1280)/2 = 0.21875, so v runs from 0.21875 to
                // 0.78125.
                float cover = Math.max(outWidth / imageWidth, outHeight / imageHeight);
                float insetX = (1f - outWidth / Math.round(imageWidth * cover)) / 2f;
                float insetY = (1f - outHeight / Math.round(imageHeight * cover)) / 2f;
                for (int k = 0; k < coords.length; k += 2) {
                    // Any zero coordinate moves to the inset and any other value to the opposite
                    // inset, which keeps the rotation and flips of the base coordinates.
                    coords[k] = coords[k] == 0f ? insetX : 1f - insetX;
                    coords[k + 1] = coords[k + 1] == 0f ? insetY : 1f - insetY;
                }
            }
        }
        // clear and position(0) leave each buffer ready to be read from its first float by
        // drawFrame.
        cubeBuffer.clear();
        cubeBuffer.put(cube).position(0);
        textureBuffer.clear();
        textureBuffer.put(coords).position(0);
    }

    /** The loaded image through the filter, placed as the scale type places it, for a target without GL. */
    @Override
    public Bitmap drawWithoutGl(int width, int height) {
        if (image == null || image.isRecycled() || filter == null) {
            return null;
        }
        // filterBitmap may return the image itself or a new bitmap; the check below tells the two
        // cases apart.
        Bitmap filtered = filter.filterBitmap(image);
        // Channels go from 0..1 to 0..255; the default {0,0,0,1} becomes opaque black.
        int clear = Color.argb(Math.round(clearColor[3] * 255), Math.round(clearColor[0] * 255),
                Math.round(clearColor[1] * 255), Math.round(clearColor[2] * 255));
        // Cropping is on for every mode except FIT_CENTER, as in updateCoords.
        Bitmap placed = RenderTarget.place(filtered, width, height, scaleMode != BitmapRenderer.ScaleMode.FIT_CENTER, clear);
        if (filtered != image) {
            // Only the intermediate bitmap is recycled; the stored image stays usable for later
            // calls.
            filtered.recycle();
        }
        return placed;
    }
}
