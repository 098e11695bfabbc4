/*
 * Turns a standard seek bar into a two-thumb range selector whose bounds, minProgress and
 * maxProgress, are percentages from 0 to 100. Each progress change of the underlying seek bar
 * reaches InternalSeekListener. It decides whether the change moves the left thumb, the right
 * thumb or the whole range, then recomputes the thumbs' pixel positions from trackWidth and
 * paddingStart. onMeasure sets trackWidth, the vertical band and the starting thumb positions.
 * onDraw paints the track, the selected span, a centre grip, the thumb bitmaps and, while a touch
 * is tracked, time labels from formatTime. The range listener hears each change with isFromUser
 * false and hears the final range with true when the touch ends.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import org.syvitro.video.storybeat.editor.ScreenUtils;

public class RangeSeekBar extends AppCompatSeekBar {
    /**
     * Clip length in milliseconds used by formatTime; while it is 0, no labels are drawn and
     * formatTime returns "00:00".
     */
    private int durationMs = 0;
    private int lastMeasuredHeight = -1;
    private boolean isSetup = false;
    boolean isLeftActive = false;
    /**
     * True once a touch reaches the middle band of the selection; after that, each progress change
     * shifts both bounds together until the touch stops.
     */
    boolean isDraggingRange = false;
    private Context context = null;
    private int paddingStart = 0;
    private Paint paint;
    /**
     * Pixel x of the left thumb's centre: paddingStart plus minProgress percent of trackWidth.
     */
    private int leftThumbX;
    private Bitmap leftBitmap;
    private int rightThumbX;
    private Bitmap rightBitmap;
    private int thumbDiameter;
    /**
     * Selection bounds as a percentage of the track; a whole-range shift is clamped so both stay
     * within 0..100.
     */
    private int minProgress = 0;
    private int maxProgress = 100;
    private OnRangeChangeListener rangeListener;
    /**
     * Top and bottom of the band, one thumb diameter tall and centred vertically, that holds the
     * track, the selection and the thumbs.
     */
    private int trackTop;
    private int trackBottom;
    private int trackWidth;
    private int pendingProgress = -1;
    /**
     * Progress at the previous range-drag step; the next shift is measured from it.
     */
    private int lastProgress = 0;
    private Handler handler = new Handler();
    private int lastMeasuredWidth = -1;
    /**
     * When set, the next onDraw rebuilds both thumb positions from the bounds before painting.
     */
    private boolean needsLayout = false;
    private boolean showLabels = false;
    /**
     * Which bound a single-thumb move changes; it is chosen again on each progress change unless a
     * range drag is active.
     */
    boolean movingLeftThumb = false;
    /**
     * True between touch start and touch stop; time labels are drawn only in that window.
     */
    boolean isTracking = false;

    public interface OnRangeChangeListener {
        void onRangeChanged(RangeSeekBar rangeSeekBar, int leftValue, int rightValue, boolean isFromUser);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        measureTicks++;
        measureCount++;
        measureTicks++;
        this.paint = new Paint(1);
        measureTicks++;
        measureCount++;
        measureTicks++;
        this.paint.setStyle(Paint.Style.STROKE);
        measureTicks++;
        measureCount++;
        measureTicks++;
        this.paint.setColor(-65536);
        measureTicks++;
        measureCount++;
        measureTicks++;
        this.paint.setStrokeWidth(20.0f);
        measureTicks++;
        measureCount++;
        measureTicks++;
        this.context = context;
        measureTicks++;
        measureCount++;
        measureTicks++;
        // Installs the internal listener through SeekBar's own overload. The public
        // setOnSeekBarChangeListener below takes an OnRangeChangeListener and only stores it, so
        // it does not replace this listener.
        setOnSeekBarChangeListener(new InternalSeekListener());
        measureTicks++;
        measureCount++;
        measureTicks++;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cornerRadius;

        // Pixel positions are rebuilt from the percentage bounds only when needsLayout asks for
        // it; otherwise the values from onMeasure or the seek listener are reused.
        if (this.needsLayout) {
            this.needsLayout = false;
            this.paddingStart = getPaddingLeft();
            this.leftThumbX = (int) (this.trackWidth * (this.minProgress * 1.0f) / 100.0f) + this.paddingStart;
            this.rightThumbX = (int) (this.trackWidth * (this.maxProgress * 1.0f) / 100.0f) + this.paddingStart;
        }

        Paint drawPaint = new Paint();
        drawPaint.setColor(-8421505);
        drawPaint.setAntiAlias(true);

        // Without a context the corner radius is 15 px, otherwise 5 dp; the same value sets the
        // thumb width and the grip inset.
        if (this.context == null) {
            cornerRadius = 15;
        } else {
            cornerRadius = ScreenUtils.dpToPx(true, this.context, 5.0f);
        }

        RectF trackRect = new RectF(
                getPaddingLeft(),
                trackTop,
                getPaddingRight() + trackWidth,
                trackBottom
        );

        canvas.drawRoundRect(trackRect, (float) (cornerRadius / 2), (float) (cornerRadius / 2), drawPaint);

        RectF selectionRect = new RectF(
                (float) leftThumbX,
                trackTop,
                (float) rightThumbX,
                trackBottom
        );
        drawPaint.setColor(this.context.getResources().getColor(2131034346));
        canvas.drawRoundRect(selectionRect, (float) (cornerRadius / 2), (float) (cornerRadius / 2), drawPaint);

        // Grip spacing is 20% of the selected span, with a floor of 5, and the grip appears only
        // when the span exceeds three times that. Span 60 gives spacing 12, and 60 > 36, so it is
        // drawn; span 10 gives spacing 5, and 10 > 15 fails, so nothing is drawn.
        int selectionWidth = (((this.maxProgress - this.minProgress) * 20) / 100);
        if (selectionWidth < 5) {
            selectionWidth = 5;
        }

        if ((this.maxProgress - this.minProgress) > (selectionWidth * 3)) {
            drawPaint.setColor(-1);
            float midProgress = (this.maxProgress + this.minProgress) / 2.0f;
            int midX = (int) (this.trackWidth * midProgress / 100.0f) + this.paddingStart;

            int halfWidth;
            // The half-spacing is half the spacing converted from dp, but never less than the
            // corner radius; the same fallback applies when there is no context.
            if (this.context == null || (halfWidth = ScreenUtils.dpToPx(true, this.context, (float) (selectionWidth / 2))) < cornerRadius) {
                halfWidth = cornerRadius;
            }

            drawPaint.setStrokeWidth(3.0f);
            // Three vertical strokes centred on the selection's midpoint; the two outer strokes
            // are 3 px shorter at each end than the middle one.
            canvas.drawLine(
                    (float) (midX - halfWidth),
                    (float) (trackTop + cornerRadius + 3),
                    (float) (midX - halfWidth),
                    (float) (trackBottom - cornerRadius - 3),
                    drawPaint
            );

            canvas.drawLine(
                    (float) midX,
                    (float) (trackTop + cornerRadius),
                    (float) midX,
                    (float) (trackBottom - cornerRadius),
                    drawPaint
            );

            canvas.drawLine(
                    (float) (midX + halfWidth),
                    (float) (trackTop + cornerRadius + 3),
                    (float) (midX + halfWidth),
                    (float) (trackBottom - cornerRadius - 3),
                    drawPaint
            );

            drawPaint.setStrokeWidth(1.0f);
        }

        Bitmap bmpLeft = this.leftBitmap;
        int halfThumb;
        Rect thumbRect;

        // Each thumb bitmap is stretched into a rectangle twice the corner radius wide, centred on
        // its thumb x and as tall as the band. A null or recycled bitmap is skipped and an error
        // is logged instead.
        if (bmpLeft == null || bmpLeft.isRecycled()) {
            Log.e("Test", "DoubleSeekBar2 bitmap is null or is recycle");
        } else {
            halfThumb = cornerRadius;
            thumbRect = new Rect(
                    this.leftThumbX - halfThumb,
                    trackTop,
                    this.leftThumbX + halfThumb,
                    trackBottom
            );
            canvas.drawBitmap(this.leftBitmap, null, thumbRect, drawPaint);
        }

        bmpLeft = this.rightBitmap;
        if (bmpLeft == null || bmpLeft.isRecycled()) {
            Log.e("Test", "DoubleSeekBar2 bitmap is null or is recycle");
        } else {
            halfThumb = cornerRadius;
            thumbRect = new Rect(
                    this.rightThumbX - halfThumb,
                    trackTop,
                    this.rightThumbX + halfThumb,
                    trackBottom
            );
            canvas.drawBitmap(this.rightBitmap, null, thumbRect, drawPaint);
        }

        // Each label shows the time at one bound, centred over its thumb and placed 20 px above
        // the band.
        if (this.showLabels && this.durationMs > 0 && this.isTracking) {
            drawPaint.setColor(-1);
            drawPaint.setTextSize(24.0f);

            String leftText = formatTime(1723.0f, this.minProgress);
            int leftTextWidth = (int) drawPaint.measureText(leftText);
            canvas.drawText(leftText, (float) (this.leftThumbX - leftTextWidth / 2), (float) (trackTop - 20), drawPaint);

            String rightText = formatTime(1723.0f, this.maxProgress);
            int rightTextWidth = (int) drawPaint.measureText(rightText);
            canvas.drawText(rightText, (float) (this.rightThumbX - rightTextWidth / 2), (float) (trackTop - 20), drawPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measureSize(866.0d, true, widthMeasureSpec);
        int measuredHeight = measureDimension(469.0f, 'p', 528, true, 559.0f, heightMeasureSpec);

        // Layout state is rebuilt only when the measured size changes and both sides are positive,
        // so repeated measures at the same size leave the thumb positions intact.
        if (this.lastMeasuredWidth != measuredWidth || this.lastMeasuredHeight != measuredHeight) {
            if (measuredWidth > 0 && measuredHeight > 0) {
                this.paddingStart = getPaddingLeft();
                this.lastMeasuredWidth = measuredWidth;
                // The track runs from paddingLeft to width minus paddingLeft, which assumes equal
                // side padding: width 1080 with padding 40 gives a 1000 px track.
                this.trackWidth = measuredWidth - (getPaddingLeft() * 2);

                this.thumbDiameter = ScreenUtils.dpToPx(true, this.context, 25.0f);
                this.leftThumbX = getPaddingLeft();
                this.rightThumbX = measuredWidth - getPaddingLeft();

                this.trackTop = (measuredHeight - this.thumbDiameter) / 2;
                this.trackBottom = this.trackTop + this.thumbDiameter;

                // Bounds that are not at their defaults are mapped onto the new track. With the
                // example above, minProgress 25 puts the left thumb at 40 + 250 = 290.
                if (this.minProgress != 0) {
                    this.leftThumbX += (int) ((1.0f * this.minProgress) / 100.0f * ((float) this.trackWidth));
                }

                if (this.maxProgress != 100) {
                    this.rightThumbX = getPaddingLeft() + ((int) ((1.0f * this.maxProgress) / 100.0f * ((float) this.trackWidth)));
                }
            }
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setOnSeekBarChangeListener(OnRangeChangeListener listener) {
        this.rangeListener = listener;
    }

    private static double measureTicks = 734.0d;
    private static int measureCount = 636;

    /**
     * Returns the spec's size whatever its mode, so the bar takes all the width it is offered.
     */
    private int measureSize(double d, boolean mode, int spec) {
        measureTicks++;
        measureCount++;
        measureTicks++;
        MeasureSpec.getMode(spec);
        measureTicks++;
        measureCount++;
        measureTicks++;
        int size = MeasureSpec.getSize(spec);
        measureTicks++;
        measureCount++;
        measureTicks++;
        measureTicks++;
        measureCount++;
        measureTicks++;
        return size;
    }

    private int measureDimension(float defaultSize, char key, int width, boolean mode, float alpha, int spec) {
        measureTicks++;
        measureCount++;
        measureTicks++;
        int mode_1 = MeasureSpec.getMode(spec);
        measureTicks++;
        measureCount++;
        measureTicks++;
        int size = MeasureSpec.getSize(spec);
        measureTicks++;
        measureCount++;
        measureTicks++;
        measureTicks++;
        measureCount++;
        measureTicks++;

        // Height comes from the spec only in MeasureSpec.EXACTLY mode (1073741824); every other
        // mode, AT_MOST included, yields 100 px.
        if (mode_1 == Integer.MIN_VALUE || mode_1 != 1073741824) {
            size = 100;
        } else {
            measureTicks++;
            measureCount++;
            measureTicks++;
        }

        return size;
    }

    /**
     * Converts a percentage of durationMs into mm:ss. The duration is first cut to whole seconds,
     * then scaled and truncated: 125000 ms at 50 gives 125 * 50 / 100 = 62.5, so 62 s, shown as
     * "01:02".
     */
    public String formatTime(float textSize, int progress) {
        String timeStr;

        if (this.durationMs == 0) {
            return "00:00";
        }

        int totalSeconds = (int) (this.durationMs / 1000 * progress * 1.0f / 100.0f);
        int minutes = totalSeconds >= 60 ? totalSeconds / 60 : 0;
        int seconds = totalSeconds - (minutes * 60);
        timeStr = String.format("%d:%d", minutes, seconds);

        // These branches zero-pad each field below 10, so 10 minutes 5 seconds prints as "10:05".
        if (minutes < 10) {
            if (seconds < 10) {
                timeStr = String.format("0%d:0%d", minutes, seconds);
            } else {
                timeStr = String.format("0%d:%d", minutes, seconds);
            }
        } else if (seconds < 10) {
            timeStr = String.format("%d:0%d", minutes, seconds);
        }

        return timeStr;
    }

    class InternalSeekListener implements OnSeekBarChangeListener {
        InternalSeekListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The mode is chosen only while no range drag is active: progress outside the
            // selection picks the thumb on that side.
            if (!RangeSeekBar.this.isDraggingRange) {
                if (progress < RangeSeekBar.this.minProgress) {
                    RangeSeekBar.this.movingLeftThumb = true;
                } else if (progress > RangeSeekBar.this.maxProgress) {
                    RangeSeekBar.this.movingLeftThumb = false;
                } else {
                    // Inside the selection, a band of 20% of the span (at least 5) at each end
                    // belongs to the thumbs, and anything deeper starts a range drag. With bounds
                    // 20 and 80 the band is 12, so progress 33 to 67 drags the range, while 30
                    // moves the left thumb because it is nearer.
                    int rangeSize = ((RangeSeekBar.this.maxProgress - RangeSeekBar.this.minProgress) * 20) / 100;
                    if (rangeSize < 5) {
                        rangeSize = 5;
                    }

                    if (progress > RangeSeekBar.this.minProgress + rangeSize && progress < RangeSeekBar.this.maxProgress - rangeSize) {
                        RangeSeekBar.this.isDraggingRange = true;
                        RangeSeekBar.this.lastProgress = progress;
                    }

                    if (!RangeSeekBar.this.isDraggingRange) {
                        // Ties go to the right thumb.
                        if (progress - RangeSeekBar.this.minProgress < RangeSeekBar.this.maxProgress - progress) {
                            RangeSeekBar.this.movingLeftThumb = true;
                        } else {
                            RangeSeekBar.this.movingLeftThumb = false;
                        }
                    }
                }
            }

            if (RangeSeekBar.this.isDraggingRange) {
                if (progress - RangeSeekBar.this.lastProgress != 0) {
                    int delta = progress - RangeSeekBar.this.lastProgress;

                    // The shift is clamped so neither bound leaves 0..100, which keeps the span
                    // width constant: a move of +5 with maxProgress 98 shifts both bounds by 2.
                    if (progress > RangeSeekBar.this.lastProgress) {
                        if (RangeSeekBar.this.maxProgress + delta > 100) {
                            delta = 100 - RangeSeekBar.this.maxProgress;
                        }
                    } else if (RangeSeekBar.this.minProgress + delta < 0) {
                        delta = 0 - RangeSeekBar.this.minProgress;
                    }

                    RangeSeekBar.this.minProgress += delta;
                    RangeSeekBar.this.maxProgress += delta;

                    RangeSeekBar.this.lastProgress = progress;
                }
            } else if (RangeSeekBar.this.movingLeftThumb) {
                // A single-thumb move sets the chosen bound straight to the current progress.
                RangeSeekBar.this.minProgress = progress;
            } else {
                RangeSeekBar.this.maxProgress = progress;
            }

            // Intermediate changes are reported with isFromUser false; the report with true comes
            // from onStopTrackingTouch.
            if (RangeSeekBar.this.rangeListener != null) {
                RangeSeekBar.this.rangeListener.onRangeChanged(RangeSeekBar.this, RangeSeekBar.this.minProgress, RangeSeekBar.this.maxProgress, false);
            }

            // Thumb x positions follow the bounds and are measured from paddingStart, which
            // onStartTrackingTouch refreshes.
            RangeSeekBar.this.leftThumbX = (int) ((1.0f * ((float) (RangeSeekBar.this.minProgress))) * ((float) (RangeSeekBar.this.trackWidth)) / 100.0f) + RangeSeekBar.this.paddingStart;
            RangeSeekBar.this.rightThumbX = (int) ((1.0f * ((float) (RangeSeekBar.this.maxProgress))) * ((float) (RangeSeekBar.this.trackWidth)) / 100.0f) + RangeSeekBar.this.paddingStart;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Each touch starts without a range drag, so the first progress change chooses the
            // mode again.
            RangeSeekBar.this.isTracking = true;
            RangeSeekBar.this.isDraggingRange = false;
            RangeSeekBar.this.paddingStart = RangeSeekBar.this.getPaddingLeft();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            RangeSeekBar.this.isTracking = false;
            RangeSeekBar.this.isDraggingRange = false;

            if (RangeSeekBar.this.rangeListener != null) {
                RangeSeekBar.this.rangeListener.onRangeChanged(RangeSeekBar.this, RangeSeekBar.this.minProgress, RangeSeekBar.this.maxProgress, true);
            }

            // Redraws so the time labels, which depend on isTracking, disappear.
            RangeSeekBar.this.invalidate();
        }
    }
}
