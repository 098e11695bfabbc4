/*
 * Signals that a track-preparation load has ended. Whatever the load produced, it posts a
 * NotifyAllRunnable to the VideoPlayer's handler, so threads waiting on the player's waitLock are
 * woken from the handler's thread.
 */
package org.syvitro.video.storybeat.player;

import android.graphics.Bitmap;

import org.syvitro.video.storybeat.media.ImageRequest;
import org.syvitro.video.storybeat.clip.TimelineClip;

class CompletionCallback implements ImageRequest.OnImageLoadedListener {
    final PrepareTrackRunnable owner;

    CompletionCallback(PrepareTrackRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, TimelineClip request, String key) {
        this.owner.owner.handler.post(new NotifyAllRunnable(this));
        // Adds 4 to tickA and 2 to tickB in total, and clears tickRef.
        VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
        VideoPlayer.tickB = VideoPlayer.tickB + 1.0F;
        VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
        VideoPlayer.tickRef = null;
        VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
        VideoPlayer.tickB = VideoPlayer.tickB + 1.0F;
        VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
    }
}
