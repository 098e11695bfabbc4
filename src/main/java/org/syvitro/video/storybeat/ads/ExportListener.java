/*
 * Download listener for one PreloadTask that keeps the base behaviour and then hands each event to
 * the main-thread executor. Progress updates go to ItemClickRunnable with the current and total
 * values, and completion goes to RenameTask.
 */
package org.syvitro.video.storybeat.ads;

import org.syvitro.video.storybeat.player.AsyncExecutors;

class ExportListener extends FileDownloader.DownloadListener {
   final PreloadTask job;

   ExportListener(PreloadTask job) {
      this.job = job;
   }

   @Override
   public void onProgress(int current, int total) {
      super.onProgress(current, total);
      AsyncExecutors.MainThreadExecutor.getInstance().execute(new ItemClickRunnable(this, current, total));
   }

   @Override
   public void onComplete() {
      super.onComplete();
      // Completion work, including moving the downloaded file, runs on the main thread after the
      // base handler has run.
      AsyncExecutors.MainThreadExecutor.getInstance().execute(new RenameTask(this));
   }
}
