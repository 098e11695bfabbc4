package org.syvitro.video.storybeat.media;

import android.view.View;

import org.syvitro.video.storybeat.ads.AbstractValueHolder;

// Callback wrapper for download progress
class ViewHolderCallback extends AbstractValueHolder {

    final MusicAdapter.MusicViewHolder holder;

    ViewHolderCallback(MusicAdapter.MusicViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void resize(int progress, int total) {
        // Calculate progress fraction and update UI indicator
        float fraction = (float) progress / total;
        // progress is cast to float before dividing, so 5 of 10 gives 0.5 rather than 0. A total
        // of 0 gives Infinity or NaN.
        if (holder.progressView != null) {
            holder.progressView.setProgress(fraction);
        }
    }

    @Override
    public void reset() {
        // Refresh the holder's item
        holder.owner.notifyItemChanged(holder.getAdapterPosition());
    }

    @Override
    public void refresh() {
        // Show the loading indicator if it is hidden
        if (holder.loadingView.getVisibility() == View.GONE) {
            holder.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void release() {
        // Save the item to the database and refresh it
        int position = holder.saveItemToDb();
        // The insert is queued on a background executor, so it may finish after this refresh.
        holder.owner.notifyItemChanged(position);
    }
}
