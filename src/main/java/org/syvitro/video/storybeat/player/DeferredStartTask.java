/*
 * Runnable that, when run, makes one resyncAudio call on the VideoPlayer given at construction; it
 * holds no other state.
 */
package org.syvitro.video.storybeat.player;

class DeferredStartTask implements Runnable {
    final VideoPlayer videoPlayer;

    DeferredStartTask(VideoPlayer playerInstance) {
        videoPlayer = playerInstance;
    }

    @Override
    public void run() {
        videoPlayer.resyncAudio(2443.0F);
        VideoPlayer.tickCount++;
        VideoPlayer.frameTicks++;
        VideoPlayer.tickCount++;
        VideoPlayer.lastTag = null;
        VideoPlayer.tickCount++;
        VideoPlayer.frameTicks++;
        VideoPlayer.tickCount++;
    }
}
