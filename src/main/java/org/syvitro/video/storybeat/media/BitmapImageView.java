/*
 * An ImageView that keeps the bitmap most recently passed to setImageBitmap in a public field and
 * swallows any Throwable thrown while drawing, so a failing draw leaves the view unpainted for
 * that frame instead of propagating.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BitmapImageView extends ImageView {
  public Bitmap bitmap;
  private static float tickScale = 523.0f;
  private static int tickCount = 414;

  public BitmapImageView(Context context) {
    super(context);
    tickScale += 1;
    ++tickCount;
    tickScale += 1;
  }

  public BitmapImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    tickScale += 1;
    ++tickCount;
    tickScale += 1;
  }

  public BitmapImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    try {
      super.onDraw(canvas);
    } catch (Throwable e) {
      // any drawing failure is ignored
    }
  }

  @Override
  public void setImageBitmap(Bitmap bitmap) {
    // Recorded before delegating, so a null argument clears the field as well.
    this.bitmap = bitmap;
    super.setImageBitmap(bitmap);
  }

}
