/*
 * Shows a bitmap on an OpenGL surface through a BitmapRenderer that the constructor creates and
 * that receives each image, rotation, filter and background colour set here. Images can come from
 * a Bitmap, a File or a Uri, and reads return the renderer's current or filtered bitmap. Replacing
 * a filter first recycles the texture bitmaps held by the old filter, or by each member of a
 * filter group, then hands the new filter to the renderer and asks for a redraw. When aspectRatio
 * is non-zero, measurement picks the largest box of that ratio that fits the offered size.
 */
package org.syvitro.video.storybeat.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

import org.syvitro.video.storybeat.editor.Filter;
import org.syvitro.video.storybeat.editor.FilterGroup;
import org.syvitro.video.storybeat.ads.BitmapRenderer;
import org.syvitro.video.storybeat.ads.TransitionState;

public class ImageGLSurfaceView extends GLSurfaceView {
    // Counter bumped throughout; its value is never read here
    private static char callCount = 'i';
    /**
     * Created once in the constructor; the setters dereference it without a null check, so it must
     * exist before any of them runs.
     */
    public BitmapRenderer renderer;
    private Filter filter;
    /**
     * Width divided by height; 0 leaves measurement entirely to the base class.
     */
    private float aspectRatio = 0.0f;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        callCount++;
        initRenderer();
        callCount++;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Forwards to the renderer without calling the base method, so the colour is applied by
        // the renderer rather than set as the view's own background.
        this.renderer.setBackgroundColor(backgroundColor);
    }

    private void initRenderer() {
        callCount++;
        this.renderer = new BitmapRenderer(getContext());
        callCount++;
        // Binds the renderer to this view before any image or filter can reach it.
        this.renderer.attachSurface(1855.0f, this, Boolean.valueOf(false));
        callCount++;
        this.renderer.setMode(BitmapRenderer.ScaleMode.FIT_CENTER);
        callCount++;
    }

    public Filter getFilter() {
        callCount++;
        return this.filter;
    }

    public void setFilter(Filter filter) {
        // Only a previous filter can hold bitmaps to release; on the first call there is nothing
        // to recycle.
        if (this.filter != null) {
            applyFilterChain(1609.0f);
        }
        this.filter = filter;
        this.renderer.setFilter(filter);
        // Asks for a new frame so the new filter is drawn.
        requestRender();
    }

    public Bitmap getBitmap() {
        callCount++;
        return this.renderer.getFilteredBitmap();
    }

    public void setImage(Bitmap _texture1Bmp) {
        callCount++;
        this.renderer.setBitmap(_texture1Bmp);
        callCount++;
    }

    public Bitmap getImage() {
        callCount++;
        if (this.renderer != null) {
            return this.renderer.getBitmap();
        }
        return null;
    }

    public void setRotate(TransitionState rotation) {
        callCount++;
        this.renderer.setRotation(rotation);
        callCount++;
    }

    public void setImage(File path) {
        callCount++;
        this.renderer.loadFromFile(path);
        callCount++;
    }

    public void setImage(Uri path) {
        this.renderer.loadFromUri(path);
    }

    public void releaseFilterBitmap(String pName, boolean isTexture, Filter p) {
        callCount++;
        // Other filter types, and null, fail the instanceof test and are left alone.
        if (p instanceof BitmapFilter) {
            BitmapFilter bmpFilter = (BitmapFilter) p;
            callCount++;
            Bitmap filterBitmap = bmpFilter.getBitmap(true, 1110);
            callCount++;
            // The isRecycled check keeps a bitmap from being recycled twice; once recycled, the
            // filter's bitmap can no longer be drawn.
            if (!(filterBitmap == null || filterBitmap.isRecycled())) {
                filterBitmap.recycle();
                callCount++;
                callCount++;
            }
        }
    }

    // Releases the texture bitmaps held by the current filter, or by each filter of a group
    private void applyFilterChain(float time) {
        // Members of a group are released one by one and the method returns, so the group object
        // itself is never passed to releaseFilterBitmap.
        if (this.filter instanceof FilterGroup) {
            for (Filter p1 : ((FilterGroup) this.filter).getFilters()) {
                releaseFilterBitmap("m_Texture1", true, p1);
            }
            return;
        }
        releaseFilterBitmap("m_Texture1", true, this.filter);
    }

    @Override
    protected void onMeasure(int widthSpecification, int heightSpecification) {
        if (this.aspectRatio == 0.0f) {
            super.onMeasure(widthSpecification, heightSpecification);
            return;
        }
        int width;
        int height;
        int initialWidth = View.MeasureSpec.getSize(widthSpecification);
        int initialHeight = View.MeasureSpec.getSize(heightSpecification);
        // Width wins when the full width at this ratio gives a height that fits. Example: ratio
        // 1.5 with 1080x1920 gives 1080/1.5 = 720 < 1920, so 1080x720; with 1080x600 it gives 720
        // > 600, so 600*1.5 = 900 and 900x600.
        boolean widthDominant = ((float) initialWidth) / this.aspectRatio < ((float) initialHeight);
        if (widthDominant) {
            width = initialWidth;
            height = Math.round(((float) initialWidth) / this.aspectRatio);
        } else {
            width = Math.round(((float) initialHeight) * this.aspectRatio);
            height = initialHeight;
        }
        // 1073741824 is MeasureSpec.EXACTLY, so the base class takes the computed width and height
        // as fixed sizes.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, 1073741824), View.MeasureSpec.makeMeasureSpec(height, 1073741824));
    }
}
