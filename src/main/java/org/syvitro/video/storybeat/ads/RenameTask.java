/*
 * Main-thread completion step for a download that moves the job's output file to its video path.
 * When the job is finished and has a name, it unzips the video path into that name. It then
 * reports finishTask and sets state 18. Any exception, including a failed rename, reports
 * cancelTask instead and sets state 17.
 */
package org.syvitro.video.storybeat.ads;

import android.text.TextUtils;

import java.io.File;

import org.syvitro.video.storybeat.media.ZipExtractor;

class RenameTask implements Runnable {
   final ExportListener task;

   RenameTask(ExportListener task) {
      this.task = task;
   }

   @Override
   public void run() {
      try {
         if(!(new File(this.task.job.outputPath)).renameTo(new File(this.task.job.videoPath))) {
            // File.renameTo only returns false, so the failure is turned into an exception to
            // reach the cancel branch.
            throw new IllegalStateException("Could not move output to video path");
         }
         if(this.task.job.finished && !TextUtils.isEmpty(this.task.job.name)) {
            ZipExtractor.unzip(518.0D, true, this.task.job.videoPath, this.task.job.name);
         }

         if(this.task.job.state.getCallback() != null) {
            this.task.job.state.getCallback().finishTask(this.task.job.state);
         }

         this.task.job.state.setState(18);
      } catch (Exception e) {
         if(this.task.job.state.getCallback() != null) {
            this.task.job.state.getCallback().cancelTask(this.task.job.state);
         }

         this.task.job.state.setState(17);
      }

   }
}
