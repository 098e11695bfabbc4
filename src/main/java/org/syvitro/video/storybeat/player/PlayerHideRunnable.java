/*
 * Runnable that reports playback stopped by calling onPlayingChanged(false) on the VideoPlayer's
 * listener, only when a listener is set and the player is active; it also clears
 * VideoPlayer.lastTag.
 */
package org.syvitro.video.storybeat.player;

class PlayerHideRunnable implements Runnable {
    final VideoPlayer videoPlayer;

    PlayerHideRunnable(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void run() {
        if (videoPlayer.listener != null && videoPlayer.active) {
            videoPlayer.listener.onPlayingChanged(false);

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
