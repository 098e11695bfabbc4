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
        if (this.holder.host.selectButton.isSelected()) {
            this.holder.host.selectButton.setSelected(false);
            this.holder.host.deselectTarget(751.0f, 794.0d);
            return;
        }
        this.holder.host.selectButton.setSelected(true);
        this.holder.host.selectTarget(734.0d, true);
        ExportActivity activity = this.holder.host;
        // Only the selecting path schedules a ToggleRunnable, 100 ms later.
        activity.handler.postDelayed(activity.new ToggleRunnable(), 100L);
    }
}
