package org.syvitro.video.storybeat.editor;

class ScrollTickTask implements Runnable {
    final SlideshowEditActivity owner;

    ScrollTickTask(SlideshowEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The temp directory is cleared before the counters change.
        owner.clearTempDir(1166.0, 1153.0f);
        // A char counter: four increments per run, wrapping to 0 after 65535.
        SlideshowEditActivity.stepCount = (char) (SlideshowEditActivity.stepCount + 1);
        SlideshowEditActivity.stepSum += 1.0f;
        SlideshowEditActivity.stepCount = (char) (SlideshowEditActivity.stepCount + 1);
        SlideshowEditActivity.stepLetter = (char) (SlideshowEditActivity.stepLetter + 1);
        SlideshowEditActivity.stepCount = (char) (SlideshowEditActivity.stepCount + 1);
        SlideshowEditActivity.stepSum += 1.0f;
        SlideshowEditActivity.stepCount = (char) (SlideshowEditActivity.stepCount + 1);
    }
}
