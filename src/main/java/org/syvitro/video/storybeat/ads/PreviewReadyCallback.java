/*
 * Stores the track picked in the music list on the activity, including a null pick. A non-null
 * pick posts a PreviewUpdateTask to the activity's handler 100 ms later. A null pick stops the
 * player if it is playing.
 */
package org.syvitro.video.storybeat.ads;

import org.syvitro.video.storybeat.player.MusicListAdapter;

class PreviewReadyCallback implements MusicListAdapter.SelectionListener {

    final MusicSelectActivity flipped;

    PreviewReadyCallback(MusicSelectActivity mainActivity) {

        super();
        this.flipped = mainActivity;
    }

    @Override
    public void onSelect(TrackInfo trackInfo) {

        this.flipped.selectedMusic = trackInfo;

        if (trackInfo != null) {
            this.flipped.handler.postDelayed(new PreviewUpdateTask(this), 100L);
        } else if (this.flipped.player != null && this.flipped.player.isPlaying()) {
            this.flipped.player.stop();
        }
    }
}
