/*
 * Places each loaded thumbnail into the ImageView under the adapter's parent whose tag matches the
 * bitmap's tag, so an image only lands on a view that still carries that tag.
 */
package org.syvitro.video.storybeat.media;

import android.graphics.Bitmap;
import android.widget.ImageView;

import org.syvitro.video.storybeat.ads.BitmapCallback;
import org.syvitro.video.storybeat.ads.MediaItem;

class TagImageCallback implements BitmapCallback {
    final ClipListAdapter owner;

    TagImageCallback(ClipListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String tag, MediaItem mediaItem) {
        ImageView view;
        if (owner.parent != null) {
            // Null or recycled bitmaps and null tags are ignored; if no view currently carries the
            // tag, the bitmap is dropped.
            if (bitmap != null && !bitmap.isRecycled() && tag != null) {
                view = (ImageView) owner.parent.findViewWithTag(tag);
                if (view != null) {
                    view.setImageBitmap(bitmap);
                }
            }
        } else {
            return;
        }
    }
}
