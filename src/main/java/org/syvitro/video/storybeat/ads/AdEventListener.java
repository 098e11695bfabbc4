package org.syvitro.video.storybeat.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Internal listener class used to perform additional actions as required when various events occur
 */
class AdEventListener extends AdListener {
    /**
     * The host's listeners are read at each callback, so ones assigned after construction are
     * used.
     */
    final InterstitialAdView host;

    AdEventListener(InterstitialAdView host) {

        this.host = host;
    }

    /**
     * Closing reports through closeListener.onNotShown. ShowDialogTask assigns closeListener just
     * before showing.
     */
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Log.d("Test", "Ins onAdClosed: ");

        // Trigger the close listener, if available

        if (host.closeListener != null) {
            host.closeListener.onNotShown();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Log.d("Test", "Ins onAdFailedToLoad: " + errorCode);
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        Log.d("Test", "Ins onAdLeftApplication: ");
    }

    /**
     * A finished load calls the host listener's onDismissed, if one is set.
     */
    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.d("Test", "Ins onAdLoaded: ");

        // Trigger the dismiss listener, if available
        if (host.listener != null) {
            host.listener.onDismissed();
        }
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        Log.d("Test", "Ins onAdOpened: ");
    }
}
