/*
 * Completion callback for a clip move: once the model reports completion, it posts an
 * AdapterRefreshTask to the layout's handler, which it reaches through AdapterListener.owner, and
 * does nothing when that handler is null.
 */
package org.syvitro.video.storybeat.media;

import android.os.Handler;

import org.syvitro.video.storybeat.player.ClipList;

class RefreshCallback implements ClipList.Callback {
    final AdapterListener owner;

    RefreshCallback(AdapterListener owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        Handler handler = owner.owner.handler;
        if (handler != null) {
            handler.post(new AdapterRefreshTask(this));
        }
    }
}
