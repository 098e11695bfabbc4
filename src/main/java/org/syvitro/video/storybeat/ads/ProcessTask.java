/*
 * Runnable that dismisses the export activity's dialog fragment, the same call ProgressHandler
 * makes once progress rises above zero.
 */
package org.syvitro.video.storybeat.ads;

class ProcessTask implements Runnable {
    final ExportActivity owner;

    ProcessTask(ExportActivity activity) {
        this.owner = activity;
    }

    public void run() {
        this.owner.dismissDialogFragment(894, "m_Process1", 1016.0);
    }
}
