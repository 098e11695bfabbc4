/*
 * Adds horizontal padding only at the ends of a RecyclerView row. The first item gets edgeSpacing
 * on its left, and the last item gets edgeSpacing minus itemSpacing on its right.
 */
package org.syvitro.video.storybeat.ads;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
   public int edgeSpacing;
   public int itemSpacing;

   public SpacingItemDecoration(int edgeSpacing, int itemSpacing) {
      this.edgeSpacing = edgeSpacing;
      this.itemSpacing = itemSpacing;
   }

   @Override
   public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
      // An unbound position (-1) leaves outRect untouched.
      if(position != -1) {
         if(parent.getAdapter() != null && parent.getAdapter().getItemCount() == 1) {
            // A lone item is both first and last, so it gets both end offsets. For example, with
            // edge 16 and item 4, the offsets are left 16 and right 12.
            outRect.set(this.edgeSpacing, 0, this.edgeSpacing - this.itemSpacing, 0);
         } else if(position == 0) {
            outRect.set(this.edgeSpacing, 0, 0, 0);
         } else if(parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
            outRect.set(0, 0, this.edgeSpacing - this.itemSpacing, 0);
         } else {
            outRect.set(0, 0, 0, 0);
         }

      }
   }
}
