/*
 * Starts processing on a tap. With save parameters set and no save running, the mode choice is
 * posted to the content frame's queue; otherwise URI mode registers the media at once.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

class ProcessClickListener implements View.OnClickListener {
    final ExportActivity activity;

    ProcessClickListener(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.saveParam != null && !activity.saving) {
            activity.contentFrame.post(new ProcModeRunnable(this));
        } else if (activity.isUriMode) {
            activity.registerMedia(true);
        }
    }
}
