/*
 * Refreshes the player of the EditorActivity behind a FilterApplyListener when run, and does
 * nothing if that player is null; applyFilterToAll posts it one second after a change.
 */
package org.syvitro.video.storybeat.editor;

class FilterRefreshTask implements Runnable {
    final FilterApplyListener owner;

    FilterRefreshTask(FilterApplyListener filterApplyListener) {
        this.owner = filterApplyListener;
    }

    @Override
    public void run() {
        if (this.owner.owner.player != null) {
            this.owner.owner.player.refresh();
        }
    }
}
