/*
 * Runnable that reports a preload job as cancelled by passing the job's state to that state's
 * callback.
 */
package org.syvitro.video.storybeat.ads;

class CancelRunnable implements Runnable {
   final PreloadTask job;

   CancelRunnable(PreloadTask job) {
      this.job = job;
   }

   @Override
   public void run() {
      this.job.state.getCallback().cancelTask(this.job.state);
   }
}
