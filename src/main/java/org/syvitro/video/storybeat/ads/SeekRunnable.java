/*
 * Runnable that passes RateDialog's first star view to pulseView with the value 248.
 */
package org.syvitro.video.storybeat.ads;

class SeekRunnable implements Runnable {
   final RateDialog host;

   SeekRunnable(RateDialog host) {
      this.host = host;
   }

   @Override
   public void run() {
      RateDialog dialog = this.host;
      dialog.pulseView(560.0D, "m_mSc1", 564, dialog.firstStarView, 248L);
   }
}
