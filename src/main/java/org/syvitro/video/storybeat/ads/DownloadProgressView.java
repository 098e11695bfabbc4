/*
 * Drawing is split between two calls: setProgress stores a clamped value and asks for a redraw,
 * and onDraw paints a full grey ring with an orange arc on top whose sweep is taken from that
 * value.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with a download's progress, 0 to 100.
 */
public class DownloadProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 3 dp in pixels; at density 2.0 it is 6 px wide.
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0xFFBDBDBD);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(0xFFF64411);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 becomes 100 and -5 becomes 0; invalidate
        // schedules onDraw with the new value.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by the stroke width keeps the stroke, which is centred on the path,
        // inside the view's edges.
        float inset = trackPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // The arc starts at -90 degrees, the top of the ring; progress 25 sweeps 360 * 25 / 100 =
        // 90 degrees, a quarter turn clockwise.
        canvas.drawArc(bounds, -90, 360f * progress / 100f, false, progressPaint);
    }
}
