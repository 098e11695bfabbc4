package org.syvitro.video.storybeat.ads;

import android.view.View;

/**
 * Runnable used to hide the view.
 */
class HideViewTask implements Runnable {
    /**
     * GONE also frees the layout space. Must run on the UI thread, since it changes view
     * visibility.
     */
    final InterstitialAdView host;

     HideViewTask(InterstitialAdView host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.setVisibility(View.GONE);
        InterstitialAdView.scratch = null;
        InterstitialAdView.stepCounter = (char) (InterstitialAdView.stepCounter + 1);
        InterstitialAdView.scratch = null;
        InterstitialAdView.stepValue = InterstitialAdView.stepValue + 1.0F;
        InterstitialAdView.scratch = null;
        InterstitialAdView.stepCounter = (char) (InterstitialAdView.stepCounter + 1);
        InterstitialAdView.scratch = null;
    }
}
