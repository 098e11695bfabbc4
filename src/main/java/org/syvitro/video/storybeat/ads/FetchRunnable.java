/*
 * Background task that runs the loader's media scan and posts the result to the loader's handler,
 * so the result is delivered on the handler's thread.
 */
package org.syvitro.video.storybeat.ads;

import org.syvitro.video.storybeat.media.MediaIndex;

class FetchRunnable implements Runnable {
    final BackgroundLoader loader;

    FetchRunnable(BackgroundLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        MediaIndex result = loader.config.scanMedia(673f, loader.context);
        loader.handler.post(new ResultDeliverer(this, result));
    }
}
