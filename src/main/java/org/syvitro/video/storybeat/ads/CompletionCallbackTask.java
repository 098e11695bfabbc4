/*
 * Wraps a download listener's completion call in a Runnable, so code that runs Runnables can
 * deliver it later.
 */
package org.syvitro.video.storybeat.ads;

class CompletionCallbackTask implements Runnable {
    final FileDownloader owner;
    final FileDownloader.DownloadListener callback;

    CompletionCallbackTask(FileDownloader downloader, FileDownloader.DownloadListener callback) {
        this.owner = downloader;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A null listener makes the task do nothing.
        if (this.callback != null) {
            this.callback.onComplete();
        }

    }
}
