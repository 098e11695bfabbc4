/*
 * Draws an outlined box and a filled triangle: onSizeChanged places the box against one edge and
 * builds the triangle path in the remaining height, and onDraw paints both with one shared Paint.
 * When pointingUp is true the box sits at the bottom and the triangle's base runs along the top
 * edge with its apex at the box's top; when it is false, the whole layout is flipped vertically.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class TriangleIndicatorView extends View {
    private int fillColor = Color.BLUE;
    private Rect bounds = new Rect();
    private int triangleHeight = 0;
    private int strokeWidth = 0;
    private boolean pointingUp = true;
    private int strokeColor = Color.BLACK;
    private Path trianglePath = new Path();
    private int triangleWidth = 0;
    private Paint paint = new Paint();

    public TriangleIndicatorView(final Context context) {
        super(context);
    }

    public TriangleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriangleIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shared Paint's style and colour are switched before each shape, so the box is
        // stroked and the triangle filled.
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(this.strokeColor);
        canvas.drawRect(this.bounds, this.paint);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.fillColor);
        canvas.drawPath(this.trianglePath, this.paint);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // Centres the box: a width of 100 with triangleWidth 40 gives left 30 and right 70.
        this.bounds.left = ((width - this.triangleWidth) / 2);

        this.bounds.right = (this.bounds.left + this.triangleWidth);
        if (this.pointingUp) {
            this.bounds.top = (height - this.triangleHeight);

            this.bounds.bottom = height;
        } else {
            this.bounds.top = 0;

            this.bounds.bottom = this.triangleHeight;
        }

        // With a 1 px stroke pointing up, only the bottom is pulled in by one. Otherwise every
        // side moves in by half the stroke, so the centred stroke stays inside the rectangle; for
        // example, a stroke of 4 insets each side by 2.
        if ((this.strokeWidth == 1) && (this.pointingUp)) {
            this.bounds.bottom -= 1;
        } else {
            this.bounds.left += this.strokeWidth / 2;
            this.bounds.top += this.strokeWidth / 2;
            this.bounds.right -= this.strokeWidth / 2;
            this.bounds.bottom -= this.strokeWidth / 2;
        }

        this.trianglePath.reset();

        // Base of an equilateral triangle whose height is the space left beside the box.
        int baseWidth = (int) ((double) (height - this.triangleHeight) / 1.732 * 2.0);
        // Example: height 200 and triangleHeight 27 leave 173; 173 / 1.732 * 2 ≈ 199.77, truncated
        // to a 199 px base centred on width / 2.
        if (this.pointingUp) {
            this.trianglePath.moveTo((width - baseWidth) / 2, 0.0F);
            this.trianglePath.lineTo(width / 2, height - this.triangleHeight);
            this.trianglePath.lineTo((width + baseWidth) / 2, 0.0F);
            this.trianglePath.lineTo((width - baseWidth) / 2, 0.0F);
        } else {
            this.trianglePath.moveTo((width - baseWidth) / 2, height);
            this.trianglePath.lineTo(width / 2, this.triangleHeight);
            this.trianglePath.lineTo((width + baseWidth) / 2, height);
            this.trianglePath.lineTo((width - baseWidth) / 2, height);
        }
        // The last lineTo already returns to the start, and close then seals the outline for the
        // fill.
        this.trianglePath.close();
    }
}
