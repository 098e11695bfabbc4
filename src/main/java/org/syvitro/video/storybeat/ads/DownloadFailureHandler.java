package org.syvitro.video.storybeat.ads;

import android.content.Context;
import android.widget.Toast;

/**
 * Runs on the main thread after a music download failed and tells the user so.
 */
class DownloadFailureHandler implements Runnable {
    final MusicDownloadService.DownloadTask task;

    DownloadFailureHandler(MusicDownloadService.DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Context context = task.contextRef.get();
        if (context != null) {
            Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
        }
    }
}
