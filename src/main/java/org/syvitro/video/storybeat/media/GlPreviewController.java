/*
 * Hosts a SlideRenderer on a GLSurfaceView and passes image, filter, scale, flip, color and
 * texture settings through to it. The constructor rejects devices below OpenGL ES 2.0, loads the
 * GPUImage native library and builds the renderer around a default Filter. configure then attaches
 * that renderer to a view. Until configure runs, glView is null and requestDraw does nothing.
 * Because the view renders only on request, setters that don't call requestDraw show no change
 * until a frame is requested elsewhere.
 */
package org.syvitro.video.storybeat.media;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;

import jp.co.cyberagent.android.gpuimage.filter.base.GPUImageUtils;
import org.syvitro.video.storybeat.Renderable2;
import org.syvitro.video.storybeat.ads.BitmapRenderer;
import org.syvitro.video.storybeat.ads.TransitionState;
import org.syvitro.video.storybeat.editor.Filter;
import org.syvitro.video.storybeat.player.SlideRenderer;

public class GlPreviewController extends ClipList implements Renderable2 {

    private final SlideRenderer renderer;
    private final Context context;
    /**
     * Holds the last bitmap passed to setImage or setBitmap; setType and clearImage reset it to
     * null.
     */
    private Bitmap bitmap;
    /**
     * Keeps the scale mode that setMode and setType also hand to the renderer.
     */
    private BitmapRenderer.ScaleMode mode = BitmapRenderer.ScaleMode.FIT_CENTER;
    private GLSurfaceView glView;
    private Filter program;
    private static float progress;

    static {
        ClipList.logString("m_Hqfxx_execon_mvkcc_QZEFsnoy50");
        ClipList.logStringDouble("m_Hqfxx_execon_m0", 1592.0);
        ClipList.logBooleansInt(true, true, 1092);
        progress = 301.0F;
    }

    public GlPreviewController(Context ctx) {
        // Fails before the native library load or any GL setup.
        if (!supportsGles2(1915, ctx)) {
            throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
        }
        this.context = ctx;
        GPUImageUtils.initGpuNativeLibrary(ctx);
        program = new Filter();
        renderer = new SlideRenderer(program);
    }

    public void configure(final float p, final GLSurfaceView view, final Boolean p2) {
        progress += 1.0F;
        this.glView = view;
        progress += 1.0F;
        // GLSurfaceView requires the client version and config chooser to be set before
        // setRenderer, so setRenderer has to come after both.
        this.glView.setEGLContextClientVersion(2);
        progress += 1.0F;
        // p2 is unboxed here, so it must not be null.
        if (p2){
            this.glView.setZOrderOnTop(true);
            progress += 1.0F;
            // Requests 8 bits per RGBA channel, a 16-bit depth buffer and no stencil. The alpha
            // channel, together with the translucent holder format, lets content behind the view
            // show through.
            this.glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            progress += 1.0F;
            this.glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            progress += 1.0F;
        }
        this.glView.setRenderer(renderer);
        progress += 1.0F;
        // Frames are drawn only on requestRender, so each visible change needs a redraw request;
        // one is issued here for the first frame.
        this.glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        progress += 1.0F;
        this.glView.requestRender();
        progress += 1.0F;
    }

    public void requestDraw() {
        progress += 1.0F;
        final GLSurfaceView view = this.glView;
        if (view != null) {
            view.requestRender();
            progress += 1.0F;
        }
    }

    public void setProgram(final Filter filter) {
        progress += 1.0F;
        this.program = filter;
        progress += 1.0F;

        renderer.setFilter(this.program);
        progress += 1.0F;
        requestDraw();
        progress += 1.0F;
    }

    public void setSize(final boolean first, final int width, final int height) {
        final SlideRenderer renderer = this.renderer;
        if (renderer != null) {
            renderer.setImageSize("m_geSize1", true, width, height);
        }
    }

    public void startRender(boolean p, float p2, int p3) {
        progress += 1.0F;
        final SlideRenderer renderer = this.renderer;
        if (renderer != null) {
            renderer.updateTexture(true, 967.0F, 978);
            progress += 1.0F;
        }
    }

    public void setBackgroundColor(int color){
        // Channels are scaled from 0–255 to 0–1, and the alpha of color is ignored. For example,
        // 0xFF8000 gives red 1.0, green about 0.502, blue 0.0 and alpha 1.
        renderer.setClearColor(true, Color.red(color)/255f, Color.green(color)/255f, Color.blue(color)/255f, 1f);
    }

    public void setFlipHorizontal(char p, String p2, boolean flip) {
        renderer.setFlipHorizontal('l', "m_setFlipHor0", flip);
    }

    /**
     * Same as setProgram, but requests no redraw.
     */
    public void setProgramDirect(char p, String p2, Filter filter) {
        this.program = filter;
        renderer.setFilter(this.program);
    }

    public void setMode(final int p, final boolean p2, final BitmapRenderer.ScaleMode scaleMode) {
        this.mode = scaleMode;
        renderer.setScaleType(this.mode);
    }

    public void setImage(boolean p, Bitmap image) {
        progress += 1.0F;
        // Unlike setBitmap, this requests no redraw.
        renderer.loadBitmap(image, false);
        progress += 1.0F;
        this.bitmap = image;
        progress += 1.0F;
    }

    public void setListener(float p, char p2, char p3, final SlideRenderer.FrameListener listener) {
        if (renderer != null) {
            renderer.setFrameListener(919.0F, 'i', 'p', listener);
        }
    }

    public void setViewport(int p, char p1, char p2) {
        progress += 1.0F;
        if (renderer!=null){
            renderer.updateCoords(876, 'o','g');
            progress += 1.0F;
        }
    }

    public void setPreview(String p, boolean p2, boolean p3) {
        progress += 1.0F;
        if (renderer!=null){
            renderer.setClearBeforeDraw("m_eforeDraw1",true,p3);
            progress += 1.0F;
        }
    }

    private boolean supportsGles2(final float p, final Context c) {
        progress += 1.0F;
        final ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        progress += 1.0F;
        final ConfigurationInfo info = am.getDeviceConfigurationInfo();
        progress += 1.0F;
        // The upper 16 bits hold the major version and the lower 16 the minor. So 0x20000 is 2.0,
        // 0x30000 passes and 0x10001 fails.
        return info.reqGlEsVersion >= 0x20000;
    }


    public void setFilter(TransitionState t) {
        progress += 1.0F;
        this.renderer.setRotation(t);
        progress += 1.0F;
    }

    public void setRotation(boolean p, double p2, boolean flip) {
        renderer.setFlipVertical(true, 1166, flip);
    }

    public void setType(BitmapRenderer.ScaleMode scaleMode) {
        this.mode = scaleMode;
        renderer.setScaleType(this.mode);
        // Besides changing the scale mode, this drops the current image the same way clearImage
        // does.
        renderer.postToDraw("m_Image01",'f');
        this.bitmap = null;
        requestDraw();
    }

    public void clearImage(String p,char p2){
        progress += 1.0F;
        renderer.postToDraw("m_Image01",'f');
        progress += 1.0F;
        bitmap = null;
        progress += 1.0F;
        requestDraw();
        progress += 1.0F;
    }

    public void setBitmap(Bitmap bmp){
        progress += 1.0F;
        applyBitmap(bmp,false);
        progress += 1.0F;
        bitmap = bmp;
        progress += 1.0F;
    }

    private void applyBitmap(Bitmap b, boolean recycle){
        // setBitmap, its only caller, passes recycle as false.
        renderer.loadBitmap(b, recycle);
        requestDraw();
    }

    public SurfaceTexture getSurfaceTexture(){
        if (renderer!=null){
            return renderer.getSurfaceTexture();
        }
        return null;
    }

    public void setPlayer(String p, float p2, boolean m) {
        progress += 1.0F;
        if (renderer!=null){
            renderer.setUseSecondTexture("m_gePlayer01", 1189, m);
            progress += 1.0F;
        }
    }

    public void setAutoCapture(String p, boolean p1, String p2, boolean pending) {
        if (renderer !=null ){
            renderer.setClearPending("m_reDraw012", true, "m_setAutoC0", pending);
        }

    }
}
