package org.syvitro.video.storybeat.editor;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.IntBuffer;

/**
 * An offscreen EGL pbuffer of a fixed size that a renderer draws into, read back as a bitmap. All
 * calls must come from the thread that created it. When the context has no GL device behind it,
 * a renderer that can draw on the CPU draws the frame instead.
 */
public class RenderTarget {

    /** A renderer that can draw its current frame without GL. */
    public interface CpuDrawable {
        Bitmap drawWithoutGl(int width, int height);
    }

    private final int width;
    private final int height;
    private final EGLDisplay display;
    private final EGLContext context;
    private final EGLSurface surface;
    private GLSurfaceView.Renderer renderer;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        int[] configAttributes = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, count, 0);
        context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    public void attach(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
    }

    /** Draws a frame (twice, so queued uploads are in place) and reads it back. */
    public Bitmap readBitmap() {
        if (renderer == null) {
            return null;
        }
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);
        if (GLES20.glGetString(GLES20.GL_VERSION) == null && renderer instanceof CpuDrawable) {
            return ((CpuDrawable) renderer).drawWithoutGl(width, height);
        }
        IntBuffer pixels = IntBuffer.allocate(width * height);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        int[] rgba = pixels.array();
        int[] argb = new int[rgba.length];
        for (int i = 0; i < rgba.length; i++) {
            int p = rgba[i];
            // GL bytes are R, G, B, A in memory, which an int reads back as ABGR.
            argb[i] = (p & 0xFF00FF00) | ((p & 0xFF) << 16) | ((p >> 16) & 0xFF);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(argb, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public void release() {
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, surface);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglTerminate(display);
    }

    /**
     * Copies source into a width x height bitmap over clearColor, scaled to fit inside or, with
     * crop, to cover it, centred (nearest pixel).
     */
    public static Bitmap place(Bitmap source, int width, int height, boolean crop, int clearColor) {
        int sw = source.getWidth();
        int sh = source.getHeight();
        float scale = crop ? Math.max((float) width / sw, (float) height / sh)
                : Math.min((float) width / sw, (float) height / sh);
        float left = (width - sw * scale) / 2f;
        float top = (height - sh * scale) / 2f;
        int[] src = new int[sw * sh];
        source.getPixels(src, 0, sw, 0, 0, sw, sh);
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            int sy = (int) Math.floor((y + 0.5f - top) / scale);
            for (int x = 0; x < width; x++) {
                int sx = (int) Math.floor((x + 0.5f - left) / scale);
                out[y * width + x] = sx >= 0 && sx < sw && sy >= 0 && sy < sh ? src[sy * sw + sx] : clearColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(out, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
