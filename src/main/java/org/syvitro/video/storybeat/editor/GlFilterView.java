/*
 * A GLSurfaceView that hands display settings to a GlPreviewController, created and configured in
 * init, and that can hold its measured size to a width-to-height ratio. Most setters forward
 * straight to the controller, and many first check it for null. The filter field keeps the current
 * Filter so that its bitmaps can be recycled when setFilter replaces it. Both constructors call
 * init, so the controller is set up with this view and FIT_CENTER scaling before any setter runs.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import org.syvitro.video.storybeat.Renderable2;
import org.syvitro.video.storybeat.media.GlPreviewController;
import org.syvitro.video.storybeat.ads.BitmapRenderer;
import org.syvitro.video.storybeat.ads.TransitionState;
import org.syvitro.video.storybeat.player.BitmapFilter;
import org.syvitro.video.storybeat.player.SlideRenderer;

public class GlFilterView extends GLSurfaceView implements Renderable2 {

    /**
     * Width divided by height; 0 means no constraint, and onMeasure then uses the default
     * measurement.
     */
    private float aspectRatio = 0.0f;
    /**
     * Current filter, read by recycleFilterBitmaps, so it must still hold the old filter when
     * setFilter recycles.
     */
    private Filter filter;
    public GlPreviewController renderer;

    public void setFlipHorizontal(final char mode, String tag, final boolean flip)
    {
        // Only flip comes from the caller; the mode and tag arguments are replaced by fixed
        // values.
        this.renderer.setFlipHorizontal('l', "m_setFlipHor0", flip);
    }

    public Filter getFilter() {
        return this.filter;
    }

    public SurfaceTexture getSurfaceTexture() {
        GlPreviewController controller = this.renderer;
        // Returns null when there is no controller.
        if (controller != null) {
            return controller.getSurfaceTexture();
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (this.aspectRatio == 0.0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            float measuredWidth = width;
            float measuredHeight = height;

            float ratio = this.aspectRatio;
            // Keeps the largest box of the ratio that fits: 1080x1920 with ratio 1.0 gives 1080/1
            // = 1080 < 1920, so height becomes 1080; with ratio 0.5625, 1080/0.5625 = 1920 is not
            // less, so width = round(1920 * 0.5625) = 1080.
            if (measuredWidth / ratio < measuredHeight) height = Math.round(measuredWidth / ratio);
            else width = Math.round(measuredHeight * ratio);

            // The computed width and height are wrapped in new measure specs and passed to the
            // default measurement.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, 1073741824), MeasureSpec.makeMeasureSpec(height, 1073741824));
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // The colour goes to the controller rather than the View background, with no null check;
        // the constructors always set renderer through init.
        renderer.setBackgroundColor(color);
    }

    public void setFilter(final Filter newFilter) {
        // Recycling must run before the assignment, because it reads the field and would otherwise
        // recycle the new filter's bitmaps.
        if (filter != null) recycleFilterBitmaps(1609.0f);
        filter = newFilter;
        renderer.setProgram(newFilter);
        // Asks the GL thread for a frame so that the new program is drawn.
        requestRender();
    }

    public void setImage(final Bitmap bitmap) {
        GlPreviewController controller = renderer;
        if (controller != null) controller.setBitmap(bitmap);
    }

    public void setRotate(final TransitionState rotation) {
        renderer.setFilter(rotation);
    }

    public void setScaleType(final BitmapRenderer.ScaleMode scaleMode) {
        GlPreviewController controller = renderer;
        if (controller != null)
            controller.setType(scaleMode);
    }

    public void setRenderParams(float value, char mode, char option, SlideRenderer.FrameListener frameListener)
    {
        GlPreviewController controller = this.renderer;
        if (controller != null)
            controller.setListener(919.0f, 'i', 'p', frameListener);
    }

    public GlFilterView(Context context) {
        super(context);
        init();
    }
    public GlFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setPreviewSize(boolean flag, int width, int height) {
        GlPreviewController controller = renderer;
        if (controller != null) controller.setSize(true, width, height);
    }

    public void drawForeground(String tag, boolean flag, boolean enabled)
    {
        GlPreviewController controller = renderer;
        if (controller != null)
            controller.setPreview("m_eforeDraw1", true, enabled);
    }

    public void applyDelay(boolean flag, double value, boolean enabled)
    {
        // Only enabled is forwarded; the other arguments are replaced by fixed values.
        renderer.setRotation(true, 1166.0,enabled);
    }

    public void setFilterInternal(String tag, String name, int code, float value, char mode,final Filter newFilter)
    {
        // Unlike setFilter, this neither recycles the old filter's bitmaps nor requests a render.
        this.filter = newFilter;
        renderer.setProgramDirect('w', "m_setFilterWi0", newFilter);
    }

    public void setImageTexture(float value, double amount)
    {
        GlPreviewController controller = renderer;
        if (controller != null)
            controller.clearImage("m_Image01", 'f');

    }

    public void setEffect(int code, char mode, char option)
    {
        GlPreviewController controller = renderer;
        if (controller != null)
            controller.setViewport(876, 'o', 'g');
    }

    public void redraw(String tag, boolean flag, String name, boolean enabled)
    {
        GlPreviewController controller = renderer;
        if (controller != null)
            controller.setAutoCapture("m_reDraw012", true, "m_setAutoC0", enabled);
    }

    private void init() {
            renderer = new GlPreviewController(getContext());

        // Passes this view to the controller; setType then sets the default scale mode that
        // setScaleType or applyScaleType can change later.
        renderer.configure(1855.0f, this, Boolean.valueOf(false));
        renderer.setType(BitmapRenderer.ScaleMode.FIT_CENTER);
    }

    // Recycles the bitmaps held by the current filter, or by each filter of a group.
    private void recycleFilterBitmaps(float value) {

        Filter current = filter;
        // For a group, each child is checked on its own; recycleBitmap ignores anything that is
        // not a BitmapFilter.
        if ((current instanceof FilterGroup))
        {for (Filter child : ((FilterGroup)current).getFilters()) recycleBitmap("m_Texture1", true, child);
        } else {
            recycleBitmap("m_Texture1", true, current);
        }
    }

    public void recycleBitmap(String tag, boolean flag, Filter target)
    {
        if ((target instanceof BitmapFilter))
        {
            Bitmap bitmap = ((BitmapFilter)target).getBitmap(true, 1110);
            // Null bitmaps and bitmaps already recycled are skipped, so calling this twice is
            // harmless.
            if ((bitmap != null) && (!bitmap.isRecycled())) bitmap.recycle();
        }
    }

    public void applyScaleType(int code, boolean flag, BitmapRenderer.ScaleMode scaleMode)
    {
        GlPreviewController controller = renderer;
        if (controller != null)
        controller.setMode(1578, true, scaleMode);
    }

    public void setPlayerState(String tag, float value, boolean enabled)
    {
        GlPreviewController controller = renderer;
        if (controller != null)
            controller.setPlayer("m_gePlayer01", 1189.0f, enabled);
    }

    public void setImageBitmap(boolean flag, Bitmap bitmap)
    {
        GlPreviewController controller = renderer;
        if (controller != null)
            controller.setImage(true, bitmap);
    }

    public void setRenderConfig(boolean flag, float value, int code)
    {
        GlPreviewController controller = renderer;
        if (controller != null) controller.startRender(true, 967.0f, 978);
    }
}
