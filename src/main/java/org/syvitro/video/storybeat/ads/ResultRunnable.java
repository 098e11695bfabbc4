/*
 * Runnable that asks the export activity to start its export service when run.
 */
package org.syvitro.video.storybeat.ads;

class ResultRunnable implements Runnable {
    final ExportActivity activity;

    ResultRunnable(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startExportService('j', 990);
    }
}
