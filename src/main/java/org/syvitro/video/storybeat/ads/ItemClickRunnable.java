/*
 * Runnable that, when run, passes a stored row and column to the progress callback of the export
 * job's state.
 */
package org.syvitro.video.storybeat.ads;

class ItemClickRunnable implements Runnable {
    final ExportListener host;
    final int row;
    final int column;

    ItemClickRunnable(ExportListener owner, int r, int c) {
        host = owner;
        row = r;
        column = c;
    }

    @Override
    public void run() {
        // Skips the update when the state has no callback.
        if (host.job.state.getCallback() != null) {
            host.job.state.getCallback().updateProgress(host.job.state, row, column);
        }
    }
}
