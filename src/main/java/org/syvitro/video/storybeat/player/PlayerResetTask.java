/*
 * A Runnable that resets the given VideoPlayer when run and then updates VideoPlayer's static
 * counters; PlayerRefreshTask does exactly the same.
 */
package org.syvitro.video.storybeat.player;

class PlayerResetTask implements Runnable {
    final VideoPlayer videoPlayer;

    PlayerResetTask(VideoPlayer playerInstance) {
        this.videoPlayer = playerInstance;
    }

    public void run() {
        this.videoPlayer.reset();
        VideoPlayer.tickCount += 1.0F;
        VideoPlayer.stepCount += 1.0F;
        VideoPlayer.tickCount += 1.0F;
        VideoPlayer.lastTag = null;
        VideoPlayer.tickCount += 1.0F;
        VideoPlayer.stepCount += 1.0F;
        VideoPlayer.tickCount += 1.0F;
    }
}
