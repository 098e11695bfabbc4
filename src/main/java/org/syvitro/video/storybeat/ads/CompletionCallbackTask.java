package org.syvitro.video.storybeat.ads;

/**
 * Calls onComplete each time it runs. With a null callback, running it does nothing.
 */
class CompletionCallbackTask implements Runnable {
    final FileDownloader owner;
    final FileDownloader.ExportCallback callback;

    CompletionCallbackTask(FileDownloader downloader, FileDownloader.ExportCallback callback) {
        this.owner = downloader;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onComplete();
        }

    }
}
