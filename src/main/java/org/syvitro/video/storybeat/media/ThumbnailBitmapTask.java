/*
 * Runnable posted by ThumbnailLoadCallback after a thumbnail is loaded from storage. It goes back
 * through the callback and its GalleryListener to the SingleListLayout and sets the bitmap on the
 * list row tagged with the fixed prefix plus the clip's keyId.
 */
package org.syvitro.video.storybeat.media;

import android.graphics.Bitmap;
import android.widget.ImageView;

import org.syvitro.video.storybeat.clip.TimelineClip;

// Runnable to handle thumbnail bitmap
class ThumbnailBitmapTask implements Runnable {
    final Bitmap bitmap;
    final TimelineClip item;
    final ThumbnailLoadCallback owner;

    ThumbnailBitmapTask(ThumbnailLoadCallback owner, TimelineClip item, Bitmap bitmap) {
        this.owner = owner;
        this.item = item;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {

        // Get media view associated with tag and display bitmap
        if (owner.owner.adapter.listView != null) {
            // The tag string is the same one GalleryBitmapTask builds, so cached and newly loaded
            // thumbnails land on the same view.
            ImageView imageView = (ImageView) owner.owner.adapter.listView.findViewWithTag("C_xg_NrfljQnxyAnjb_xg_sb" + item.keyId);
            // Skipped when the bitmap was recycled before the task ran or when no view carries the
            // tag.
            if (!bitmap.isRecycled() && imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
