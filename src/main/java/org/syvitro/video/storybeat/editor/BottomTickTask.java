package org.syvitro.video.storybeat.editor;

class BottomTickTask implements Runnable {
    final SlideshowEditActivity owner;

    BottomTickTask(SlideshowEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The tick runs first, and the counters are bumped only after it returns.
        owner.handleTick(true, 'h', "m_onBottom0", -1);
        // stepCount is a char, so each run adds 4 and the cast wraps it past 65535 back to 0.
        SlideshowEditActivity.stepCount = (char) (SlideshowEditActivity.stepCount + 1);
        SlideshowEditActivity.stepSum += 1.0F;
        SlideshowEditActivity.stepCount = (char) (SlideshowEditActivity.stepCount + 1);
        SlideshowEditActivity.stepLetter = (char) (SlideshowEditActivity.stepLetter + 1);
        SlideshowEditActivity.stepCount = (char) (SlideshowEditActivity.stepCount + 1);
        SlideshowEditActivity.stepSum += 1.0F;
        SlideshowEditActivity.stepCount = (char) (SlideshowEditActivity.stepCount + 1);
    }
}
