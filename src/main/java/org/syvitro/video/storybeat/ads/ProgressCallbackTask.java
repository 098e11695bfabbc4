/*
 * Holds a download listener and two int values, so that run can call the listener's onProgress
 * later with the values unchanged and in the same order.
 */
package org.syvitro.video.storybeat.ads;

class ProgressCallbackTask implements Runnable {
    final FileDownloader owner;
    final FileDownloader.DownloadListener callback;
    final int arg1;
    final int arg2;

    ProgressCallbackTask(FileDownloader downloader, FileDownloader.DownloadListener callback, int first, int second) {
        this.owner = downloader;
        this.callback = callback;
        this.arg1 = first;
        this.arg2 = second;
    }

    @Override
    public void run() {
        // With a null listener, run makes no call.
        if (this.callback != null) {
            this.callback.onProgress(this.arg1, this.arg2);
        }

    }
}
