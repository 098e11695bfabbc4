package org.syvitro.video.storybeat.editor;

class PlayerRefreshRunnable implements Runnable {
    final SlideshowEditActivity player;

    PlayerRefreshRunnable(SlideshowEditActivity player) {
        this.player = player;
    }

    @Override
    public void run() {
        // The refresh runs only while the activity holds a player. Each such run adds 4 to
        // stepCount, 2 to stepSum and 1 to stepLetter. The char counters wrap past 65535 back to
        // 0.
        if (player.player != null) {
            player.refreshPlayer(674.0, true, 774);
            SlideshowEditActivity.stepCount = (char) (SlideshowEditActivity.stepCount + 1);
            SlideshowEditActivity.stepSum += 1.0F;
            SlideshowEditActivity.stepCount = (char) (SlideshowEditActivity.stepCount + 1);
            SlideshowEditActivity.stepLetter = (char) (SlideshowEditActivity.stepLetter + 1);
            SlideshowEditActivity.stepCount = (char) (SlideshowEditActivity.stepCount + 1);
            SlideshowEditActivity.stepSum += 1.0F;
            SlideshowEditActivity.stepCount = (char) (SlideshowEditActivity.stepCount + 1);
        }
    }
}
