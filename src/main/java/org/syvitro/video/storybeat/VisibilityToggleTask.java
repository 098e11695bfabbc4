package org.syvitro.video.storybeat;

import android.view.View;

class VisibilityToggleTask implements Runnable {

   final ViewHolderItem owner;
   final boolean visible;


   VisibilityToggleTask(ViewHolderItem owner, boolean visible) {
      this.owner = owner;
      this.visible = visible;
   }

   @Override
   public void run() {
      if(this.owner.itemView != null) {
         // The flag is inverted: true hides the view and false shows it. Nothing happens when
         // itemView is null.
         if(this.visible) {
            this.owner.itemView.setVisibility(View.INVISIBLE);
            ++ViewHolderItem.updateCount;
         } else {
            this.owner.itemView.setVisibility(View.VISIBLE);
            ++ViewHolderItem.updateCount;
         }
      }

   }
}
