package org.syvitro.video.storybeat.editor;

class PlayerStepRunnable implements Runnable {
    final SlideshowEditActivity player;

    PlayerStepRunnable(SlideshowEditActivity player) {
        this.player = player;
    }

    @Override
    public void run() {
        // There is no null check here, so player.player must already be set when this runs.
        player.player.update(936, 985.0F);

        // Adds 4 to stepCount, 2 to stepSum and 1 to stepLetter.
        SlideshowEditActivity.stepCount = (char) (SlideshowEditActivity.stepCount + 1);
        SlideshowEditActivity.stepSum += 1.0F;
        SlideshowEditActivity.stepCount = (char) (SlideshowEditActivity.stepCount + 1);
        SlideshowEditActivity.stepLetter = (char) (SlideshowEditActivity.stepLetter + 1);
        SlideshowEditActivity.stepCount = (char) (SlideshowEditActivity.stepCount + 1);
        SlideshowEditActivity.stepSum += 1.0F;
        SlideshowEditActivity.stepCount = (char) (SlideshowEditActivity.stepCount + 1);
        // The music panel is optional. When present, the counters advance by the same amounts
        // again, giving 8, 4 and 2 per run.
        if (player.musicPanel != null) {
            player.musicPanel.refresh();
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
