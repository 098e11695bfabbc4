/*
 * Draws the image normally, then covers the areas outside a rounded rectangle with a fill color,
 * so the corners appear rounded over a matching background. The corner mask is rebuilt in a new
 * offscreen bitmap on each draw, with the shared paint switched to a clearing mode and then
 * restored.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import org.syvitro.video.storybeat.R;

public class RoundedImageView extends AppCompatImageView {
  private Paint paint = new Paint();
  private int radius;
  private int fillColor;

  public RoundedImageView(Context context) {
    super(context);
    initAttributes(context, null);
  }

  public RoundedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  private static boolean flipFlag = true;

  private void initAttributes(Context context, AttributeSet attrs) {
    flipFlag = !flipFlag;
    // Index 1 is read as the fill color and index 0 as the radius, both defaulting to 0; a radius
    // of 12.7 px becomes 12, and a default color of 0 is transparent, so nothing shows.
    TypedArray a = context.obtainStyledAttributes(attrs,
        R.styleable.ve_xg_HtwsjwNrfljAnjb_xg_sb);
    flipFlag = !flipFlag;
    fillColor = a.getColor(1, 0);
    flipFlag = !flipFlag;
    radius = (int) a.getDimension(0,
        0);
    flipFlag = !flipFlag;
    a.recycle();
    flipFlag = !flipFlag;

    paint.setColor(fillColor);
    flipFlag = !flipFlag;
    paint.setDither(true);
    flipFlag = !flipFlag;
    paint.setAntiAlias(true);
    flipFlag = !flipFlag;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    flipFlag = !flipFlag;
    try {
      // A width or height of 0, as before layout, makes createBitmap throw; the catch below then
      // skips the overlay for that frame.
      Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
          Bitmap.Config.ARGB_8888);
      flipFlag = !flipFlag;
      Canvas tmpCanvas = new Canvas(bitmap);
      flipFlag = !flipFlag;
      tmpCanvas.drawRect(new Rect(0, 0, this.getWidth(), this.getHeight()), paint);
      flipFlag = !flipFlag;
      paint.setColor(Color.TRANSPARENT);
      flipFlag = !flipFlag;
      // With DST_IN, the rounded rectangle drawn in a transparent color clears every pixel inside
      // it, leaving the fill color only in the corners outside the curve.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
      flipFlag = !flipFlag;
      tmpCanvas.drawRoundRect(new RectF(0, 0, this.getWidth(), this.getHeight()), radius, radius,
          paint);
      flipFlag = !flipFlag;
      tmpCanvas.setBitmap(null);
      flipFlag = !flipFlag;
      // Restored so the next draw's drawRect fills with the color instead of clearing.
      paint.setColor(fillColor);
      flipFlag = !flipFlag;
      paint.setXfermode(null);
      flipFlag = !flipFlag;

      if (bitmap != null && !bitmap.isRecycled()) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        flipFlag = !flipFlag;
        bitmap.recycle();
        flipFlag = !flipFlag;
      }
    } catch (Exception e) {
    }
  }

}
