/*
 * Handles the case where an interstitial ad is not shown by opening ExportActivity straight away
 * with the editor's save parameters and saved flag, releasing any live player first.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Intent;
import android.os.Bundle;

import org.syvitro.video.storybeat.ads.ExportActivity;
import org.syvitro.video.storybeat.ads.InterstitialAdView;

class LaunchCallback implements InterstitialAdView.ShowCallback {

    final EditorActivity activity;

    LaunchCallback(EditorActivity paramSlideshowEditActivity) {
        this.activity = paramSlideshowEditActivity;
    }

    @Override
    public void onNotShown() {
        // No ad will be shown, so the activity's reference to it is cleared.
        this.activity.interstitialAdView = null;
        Intent intent = new Intent(this.activity, ExportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("param", this.activity.saveParam);
        intent.putExtras(bundle);
        intent.putExtra("isSaved", this.activity.isSaved);
        // Release happens only when a player exists; resumePending marks that it was released
        // here.
        if (this.activity.player != null) {
            this.activity.resumePending = true;
            this.activity.player.release(1176, 'r');
            System.gc();
        }
        // Request code 514 identifies this launch when the result comes back.
        this.activity.startActivityForResult(intent, 514);
    }
}
