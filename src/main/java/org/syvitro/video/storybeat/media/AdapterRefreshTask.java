/*
 * Runnable that, when run, tells the list adapter reached through its callback's owner chain to
 * redraw, and skips the call when no adapter is set.
 */
package org.syvitro.video.storybeat.media;

// Refresh adapter after loading
class AdapterRefreshTask implements Runnable {
    final RefreshCallback owner;

    AdapterRefreshTask(RefreshCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        if (owner.owner.owner.adapter != null) {
            owner.owner.owner.adapter.notifyDataSetChanged();
        }
    }
}
