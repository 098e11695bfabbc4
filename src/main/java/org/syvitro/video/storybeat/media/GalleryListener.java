/*
 * Reacts to taps on the clip list of a SingleListLayout and supplies thumbnails for clips.
 * Position clicks go to the layout's listener and then refresh the adapter. Item clicks take the
 * thumbnail from the resource loader's cache and post a GalleryBitmapTask to the layout's handler.
 * On a cache miss they ask the loader to load the icon and report back through a
 * ThumbnailLoadCallback, which posts a ThumbnailBitmapTask.
 */
package org.syvitro.video.storybeat.media;

import android.graphics.Bitmap;
import android.os.Handler;

import org.syvitro.video.storybeat.ClipAdapter;
import org.syvitro.video.storybeat.ImageCache;
import org.syvitro.video.storybeat.clip.TimelineClip;

// Item click listener
class GalleryListener implements ClipAdapter.SelectionListener {
    final SingleListLayout adapter;

    GalleryListener(SingleListLayout mediaList) {
        this.adapter = mediaList;
    }

    /**
     * The adapter is refreshed even when no listener is set, so the list redraws on every position
     * click.
     */
    @Override
    public void onPositionClicked(int position) {

        // Item clicked handler
        if (adapter.listener != null) {
            adapter.listener.onSelect(position);
        }

        // Refresh the list
        adapter.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClicked(TimelineClip item) {

        // Check if item still in the list
        if (item != null && adapter.itemsModel != null && adapter.itemsModel.containsClip(item) && adapter.itemsModel.resourceLoader != null && !ImageCache.destroyed) {
            // Get cached bitmap and display
            Bitmap sample = adapter.itemsModel.resourceLoader.getCached(item.getIconPath("m_humbPath01", 1165.0f));

            // A recycled cached bitmap is handled like a cache miss and reloaded from storage.
            if (sample != null && !sample.isRecycled()) {
                if (adapter.listView != null) {
                    // The handler is read once into a local so the null check and the post use the
                    // same reference; with no handler the cached bitmap is silently not shown.
                    Handler innerHandler = adapter.handler;
                    if (innerHandler != null) {
                        innerHandler.post(new GalleryBitmapTask(this, item, sample));
                    }
                }
            } else {
                // Cannot find bitmap, need to load from file system
                adapter.itemsModel.resourceLoader.loadIconOrQueue(adapter.context.getApplicationContext(), item, new ThumbnailLoadCallback(this));
            }
        }
    }
}
