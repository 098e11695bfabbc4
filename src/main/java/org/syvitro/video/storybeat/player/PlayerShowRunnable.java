/*
 * Runnable that reports playback started by calling onPlayingChanged(true) on the VideoPlayer's
 * listener, only when a listener is set and the player is active; it also clears
 * VideoPlayer.lastTag.
 */
package org.syvitro.video.storybeat.player;

class PlayerShowRunnable implements Runnable {

    final VideoPlayer videoPlayer;

    PlayerShowRunnable(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void run() {
        if (videoPlayer.listener != null && videoPlayer.active) {
            videoPlayer.listener.onPlayingChanged(true);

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
