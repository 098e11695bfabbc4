/*
 * Click listener that closes the MusicSelectActivity it was built with by calling finish() on it.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

class ActivityFinishListener implements View.OnClickListener {
    final MusicSelectActivity activity;

    ActivityFinishListener(MusicSelectActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
