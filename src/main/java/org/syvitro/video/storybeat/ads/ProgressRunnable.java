/*
 * Runnable that passes RateDialog's fourth star view to pulseView with the value 248.
 */
package org.syvitro.video.storybeat.ads;

class ProgressRunnable implements Runnable {
   final RateDialog host;

   ProgressRunnable(RateDialog host) {
      this.host = host;
   }

   @Override
   public void run() {
      RateDialog dialog = this.host;
      dialog.pulseView(560.0D, "m_mSc1", 564, dialog.fourthStarView, 248L);
   }
}
