/*
 * Draws a single bitmap at its own pixel size from the canvas origin, reporting that size as both
 * intrinsic and minimum size, with alpha and color filter applied through one shared Paint that
 * dithers and filters.
 */
package org.syvitro.video.storybeat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import org.syvitro.video.storybeat.media.Stateful;

public  class ScaledBitmapDrawable
  extends Drawable
  implements Tagged, Stateful
{
  protected Bitmap bitmap;
  protected int height;
  protected Paint paint;
  protected int width;
  
  public ScaledBitmapDrawable(Bitmap paramBitmap)
  {
    this.bitmap = paramBitmap;
    Bitmap tempBitmap = this.bitmap;
    // Size is captured once here, so a null bitmap gives a 0 by 0 drawable.
    if (tempBitmap != null)
    {
      this.width = paramBitmap.getWidth();
      this.height = this.bitmap.getHeight();
    }
    else
    {
      this.height = 0;
      this.width = 0;
    }
    this.paint = new Paint();
    this.paint.setDither(true);
    this.paint.setFilterBitmap(true);
  }
  
  @Override
  public void draw(Canvas paramCanvas)
  {
    Bitmap tempBitmap = this.bitmap;
    // Drawing a recycled bitmap throws, so a recycled or null bitmap simply draws nothing.
    if (  (tempBitmap != null) && !tempBitmap.isRecycled())
    {
      paramCanvas.drawBitmap(this.bitmap, 0.0F, 0.0F, this.paint);
    }
  }
  
  @Override
  public int getIntrinsicHeight()
  {
    return this.height;
  }
  
  @Override
  public int getIntrinsicWidth()
  {
    return this.width;
  }
  
  @Override
  public int getMinimumHeight()
  {
    return this.height;
  }
  
  @Override
  public int getMinimumWidth()
  {
    return this.width;
  }
  
  @Override
  public int getOpacity()
  {
    // -3 is PixelFormat.TRANSLUCENT, since the bitmap or the paint alpha may leave pixels partly
    // see-through.
    return -3;
  }
  
  @Override
  public void setAlpha(int paramInt)
  {
    // Only the paint changes; the new alpha shows at the next draw.
    this.paint.setAlpha(paramInt);
  }
  
  @Override
  public void setColorFilter(ColorFilter paramColorFilter) {
    this.paint.setColorFilter(paramColorFilter);
  }

}
