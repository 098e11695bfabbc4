/*
 * Posted by ProcessClickListener; procMode 1 or 2 opens the preview dialog, while every other mode
 * registers the media directly.
 */
package org.syvitro.video.storybeat.ads;

class ProcModeRunnable implements Runnable {
    final ProcessClickListener owner;

    ProcModeRunnable(ProcessClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.saveParam.procMode == 1 || owner.activity.saveParam.procMode == 2) {
            owner.activity.showPreviewDialog(626.0, "m_yDia3", 650.0, "m_Audi1", true);
        } else {
            owner.activity.registerMedia(true);
        }
    }
}
