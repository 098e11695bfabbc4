package org.syvitro.video.storybeat.ads;

/**
 * Passes the row and column to the target's listener. Nothing happens when no listener is set.
 */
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
        if (host.job.target.getListener() != null) {
            host.job.target.getListener().onEvent(host.job.target, row, column);
        }
    }
}
