/*
 * Runnable that, each time it runs, calls refreshClipPair on the VideoPlayer given at
 * construction, then clears the static VideoPlayer.lastTag and adds 4 to tickCount and 2 to
 * frameTicks.
 */
package org.syvitro.video.storybeat.player;

class StorySwitchTask implements Runnable {
    final VideoPlayer storyController;

    StorySwitchTask(VideoPlayer storyController) {
        this.storyController = storyController;
    }

    @Override
    public void run() {
        storyController.refreshClipPair(1339.0f, "m_switchNextVi0");
        VideoPlayer.tickCount += 1.0f;
        VideoPlayer.frameTicks += 1.0f;
        VideoPlayer.tickCount += 1.0f;
        VideoPlayer.lastTag = null;
        VideoPlayer.tickCount += 1.0f;
        VideoPlayer.frameTicks += 1.0f;
        VideoPlayer.tickCount += 1.0f;
    }
}
