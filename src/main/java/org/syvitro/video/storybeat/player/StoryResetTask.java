/*
 * Runnable that, each time it runs, calls preloadAdjacent on the VideoPlayer given at
 * construction, then clears the static VideoPlayer.lastTag and adds 4 to tickCount and 2 to
 * frameTicks.
 */
package org.syvitro.video.storybeat.player;

class StoryResetTask implements Runnable {
    final VideoPlayer storyController;

    StoryResetTask(VideoPlayer storyController) {
        this.storyController = storyController;
    }

    @Override
    public void run() {
        storyController.preloadAdjacent(3373.0f);
        VideoPlayer.tickCount += 1.0f;
        VideoPlayer.frameTicks += 1.0f;
        VideoPlayer.tickCount += 1.0f;
        VideoPlayer.lastTag = null;
        VideoPlayer.tickCount += 1.0f;
        VideoPlayer.frameTicks += 1.0f;
        VideoPlayer.tickCount += 1.0f;
    }
}
