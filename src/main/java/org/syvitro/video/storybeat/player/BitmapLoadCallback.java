/*
 * Handles an image-load result for a RenderTask by posting a NotifyAllTask to the player's
 * handler. That task wakes the threads waiting on the player's waitLock, whatever bitmap arrived.
 */
package org.syvitro.video.storybeat.player;

import android.graphics.Bitmap;

import org.syvitro.video.storybeat.clip.TimelineClip;
import org.syvitro.video.storybeat.media.ImageRequest;

class BitmapLoadCallback implements ImageRequest.OnImageLoadedListener {
    final RenderTask renderTask;

    BitmapLoadCallback(RenderTask renderTask) {
        this.renderTask = renderTask;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, TimelineClip clip, String path) {
        if (bitmap != null && bitmap.isRecycled()) {
        }
        this.renderTask.player.handler.post(new NotifyAllTask(this));
    }
}
