/*
 * Draws an image clipped to a circle or a rounded rectangle, or as the base image view draws it,
 * and can add a border on top. On each frame, onDraw picks one of three modes from radiusBorder
 * and roundedCorners: the two clipped modes build a masked copy of sourceBitmap with SRC_IN, draw
 * it into a centred square and recycle the copy, while the third falls back to the base drawing.
 * With no live bitmap, a non-zero placeholderColor draws a filled circle or rounded rectangle
 * instead. All drawing shares one Paint, so the masking steps leave an xfermode on it that later
 * draws must clear. setImageBitmap keeps sourceBitmap in step with the base view.
 */
package org.syvitro.video.storybeat.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import org.syvitro.video.storybeat.media.BitmapImageView;

public class RoundImageView extends BitmapImageView {
    // Counter bumped throughout drawing; its value is never read here
    private static char drawCount = 'e';
    public Context context;
    Paint paint = new Paint();
    /**
     * In radius mode, 0 selects the circle clip and any other value is the corner radius in
     * pixels.
     */
    int radius = 0;
    boolean roundedCorners = false;
    /**
     * The last live bitmap passed to setImageBitmap; the clipped modes read it directly rather
     * than the base view's drawable.
     */
    Bitmap sourceBitmap = null;
    int borderColor = 0;
    boolean imageBorder = false;
    boolean circleBorder = false;
    boolean radiusBorder = false;
    /**
     * Upper limit on the radius of the circle border.
     */
    float maxRadius = 50.0f;
    float borderWidth = 5.0f;
    /**
     * Reused for each border draw so onDraw allocates no rectangle for it.
     */
    RectF borderRect = new RectF();
    boolean hasBorder = false;
    Bitmap borderBitmap = null;
    /**
     * 0 turns the placeholder shapes off.
     */
    int placeholderColor = 0;

    public int getRadius() {
        return this.radius;
    }

    public RoundImageView(Context context) {
        super(context);
        this.context = context;
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawCount++;
        this.context = context;
        drawCount++;
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    protected void onDraw(Canvas canvas) {
        if (this.radiusBorder) {
            if (this.sourceBitmap != null && !this.sourceBitmap.isRecycled()) {
                drawCount++;
                Bitmap roundBitmap;
                if (this.radius == 0) {
                    // A new clipped bitmap is built on every frame and recycled once it has been
                    // drawn below.
                    roundBitmap = createCircleBitmap((float) 1771, this.sourceBitmap);
                    drawCount++;
                } else {
                    roundBitmap = createRadiusBitmap((float) 2191, this.sourceBitmap);
                    drawCount++;
                }
                Rect sourceRect = new Rect(0, 0, roundBitmap.getWidth(), roundBitmap.getHeight());
                drawCount++;
                new Rect(0, 0, getWidth(), getWidth());
                drawCount++;
                Rect destRect;
                if (getWidth() > getHeight()) {
                    // Centres a square whose side is the shorter view side, and the whole clipped
                    // bitmap is scaled into it. Example: a 300x200 view gives left (300-200)/2 =
                    // 50, right 250, top 0, bottom 200.
                    destRect = new Rect(((int) ((((float) getWidth()) - ((float) getHeight())) / 2.0f)) + 0, 0, (((int) ((((float) getWidth()) - ((float) getHeight())) / 2.0f)) + getHeight()) + 0, getHeight());
                    drawCount++;
                } else {
                    // The same square for a view that is taller or square: 200x300 gives top 50
                    // and bottom 250.
                    destRect = new Rect(0, ((int) ((((float) getHeight()) - ((float) getWidth())) / 2.0f)) + 0, getWidth(), (((int) ((((float) getHeight()) - ((float) getWidth())) / 2.0f)) + getWidth()) + 0);
                    drawCount++;
                }
                // Clears the SRC_IN xfermode that the mask step left on the shared paint; without
                // this, the clipped bitmap would show only where the canvas already has pixels.
                this.paint.reset();
                drawCount++;
                canvas.drawBitmap(roundBitmap, sourceRect, destRect, this.paint);
                drawCount++;
                // Recycles the per-frame copy but never sourceBitmap itself, which later frames
                // still draw from.
                if (!(roundBitmap == this.sourceBitmap || roundBitmap == null)) {
                    if (!roundBitmap.isRecycled()) {
                        roundBitmap.recycle();
                        drawCount++;
                        drawCount++;
                    }
                }
            } else if (this.placeholderColor != 0) {
                // Without a live bitmap, a centred circle whose diameter is the shorter side is
                // drawn in placeholderColor; a 300x200 view gives centre (150, 100) and radius
                // 100.
                this.paint.setAntiAlias(true);
                drawCount++;
                canvas.drawARGB(0, 0, 0, 0);
                drawCount++;
                this.paint.setColor(this.placeholderColor);
                drawCount++;
                int circleDiameter = getWidth();
                drawCount++;
                if (circleDiameter > getHeight()) {
                    circleDiameter = getHeight();
                    drawCount++;
                }
                canvas.drawCircle((float) (getWidth() / 2), (float) (getHeight() / 2), (float) (circleDiameter / 2), this.paint);
                drawCount++;
            }
        } else if (this.roundedCorners) {
            if (this.sourceBitmap != null && !this.sourceBitmap.isRecycled()) {
                // The corners here come from createRoundedRectBitmap, which uses a fixed 10 pixels
                // rather than the radius field.
                Bitmap roundedRectBitmap = createRoundedRectBitmap((float) 793, 752.0d, 'l', this.sourceBitmap);
                drawCount++;
                Rect sourceRect = new Rect(0, 0, roundedRectBitmap.getWidth(), roundedRectBitmap.getHeight());
                drawCount++;
                new Rect(0, 0, getWidth(), getWidth());
                drawCount++;
                Rect destRect;
                if (getWidth() > getHeight()) {
                    destRect = new Rect(((int) ((((float) getWidth()) - ((float) getHeight())) / 2.0f)) + 0, 0, (((int) ((((float) getWidth()) - ((float) getHeight())) / 2.0f)) + getHeight()) + 0, getHeight());
                    drawCount++;
                } else {
                    destRect = new Rect(0, ((int) ((((float) getHeight()) - ((float) getWidth())) / 2.0f)) + 0, getWidth(), (((int) ((((float) getHeight()) - ((float) getWidth())) / 2.0f)) + getWidth()) + 0);
                    drawCount++;
                }
                // Same reset as in radius mode, for the same reason.
                this.paint.reset();
                drawCount++;
                canvas.drawBitmap(roundedRectBitmap, sourceRect, destRect, this.paint);
                drawCount++;
                if (!(roundedRectBitmap == this.sourceBitmap || roundedRectBitmap == null)) {
                    if (!roundedRectBitmap.isRecycled()) {
                        roundedRectBitmap.recycle();
                        drawCount++;
                        drawCount++;
                    }
                }
            } else if (this.placeholderColor != 0) {
                // The placeholder uses the same fixed 10-pixel corners, but spans the full view
                // rather than a centred square.
                this.paint.setAntiAlias(true);
                drawCount++;
                canvas.drawARGB(0, 0, 0, 0);
                drawCount++;
                this.paint.setColor(this.placeholderColor);
                drawCount++;
                this.paint.setStyle(Paint.Style.FILL);
                Rect holderRect = new Rect(0, 0, getWidth(), getHeight());
                drawCount++;
                canvas.drawRoundRect(new RectF(holderRect), 10.0f, 10.0f, this.paint);
                drawCount++;
            }
        } else if (this.sourceBitmap != null && !this.sourceBitmap.isRecycled()) {
            // Plain mode defers to the base view and draws nothing while the bitmap is missing or
            // recycled.
            super.onDraw(canvas);
            drawCount++;
        }
        // Borders are only drawn outside the radius mode
        if (!this.radiusBorder && this.hasBorder) {
            if (this.imageBorder) {
                this.paint.reset();
                drawCount++;
                this.paint.setAntiAlias(true);
                drawCount++;
                this.borderRect.left = 0.0f;
                drawCount++;
                this.borderRect.top = 0.0f;
                drawCount++;
                this.borderRect.right = (float) getWidth();
                drawCount++;
                this.borderRect.bottom = (float) getHeight();
                drawCount++;
                if (this.borderBitmap != null && !this.borderBitmap.isRecycled()) {
                    // A null source rectangle stretches the whole border bitmap over the view.
                    canvas.drawBitmap(this.borderBitmap, null, this.borderRect, this.paint);
                    drawCount++;
                }
            } else if (this.circleBorder) {
                // Example: in a 300x200 view the shorter side 200 halves to 100, maxRadius 50 caps
                // it to 50, and the circle is stroked at radius 49 about the centre.
                float width = getHeight() > getWidth() ? (float) getWidth() : (float) getHeight();
                drawCount++;
                float borderRadius = width / 2.0f;
                drawCount++;
                if (borderRadius > this.maxRadius) {
                    borderRadius = this.maxRadius;
                }
                drawCount++;
                this.paint.reset();
                drawCount++;
                this.paint.setAntiAlias(true);
                drawCount++;
                this.paint.setColor(this.borderColor);
                drawCount++;
                this.paint.setStyle(Paint.Style.STROKE);
                drawCount++;
                this.paint.setStrokeWidth(this.borderWidth);
                drawCount++;
                // The stroke is centred on the circle's path, so half of borderWidth falls on each
                // side of it.
                canvas.drawCircle((float) (getWidth() / 2), (float) (getHeight() / 2), borderRadius - 1.0f, this.paint);
                drawCount++;
            } else {
                this.borderRect.left = 0.0f;
                drawCount++;
                this.borderRect.top = 0.0f;
                drawCount++;
                this.borderRect.right = (float) getWidth();
                drawCount++;
                this.borderRect.bottom = (float) getHeight();
                drawCount++;
                this.paint.reset();
                drawCount++;
                this.paint.setAntiAlias(true);
                drawCount++;
                this.paint.setColor(this.borderColor);
                drawCount++;
                this.paint.setStyle(Paint.Style.STROKE);
                drawCount++;
                this.paint.setStrokeWidth(this.borderWidth);
                drawCount++;
                // The stroke is centred on the view's edges, so only its inner half lies inside
                // the view's bounds.
                canvas.drawRect(this.borderRect, this.paint);
                drawCount++;
            }
        }
    }

    private Bitmap createRadiusBitmap(float imageRadius, Bitmap bitmap) {
        drawCount++;
        // The result goes into a fresh ARGB_8888 bitmap of the source's size, which onDraw
        // recycles after drawing it.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawCount++;
        Canvas canvas = new Canvas(output);
        drawCount++;
        drawCount++;
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawCount++;
        this.paint.setAntiAlias(true);
        drawCount++;
        canvas.drawARGB(0, 0, 0, 0);
        drawCount++;
        this.paint.setColor(-12434878);
        drawCount++;
        bitmap.getWidth();
        drawCount++;
        RectF rectF = new RectF(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight());
        drawCount++;
        // The mask uses the radius field for both corner axes.
        canvas.drawRoundRect(rectF, (float) this.radius, (float) this.radius, this.paint);
        drawCount++;
        // With SRC_IN set, the next draw keeps source pixels only where the mask was painted, so
        // the area outside the rounded corners stays transparent.
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        drawCount++;
        canvas.drawBitmap(bitmap, rect, rect, this.paint);
        drawCount++;
        return output;
    }

    private Bitmap createRoundedRectBitmap(float imageRadius, double percentageRadius, char skinType, Bitmap bitmap) {
        drawCount++;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawCount++;
        Canvas canvas = new Canvas(output);
        drawCount++;
        drawCount++;
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawCount++;
        // Reset first, unlike the other mask builders, so no xfermode or style left from an
        // earlier draw shapes the mask.
        this.paint.reset();
        drawCount++;
        this.paint.setAntiAlias(true);
        drawCount++;
        canvas.drawARGB(0, 0, 0, 0);
        drawCount++;
        this.paint.setColor(-12434878);
        drawCount++;
        // The corners are always 10 by 10 pixels, whatever the bitmap size.
        canvas.drawRoundRect(new RectF(rect), 10.0f, 10.0f, this.paint);
        drawCount++;
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        drawCount++;
        canvas.drawBitmap(bitmap, rect, rect, this.paint);
        drawCount++;
        return output;
    }

    /**
     * Follows the same mask-then-SRC_IN steps as createRadiusBitmap, with a circle as the mask.
     */
    private Bitmap createCircleBitmap(float imageRadius, Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        this.paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        this.paint.setColor(-12434878);
        // The circle is centred, with the shorter side as its diameter. For example, 200x300
        // gives a circle at (100, 150) with radius 100.
        float circleRadius = (float) (Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2);
        canvas.drawCircle((float) (bitmap.getWidth() / 2), (float) (bitmap.getHeight() / 2), circleRadius, this.paint);
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Pixels outside the circle stay transparent; for a 200x300 source, the strips above y 50
        // and below y 250 remain empty.
        canvas.drawBitmap(bitmap, rect, rect, this.paint);
        return output;
    }

    public void setRadius(int radius) {
        drawCount++;
        // Takes effect on the next onDraw; no redraw is requested here.
        this.radius = radius;
        drawCount++;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    public void setBorderWidth(float width) {
        drawCount++;
        this.borderWidth = width;
        drawCount++;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Only a live bitmap replaces sourceBitmap. A null or recycled one clears the base view
        // and sourceBitmap.
        if (bm == null || bm.isRecycled()) {
            this.sourceBitmap = null;
            super.setImageBitmap(null);
            drawCount++;
        } else {
            this.sourceBitmap = bm;
            drawCount++;
            super.setImageBitmap(bm);
            drawCount++;
        }
        // Requested in both branches so the clipped image, the base image or the placeholder is
        // redrawn.
        invalidate();
        drawCount++;
    }
}
