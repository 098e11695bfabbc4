/*
 * Handles the share screen's home action. It logs two analytics events, marks the activity as
 * exiting, and asks for confirmation in a dialog whose text and callback depend on whether a save
 * is running.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.media.AnalyticsLogger;
import org.syvitro.video.storybeat.player.MessageDialog;

class ShareHomeClickListener implements View.OnClickListener {
    final ExportActivity activity;

    ShareHomeClickListener(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        AnalyticsLogger.logFirebaseEvent(469.0F, 584.0, true, 517.0F, 'v',
                activity,
                "ShareHomeClicked");

        AnalyticsLogger.logEvent('l', 721.0F, 806.0, activity,
                "ShareClicked",
                "Home");

        // Set before the dialog appears, so exitRequested is already true whatever the user picks.
        activity.exitRequested = true;

        if (activity.saving) {
            // Saving uses PlaybackStopCallback with the share_1 label; otherwise
            // PlaybackRestartCallback with share_0. Both callbacks receive this listener.
            new MessageDialog(new PlaybackStopCallback(this),
                    activity,
                    activity.getString(R.string.sb_lbl_research_share_1_label)).show();
        } else {
            new MessageDialog(new PlaybackRestartCallback(this),
                    activity,
                    activity.getString(R.string.sb_lbl_research_share_0_label)).show();
        }
    }
}
