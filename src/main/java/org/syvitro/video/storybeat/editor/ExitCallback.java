package org.syvitro.video.storybeat.editor;

import org.syvitro.video.storybeat.media.AnalyticsLogger;
import org.syvitro.video.storybeat.ads.InterstitialAdView;

/**
 * Used when the ad is not shown. Logs the back event and closes, as BackCallback does without an
 * ad.
 */
class ExitCallback implements InterstitialAdView.ShowCallback {
    final BackCallback owner;

    ExitCallback(BackCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onNotShown() {
        AnalyticsLogger.logFirebaseEvent(469.0F, 584.0, true, 517.0F, 'v', owner.owner.getApplicationContext(), "MainBack");
        owner.owner.finish();
    }
}
