/*
 * Click handler that tells its owning activity to finish with a positive result, by passing true
 * and a fixed number to finishWithResult.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final MusicSelectActivity owner;

    ActionClickListener(MusicSelectActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finishWithResult(true, 1082.0);
        MusicSelectActivity.charCounter++;
        MusicSelectActivity.floatCounter += 1f;
        MusicSelectActivity.charCounter++;
    }
}
