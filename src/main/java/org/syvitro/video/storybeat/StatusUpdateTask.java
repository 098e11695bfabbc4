/*
 * Runnable that passes the stored path and the owner's context to ToastCompat.showToast, then
 * increments the shared ViewHolderItem.updateCount.
 */
package org.syvitro.video.storybeat;

import org.syvitro.video.storybeat.media.ToastCompat;

class StatusUpdateTask implements Runnable {

   final ViewHolderItem owner;
   final String path;


   StatusUpdateTask(ViewHolderItem owner, String path) {
      this.owner = owner;
      this.path = path;
   }

   @Override
   public void run() {
      ToastCompat.showToast(740.0D, true, this.owner.context, this.path, 0);
      ++ViewHolderItem.updateCount;
   }
}
