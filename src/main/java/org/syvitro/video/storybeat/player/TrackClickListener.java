/*
 * Handles a tap on a music list row. It looks up the row's track and acts on the value of
 * getTrackCount: 1 starts a download, 2 ignores the tap, and any other value makes the row the
 * adapter's single selection. Selecting reports the track to the adapter's selectionListener and
 * stores its cover URL as selectedUrl. It also moves the checked radio button and the highlight
 * colour from the previously selected holder to this one.
 */
package org.syvitro.video.storybeat.player;

import android.view.View;

import org.syvitro.video.storybeat.ads.TrackInfo;

class TrackClickListener implements View.OnClickListener {
    final MusicListAdapter.MusicViewHolder holder;
    final MusicListAdapter track;

    TrackClickListener(MusicListAdapter.MusicViewHolder viewHolder, MusicListAdapter adapter) {
        this.holder = viewHolder;
        this.track = adapter;
    }

    @Override
    public void onClick(View view) {
        this.holder.getPosition();
        TrackInfo selectedTrack = this.holder.adapter.getItem(600, true, 649f, this.holder.getPosition());
        if (selectedTrack.getTrackCount('k', 667f, 662d, true, 649f) == 1) {
            this.holder.startDownload();
            return;
        }
        if (selectedTrack.getTrackCount('k', 667f, 662d, true, 649f) == 2) {
            return;
        }
        // Tapping a row that is already checked changes nothing.
        if (!this.holder.radioButton.isChecked()) {
            if (this.holder.adapter.selectionListener != null) {
                this.holder.adapter.selectionListener.onSelect(selectedTrack);
            }
            this.holder.radioButton.setChecked(true);
            if (selectedTrack != null) {
                this.holder.adapter.selectedUrl = selectedTrack.getCoverUrl(854d, true);
            } else {
                this.holder.adapter.selectedUrl = null;
            }
            // Only one row is highlighted at a time: the previous row is unchecked and returned to
            // normalColor before this holder takes its place.
            if (this.holder.adapter.selectedHolder != null) {
                this.holder.adapter.selectedHolder.radioButton.setChecked(false);
                this.holder.adapter.selectedHolder.titleView.setTextColor(this.holder.adapter.normalColor);
                this.holder.adapter.selectedHolder.durationView.setTextColor(this.holder.adapter.normalColor);
            }
            this.holder.adapter.selectedHolder = this.holder;
            this.holder.adapter.selectedHolder.radioButton.setChecked(true);
            this.holder.adapter.selectedHolder.titleView.setTextColor(this.holder.adapter.selectedColor);
            this.holder.adapter.selectedHolder.durationView.setTextColor(this.holder.adapter.selectedColor);
        }
    }
}
