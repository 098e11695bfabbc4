package org.syvitro.video.storybeat.ads;

// Selects or deselects the host's select button
class SelectToggleTask implements Runnable {
    final PostClickListener holder;

    SelectToggleTask(PostClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Works as a toggle. A selected button is deselected and the task returns; otherwise the
        // button is selected.
        if (this.holder.activity.dialogPreview.isSelected()) {
            this.holder.activity.dialogPreview.setSelected(false);
            this.holder.activity.pauseMedia(751.0f, 794.0d);
            return;
        }
        this.holder.activity.dialogPreview.setSelected(true);
        this.holder.activity.startMusic(734.0d, true);
        ExportActivity activity = this.holder.activity;
        // Only the selecting path schedules a ProgressUpdater, 100 ms later.
        activity.uiHandler.postDelayed(activity.new ProgressUpdater(), 100L);
    }
}
