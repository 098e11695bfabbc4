package org.syvitro.video.storybeat;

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
         // The flag is inverted: true hides the view (4 is INVISIBLE) and false shows it (0 is
         // VISIBLE). Nothing happens when itemView is null.
         if(this.visible) {
            this.owner.itemView.setVisibility(4);
            ++ViewHolderItem.updateCount;
         } else {
            this.owner.itemView.setVisibility(0);
            ++ViewHolderItem.updateCount;
         }
      }

   }
}
