/*
 * Runnable that calls advanceNext on its VideoPlayer while the player is active, then clears
 * VideoPlayer.lastTag. Unlike PlayerCheckRunnable, it checks neither running nor the current clip.
 */
package org.syvitro.video.storybeat.player;

class PlayerStopRunnable implements Runnable {

    PlayerStopRunnable(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    final VideoPlayer videoPlayer;

    @Override
    public void run() {
        if (videoPlayer.active) {
            videoPlayer.advanceNext(1346, 1411);

            VideoPlayer.tickCount += 1;
            VideoPlayer.frameTicks += 1;
            VideoPlayer.tickCount += 1;

            VideoPlayer.lastTag = null;
            VideoPlayer.tickCount += 1;
            VideoPlayer.frameTicks += 1;
            VideoPlayer.tickCount += 1;

        }
    }
}
