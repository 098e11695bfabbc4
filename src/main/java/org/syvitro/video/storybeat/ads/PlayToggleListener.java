/*
 * Toggles playback of the fragment's shared MediaPlayer when a row's control is clicked, pausing
 * if it is playing and resuming otherwise, then updates the row's indicator.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

class PlayToggleListener implements View.OnClickListener {
    final MusicPickerFragment.MusicAdapter.MusicViewHolder itemHolder;
    final MusicPickerFragment.MusicAdapter parentHolder;

    PlayToggleListener(MusicPickerFragment.MusicAdapter.MusicViewHolder itemHolder, MusicPickerFragment.MusicAdapter parentHolder) {
        this.itemHolder = itemHolder;
        this.parentHolder = parentHolder;
    }

    @Override
    public void onClick(View view) {
        // With no player the click is ignored and the indicator is left as it is.
        if (this.itemHolder.adapter.fragment.mediaPlayer != null) {
            if (this.itemHolder.adapter.fragment.mediaPlayer.isPlaying()) {
                this.itemHolder.adapter.fragment.pausePlayback("m_se4", 469.0F, 433.0F, true, "m_mu0");
            } else {
                this.itemHolder.adapter.fragment.resumePlayback(true, 648, 698.0D);
            }
            // isPlaying is read again after the call, so the indicator shows the player's actual
            // state rather than the requested one.
            this.itemHolder.playingIndicator.setSelected(this.itemHolder.adapter.fragment.mediaPlayer.isPlaying());
        }

    }
}
