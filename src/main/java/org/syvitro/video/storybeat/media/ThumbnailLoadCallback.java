package org.syvitro.video.storybeat.media;

import android.graphics.Bitmap;
import android.os.Handler;

import org.syvitro.video.storybeat.clip.TimelineClip;

// Thumbnail load callback when loading media items from file system
class ThumbnailLoadCallback implements ImageRequest.OnImageLoadedListener {
    final GalleryListener owner;

    ThumbnailLoadCallback(GalleryListener listener) {
        this.owner = listener;
    }

    /**
     * The view update is not done here but posted to the adapter's handler. Null or recycled
     * bitmaps, a missing list view or a missing handler drop the result silently.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap, TimelineClip clip, String path) {

        // Only post while the list view still exists
        if (bitmap != null && !bitmap.isRecycled() && clip != null && owner.adapter.listView != null) {
            Handler handler = owner.adapter.handler;
            // Handle bitmap on UI thread
            if (handler != null) {
                handler.post(new ThumbnailBitmapTask(this, clip, bitmap));
            }
        }
    }
}
