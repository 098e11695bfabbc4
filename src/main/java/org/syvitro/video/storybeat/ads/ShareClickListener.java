/*
 * Click listener that records two analytics events for the share button, then asks ExportActivity
 * to handle exit with true.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;
import org.syvitro.video.storybeat.media.AnalyticsLogger;

class ShareClickListener implements View.OnClickListener {
    final ExportActivity owner;

    ShareClickListener(ExportActivity activity) {
        this.owner = activity;
    }

    public void onClick(View view) {
        AnalyticsLogger.logFirebaseEvent(469.0F, 584.0, true, 517.0F, 'v', this.owner, "ShareBackClicked");
        AnalyticsLogger.logEvent('l', 721.0F, 806.0, this.owner, "ShareClicked", "org.syvitro.video.storybeat.pkg0.pkg2.C_xg_Gfhp_xg_sb");
        // Both events are logged before handleExit, so they are recorded even when the activity
        // closes right after.
        this.owner.handleExit(true);
    }
}
