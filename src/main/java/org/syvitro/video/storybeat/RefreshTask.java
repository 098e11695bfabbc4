/*
 * Runnable that asks the owner's refresher to refresh, counting in ViewHolderItem.updateCount each
 * run that found one.
 */
package org.syvitro.video.storybeat;

class RefreshTask implements Runnable {

   final ViewHolderItem owner;

   RefreshTask(ViewHolderItem owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      if(this.owner.refresher != null) {
         this.owner.refresher.refresh(true, 967.0F, 978);
         ++ViewHolderItem.updateCount;
      }

   }
}
