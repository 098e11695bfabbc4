/*
 * Runnable posted to a Handler that puts a cached thumbnail onto the list row whose view tag is a
 * fixed prefix plus the clip's keyId.
 */
package org.syvitro.video.storybeat.media;

import android.graphics.Bitmap;
import android.widget.ImageView;

import org.syvitro.video.storybeat.clip.TimelineClip;

// Runnable to display thumbnail bitmap
class GalleryBitmapTask implements Runnable {
    final Bitmap bitmap;
    final TimelineClip item;
    final GalleryListener owner;

    GalleryBitmapTask(GalleryListener listener, TimelineClip item, Bitmap bitmap) {
        this.owner = listener;
        this.item = item;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {

        // Get media view associated with tag
        if (owner.adapter.listView != null) {
            // findViewWithTag searches the list view's tree for a view whose tag equals this
            // string; when no view carries it, null comes back and nothing is drawn.
            ImageView imageView = (ImageView) owner.adapter.listView.findViewWithTag("C_xg_NrfljQnxyAnjb_xg_sb" + item.keyId);
            // Display bitmap
            if (!bitmap.isRecycled() && imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
