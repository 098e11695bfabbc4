/*
 * Ties fetch progress to a music row: it updates the row's wave view, swaps the play and download
 * buttons for it, and asks the adapter to redraw the row.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

class ProgressCallback extends AbstractValueHolder {
    final MusicPickerFragment.MusicAdapter.MusicViewHolder holder;

    ProgressCallback(MusicPickerFragment.MusicAdapter.MusicViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void resize(int progress, int max) {
        if (null != holder.waveView) {
            // Progress is a fraction of max, e.g. 50 of 200 gives 0.25.
            holder.waveView.setProgress((float) progress / max);
        }
    }

    @Override
    public void release() {
        // Redraws the row at the position that submitLoad returns.
        holder.adapter.notifyItemChanged(holder.submitLoad());
    }

    @Override
    public void refresh() {
        if (null != holder.waveView) {
            holder.waveView.setVisibility(View.VISIBLE);
        }

        if (null != holder.playButton) {
            holder.playButton.setVisibility(View.GONE);
        }

        if (null != holder.downloadButton) {
            holder.downloadButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void reset() {
        holder.adapter.notifyItemChanged(holder.getAdapterPosition());
    }
}
