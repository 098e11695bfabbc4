/*
 * Pauses playback when a drag starts. It seeks the owner's player on each user move and again on
 * release. Each step does nothing while there is no player.
 */
package org.syvitro.video.storybeat.editor;

import android.widget.SeekBar;

/**
 * The editor's seek bar: dragging it moves the preview to the bar's time, pausing playback first.
 */
class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {
    final EditorActivity owner;

    SeekChangeListener(EditorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser leaves out progress changes that code sets, so only touches seek.
        if (fromUser && owner.player != null) {
            owner.player.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (owner.player != null && owner.player.isPlaying()) {
            owner.stopPlayback(468, "m_id3", 'e', true, true);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (owner.player != null) {
            // One last seek to the position where the drag was released.
            owner.player.seekTo(seekBar.getProgress());
        }
    }
}
