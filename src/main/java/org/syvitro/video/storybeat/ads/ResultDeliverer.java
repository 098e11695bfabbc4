/*
 * Runs on the loader's handler thread and passes the scan result to whatever listener the loader
 * holds at that moment; if no listener is set, the result is dropped.
 */
package org.syvitro.video.storybeat.ads;

import org.syvitro.video.storybeat.media.MediaIndex;

class ResultDeliverer implements Runnable {
    final FetchRunnable fetcher;
    final MediaIndex result;

    ResultDeliverer(FetchRunnable fetcher, MediaIndex result) {
        this.fetcher = fetcher;
        this.result = result;
    }

    @Override
    public void run() {
        SelectionListener listener = fetcher.loader.listener;
        if (listener != null) {
            listener.onItemSelected(result);
        }
    }
}
