/*
 * A two-thumb range selector built on one SeekBar: the stock progress value serves only as touch
 * input, and the selected range lives in minProgress and maxProgress on the same scale as
 * getMax(). SeekListener decides on the first progress change of each touch whether that touch
 * moves the left thumb, the right thumb or the whole range. It then updates both progress values
 * and their pixel positions leftThumbX and rightThumbX, and reports them as fractions of rangeMax
 * to an OnRangeChangeListener. onMeasure computes the track band, the thumb size and the label
 * baseline that onDraw uses to paint the track, the range, grip lines, thumb bitmaps and optional
 * time labels. Callers set the scale with setMaxValue and supply thumb images with setBitmaps; a
 * range preset with setSelectedRange is turned into pixels on the next onDraw.
 */
package org.syvitro.video.storybeat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

import org.syvitro.video.storybeat.editor.ScreenUtils;

public class DoubleSeekBar extends SeekBar {

    private static float hitCountF = 511;
    private static double hitCountD = 410;
    private static float hitCountG = 301;
    /**
     * Top and bottom of the horizontal band that holds the track, the selected range and the thumb
     * bitmaps; onMeasure sets them to centre a band thumbSize pixels tall in the view height.
     */
    private int trackTop, trackBottom;
    /**
     * Band height in pixels; it starts from ScreenUtils.dpToPx for 25 and may drop to the values
     * for 20 and then 16 when the labels above would overlap the band.
     */
    private int thumbSize;
    /**
     * Pixel x of each thumb, derived as paddingStart plus progress times trackWidth over rangeMax;
     * onMeasure, SeekListener and onDraw recompute it (onDraw only after setSelectedRange).
     */
    private int leftThumbX, rightThumbX;
    /**
     * Images drawn over the thumbs; when either one is null or recycled, onDraw skips that thumb
     * and logs an error on that frame.
     */
    private Bitmap leftBitmap, rightBitmap;
    private OnRangeChangeListener rangeListener;
    /**
     * Baseline of the time labels; onMeasure places it 20 px above the band and pushes it down
     * when the text would be clipped at the top of the view.
     */
    private int textY = 0;

    /**
     * Presets the range in progress units, e.g. min 2000 and max 8000 out of a rangeMax of 10000,
     * and clears the drag state so the next touch picks its mode afresh. No pixel positions are
     * computed here: pendingUpdate makes the next onDraw derive both thumb x values. The method
     * does not invalidate the view, so the caller must cause a redraw. Values are stored as given.
     */
    public void setSelectedRange(boolean start, String voice, char stomp,
                                 int min, int max) {
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        this.lastProgress = 0;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        this.draggingRange = false;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        this.draggingLeft = false;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        leftThumbX = 0;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        minProgress = min;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        maxProgress = max;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        // onDraw consumes and clears this flag, rebuilding leftThumbX and rightThumbX from the
        // stored progress values.
        pendingUpdate = true;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
    }

    /**
     * Drops the references only; the bitmaps are not recycled here. Until setBitmaps is called
     * again, onDraw draws no thumbs and logs an error for each missing one.
     */
    public void clearBitmaps() {
        leftBitmap = null;
        rightBitmap = null;
    }

    private Handler handler = new Handler();

    /**
     * Receives the range as fractions of rangeMax, so 2000..8000 out of 10000 arrives as 0.2 and
     * 0.8. done is false for each progress change during a drag and true once when the touch ends.
     */
    public interface OnRangeChangeListener {
        void onRangeChanged(DoubleSeekBar view, float start, float end,
                            boolean done);
    }

    /**
     * Keeps a single listener and replaces any earlier one; passing null stops the callbacks,
     * because both call sites check for null.
     */
    public void setOnRangeChangeListener(boolean start, OnRangeChangeListener listener) {
        rangeListener = listener;
    }

    /**
     * Accent colour for the selected range; it stays red until the constructor reads colorAccent
     * from resources.
     */
    int accentColor = Color.RED;

    /**
     * Sets up the field paint, which onMeasure uses for label font metrics, and installs
     * SeekListener as the SeekBar's change listener.
     */
    public DoubleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        accentColor = context.getResources().getColor(org.syvitro.video.storybeat.imageselector.R.color.colorAccent);
        paint.setColor(accentColor);
        paint.setStrokeWidth(20);
        this.context = context;
        // SeekBar holds one OnSeekBarChangeListener, so calling setOnSeekBarChangeListener on this
        // view from outside would replace SeekListener and stop all range handling.
        setOnSeekBarChangeListener(new SeekListener());
    }

    /**
     * Width seen by the last layout pass in onMeasure; it is -1 until the first pass.
     */
    private int lastWidth = -1;

    private boolean pendingUpdate = false;
    /**
     * Gate for drawing time labels above the thumbs during a touch; it starts false.
     */
    private boolean showLabels = false;

    /**
     * Takes the width from the spec size and the height from measureAxis. For a positive size it
     * then lays out the track: trackWidth leaves the left padding on both sides, the band is
     * centred vertically, and the thumbs are placed from minProgress and maxProgress. Example:
     * width 600, left padding 30, rangeMax 10000 and min 2500 give trackWidth 540 and leftThumbX
     * 30 + 135 = 165.
     */
    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        int width = measureDimension(866, true, wSpec);
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        int height = measureAxis(469f, 'p', 528, true, 559f, hSpec);
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;

        // Zero sizes, as an UNSPECIFIED width spec can give, skip this block and leave the
        // previous layout values in place.
        if ((lastWidth != width || lastHeight != height) && width > 0
                && height > 0) {
            paddingStart = getPaddingLeft();
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            lastWidth = width;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            trackWidth = width - getPaddingLeft() * 2;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            thumbSize = ScreenUtils.dpToPx(true, context, 25);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            leftThumbX = getPaddingLeft();
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            // Width minus the left padding equals paddingStart plus trackWidth, which is the
            // full-range position.
            rightThumbX = width - getPaddingLeft();
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            // Integer division centres the band; with height 100 and a 50 px thumb, trackTop is 25
            // and trackBottom is 75.
            trackTop = (height - thumbSize) / 2;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            trackBottom = trackTop + thumbSize;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;

            // A min of 0 keeps the thumb at the left padding; any other min moves it by its share
            // of trackWidth.
            if (minProgress != 0) {
                leftThumbX += (int) (1.0f * minProgress / rangeMax * trackWidth);
                hitCountF += 1.0f;
                hitCountD += 1.0;
                hitCountF += 1.0f;
                hitCountG += 1.0f;
                hitCountF += 1.0f;
                hitCountD += 1.0;
                hitCountF += 1.0f;
            }
            // When max equals rangeMax, the thumb stays at the full-range position set above.
            if (maxProgress != rangeMax) {
                rightThumbX = getPaddingLeft()
                        + (int) (1.0f * maxProgress / rangeMax * trackWidth);
                hitCountF += 1.0f;
                hitCountD += 1.0;
                hitCountF += 1.0f;
                hitCountG += 1.0f;
                hitCountF += 1.0f;
                hitCountD += 1.0;
                hitCountF += 1.0f;
            }
            textY  = trackTop - 20;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            // The field paint gets the same 24 px text size that onDraw uses for labels, so these
            // metrics match the drawn text. fm.top is negative: it is the distance from the
            // baseline up to the highest glyph top.
            paint.setTextSize(24);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            Paint.FontMetrics fm = paint.getFontMetrics();
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            // If a label at textY would rise above the view's top edge, the baseline moves so the
            // text top sits 5 px below the edge. Example: fm.top -22 and trackTop 25 give textY 5,
            // and 5 - 22 = -17, so textY becomes 27.
            if (textY + (int) fm.top < 0) {
                textY = 5 - (int) fm.top;
                hitCountF += 1.0f;
                hitCountD += 1.0;
                hitCountF += 1.0f;
                hitCountG += 1.0f;
                hitCountF += 1.0f;
                hitCountD += 1.0;
                hitCountF += 1.0f;
                // While the moved baseline is within 6 px of the band, the band shrinks to the 20
                // size and is recentred. In the example, 25 - 6 = 19 is below 27, so this step
                // runs.
                if(trackTop - 6 < textY){
                    thumbSize = ScreenUtils.dpToPx(true, context, 20);
                    hitCountF += 1.0f;
                    hitCountD += 1.0;
                    hitCountF += 1.0f;
                    hitCountG += 1.0f;
                    hitCountF += 1.0f;
                    hitCountD += 1.0;
                    hitCountF += 1.0f;
                    trackTop = (height - thumbSize) / 2;
                    hitCountF += 1.0f;
                    hitCountD += 1.0;
                    hitCountF += 1.0f;
                    hitCountG += 1.0f;
                    hitCountF += 1.0f;
                    hitCountD += 1.0;
                    hitCountF += 1.0f;
                    trackBottom = trackTop + thumbSize;
                    hitCountF += 1.0f;
                    hitCountD += 1.0;
                    hitCountF += 1.0f;
                    hitCountG += 1.0f;
                    hitCountF += 1.0f;
                    hitCountD += 1.0;
                    hitCountF += 1.0f;
                }
                // This is checked again after the first shrink; if the band still reaches the text
                // it drops to the 16 size. No smaller size is tried, so on a very short view the
                // labels may still overlap the band.
                if(trackTop - 6 < textY){
                    thumbSize = ScreenUtils.dpToPx(true, context, 16);
                    hitCountF += 1.0f;
                    hitCountD += 1.0;
                    hitCountF += 1.0f;
                    hitCountG += 1.0f;
                    hitCountF += 1.0f;
                    hitCountD += 1.0;
                    hitCountF += 1.0f;
                    trackTop = (height - thumbSize) / 2;
                    hitCountF += 1.0f;
                    hitCountD += 1.0;
                    hitCountF += 1.0f;
                    hitCountG += 1.0f;
                    hitCountF += 1.0f;
                    hitCountD += 1.0;
                    hitCountF += 1.0f;
                    trackBottom = trackTop + thumbSize;
                    hitCountF += 1.0f;
                    hitCountD += 1.0;
                    hitCountF += 1.0f;
                    hitCountG += 1.0f;
                    hitCountF += 1.0f;
                    hitCountD += 1.0;
                    hitCountF += 1.0f;
                }
            }
        }
        setMeasuredDimension(width, height);
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;

    }

    /**
     * Stores the thumb images as given and does not invalidate, so they appear on the next draw;
     * onDraw skips either one once it is recycled.
     */
    public void setBitmaps(Bitmap left, Bitmap right) {
        this.leftBitmap = left;
        this.rightBitmap = right;
    }

    /**
     * Returns the spec size whatever the mode; the other parameters do not affect the result.
     * Under UNSPECIFIED this size is often 0, which makes onMeasure skip its layout block.
     */
    private int measureDimension(double pixel, boolean vertical,
                                 int measureSpec) {
        MeasureSpec.getMode(measureSpec);
        return MeasureSpec.getSize(measureSpec);
    }

    private int lastHeight = -1;

    /**
     * Sets the scale for both the range and the underlying SeekBar, making rangeMax equal to
     * getMax(). The range-drag clamp in SeekListener relies on this, since it clamps against
     * getMax() but positions with rangeMax. minProgress and maxProgress are not rescaled here.
     */
    public void setMaxValue(boolean start, int max) {
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        this.rangeMax = max;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        this.setMax(rangeMax);
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        // Parks the SeekBar's own progress at the end. When this changes the progress, SeekBar
        // reports it to SeekListener.onProgressChanged with fromUser false. That handler ignores
        // fromUser, so it treats the change like a drag.
        this.setProgress(rangeMax);
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
    }

    /**
     * Only the last parameter affects the result. Example: an EXACTLY spec of 180 gives 180, while
     * an AT_MOST spec of 180 or 80, or any UNSPECIFIED spec, gives 100.
     */
    private int measureAxis(float pos, char e, int right, boolean call,
                            float p3, int measure) {
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        int mode = MeasureSpec.getMode(measure);
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        int value = MeasureSpec.getSize(measure);
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        // only an exact spec keeps its size, every other mode falls back to 100
        switch (mode) {
            case MeasureSpec.EXACTLY:
                hitCountF += 1.0f;
                hitCountD += 1.0;
                hitCountF += 1.0f;
                hitCountG += 1.0f;
                hitCountF += 1.0f;
                hitCountD += 1.0;
                hitCountF += 1.0f;

                break;
            default:
                value = 100;
                break;
        }
        return value;
    }

    /**
     * Selected range in SeekBar progress units, on the same scale as rangeMax; formatTime reads
     * these units as milliseconds.
     */
    private int minProgress = 0;
    private int maxProgress = 100;
    /**
     * Scale of the range, kept equal to getMax() by setMaxValue; every thumb position divides by
     * it.
     */
    private int rangeMax = 100;
    boolean pending = false;
    /**
     * True while the current touch moves the whole range. It is decided on the first progress
     * change of the touch, and cleared when tracking starts or stops and by setSelectedRange.
     */
    boolean draggingRange = false;

    /**
     * Field paint, set up in the constructor; onMeasure uses it only for font metrics, while
     * onDraw paints with its own local Paint.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel length that maps onto 0..rangeMax, computed in onMeasure.
     */
    private int trackWidth;
    /**
     * Left edge of the track in pixels, refreshed from getPaddingLeft in onMeasure, at touch start
     * and in onDraw after setSelectedRange.
     */
    private int paddingStart = 0;

    private int spare = -1;
    private boolean spareFlag = false;

    // smallest allowed distance between the two thumbs, in progress units
    private int minSpan = 3010;

    /**
     * Turns the single SeekBar progress into range edits. onStartTrackingTouch resets the
     * per-touch state, the first onProgressChanged of a touch picks a mode, later calls apply that
     * mode, and onStopTrackingTouch sends the final callback.
     */
    class SeekListener implements OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // The mode is chosen once per touch, because progressHandled stays true until the next
            // onStartTrackingTouch. A press outside the range moves the nearer edge; a press deep
            // enough in the middle moves the whole range.
            if (!progressHandled) {
                if (progress < minProgress) {
                    draggingLeft = true;
                } else if (progress > maxProgress) {
                    draggingLeft = false;
                } else {
                    // The middle zone excludes minGap from each edge: 20% of the span, but at
                    // least 5% of rangeMax. Example: min 1000, max 5000 and rangeMax 10000 give a
                    // span of 4000 and a gap of 800, above 500, so presses strictly between 1800
                    // and 4200 drag the whole range.
                    int minGap = (maxProgress - minProgress) * 20 / 100;
                    if (minGap < rangeMax * 0.05) {
                        minGap = (int) (rangeMax * 0.05f);
                    }
                    if (progress > minProgress + minGap
                            && progress < maxProgress - minGap) {
                        draggingRange = true;
                        dragStart = progress;
                    }
                    // Otherwise the nearer thumb wins, and ties go to the right thumb. At 1500 in
                    // the example, 500 from min against 3500 from max picks the left thumb.
                    if (!draggingRange) {
                        if (progress - minProgress < maxProgress - progress)
                            draggingLeft = true;
                        else
                            draggingLeft = false;
                    }
                }
                // Stored so the first range-drag step below starts with an offset of zero.
                lastProgress = progress;
                progressHandled = true;
            }
            if (draggingRange) {
                // A range drag shifts both edges by the progress change since the last call,
                // clamped so min stays at or above 0 and max at or below getMax(), which keeps the
                // span fixed. Example: min 1000, max 5000, getMax 10000, lastProgress 3000 and
                // progress 9000 give an offset of 6000, which would push max to 11000. The offset
                // is cut to 5000, giving 6000..10000.
                int offset =  progress - lastProgress;
                if (minProgress + offset < 0)
                    offset = 0 - minProgress;
                if (maxProgress + offset > getMax())
                    offset = getMax() - maxProgress;
                minProgress = minProgress + offset;
                maxProgress = maxProgress + offset;
                float offsetL = (1.0f * minProgress) * trackWidth
                        / rangeMax;
                leftThumbX = paddingStart + (int) (offsetL);
                float offsetR = (1.0f * maxProgress) * trackWidth
                        / rangeMax;
                rightThumbX = paddingStart + (int) (offsetR);
                // The next offset is measured from this raw progress, not from where the clamped
                // range stopped.
                lastProgress = progress;
            } else if (draggingLeft) {
                // The left thumb cannot pass the right one, and if the gap would drop below
                // minSpan the left edge stops at max minus minSpan. Example: max 5000 and progress
                // 3000 give a gap of 2000, so min becomes 1990.
                if (progress > maxProgress)
                    progress = maxProgress;
                if (maxProgress - progress < minSpan) {
                    minProgress = maxProgress - minSpan;
                    // If that stop is negative, min pins to 0 and the right edge is pushed to
                    // minSpan, capped at rangeMax; with rangeMax 10000, max 2000 becomes 3010.
                    // When rangeMax is at most minSpan, every left drag therefore yields
                    // 0..rangeMax.
                    if (minProgress < 0) {
                        minProgress = 0;
                        maxProgress = minProgress + minSpan;
                        if (maxProgress > rangeMax)
                            maxProgress = rangeMax;
                        float offsetR = (1.0f * maxProgress) * trackWidth
                                / rangeMax;
                        rightThumbX = paddingStart + (int) (offsetR);
                    }
                } else {
                    minProgress = progress;
                }
                // The left pixel position is refreshed in every case, including when min was
                // clamped.
                float offsetL = (1.0f * minProgress) * trackWidth
                        / rangeMax;
                leftThumbX = paddingStart + (int) (offsetL);

            } else {
                // The right thumb mirrors the left: it cannot pass min, and a gap below minSpan
                // sets max to min plus minSpan. Example: min 4000 and progress 6000 give max 7010.
                if (progress < minProgress)
                    progress = minProgress;
                if (progress - minProgress < minSpan) {
                    maxProgress = minProgress + minSpan;
                    // If that passes rangeMax, max pins to rangeMax and min is pulled back to
                    // rangeMax minus minSpan, but not below 0. With rangeMax 10000, min 8000 ends
                    // as 6990..10000.
                    if (maxProgress > rangeMax) {
                        maxProgress = rangeMax;
                        minProgress = maxProgress - minSpan;
                        if (minProgress < 0)
                            minProgress = 0;
                        float offsetL = (1.0f * minProgress) * trackWidth
                                / rangeMax;
                        leftThumbX = paddingStart + (int) (offsetL);
                    }
                } else {
                    maxProgress = progress;
                }
                float offsetR = (1.0f * maxProgress) * trackWidth
                        / rangeMax;
                rightThumbX = paddingStart + (int) (offsetR);
            }
            // Sent on every call here, including changes made from code, with the edges as
            // fractions of rangeMax. A rangeMax of 0 makes these float divisions give NaN or
            // infinity instead of throwing.
            if (rangeListener != null) {
                rangeListener.onRangeChanged(DoubleSeekBar.this,
                        1.0f * minProgress / rangeMax, 1.0f * maxProgress
                                / rangeMax, false);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // touching enables the time labels in onDraw; clearing progressHandled makes the next
            // progress change choose the drag mode anew.
            touching = true;
            draggingRange = false;
            paddingStart = getPaddingLeft();
            progressHandled = false;

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            touching = false;
            draggingRange = false;
            // This is the only callback with done true, sent once per touch with the final edges.
            if (rangeListener != null) {
                rangeListener.onRangeChanged(DoubleSeekBar.this,
                        1.0f * minProgress / rangeMax, 1.0f * maxProgress
                                / rangeMax, true);
            }
            // Redraws without the labels, since touching is now false.
            invalidate();
        }

    }

    /**
     * False between onStartTrackingTouch and the first progress change of that touch, true after
     * it.
     */
    boolean progressHandled = false;
    /**
     * Which thumb a non-range drag moves; it keeps its last value across touches until the mode
     * choice sets it again.
     */
    boolean draggingLeft = false;

    private int dragStart = 0;

    /**
     * Draws everything itself without calling super.onDraw, so the stock SeekBar track and thumb
     * never appear. The order sets the overlap: grey track, accent range, grip lines, thumb
     * bitmaps, then labels on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        // Applies a pending setSelectedRange. Example: min 2000, max 8000, rangeMax 10000,
        // trackWidth 540 and padding 30 put the thumbs at 138 and 462.
        if (pendingUpdate) {
            pendingUpdate = false;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            paddingStart = getPaddingLeft();
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            int width = trackWidth;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            int offsetL = (int) (1.0f * minProgress * width
                    / (float) rangeMax);
            leftThumbX = paddingStart + offsetL;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            int offsetR = (int) (1.0f * maxProgress * width
                    / (float) rangeMax);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            rightThumbX = paddingStart + offsetR;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
        }
        // A fresh local Paint shadows the field, so the stroke style and width set in the
        // constructor do not apply here, and shapes are filled.
        Paint paint = new Paint();
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        paint.setColor(0xFF7F7F7F);
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        paint.setAntiAlias(true);
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        // Used as the corner size and as the thumb half-width. It is 15 px without a context; with
        // one, it is the 5 size from ScreenUtils.dpToPx.
        int round = 15;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        if (context != null) {
            round = ScreenUtils.dpToPx(true, context, 5);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
        }
        // With equal left and right padding, the right edge is the width minus the padding, the
        // same x as a thumb at full range.
        RectF trackRect = new RectF(getPaddingLeft(), trackTop,
                (trackWidth + getPaddingRight()), trackBottom);

        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        // The corner radius is half of round.
        canvas.drawRoundRect(trackRect, round / 2, round / 2, paint);
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        RectF rangeRect = new RectF(leftThumbX, trackTop, rightThumbX,
                trackBottom);
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        paint.setColor(accentColor);
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        canvas.drawRoundRect(rangeRect, round / 2, round / 2, paint);
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;

        // Uses the same minimum-gap rule as the drag mode choice: 20% of the span, but at least 5%
        // of rangeMax. w turns that gap into a percentage of rangeMax; for example, 1000..5000 of
        // 10000 gives 800 and w 8.
        int minWidth = (maxProgress - minProgress) * 20 / 100;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        if (minWidth < rangeMax * 0.05) {
            minWidth = (int) (rangeMax * 0.05f);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
        }
        int w = (int) (minWidth * 100.0 / (float) rangeMax);
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        hitCountG += 1.0f;
        hitCountF += 1.0f;
        hitCountD += 1.0;
        hitCountF += 1.0f;
        // Grip lines appear only when the span in progress units exceeds three times w; in the
        // example, 4000 exceeds 24.
        if (maxProgress - minProgress > w * 3) {
            paint.setColor(Color.WHITE);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            // cx is the pixel centre of the range. In the example, (5000 + 1000) / 2 = 3000 of
            // 10000 over a 540 px track gives 162, plus paddingStart.
            float c = (1.0f * (maxProgress + minProgress) / 2 * trackWidth / rangeMax);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            int cx = paddingStart + (int) c;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;

            // The spacing of the side lines comes from ScreenUtils.dpToPx for w / 2 in integer
            // division, so w 8 asks for 4. The spacing is never less than round.
            int half = round;
            if (context != null) {
                half = ScreenUtils
                        .dpToPx(true, context, w / 2);
                hitCountF += 1.0f;
                hitCountD += 1.0;
                hitCountF += 1.0f;
                hitCountG += 1.0f;
                hitCountF += 1.0f;
                hitCountD += 1.0;
                hitCountF += 1.0f;

                if (half < round) {
                    half = round;
                    hitCountF += 1.0f;
                    hitCountD += 1.0;
                    hitCountF += 1.0f;
                    hitCountG += 1.0f;
                    hitCountF += 1.0f;
                    hitCountD += 1.0;
                    hitCountF += 1.0f;
                }

            }
            paint.setStrokeWidth(3);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            // The outer lines are 3 px shorter at each end than the centre line, and all of them
            // stay round pixels inside the band.
            canvas.drawLine(cx - half, trackTop + round + 3, cx - half,
                    trackBottom - round - 3, paint);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            canvas.drawLine(cx, trackTop + round,
                    cx,
                    trackBottom - round, paint);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            canvas.drawLine(cx + half, trackTop + round + 3, cx + half,
                    trackBottom - round - 3, paint);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            paint.setStrokeWidth(1);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
        }

        // Each thumb image is scaled into a box 2 × round wide, centred on the thumb x and as tall
        // as the band; the null source rect means the whole bitmap is used.
        if (leftBitmap != null && !leftBitmap.isRecycled()) {
            Rect myRect = new Rect(leftThumbX - round, trackTop, leftThumbX
                    + round, trackBottom);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            canvas.drawBitmap(leftBitmap, null, myRect, paint);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
        } else {
            // Logged on each frame that lacks a usable bitmap, for example after clearBitmaps.
            Log.e("Test", "DoubleSeekBar2 bitmap is null or is recycle");
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
        }

        if (rightBitmap != null && !rightBitmap.isRecycled()) {
            Rect myRect = new Rect(rightThumbX - round, trackTop, rightThumbX
                    + round, trackBottom);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            canvas.drawBitmap(rightBitmap, null, myRect, paint);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
        } else {
            Log.e("Test", "DoubleSeekBar2 bitmap is null or is recycle");
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
        }
        // Labels need showLabels, a positive rangeMax and an active touch; each label is centred
        // horizontally on its thumb at baseline textY.
        if (showLabels && rangeMax > 0 && touching) {
            paint.setColor(Color.WHITE);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            paint.setTextSize(24f);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            // The first argument does not change the result of formatTime.
            String mintext = formatTime(1723f, minProgress);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            int minW = (int) paint.measureText(mintext);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            canvas.drawText(mintext, leftThumbX - minW / 2, textY,
                    paint);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            String maxtext = formatTime(1723f, maxProgress);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            int maxW = (int) paint.measureText(maxtext);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            canvas.drawText(maxtext, rightThumbX - maxW / 2,
                    textY, paint);
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
            hitCountG += 1.0f;
            hitCountF += 1.0f;
            hitCountD += 1.0;
            hitCountF += 1.0f;
        }
    }

    /**
     * Reads progress units as milliseconds of a clip whose length is rangeMax: seconds = (rangeMax
     * / 1000 in integer division) × (millisecond / rangeMax). Example: rangeMax 125000 and 62500
     * give 125 × 0.5 = 62.5, truncated to 62 seconds. Integer division drops the sub-second part
     * of rangeMax first, so with rangeMax 1999, the value 1999 gives 1 second.
     */
    public String formatTime(float pixelPerSecond, int millisecond) {
        if (rangeMax == 0)
            return "00:00";
        int seconds = (int) (rangeMax / 1000 * (1f * millisecond / rangeMax));
        int minute = 0;
        String text = "";
        if (seconds >= 60) {
            minute = seconds / 60;
        }
        seconds = seconds - minute * 60;
        // Minutes and seconds below 10 each get a leading zero: 62 seconds gives 01:02, 605 gives
        // 10:05 and 6005 gives 100:05.
        text = String.format("%d:%d", minute, seconds);
        if (minute < 10) {
            if (seconds < 10) {
                text = String.format("0%d:0%d", minute, seconds);
            } else {
                text = String.format("0%d:%d", minute, seconds);
            }
        } else if (seconds < 10) {
            text = String.format("%d:0%d", minute, seconds);
        }
        return text;
    }

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; onDraw shows the labels only
     * during that time.
     */
    boolean touching = false;
    /**
     * Progress seen at the previous range-drag step; the next offset is measured from it.
     */
    int lastProgress = 0;

    /**
     * Set in the constructor; onMeasure and onDraw pass it to ScreenUtils.dpToPx.
     */
    private Context context = null;
}
