/*
 * When run, this sets the host InterstitialAdView to GONE and then updates static state on
 * InterstitialAdView: tag ends null, flag rises by two characters and offset by 1.0.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

/**
 * Runnable used to hide the view.
 */
class HideViewTask implements Runnable {
    final InterstitialAdView host;

     HideViewTask(InterstitialAdView host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.setVisibility(View.GONE);
        InterstitialAdView.tag = null;
        // The char sum is cast back to char, so a flag at its maximum value wraps to zero.
        InterstitialAdView.flag = (char) (InterstitialAdView.flag + 1);
        InterstitialAdView.tag = null;
        InterstitialAdView.offset = InterstitialAdView.offset + 1.0F;
        InterstitialAdView.tag = null;
        InterstitialAdView.flag = (char) (InterstitialAdView.flag + 1);
        InterstitialAdView.tag = null;
    }
}
