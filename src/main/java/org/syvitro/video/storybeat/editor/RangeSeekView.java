/*
 * A horizontal range selector. startPos and endPos lie in 0..totalRange and map across the width
 * minus padding on each side. They are drawn as an outlined box, with a left handle bitmap just
 * left of the start and a right one just right of the end. A touch down runs beginTouch, which
 * chooses between dragging the whole range and moving one handle. Move events call moveHandle with
 * final false; up and cancel events call it with final true, which forces the change through.
 * Handle moves clamp against minSpan, maxSpan and the bounds and report to the RangeSeekListener,
 * and setRange loads new values and reapplies those limits.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import org.syvitro.video.storybeat.R;

public class RangeSeekView extends View {
    private static boolean debugToggle = true;
    private static float debugScale = 301.0F;
    int endPos;
    int handleColor = -637935;
    int handleHeight = 15;
    int handleWidth = 15;
    private boolean leftActive = true;
    Bitmap leftBitmap = null;
    RangeSeekListener listener;
    /**
     * A maxSpan of zero or less means no upper limit, because every check in moveHandle tests
     * maxSpan > 0.
     */
    int maxSpan = -1;
    /**
     * This is the smallest allowed end minus start, in range units, and it is enforced when a
     * single handle moves, including the move replayed by setRange.
     */
    int minSpan = 1000;
    Paint paint;
    int padding = 0;
    private boolean dragging = false;
    int startPos;
    private boolean touching = true;
    /**
     * Holds the x position the last whole-range drag step was measured from.
     */
    private float touchX;
    int totalRange = 1000;
    /**
     * A pixel size: the range must be wider than this for a middle drag, and a drag touch must be
     * at least half of it inside each end of the range.
     */
    int touchSlop = 100;
    float unusedFraction = 0.0F;
    Bitmap rightBitmap = null;
    /**
     * This starts as the screen width and becomes the canvas width on every onDraw. Touch-to-range
     * conversion uses it, so before the first draw it assumes the view spans the screen.
     */
    int viewWidth;



    public interface RangeSeekListener {
        void onDraggingChanged(boolean p0);

        void onPositionChanged(boolean p0, int p1, int p2);
    }

    public RangeSeekView(Context context) {
        super(context);
        loadBitmaps(context);
    }

    public RangeSeekView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        loadBitmaps(context);
    }

    public RangeSeekView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        loadBitmaps(context);
    }

    /**
     * Every constructor runs this, so both handles exist before the first draw. Nothing reloads
     * them after recycleBitmaps.
     */
    private void loadBitmaps(Context context) {
        leftBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.c_musiccut_handle1);
        rightBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.c_musiccut_handle2);
        touchSlop = ScreenUtils.dpToPx(true, context, 50.0F);
        viewWidth = ScreenUtils.getScreenWidth('i', "m_screen0", context);
        padding = ScreenUtils.dpToPx(true, context, 15.0F);
        handleHeight = ScreenUtils.dpToPx(true, context, 45.0F);
        // Scales the handle width so the bitmap keeps its aspect ratio at handleHeight.
        // Multiplying before dividing keeps integer precision: a 60 by 180 bitmap at handleHeight
        // 135 gives 60*135/180 = 45.
        handleWidth = leftBitmap.getWidth() * handleHeight / leftBitmap.getHeight();
        handleColor = context.getResources().getColor(R.color.colorAccent);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(handleColor);
        paint.setStrokeWidth(2.0F);
    }

    /**
     * Nulls both fields after recycling, so onDraw's checks draw nothing from then on. The null
     * and isRecycled checks let this run more than once.
     */
    public void recycleBitmaps() {

        if (leftBitmap!=null && !leftBitmap.isRecycled()) {
            leftBitmap.recycle();
        }
        leftBitmap=null;
        if (rightBitmap!=null && !rightBitmap.isRecycled()) {
            rightBitmap.recycle();
        }
        rightBitmap=null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        debugScale ++;
        debugToggle = !debugToggle;
        debugScale ++;
        // Refreshed on every draw so that the touch maths in beginTouch and moveHandle uses the
        // real width.
        viewWidth = canvas.getWidth();
        debugScale ++;
        debugToggle = !debugToggle;
        debugScale ++;
        if (this.leftBitmap != null && !this.leftBitmap.isRecycled() && this.rightBitmap != null && !this.rightBitmap.isRecycled()) {
            int width = canvas.getWidth();
            int i = this.padding;
            debugScale ++;
            debugToggle = !debugToggle;
            debugScale ++;
            // Maps a position to pixels as pos / totalRange * (width - 2*padding) + padding. With
            // width 1080, padding 45, totalRange 30000 and startPos 6000, this is 0.2 * 990 + 45 =
            // 243. totalRange must be nonzero.
            float f = ((float) this.startPos) / ((float) this.totalRange);
            float f2 = (float) width;
            float f3 = (float) (i * 2);
            float f4 = (f * (f2 - f3)) + ((float) i);
            debugScale ++;
            debugToggle = !debugToggle;
            debugScale ++;
            int height = canvas.getHeight();
            int i2 = this.handleHeight;
            // This offset centres the handles vertically in the view.
            float f5 = ((float) (height - i2)) / 2.0f;
            debugScale ++;
            debugToggle = !debugToggle;
            debugScale ++;
            float width2 = ((((float) this.endPos) / ((float) this.totalRange)) * (f2 - f3)) + ((float) this.padding);
            debugScale ++;
            debugToggle = !debugToggle;
            debugScale ++;
            // The outline extends 2 px past each handle's inner edge and is inset 1 px from the
            // handle top and bottom, so its stroke meets the handles.
            canvas.drawRect(new RectF(f4 - 2.0f, 1.0f + f5, width2 + 2.0f, (f5 + ((float) i2)) - 1.0f), this.paint);
            debugScale ++;
            debugToggle = !debugToggle;
            debugScale ++;

            Bitmap bitmap = this.leftBitmap;
            // The left handle spans from start minus handleWidth to start, entirely outside the
            // range, so it never covers the selection.
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), this.leftBitmap.getHeight()), new RectF(f4 - ((float) this.handleWidth), f5, f4, f5 + ((float) this.handleHeight)), null);
            debugScale ++;
            debugToggle = !debugToggle;
            debugScale ++;

            Bitmap bitmap2 = this.rightBitmap;
            // The right handle spans from the end x to end plus handleWidth, mirroring the left
            // one.
            canvas.drawBitmap(bitmap2, new Rect(0, 0, bitmap2.getWidth(), this.rightBitmap.getHeight()), new RectF(width2, f5, ((float) this.handleWidth) + width2, ((float) this.handleHeight) + f5), null);
            debugScale ++;
            debugToggle = !debugToggle;
            debugScale ++;

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // These are raw action codes: 0 is ACTION_DOWN, 1 ACTION_UP, 2 ACTION_MOVE and 3
        // ACTION_CANCEL. Because getAction is used and not getActionMasked, a second pointer's
        // down and up events match none of them and are ignored.
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    moveHandle(1591.0F, motionEvent.getX(), false);
                } else if (action == 3) {
                    this.touching = false;
                    RangeSeekListener rangeSeekListener = this.listener;
                    if (rangeSeekListener != null) {
                        rangeSeekListener.onDraggingChanged(false);
                    }
                    // Up and cancel end the same way: the listener sees onDraggingChanged(false)
                    // first, and then the forced final move with its onPositionChanged.
                    moveHandle(1591.0F, motionEvent.getX(), true);
                }
            } else {
                this.touching = false;
                RangeSeekListener rangeSeekListener = this.listener;
                if (rangeSeekListener != null) {
                    rangeSeekListener.onDraggingChanged(false);
                }
                moveHandle(1591.0F, motionEvent.getX(), true);
            }
        } else {
            this.touching = true;
            this.touchX = motionEvent.getX();
            beginTouch("m_veFlag1", 'p', motionEvent.getX(), motionEvent.getY());
            RangeSeekListener rangeSeekListener2 = this.listener;
            if (rangeSeekListener2 != null) {
                rangeSeekListener2.onDraggingChanged(true);
            }
        }
        // Always returning true keeps the whole gesture coming to this view after the down event.
        return true;
    }

    /**
     * The new limit takes effect on the next handle move; existing positions are not re-clamped.
     */
    public void setMinSpan(double d, char c, float f, int i) {
        this.minSpan = i;
    }

    public void setMaxSpan(boolean z, int i) {
        this.maxSpan = i;
    }

    private void beginTouch(String str, char c, float f, float f2) {
        debugScale ++;
        debugToggle = !debugToggle;
        debugScale ++;
        this.dragging = false;
        debugScale ++;
        debugToggle = !debugToggle;
        debugScale ++;
        this.leftActive = false;
        debugScale ++;
        debugToggle = !debugToggle;
        debugScale ++;
        int i = this.endPos;
        int i2 = this.startPos;
        int i3 = this.totalRange;
        int i4 = this.viewWidth;
        int i5 = this.padding;
        debugScale ++;
        debugToggle = !debugToggle;
        debugScale ++;
        int i6 = this.touchSlop;
        // A middle drag needs the range to be wider than touchSlop in pixels and the touch to be
        // strictly inside it, touchSlop/2 in from each end. With viewWidth 1080, padding 45,
        // totalRange 30000, range 6000..18000 and touchSlop 150, the range covers 243..639 px, so
        // a drag starts for x between 318 and 564.
        if (((float) (i - i2)) / ((float) i3) * ((float) (i4 - (i5 * 2))) > ((float) i6)) {
            debugScale ++;
            debugToggle = !debugToggle;
            debugScale ++;
            debugScale ++;
            debugToggle = !debugToggle;
            debugScale ++;
            if (f > ((((float) i2) / ((float) i3)) * ((float) (i4 - (i5 * 2)))) + ((float) i5) + (((float) i6) / 2.0f) && f < (((((float) i) / ((float) i3)) * ((float) (i4 - (i5 * 2)))) + ((float) i5)) - (((float) i6) / 2.0f)) {
                this.dragging = true;
                debugScale ++;
                debugToggle = !debugToggle;
                debugScale ++;
            }
        }
        if (!this.dragging) {
            // Otherwise the nearer handle is chosen: an x left of the range midpoint selects the
            // left handle, and anything else the right. In the example above the midpoint is
            // 12000, which is at 441 px.
            float f3 = (this.startPos + this.endPos) / 2.0f / ((float) this.totalRange);
            int i7 = this.viewWidth;
            int i8 = this.padding;
            debugScale ++;
            debugToggle = !debugToggle;
            debugScale ++;
            if (f < (((float) (i7 - (i8 * 2))) * f3) + ((float) i8)) {
                this.leftActive = true;
                debugScale ++;
                debugToggle = !debugToggle;
                debugScale ++;
                return;
            }
            this.leftActive = false;
            debugScale ++;
            debugToggle = !debugToggle;
            debugScale ++;
        }
    }

    private void moveHandle(float f, float f2, boolean z) {
        debugScale ++;
        debugToggle = !debugToggle;
        debugScale ++;
        if (this.dragging) {
            // When dragging, jitter of 3 px or less is ignored unless this is the final move.
            if (Math.abs(f2 - this.touchX) > 3.0F || z) {
                float f3 = f2 - this.touchX;
                debugScale ++;
                debugToggle = !debugToggle;
                debugScale ++;
                // Converts the pixel shift into range units. With 990 usable pixels and totalRange
                // 30000, a 33 px move is 1000 units. viewWidth - 2*padding must be positive.
                int i = (int) ((f3 / ((float) (this.viewWidth - (this.padding * 2)))) * ((float) this.totalRange));
                debugScale ++;
                debugToggle = !debugToggle;
                debugScale ++;
                int i2 = this.startPos;
                // Clamps the shift so the whole range stays inside 0..totalRange without changing
                // its length.
                if (i2 + i < 0) {
                    i = -i2;
                    debugScale ++;
                    debugToggle = !debugToggle;
                    debugScale ++;
                } else {
                    int i3 = this.endPos;
                    int i4 = this.totalRange;
                    if (i3 + i > i4) {
                        i = i4 - i3;
                        debugScale ++;
                        debugToggle = !debugToggle;
                        debugScale ++;
                    }
                }
                // Shifts over 49 units, or any final move, move the range, redraw and notify.
                // Shifts over 10 only move and redraw, and shifts of 10 or less are dropped.
                if (Math.abs(i) > 49 || z) {
                    this.endPos += i;
                    debugScale ++;
                    debugToggle = !debugToggle;
                    debugScale ++;
                    this.startPos += i;
                    debugScale ++;
                    debugToggle = !debugToggle;
                    debugScale ++;
                    invalidate();
                    debugScale ++;
                    debugToggle = !debugToggle;
                    debugScale ++;
                    RangeSeekListener rangeSeekListener = this.listener;
                    if (rangeSeekListener != null) {
                        rangeSeekListener.onPositionChanged(this.leftActive, this.startPos, this.endPos);
                        debugScale ++;
                        debugToggle = !debugToggle;
                        debugScale ++;
                    }
                } else if (Math.abs(i) > 10) {
                    this.endPos += i;
                    debugScale ++;
                    debugToggle = !debugToggle;
                    debugScale ++;
                    this.startPos += i;
                    debugScale ++;
                    debugToggle = !debugToggle;
                    debugScale ++;
                    invalidate();
                    debugScale ++;
                    debugToggle = !debugToggle;
                    debugScale ++;
                }
                // touchX advances even when the shift was dropped, so small moves are lost instead
                // of adding up.
                this.touchX = f2;
                debugScale ++;
                debugToggle = !debugToggle;
                debugScale ++;
            }
        } else if (this.leftActive) {
            // The left handle is drawn left of the start, so half a handle width is added to x to
            // read the handle's centre as the start. The result can fall below 0 or beyond
            // totalRange until the clamps below run.
            int i5 = (int) ((((f2 + (this.handleWidth / 2.0f)) - ((float) this.padding)) / ((float) (this.viewWidth - (this.padding * 2)))) * ((float) this.totalRange));
            debugScale ++;
            debugToggle = !debugToggle;
            debugScale ++;
            int i6 = this.endPos;
            int i7 = this.minSpan;
            // If the new start is too close to the end and a max span is set, the end is pushed
            // out to keep minSpan. Without a max span, the start stops at end - minSpan: with
            // minSpan 1000 and end 10000, a target of 9500 becomes 9000.
            if (i5 > i6 - i7) {
                int i8 = this.maxSpan;
                if (i8 > 0) {
                    this.endPos = i5 + i7;
                    debugScale ++;
                    debugToggle = !debugToggle;
                    debugScale ++;
                    if (this.endPos > this.totalRange) {
                        this.endPos = this.totalRange;
                        debugScale ++;
                        debugToggle = !debugToggle;
                        debugScale ++;
                        // When the pushed end reaches totalRange, the start is placed maxSpan back
                        // from it, so the span becomes maxSpan rather than minSpan.
                        i5 = this.totalRange - i8;
                        debugScale ++;
                        debugToggle = !debugToggle;
                        debugScale ++;
                    }
                } else {
                    debugScale ++;
                    debugToggle = !debugToggle;
                    debugScale ++;
                    i5 = i6 - i7;
                }
            } else {
                int i9 = this.maxSpan;
                // If the start is more than maxSpan before the end, the end is pulled in to start
                // + maxSpan.
                if (i9 > 0 && i5 < i6 - i9) {
                    this.endPos = i5 + i9;
                    debugScale ++;
                    debugToggle = !debugToggle;
                    debugScale ++;
                    if (this.endPos > this.totalRange) {
                        this.endPos = this.totalRange;
                        debugScale ++;
                        debugToggle = !debugToggle;
                        debugScale ++;
                        i5 = this.totalRange - i9;
                        debugScale ++;
                        debugToggle = !debugToggle;
                        debugScale ++;
                    }
                }
            }
            // A negative start becomes 0, and the end is raised to minSpan if it is lower.
            if (i5 < 0) {
                debugScale ++;
                debugToggle = !debugToggle;
                debugScale ++;
                int i10 = this.minSpan;
                this.endPos = Math.max(this.endPos, 0 + i10);
                debugScale ++;
                debugToggle = !debugToggle;
                debugScale ++;
                i5 = 0;
            }
            // Any end changes above have already been applied without a threshold; only the start
            // goes through the thresholds here. Over 49 units, or a final move, sets, redraws and
            // notifies; over 10 sets and redraws.
            if (Math.abs(i5 - this.startPos) > 49 || z) {
                this.startPos = i5;
                debugScale ++;
                debugToggle = !debugToggle;
                debugScale ++;
                invalidate();
                debugScale ++;
                debugToggle = !debugToggle;
                debugScale ++;
                RangeSeekListener rangeSeekListener2 = this.listener;
                if (rangeSeekListener2 != null) {
                    rangeSeekListener2.onPositionChanged(this.leftActive, this.startPos, this.endPos);
                    debugScale ++;
                    debugToggle = !debugToggle;
                    debugScale ++;
                    return;
                }
                return;
            } else if (Math.abs(i5 - this.startPos) > 10) {
                this.startPos = i5;
                debugScale ++;
                debugToggle = !debugToggle;
                debugScale ++;
                invalidate();
                debugScale ++;
                debugToggle = !debugToggle;
                debugScale ++;
                return;
            } else {
                return;
            }
        } else {
            // Mirrors the left case: the right handle is drawn right of the end, so half a handle
            // width is subtracted from x.
            int i11 = (int) ((((f2 - (((float) this.handleWidth) / 2.0f)) - ((float) this.padding)) / ((float) (this.viewWidth - (this.padding * 2)))) * ((float) this.totalRange));
            debugScale ++;
            debugToggle = !debugToggle;
            debugScale ++;
            int i12 = this.startPos;
            int i13 = this.minSpan;
            // If the new end is too close to the start and a max span is set, the start is pushed
            // back by minSpan; if that goes below 0, the end target becomes maxSpan. Without a max
            // span, the end stops at start + minSpan.
            if (i11 < i12 + i13) {
                int i14 = this.maxSpan;
                if (i14 > 0) {
                    this.startPos = i11 - i13;
                    debugScale ++;
                    debugToggle = !debugToggle;
                    debugScale ++;
                    if (this.startPos < 0) {
                        this.startPos = 0;
                        debugScale ++;
                        debugToggle = !debugToggle;
                        debugScale ++;
                        i11 = this.startPos + i14;
                        debugScale ++;
                        debugToggle = !debugToggle;
                        debugScale ++;
                    }
                } else {
                    debugScale ++;
                    debugToggle = !debugToggle;
                    debugScale ++;
                    i11 = i12 + i13;
                }
            } else {
                int i15 = this.maxSpan;
                // If the end is more than maxSpan past the start, the start is pulled to end -
                // maxSpan, with a floor of 0.
                if (i15 > 0 && i11 > i12 + i15) {
                    this.startPos = i11 - i15;
                    debugScale ++;
                    debugToggle = !debugToggle;
                    debugScale ++;
                    if (this.startPos < 0) {
                        this.startPos = 0;
                        debugScale ++;
                        debugToggle = !debugToggle;
                        debugScale ++;
                        i11 = this.startPos + i15;
                        debugScale ++;
                        debugToggle = !debugToggle;
                        debugScale ++;
                    }
                }
            }
            int i16 = this.totalRange;
            // Only the upper bound is clamped here, because the span rules above already keep the
            // end target above the start.
            if (i11 > i16) {
                debugScale ++;
                debugToggle = !debugToggle;
                debugScale ++;
                i11 = i16;
            }
            // The same thresholds as the left handle apply here, and start changes made above are
            // applied no matter which branch runs.
            if (Math.abs(i11 - this.endPos) > 49 || z) {
                this.endPos = i11;
                debugScale ++;
                debugToggle = !debugToggle;
                debugScale ++;
                invalidate();
                debugScale ++;
                debugToggle = !debugToggle;
                debugScale ++;
                RangeSeekListener rangeSeekListener3 = this.listener;
                if (rangeSeekListener3 != null) {
                    rangeSeekListener3.onPositionChanged(this.leftActive, this.startPos, this.endPos);
                    debugScale ++;
                    debugToggle = !debugToggle;
                    debugScale ++;
                    return;
                }
                return;
            } else if (Math.abs(i11 - this.endPos) > 10) {
                this.endPos = i11;
                debugScale ++;
                debugToggle = !debugToggle;
                debugScale ++;
                invalidate();
                debugScale ++;
                debugToggle = !debugToggle;
                debugScale ++;
                return;
            } else {
                return;
            }
        }
    }

    public void setListener(float f, String str, RangeSeekListener rangeSeekListener) {
        debugScale ++;
        debugToggle = !debugToggle;
        debugScale ++;
        this.listener = rangeSeekListener;
        debugScale ++;
        debugToggle = !debugToggle;
        debugScale ++;
    }

    /**
     * The arguments are the total (i), start (i2) and end (i3) in the same units, and the total
     * must be nonzero. The start is replayed through a non-final left-handle move so minSpan and
     * maxSpan apply to the new values. With maxSpan 15000 and a range of 0..30000, the end is
     * pulled to 15000. With minSpan 1000, no max and 0..500, the end becomes 1000.
     */
    public void setRange(String str, boolean z, int i, int i2, int i3) {
        this.totalRange = i;
        this.startPos = i2;
        this.endPos = i3;
        this.dragging = false;
        this.leftActive = true;
        float f = ((float) this.startPos) / ((float) i);
        int i4 = this.viewWidth;
        int i5 = this.padding;
        // A left-handle move reads a touch on the handle, drawn left of the start, and adds half a
        // handle width: the x given is that handle's centre, so a start that needs no clamping stays.
        moveHandle(1591.0F, (f * ((float) (i4 - (i5 * 2)))) + ((float) i5) - (this.handleWidth / 2.0f), false);
        // The next touch down recomputes leftActive in beginTouch.
        this.leftActive = false;
    }
}
