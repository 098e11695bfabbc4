/*
 * When run, it resets a VideoPlayer through seekAndSetState, seeking to position 0 and setting the
 * IDLE state in one call. It then adds 4 to tickA and 2 to tickB and clears tickRef.
 */
package org.syvitro.video.storybeat.player;

class StateUpdateRunnable implements Runnable {
    final VideoPlayer owner;

    StateUpdateRunnable(VideoPlayer player) {
        this.owner = player;
    }

    @Override
    public void run() {
        this.owner.seekAndSetState(0, VideoPlayer.PlaybackState.IDLE);
        VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
        VideoPlayer.tickB = VideoPlayer.tickB + 1.0F;
        VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
        VideoPlayer.tickRef = null;
        VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
        VideoPlayer.tickB = VideoPlayer.tickB + 1.0F;
        VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
    }
}
