package org.syvitro.video.storybeat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of bars that fills from the left as a download goes on: setProgress takes the fraction
 * done, 0 to 1.
 */
public class MusicWaveView extends View {
    private static final int BARS = 12;
    private final Paint donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public MusicWaveView(Context context) {
        this(context, null);
    }

    public MusicWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        donePaint.setColor(0xFFF64411);
        restPaint.setColor(0xFFBDBDBD);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / (BARS * 2f - 1f);
        for (int i = 0; i < BARS; i++) {
            // Bars of varying height make the row read as a sound wave.
            float height = getHeight() * (0.3f + 0.7f * Math.abs((float) Math.sin(i * 1.3f)));
            float left = i * barWidth * 2f;
            float top = (getHeight() - height) / 2f;
            Paint paint = (i + 1) <= Math.round(progress * BARS) ? donePaint : restPaint;
            canvas.drawRect(left, top, left + barWidth, top + height, paint);
        }
    }
}
