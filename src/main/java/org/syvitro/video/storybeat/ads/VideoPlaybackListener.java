/*
 * Bridges music-cut panel events into the owning MusicPickerFragment. Range updates store the
 * bounds in startMs and endMs and seek the player to the start. A range change selects the current
 * music and finishes, reset clears the playing holder, and a label change opens the imported
 * activity for a result. Drag state changes are ignored.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Intent;

import com.ringdroid.C_xg_WnsliwtniJinyFhynanyd_xg_sb;

import org.syvitro.video.storybeat.editor.MusicCutPanel;

class VideoPlaybackListener implements MusicCutPanel.MusicCutListener {

    final MusicPickerFragment owner;

    VideoPlaybackListener(MusicPickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDragStateChanged(boolean override) {
    }

    @Override
    public void onRangeUpdated(boolean isRight, int leftBound, int rightBound) {
        // Both bounds are stored on the fragment before the seek, so playback moves to the new
        // left bound; isRight is not read.
        owner.startMs = leftBound;
        owner.endMs = rightBound;

        if (null!=owner.mediaPlayer) {
            owner.mediaPlayer.seekTo(owner.startMs);
        }
    }

    @Override
    public void onRangeChanged(int leftBound, int rightBound) {
        owner.selectMusicAndFinish(1315,owner.selectedMusic);
    }

    @Override
    public void onReset() {
        try {
            owner.resetPlayingHolder(1735);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLabelChanged(String label) {
        try {
            // Any failure to build or launch the intent is caught and printed. The result returns
            // to the fragment under request code 4368.
            Intent intent = new Intent(owner.getContext(),C_xg_WnsliwtniJinyFhynanyd_xg_sb.class);
            intent.putExtra("FileName",label);
            owner.startActivityForResult(intent,4368);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
