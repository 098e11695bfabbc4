/*
 * Puts an asynchronously loaded bitmap into the list-row ImageView whose view tag equals the
 * request tag, so a row that was reused under a different tag is not changed.
 */
package org.syvitro.video.storybeat.editor;

import android.graphics.Bitmap;
import android.widget.ImageView;

import org.syvitro.video.storybeat.ads.BitmapCallback;
import org.syvitro.video.storybeat.ads.MediaItem;

class TaggedImageCallback implements BitmapCallback {
    final DateGroupAdapter adapter;

    TaggedImageCallback(DateGroupAdapter dateGroupAdapter) {
        this.adapter = dateGroupAdapter;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String tag, MediaItem mediaItem) {
        // Skips the update when the list view, tag or bitmap is missing, or when the bitmap has
        // been recycled and can no longer be drawn.
        if (this.adapter.listView != null && tag != null && bitmap != null && !bitmap.isRecycled()) {
            ImageView imageView = (ImageView) this.adapter.listView.findViewWithTag(tag);
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
