package org.syvitro.video.storybeat.editor;

import org.syvitro.video.storybeat.media.AnalyticsLogger;
import org.syvitro.video.storybeat.player.MessageDialog;

class BackCallback implements MessageDialog.DialogCallback {
    final EditorActivity owner;

    BackCallback(EditorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        if (owner.interstitialAdView != null) {
            // With an ad view, ExitCallback's onNotShown does the same logging and finish.
            owner.interstitialAdView.showAd(new ExitCallback(this));
        } else {
            AnalyticsLogger.logFirebaseEvent(469.0F, 584.0, true, 517.0F, 'v', owner.getApplicationContext(), "MainBack");
            owner.finish();
        }
    }
}
