/*
 * Click handler for a music list row that first makes sure a network track's file is local,
 * starting a download when it is missing. It then updates the adapter's shared selectedPosition
 * and currentHolder: a click on a new row moves the spinning indicator there, while a repeat click
 * reports onItemSelected, or onItemClicked for row 0.
 */
package org.syvitro.video.storybeat.media;

import android.view.View;
import org.syvitro.video.storybeat.EntryCache;
import org.syvitro.video.storybeat.ads.TrackInfo;

class ItemClickListener implements View.OnClickListener {
    final MusicAdapter.MusicViewHolder holder;
    final MusicAdapter adapter;
    final View itemView;

    ItemClickListener(MusicAdapter.MusicViewHolder holder, MusicAdapter adapter, View itemView) {
        this.holder = holder;
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        int index = holder.getAdapterPosition();
        // An out-of-range position is ignored and never reaches the selection logic below.
        if (index >= 0 && index < holder.adapter.items.size()) {
            TrackInfo item = holder.adapter.items.get(index);
            if (item != null && item.getKind() == TrackInfo.TrackKind.NET) {
                // A playable network track ends the click here, leaving the selection unchanged.
                if (holder.isPlayable(item)) {
                    return;
                }

                String dataPath = holder.getLocalFilePath(item);
                // An undownloaded track starts a load and returns, so this click never changes the
                // selection.
                if (!holder.isDownloaded(item)) {
                    // Download into a temporary file first, then move it to the final path.
                    EntryCache.getInstance().load(1213.0F, true, itemView.getContext(), item.getGenre(812.0, true), dataPath + ".tmp", dataPath, holder.callback);
                    return;
                }

                // A downloaded network track gets its local path stored through setCoverUrl before
                // selection continues.
                item.setCoverUrl(854.0, true, dataPath);
            }
        } else {
            return;
        }

        // Wrapped so that a failure while hiding the loading view cannot stop the selection
        // update.
        try {
            holder.loadingView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final int step = holder.adapter.selectedPosition;
        // Example: with row 2 selected, clicking row 5 reports onItemClicked(5), stops row 2's
        // spin and hides its indicators, then makes row 5 current and spinning.
        if (step != index) {
            if (holder.adapter.listener != null) {
                holder.adapter.listener.onItemClicked(index, holder.adapter.items.get(index));
            }

            if (holder.adapter.currentHolder != null) {
                holder.adapter.currentHolder.stopSpin();
                holder.adapter.currentHolder.indicatorLeft.setVisibility(View.INVISIBLE);
                holder.adapter.currentHolder.indicatorRight.setVisibility(View.INVISIBLE);
            }

            holder.adapter.selectedPosition = index;
            holder.adapter.currentHolder = holder;
            holder.adapter.currentHolder.startSpin();
            // Row 0 keeps both indicators hidden even while selected.
            if (holder.adapter.selectedPosition == 0) {
                holder.adapter.currentHolder.indicatorLeft.setVisibility(View.INVISIBLE);
                holder.adapter.currentHolder.indicatorRight.setVisibility(View.INVISIBLE);
            } else {
                holder.adapter.currentHolder.indicatorLeft.setVisibility(View.VISIBLE);
                holder.adapter.currentHolder.indicatorRight.setVisibility(View.VISIBLE);
            }

            return;
        }

        // A repeat click on row 0 reports onItemClicked again instead of onItemSelected.
        if (index == 0) {
            if (holder.adapter.listener != null) {
                holder.adapter.listener.onItemClicked(index, holder.adapter.items.get(index));
            }

            return;
        }

        if (holder.adapter.listener != null) {
            holder.adapter.listener.onItemSelected(index, holder.adapter.items.get(index));
        }
    }
}
