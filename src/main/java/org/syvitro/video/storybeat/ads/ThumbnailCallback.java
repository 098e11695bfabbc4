/*
 * Places a loaded thumbnail into the ImageView whose tag matches the load's tag, searching within
 * the adapter's selectionListener view. Null or recycled bitmaps are dropped.
 */
package org.syvitro.video.storybeat.ads;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ThumbnailCallback implements BitmapCallback {
    final SectionedAdapter holder;

    ThumbnailCallback(SectionedAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String tag, MediaItem item) {
        // All three must be non-null; a recycled bitmap cannot be drawn, so it is skipped.
        if (this.holder.selectionListener != null && tag != null && bitmap != null) {
            boolean recycled = bitmap.isRecycled();
            if (!recycled) {
                // The lookup is by tag, so if the view has since been rebound to another tag it is
                // not found and the bitmap is not shown in the wrong row.
                ImageView imageView = (ImageView)this.holder.selectionListener.findViewWithTag(tag);
                // opCount is a char, so its increments wrap from 65535 back to 0.
                SectionedAdapter.opCount = (char)(SectionedAdapter.opCount + 1);
                SectionedAdapter.opMarker = null;
                SectionedAdapter.opCount = (char)(SectionedAdapter.opCount + 1);
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                    SectionedAdapter.opCount = (char)(SectionedAdapter.opCount + 1);
                    SectionedAdapter.opMarker = null;
                    SectionedAdapter.opCount = (char)(SectionedAdapter.opCount + 1);
                }
            }
        }

    }
}
