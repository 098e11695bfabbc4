/*
 * Dismisses the host, then sets closeListener before show() so AdEventListener.onAdClosed can find
 * it when the ad closes.
 */
package org.syvitro.video.storybeat.ads;

class ShowDialogTask implements Runnable {
    final UiPostTask owner;
    ShowDialogTask(UiPostTask up) {
        owner = up;
    }

    @Override
    public void run() {
        owner.host.dismiss();
        owner.host.closeListener = owner.listener;
        owner.host.interstitialAd.show();
    }
}
