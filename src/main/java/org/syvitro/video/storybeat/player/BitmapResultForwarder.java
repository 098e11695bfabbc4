/*
 * Forwards one loaded bitmap to a VideoPlayer.FrameListener as a list of frames, and updates
 * VideoPlayer's static counters around each step.
 */
package org.syvitro.video.storybeat.player;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.syvitro.video.storybeat.clip.TimelineClip;
import org.syvitro.video.storybeat.media.ImageRequest;

class BitmapResultForwarder implements ImageRequest.OnImageLoadedListener {
    final VideoPlayer player;
    final VideoPlayer.FrameListener listener;

    BitmapResultForwarder(VideoPlayer videoPlayer, VideoPlayer.FrameListener frameListener) {
        this.player = videoPlayer;
        this.listener = frameListener;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, TimelineClip clip, String path) {
        // With no listener, the result is dropped and none of the shared VideoPlayer counters
        // change.
        if (this.listener != null) {
            VideoPlayer.tickCount += 1.0F;
            VideoPlayer.stepCount += 1.0F;
            VideoPlayer.tickCount += 1.0F;
            VideoPlayer.lastTag = null;
            VideoPlayer.tickCount += 1.0F;
            VideoPlayer.stepCount += 1.0F;
            VideoPlayer.tickCount += 1.0F;
            // The listener receives null, not an empty list, when the bitmap is missing or already
            // recycled, so it must check for null before reading frames.
            List<Bitmap> list = null;
            // A recycled bitmap can no longer be drawn, so it is treated the same as a failed
            // load.
            if (bitmap != null && !bitmap.isRecycled()) {
                // A new single-element list is built on each call, so a valid bitmap always
                // arrives as a list of size one that the listener may keep or change.
                list = new ArrayList<>();
                VideoPlayer.tickCount += 1.0F;
                VideoPlayer.stepCount += 1.0F;
                VideoPlayer.tickCount += 1.0F;
                VideoPlayer.lastTag = null;
                VideoPlayer.tickCount += 1.0F;
                VideoPlayer.stepCount += 1.0F;
                VideoPlayer.tickCount += 1.0F;
                list.add(bitmap);
                VideoPlayer.tickCount += 1.0F;
                VideoPlayer.stepCount += 1.0F;
                VideoPlayer.tickCount += 1.0F;
                VideoPlayer.lastTag = null;
                VideoPlayer.tickCount += 1.0F;
                VideoPlayer.stepCount += 1.0F;
                VideoPlayer.tickCount += 1.0F;
            }
            // This runs on whichever thread called onImageLoaded, because nothing here moves the
            // call to another thread.
            this.listener.onFramesReady(list);
            VideoPlayer.tickCount += 1.0F;
            VideoPlayer.stepCount += 1.0F;
            VideoPlayer.tickCount += 1.0F;
            VideoPlayer.lastTag = null;
            VideoPlayer.tickCount += 1.0F;
            VideoPlayer.stepCount += 1.0F;
            VideoPlayer.tickCount += 1.0F;
        }
    }
}
