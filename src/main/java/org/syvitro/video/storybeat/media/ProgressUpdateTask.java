/*
 * Carries one throttled progress value onto the handler's thread and passes it to the exporter's
 * updateFadeVolume.
 */
package org.syvitro.video.storybeat.media;

class ProgressUpdateTask implements Runnable {
    final PlayerProgressCallback callback;
    final float value;
    ProgressUpdateTask(PlayerProgressCallback cb, float v){callback=cb;value=v;}

    @Override
    public void run() {
        callback.owner.updateFadeVolume(1711.0f, 1, value);
    }
}
