/*
 * Can run on any thread; it casts host.context to Activity and hands ShowDialogTask to
 * runOnUiThread, which runs it at once if already on the UI thread.
 */
package org.syvitro.video.storybeat.ads;

import android.app.Activity;

class UiPostTask implements java.lang.Runnable {
    final InterstitialAdView host;
    final InterstitialAdView.ShowCallback listener;

    UiPostTask(InterstitialAdView host, InterstitialAdView.ShowCallback l) {
        this.host = host;
        listener = l;
    }

    @Override
    public void run() {
        ((Activity)host.context).runOnUiThread(new ShowDialogTask(this));
    }
}
