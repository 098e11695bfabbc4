package org.syvitro.video.storybeat.editor;

class ScrollRunnable implements Runnable {
    final SlideshowEditActivity player;
    final int scrollOffset;

    ScrollRunnable(SlideshowEditActivity player, int scrollOffset) {
        this.player = player;
        this.scrollOffset = scrollOffset;
    }

    @Override
    public void run() {
        // Scrolls by the gap between the target and the tracked offset, so the list lands on
        // scrollOffset. For example, moving from 120 to 300 scrolls by 180.
        player.bottomList.scrollBy(scrollOffset - player.currentScrollX, 0);

        // Each run adds 4 to stepCount, 2 to stepSum and 1 to stepLetter.
        SlideshowEditActivity.stepCount = (char) (SlideshowEditActivity.stepCount + 1);
        SlideshowEditActivity.stepSum += 1.0F;
        SlideshowEditActivity.stepCount = (char) (SlideshowEditActivity.stepCount + 1);
        SlideshowEditActivity.stepLetter = (char) (SlideshowEditActivity.stepLetter + 1);
        SlideshowEditActivity.stepCount = (char) (SlideshowEditActivity.stepCount + 1);
        SlideshowEditActivity.stepSum += 1.0F;
        SlideshowEditActivity.stepCount = (char) (SlideshowEditActivity.stepCount + 1);
    }
}
