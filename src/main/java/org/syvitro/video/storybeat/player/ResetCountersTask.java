/*
 * Pauses the player, then updates the static counters and clears pendingRef.
 */
package org.syvitro.video.storybeat.player;

class ResetCountersTask implements Runnable {
    final VideoPlayer view;

    ResetCountersTask(VideoPlayer view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.pause();
        // Each run adds 4 to stepCount and 2 to passCount, so counters starting at 0 end at 4 and
        // 2.
        VideoPlayer.stepCount = VideoPlayer.stepCount + 1.0F;
        VideoPlayer.passCount = VideoPlayer.passCount + 1.0F;
        VideoPlayer.stepCount = VideoPlayer.stepCount + 1.0F;
        VideoPlayer.pendingRef = null;
        VideoPlayer.stepCount = VideoPlayer.stepCount + 1.0F;
        VideoPlayer.passCount = VideoPlayer.passCount + 1.0F;
        VideoPlayer.stepCount = VideoPlayer.stepCount + 1.0F;
    }
}
