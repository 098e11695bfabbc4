package org.syvitro.video.storybeat.ads;

/**
 * Runs after the preview player completes: clears the play state of the preview image and shows
 * the full duration, as ExportActivity.ProgressUpdater does when it reaches the end.
 */
class CompletionRunnable implements Runnable {
    final PlaybackCompletionListener owner;

    CompletionRunnable(PlaybackCompletionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.dialogPreview != null) {
            owner.owner.dialogPreview.setSelected(false);
        }
        owner.owner.seekTo(owner.owner.durationMs);
    }
}
