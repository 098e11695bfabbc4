/*
 * Replays a deferred seek on a VideoPlayer. When run, it seeks to the stored pendingSeek position
 * only if the player is active, is in the SEEKING state and has its pending flag set.
 */
package org.syvitro.video.storybeat.player;

class PendingStartRunnable implements Runnable {
    final VideoPlayer owner;

    PendingStartRunnable(VideoPlayer player) {
        this.owner = player;
    }

    @Override
    public void run() {
        if (this.owner.active && this.owner.state == VideoPlayer.PlaybackState.SEEKING) {
            // The flag is cleared before seeking, so each pending request is replayed once.
            // Positions of -100 or lower are ignored, and the flag then stays set: -1 passes, but
            // -100 does not.
            if (this.owner.pendingSeek2 && this.owner.pendingSeek > -100) {
                this.owner.pendingSeek2 = false;
                VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
                VideoPlayer.tickB = VideoPlayer.tickB + 1.0F;
                VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
                VideoPlayer.tickRef = null;
                VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
                VideoPlayer.tickB = VideoPlayer.tickB + 1.0F;
                VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
                this.owner.seekTo(this.owner.pendingSeek);
                VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
                VideoPlayer.tickB = VideoPlayer.tickB + 1.0F;
                VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
                VideoPlayer.tickRef = null;
                VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
                VideoPlayer.tickB = VideoPlayer.tickB + 1.0F;
                VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
            }
        }
    }
}
