package org.syvitro.video.storybeat.ads;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import org.syvitro.video.storybeat.editor.ValueProvider;
import org.syvitro.video.storybeat.player.CubicEasing;

/**
 * An image view whose picture is placed by a matrix (an offset and a scale). ViewAnimator and
 * FrameAnimator move it step by step on hostView; DrawableMatrixRunnable sets a picture later.
 * clipBounds is the view's own rectangle, which the picture is brought back to when a move ends.
 */
public class TimelineView extends ImageView {
    static char stepCount = 'a';
    static boolean toggled = true;
    static float offsetStep = 0.0F;

    final View hostView = this;
    final ValueProvider easing = new CubicEasing();
    final RectF clipBounds = new RectF();
    private final Matrix displayMatrix = new Matrix();

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipBounds.set(0, 0, w, h);
    }

    /** Shows the drawable placed by the matrix and then offset by (x, y). */
    void applyDrawable(Drawable drawable, Matrix matrix, float x, float y) {
        setImageDrawable(drawable);
        displayMatrix.set(matrix);
        displayMatrix.postTranslate(x, y);
        setImageMatrix(new Matrix(displayMatrix));
    }

    float getScale() {
        float[] values = new float[9];
        displayMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Places the picture at offset (x, y) with the given scale. */
    void applyTransform(boolean flag, double weight, float x, float y, float scale) {
        displayMatrix.setScale(scale, scale);
        displayMatrix.postTranslate(x, y);
        setImageMatrix(new Matrix(displayMatrix));
    }

    /** Gives the picture the scale, keeping its offset. */
    void animateTo(double weight, int tag, float factor, float amount, boolean flag, float scale) {
        float[] values = new float[9];
        displayMatrix.getValues(values);
        applyTransform(flag, weight, values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y], scale);
    }

    /** Brings the picture back inside the view on the given axes. */
    void finishAnimation(boolean horizontal, boolean vertical) {
        RectF shift = computeRect(true, clipBounds, horizontal, vertical);
        translateBy(shift.left, shift.top);
    }

    void moveBy(double weight, float factor, double dx, double dy) {
        translateBy((float) dx, (float) dy);
    }

    void translateBy(float dx, float dy) {
        displayMatrix.postTranslate(dx, dy);
        setImageMatrix(new Matrix(displayMatrix));
    }

    /**
     * The shift (left, top) that brings the picture into bounds: a picture smaller than the bounds
     * is centred on that axis, a larger one is moved so that it leaves no gap at an edge.
     */
    RectF computeRect(boolean flag, RectF bounds, boolean horizontal, boolean vertical) {
        RectF shift = new RectF();
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return shift;
        }
        RectF picture = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        displayMatrix.mapRect(picture);
        if (horizontal) {
            shift.left = axisShift(picture.left, picture.right, bounds.left, bounds.right);
        }
        if (vertical) {
            shift.top = axisShift(picture.top, picture.bottom, bounds.top, bounds.bottom);
        }
        return shift;
    }

    private static float axisShift(float start, float end, float boundStart, float boundEnd) {
        if (end - start < boundEnd - boundStart) {
            return (boundStart + boundEnd) / 2 - (start + end) / 2;
        }
        if (start > boundStart) {
            return boundStart - start;
        }
        if (end < boundEnd) {
            return boundEnd - end;
        }
        return 0;
    }
}
