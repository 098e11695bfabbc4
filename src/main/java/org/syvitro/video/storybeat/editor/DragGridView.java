/*
 * Lets a user long-press a grid item and drag a partly see-through copy of it, floating in its own
 * WindowManager window, over the other items, and reports each position it crosses to a
 * DragListener. dispatchTouchEvent sees every event first. On down it records the pressed item,
 * the finger's offset inside it, the grid's screen offset and a bitmap of the item, then posts
 * longPressRunnable; up, cancel or a move off the item removes that post. While isDragging is true
 * and createDragImage has added dragImage, onTouchEvent consumes the gesture, calling
 * moveDragImage on each move and finishDrag on up or cancel. A visible item tagged with the
 * adapter's last index neither starts a long press nor becomes a hover target.
 */
package org.syvitro.video.storybeat.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import org.syvitro.video.storybeat.media.EffectSource;

public class DragGridView extends GridView implements EffectSource {
   private WindowManager windowManager;
   private ImageView dragImage;
   private WindowManager.LayoutParams dragParams;
   /**
    * Read once in the constructor and subtracted from the floating image's y in both
    * createDragImage and moveDragImage.
    */
   private int statusBarHeight;
   /**
    * Finger position inside the pressed item at the down event, so the floating image keeps the
    * same point under the finger while it moves.
    */
   private int touchYInItem;
   private int touchXInItem;
   /**
    * Raw screen coordinate minus grid-local coordinate at the down event, which is the grid's own
    * screen offset; adding it turns later local move coordinates into screen coordinates.
    */
   private int offsetY;
   private int offsetX;
   Bitmap dragBitmap;
   private DragGridView.DragListener listener;
   private long longPressDelay = 1000L;
   Handler handler = new Handler();
   Vibrator vibrator;
   /**
    * onTouchEvent treats the gesture as a drag only while this is true and dragImage is non-null;
    * the up or cancel path and onDetachedFromWindow reset it.
    */
   boolean isDragging = false;
   View dragItemView = null;
   private Runnable longPressRunnable = new VibrateRunnable(this);
   Runnable dragRunnable = new ScrollRunnable2(this);
   /**
    * Set on each down to a quarter and three quarters of the grid height, for example 200 and 600
    * for an 800-pixel grid.
    */
   int scrollUpperLimit;
   int scrollLowerLimit;
   int moveX;
   int moveY;
   int downX;
   int downY;
   /**
    * Adapter position under the finger: set by pointToPosition on down, advanced by
    * updateHoverPosition while dragging, and -1 when the down hits no item.
    */
   int hoverPosition;

   public DragGridView(Context context) {
      this(context, (AttributeSet)null);
   }

   public DragGridView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // "vibrator" and "window" are the service names behind Context.VIBRATOR_SERVICE and
      // Context.WINDOW_SERVICE; the window manager hosts the floating drag image.
      this.vibrator = (Vibrator)context.getSystemService("vibrator");
      this.windowManager = (WindowManager)context.getSystemService("window");
      // getStatusBarHeight casts the context to Activity, so this view must be created with an
      // Activity context or the constructor throws ClassCastException.
      this.statusBarHeight = getStatusBarHeight(context);
   }

   private void recycleBitmap(int unusedInt, boolean unusedFlag, Bitmap bitmap) {
      // Null or already recycled bitmaps are skipped, so a second call with the same bitmap does
      // nothing.
      if(bitmap != null && !bitmap.isRecycled()) {
         bitmap.recycle();
      }

   }

   private void removeDragImage(float unusedFloat) {
      if(this.dragImage != null) {
         this.windowManager.removeView(this.dragImage);
         this.dragImage = null;
      }

      // dragBitmap still points at the recycled bitmap afterwards; the isRecycled checks here and
      // in createDragImage handle that on later calls.
      this.recycleBitmap(906, true, this.dragBitmap);
   }

   void updateHoverPosition(boolean unusedFlag, int x, int y) {
      int position;
      // pointToPosition gives -1 off any item; nothing changes while the finger stays over the
      // current hoverPosition.
      if((position = this.pointToPosition(x, y)) != this.hoverPosition && position != -1) {
         View child;
         String tag;
         // Child tags must be Strings holding an integer index, or the cast or parseInt throws;
         // the child tagged with the last adapter index is never hidden or swapped into.
         if((child = this.getChildAt(position - this.getFirstVisiblePosition())) != null && (tag = (String)child.getTag()) != null) {
            if(Integer.parseInt(tag) == this.getAdapter().getCount() - 1) {
               return;
            }
         }

         View target;
         // Children are indexed from the first visible position, so position 5 with first visible
         // 3 reads child 2; an off-screen position yields null and is skipped.
         if((target = this.getChildAt(position - this.getFirstVisiblePosition())) != null) {
            target.setVisibility(View.INVISIBLE);
         }

         // Showing the old hover cell again after hiding the new one keeps only the current hover
         // cell hidden as the finger moves.
         if((target = this.getChildAt(this.hoverPosition - this.getFirstVisiblePosition())) != null) {
            target.setVisibility(View.VISIBLE);
         }

         // The listener gets the old position first, for example onPositionSwapped(2, 5), and only
         // then does hoverPosition become 5, so the next swap starts from 5.
         if(this.listener != null) {
            this.listener.onPositionSwapped(this.hoverPosition, position);
         }

         this.hoverPosition = position;
      }

   }

   private static int getStatusBarHeight(Context context) {
      Rect frame = new Rect();
      ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
      int height = frame.top;
      if(frame.top == 0) {
         // Fall back to the framework's status bar dimension when the visible frame has no top inset.
         try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
            height = context.getResources().getDimensionPixelSize(resourceId);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return height;
   }

   private void moveDragImage(boolean unusedFlag, double unusedDouble, int x, int y) {
      // Example: a down at local (150, 300) on an item with left 100 and top 250 gives grip
      // offsets 50 and 50; a raw (150, 500) gives offsets 0 and 200; a move to (180, 320) with a
      // 60-pixel status bar then places the image at x 130, y 410.
      this.dragParams.x = x - this.touchXInItem + this.offsetX;
      this.dragParams.y = y - this.touchYInItem + this.offsetY - this.statusBarHeight;
      this.windowManager.updateViewLayout(this.dragImage, this.dragParams);
      this.updateHoverPosition(true, x, y);
      this.handler.post(this.dragRunnable);
   }

   public void setDragListener(boolean unusedFlag, int unusedInt, double unusedDouble, DragGridView.DragListener listener) {
      this.listener = listener;
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      switch(event.getAction()) {
      // 0, 1, 2 and 3 are ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_CANCEL.
      case 0:
         if(this.listener != null) {
            this.listener.onTouchDown();
         }

         this.downX = (int)event.getX();
         this.downY = (int)event.getY();
         this.hoverPosition = this.pointToPosition(this.downX, this.downY);
         // A down on no item skips the long-press setup and is left entirely to the GridView.
         if(this.hoverPosition == -1) {
            return super.dispatchTouchEvent(event);
         }

         View child;
         String tag;
         if((child = this.getChildAt(this.hoverPosition - this.getFirstVisiblePosition())) != null) {
            if((tag = (String)child.getTag()) != null) {
               if(Integer.parseInt(tag) == this.getAdapter().getCount() - 1) {
                  return super.dispatchTouchEvent(event);
               }
            }
         }

         // longPressRunnable fires after 1000 ms unless an up or cancel event, or a move outside the
         // pressed item, cancels it first.
         this.handler.postDelayed(this.longPressRunnable, this.longPressDelay);
         this.dragItemView = this.getChildAt(this.hoverPosition - this.getFirstVisiblePosition());
         this.touchYInItem = this.downY - this.dragItemView.getTop();
         this.touchXInItem = this.downX - this.dragItemView.getLeft();
         // Example: a local y of 300 with a raw y of 500 gives offsetY 200, the grid's distance
         // from the top of the screen.
         this.offsetY = (int)(event.getRawY() - (float)this.downY);
         this.offsetX = (int)(event.getRawX() - (float)this.downX);
         this.scrollUpperLimit = this.getHeight() / 4;
         this.scrollLowerLimit = this.getHeight() * 3 / 4;
         // The drawing cache is on only long enough to snapshot the item into dragBitmap. The
         // previous dragBitmap is recycled just before it is replaced, and if no usable cache
         // comes back dragBitmap is left as it was.
         this.dragItemView.setDrawingCacheEnabled(true);
         Bitmap cache;
         if((cache = this.dragItemView.getDrawingCache()) != null && !cache.isRecycled()) {
            this.recycleBitmap(906, true, this.dragBitmap);
            this.dragBitmap = Bitmap.createBitmap(cache);
         }

         this.dragItemView.destroyDrawingCache();
         break;
      case 1:
      case 3:
         // These removals run before super.dispatchTouchEvent passes the same event on to
         // onTouchEvent, which then ends any drag in progress.
         this.handler.removeCallbacks(this.longPressRunnable);
         this.handler.removeCallbacks(this.dragRunnable);
         break;
      case 2:
         int x = (int)event.getX();
         int y = (int)event.getY();
         // isPointInView returns false for a null dragItemView, so any move then also removes the
         // pending long press.
         if(!this.isPointInView(true, "m_chInI1", "m_isTou0", this.dragItemView, x, y)) {
            this.handler.removeCallbacks(this.longPressRunnable);
         }
         break;
      default:
         break;
      }

      return super.dispatchTouchEvent(event);
   }

   @Override
   protected void onDetachedFromWindow() {
      if(this.handler != null) {
         // A null token removes every pending callback and message on this handler, including both
         // runnables.
         this.handler.removeCallbacksAndMessages((Object)null);
      }

      // The floating image lives in its own window, so unless it is removed here it stays on
      // screen after the grid is gone.
      this.removeDragImage(1771.0F);
      this.isDragging = false;
      super.onDetachedFromWindow();
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // Returning true while dragging keeps the GridView from treating the same moves as scrolls
      // or clicks.
      if(this.isDragging && this.dragImage != null) {
         switch(event.getAction()) {
         case 1:
         case 3:
            // finishDrag reads hoverPosition to restore the hidden cell, so it runs before the
            // drag flag is cleared.
            this.finishDrag(456, true, 'r', 452.0D, true);
            this.isDragging = false;
            break;
         case 2:
            this.moveX = (int)event.getX();
            this.moveY = (int)event.getY();
            this.moveDragImage(true, 752.0D, this.moveX, this.moveY);
            break;
         default:
            break;
         }

         return true;
      } else {
         return super.onTouchEvent(event);
      }
   }

   private boolean isPointInView(boolean unusedFlag, String unusedString, String unusedString2, View view, int x, int y) {
      if(view == null) {
         return false;
      } else {
         int left = view.getLeft();
         int top = view.getTop();
         // Edges are inclusive: an item with left 100 and width 200 accepts x from 100 to 300.
         return x >= left && x <= left + view.getWidth() && y >= top && y <= top + view.getHeight();
      }
   }

   void createDragImage(boolean unusedFlag, Bitmap bitmap, int x, int y) {
      this.dragParams = new WindowManager.LayoutParams();
      this.dragParams.format = -3;
      this.dragParams.gravity = 51;
      // The same formula as moveDragImage, so the image does not jump on the first move.
      this.dragParams.x = x - this.touchXInItem + this.offsetX;
      this.dragParams.y = y - this.touchYInItem + this.offsetY - this.statusBarHeight;
      this.dragParams.alpha = 0.55F;
      this.dragParams.width = -2;
      this.dragParams.height = -2;
      this.dragParams.flags = 24;
      this.dragImage = new ImageView(this.getContext());
      // A null or recycled bitmap leaves the ImageView empty instead of drawing a recycled bitmap.
      if(bitmap != null && !bitmap.isRecycled()) {
         this.dragImage.setImageBitmap(bitmap);
      } else {
         this.dragImage.setImageBitmap((Bitmap)null);
      }

      this.windowManager.addView(this.dragImage, this.dragParams);
   }

   private void finishDrag(int unusedInt, boolean unusedFlag, char unusedChar, double unusedDouble, boolean unusedFlag2) {
      // Makes the cell hidden by updateHoverPosition visible again.
      View child = this.getChildAt(this.hoverPosition - this.getFirstVisiblePosition());
      if(child != null) {
         child.setVisibility(View.VISIBLE);
      } else if(this.listener != null) {
         // onDragCancelled fires only when the hover position has no on-screen child.
         this.listener.onDragCancelled();
      }

      this.removeDragImage(1771.0F);
   }

   public interface DragListener {
      void onPositionSwapped(int fromPosition, int toPosition);

      void onTouchDown();

      void onDragCancelled();
   }
}
