/*
 * Draws a picture frame onto a bitmap from nine images supplied by an OverlayLayer.
 * createFrameBitmap allocates the bitmap, and drawFrame then derives a single shrink ratio from
 * computeScale. drawFrame places four corner images at that ratio and fills each edge between two
 * corners with a strip from tileVertical or tileHorizontal. Every size passes through
 * scaleDimension for rounding, and each source bitmap is recycled once drawn so that only a few
 * large bitmaps are alive at any time.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.syvitro.video.storybeat.OverlayLayer;

public class FrameRenderer extends DebugLogFloats implements MusicListener {
   static int canvasSize = 2048;
   private static float opCount;

   static {
      DebugLogFloats.logFloat(3553.0F);
      DebugLogFloats.logStringFlag("m_Hqfxx_execon_mvkc0", true);
      DebugLogFloats.logDoubleIntString(1406.0D, 1308, "m_ybnobEdsvc72");
      opCount = 301.0F;
   }

   /**
    * Fits a canvasSize (2048) design into the target size, shrinking each axis by the
    * layer-supplied amounts, and returns the smaller axis factor so that both axes fit. For
    * example, with zero layer amounts, width 1024 and height 512 give 2 and 4, so the result is 2.
    */
   protected static float computeScale(int code, char marker, int width, int height, OverlayLayer layer) {
      float horizontal = (float)(canvasSize - layer.getAlpha("m_nerPx1", true) - layer.getScale("m_erPx201", 865.0F));
      float widthF = (float)width;
      float scaleX = horizontal / widthF;
      float vertical = (float)(canvasSize - layer.getRotation(552, "m_nner1", 'b') - layer.getPadding(true));
      float heightF = (float)height;
      float scaleY = vertical / heightF;
      float result;
      if(scaleX < scaleY) {
         result = scaleX;
      } else {
         result = scaleY;
      }

      return result;
   }

   // Repeats the tile downwards; the length is rounded to the nearest whole number of tiles
   private static Bitmap tileVertical(boolean flag, Bitmap tile, int length, int width, int tileHeight) {
      // Rounds to the nearer multiple, keeping the lower one on a tie. For example, with
      // tileHeight 100, a length of 260 becomes 3 tiles (300) and a length of 250 stays at 2 tiles
      // (200). The caller stretches or squeezes the strip back to its requested length, so tiles
      // are never cut.
      int count = length / tileHeight;
      if(length % tileHeight != 0) {
         if(tileHeight * (count + 1) - length < length - count * tileHeight) {
            ++count;
         }
      }

      int total = count * tileHeight;
      // A zero total happens when a single tile is taller than about twice the length; the
      // requested length is then kept and the tile is stretched over it.
      if(total > 0) {
         length = total;
      }

      Bitmap result = Bitmap.createBitmap(width, length, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(result);
      Rect tileRect = new Rect(0, 0, width, tileHeight);
      Rect fullRect = new Rect(0, 0, width, length);
      int index;
      if(count == 0) {
         canvas.drawBitmap(tile, (Rect)null, fullRect, (Paint)null);
      } else {
         for(index = 0; index < count; ++index) {
            // A null source rect scales the whole tile into tileRect, so the tile is resized to
            // width by tileHeight here.
            canvas.drawBitmap(tile, (Rect)null, tileRect, (Paint)null);
            tileRect.top += tileHeight;
            tileRect.bottom += tileHeight;
         }
      }

      return result;
   }

   // Draws the four corner images, then fills the edges between them with tiled strips
   protected static void drawFrame(boolean flag, Context context, int width, int height, OverlayLayer layer, int mode, Canvas canvas) {
      // The ratio turns image pixels into target pixels; a scale of 2 gives a ratio of 0.5, so a
      // 45-pixel-wide corner image is drawn 23 pixels wide.
      float ratio = 1.0F / computeScale(912, 'u', width, height, layer);
      Paint paint = new Paint();
      paint.setAntiAlias(true);

      try {
         Bitmap bottomImage = layer.loadBottomImage(1418.0D, 'h', context);
         int bottomWidth = scaleDimension(true, bottomImage.getWidth(), ratio);
         int bottomHeight = scaleDimension(true, bottomImage.getHeight(), ratio);
         // This image is the top-left corner, and its scaled size is where the left and top edge
         // strips begin.
         canvas.drawBitmap(bottomImage, (Rect)null, new Rect(0, 0, bottomWidth, bottomHeight), paint);
         bottomImage.recycle();
         Bitmap centerImage = layer.loadCenterImage('p', 1596, context);
         int centerWidth = scaleDimension(true, centerImage.getWidth(), ratio);
         int centerHeight = scaleDimension(true, centerImage.getHeight(), ratio);
         // This image is the bottom-left corner, anchored to the bottom edge.
         int centerTop = height - centerHeight;
         canvas.drawBitmap(centerImage, (Rect)null, new Rect(0, centerTop, centerWidth + 0, centerTop + centerHeight), (Paint)null);
         centerImage.recycle();
         Bitmap overlayImage = layer.loadOverlayImage(true, context);
         int overlayWidth = scaleDimension(true, overlayImage.getWidth(), ratio);
         int overlayHeight = scaleDimension(true, overlayImage.getHeight(), ratio);
         // The overlay image is the top-right corner, and the decor image after it is the
         // bottom-right corner.
         int overlayLeft = width - overlayWidth;
         canvas.drawBitmap(overlayImage, (Rect)null, new Rect(overlayLeft, 0, overlayLeft + overlayWidth, overlayHeight + 0), (Paint)null);
         overlayImage.recycle();
         Bitmap decorImage = layer.loadDecorImage("m_orBitmap02", 1218, 1148.0D, context);
         int decorWidth = scaleDimension(true, decorImage.getWidth(), ratio);
         int decorHeight = scaleDimension(true, decorImage.getHeight(), ratio);
         int decorLeft = width - decorWidth;
         int decorTop = height - decorHeight;
         canvas.drawBitmap(decorImage, (Rect)null, new Rect(decorLeft, decorTop, decorLeft + decorWidth, decorTop + decorHeight), (Paint)null);
         decorImage.recycle();
         Bitmap backgroundImage = layer.loadBackgroundImage(906, 967.0F, context);
         int backgroundWidth = scaleDimension(true, backgroundImage.getWidth(), ratio);
         int backgroundHeight = scaleDimension(true, backgroundImage.getHeight(), ratio);
         // The left edge strip fills the gap between the two left corners; it is skipped when the
         // corners already meet or overlap.
         int backgroundLength = height - bottomHeight - centerHeight;
         if(backgroundLength > 0) {
            Bitmap backgroundStrip = tileVertical(true, backgroundImage, backgroundLength, backgroundWidth, backgroundHeight);
            if(backgroundStrip != backgroundImage) {
               backgroundImage.recycle();
            }

            canvas.drawBitmap(backgroundStrip, (Rect)null, new Rect(0, bottomHeight, backgroundWidth + 0, backgroundLength + bottomHeight), (Paint)null);
            backgroundStrip.recycle();
         }

         Bitmap leftImage = layer.loadLeftImage(858, 'f', context);
         int leftHeight = scaleDimension(true, leftImage.getHeight(), ratio);
         int leftWidth = scaleDimension(true, leftImage.getWidth(), ratio);
         // The top edge strip runs between the top-left and top-right corners.
         int leftLength = width - bottomWidth - overlayWidth;
         if(leftLength > 0) {
            Bitmap leftStrip = tileHorizontal(1158, 'q', leftImage, leftLength, leftWidth, leftHeight);
            if(leftStrip != leftImage) {
               leftImage.recycle();
            }

            canvas.drawBitmap(leftStrip, (Rect)null, new Rect(bottomWidth, 0, leftLength + bottomWidth, leftHeight + 0), (Paint)null);
            leftStrip.recycle();
         }

         Bitmap topImage = layer.loadTopImage('h', 'k', 540, 'o', 572.0D, context);
         int topWidth = scaleDimension(true, topImage.getWidth(), ratio);
         int topHeight = scaleDimension(true, topImage.getHeight(), ratio);
         // The right edge strip runs down between the two right corners, aligned to the right
         // border.
         int topLength = height - overlayHeight - decorHeight;
         int topLeft = width - topWidth;
         if(topLength > 0) {
            Bitmap topStrip = tileVertical(true, topImage, topLength, topWidth, topHeight);
            if(topStrip != topImage) {
               topImage.recycle();
            }

            canvas.drawBitmap(topStrip, (Rect)null, new Rect(topLeft, overlayHeight, topLeft + topWidth, overlayHeight + topLength), (Paint)null);
            topStrip.recycle();
         }

         Bitmap rightImage = layer.loadRightImage(1015.0F, 1092, context);
         int rightWidth = scaleDimension(true, rightImage.getWidth(), ratio);
         int rightHeight = scaleDimension(true, rightImage.getHeight(), ratio);
         // The bottom edge strip runs between the two bottom corners, aligned to the bottom
         // border.
         int rightLength = width - centerWidth - decorWidth;
         int rightTop = height - rightHeight;
         if(rightLength > 0) {
            Bitmap rightStrip = tileHorizontal(1158, 'q', rightImage, rightLength, rightWidth, rightHeight);
            if(rightStrip != rightImage) {
               rightImage.recycle();
            }

            canvas.drawBitmap(rightStrip, (Rect)null, new Rect(centerWidth, rightTop, rightLength + centerWidth, rightHeight + rightTop), (Paint)null);
            rightStrip.recycle();
            return;
         }
      } catch (OutOfMemoryError e) {
         return;
      }

   }

   // Scales a size and rounds it to the nearest integer
   private static int scaleDimension(boolean flag, int size, float ratio) {
      ++opCount;
      // The cast truncates toward zero, and a remainder of 0.5 or more rounds up for positive
      // sizes, so 22.5 becomes 23 and 22.4 becomes 22.
      float scaled = size * ratio;
      int result = (int)scaled;
      ++opCount;
      ++opCount;
      ++opCount;
      if(Math.abs(scaled - (float)result) >= 0.5F) {
         ++result;
         ++opCount;
      }

      return result;
   }

   /**
    * Returns null only when the bitmap itself cannot be allocated; if drawing fails later, the
    * partly drawn bitmap is still returned.
    */
   public static Bitmap createFrameBitmap(String tag, int code, double factor, Context context, int width, int height, OverlayLayer layer, Canvas canvas) {
      ++opCount;

      try {
         Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
         ++opCount;
         Canvas frameCanvas = new Canvas(bitmap);
         ++opCount;
         drawFrame(true, context, width, height, layer, 1, frameCanvas);
         ++opCount;
         return bitmap;
      } catch (OutOfMemoryError e) {
         return null;
      }
   }

   // Repeats the tile to the right; the length is rounded to the nearest whole number of tiles
   private static Bitmap tileHorizontal(int code, char marker, Bitmap tile, int length, int tileWidth, int height) {
      // Uses the same rounding as tileVertical, but along the width. For example, with tileWidth
      // 80, a length of 130 becomes 2 tiles (160).
      int count = length / tileWidth;
      if(length % tileWidth != 0) {
         if(tileWidth * (count + 1) - length < length - count * tileWidth) {
            ++count;
         }
      }

      int total = count * tileWidth;
      // With no whole tile to place, the strip keeps the requested length and the single tile is
      // stretched across it.
      if(total <= 0) {
         total = length;
      }

      Bitmap result = Bitmap.createBitmap(total, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(result);
      Rect tileRect = new Rect(0, 0, tileWidth, height);
      Rect fullRect = new Rect(0, 0, total, height);
      if(count == 0) {
         canvas.drawBitmap(tile, (Rect)null, fullRect, (Paint)null);
      } else {
         for(int index = 0; index < count; ++index) {
            canvas.drawBitmap(tile, (Rect)null, tileRect, (Paint)null);
            tileRect.left += tileWidth;
            tileRect.right += tileWidth;
         }
      }

      return result;
   }
}
