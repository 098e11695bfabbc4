/*
 * Adapts a single-image load result to VideoPlayer's list-based frame callback: the loaded bitmap
 * is wrapped in a one-element list and handed to the listener given at construction.
 */
package org.syvitro.video.storybeat.player;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.syvitro.video.storybeat.media.ImageRequest;
import org.syvitro.video.storybeat.clip.TimelineClip;

class BitmapListCallback implements ImageRequest.OnImageLoadedListener {
    final VideoPlayer.FrameListener callback;
    final VideoPlayer owner;

    BitmapListCallback(VideoPlayer player, VideoPlayer.FrameListener listener) {
        this.owner = player;
        this.callback = listener;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, TimelineClip request, String key) {
        if (this.callback != null) {
            List<Bitmap> resultList = null;
            // A null or recycled bitmap yields a null list rather than an empty one, so listeners
            // must accept null.
            if (bitmap != null && !bitmap.isRecycled()) {
                resultList = new ArrayList<>();
                resultList.add(bitmap);
            }
            this.callback.onFramesReady(resultList);
        }
    }
}
