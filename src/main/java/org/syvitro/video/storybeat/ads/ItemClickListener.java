/*
 * Click handler for a thumbnail row that reports the tapped item to the adapter's listener and
 * moves the single checkmark selection to this row. The selection state, selectedPosition and
 * lastHolder, lives on the adapter and is shared by every row's handler.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
   final ThumbnailAdapter2.ThumbnailViewHolder holder;
   final ThumbnailAdapter2 adapter;

   ItemClickListener(ThumbnailAdapter2.ThumbnailViewHolder holder, ThumbnailAdapter2 adapter) {
      this.holder = holder;
      this.adapter = adapter;
   }

   @Override
   public void onClick(View view) {
      int position = this.holder.getAdapterPosition();
      // The adapter's last position is excluded, so tapping it neither notifies the listener nor
      // changes the selection.
      if(position != this.holder.adapter.getItemCount() - 1) {
         if(this.holder.adapter.listener != null) {
            this.holder.adapter.listener.onItemClick(position, this.holder.adapter.getItem(true, 572.0D, position));
         }

         // Only one checkmark stays selected, because the previously stored row is cleared before
         // this row is marked.
         if(this.holder.adapter.lastHolder != null) {
            this.holder.adapter.lastHolder.checkmark.setSelected(false);
         }

         this.holder.adapter.selectedPosition = position;
         this.holder.adapter.lastHolder = this.holder;
         this.holder.adapter.lastHolder.checkmark.setSelected(true);
      }
   }
}
