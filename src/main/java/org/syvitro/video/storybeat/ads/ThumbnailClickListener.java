/*
 * Handles a tap on a thumbnail row. It resets the previously selected holder, gives the tapped
 * holder the selected look and stores that holder and its position on the adapter. If a listener
 * is set, it then passes the catalog item at that position to the listener.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

import org.syvitro.video.storybeat.media.EffectCatalog;
import org.syvitro.video.storybeat.media.EffectItem;

class ThumbnailClickListener implements View.OnClickListener {

    final ThumbnailAdapter.ThumbnailHolder holder;

    final ThumbnailAdapter adapter;

    ThumbnailClickListener(ThumbnailAdapter.ThumbnailHolder thumbnailHolder, ThumbnailAdapter thumbnailAdapter) {
        super();
        this.holder = thumbnailHolder;
        this.adapter = thumbnailAdapter;
    }

    @Override
    public void onClick(View view) {
        this.holder.getAdapterPosition();
        if (this.adapter.selectedHolder != null) {
            ThumbnailAdapter.ThumbnailHolder thumbnailHolder = this.adapter.selectedHolder;
            thumbnailHolder.setSelectedState(false);
        }

        this.adapter.selectedHolder = this.holder;
        this.adapter.selectedHolder.setSelectedState(true);

        // Read after the look has changed. If the holder is no longer bound, getAdapterPosition
        // returns RecyclerView.NO_POSITION (-1), and that value is stored and then used to fetch
        // the item.
        this.adapter.selectedPosition = this.holder.getAdapterPosition();

        if (this.adapter.selectedListener != null) {
            ThumbnailAdapter thumbnailAdapter1 = this.adapter;
            ThumbnailAdapter.OnThumbnailSelectedListener onThumbnailSelectedListener = thumbnailAdapter1.selectedListener;
            EffectCatalog effectCatalog = this.adapter.storyManager;
            int i = this.adapter.selectedPosition;

            EffectItem effectItem = effectCatalog.getItem(1051.0f, i);
            onThumbnailSelectedListener.onItemSelected(effectItem);
        }
    }
}
