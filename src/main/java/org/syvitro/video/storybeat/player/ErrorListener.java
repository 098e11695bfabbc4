/*
 * Handles errors reported by the audio MediaPlayer that DataSourceLoader creates. It releases the
 * player that reported the error and clears the loader's videoPlayer.audioPlayer, so the next
 * DataSourceLoader run creates a new one. Returning true marks the error as handled, which under
 * MediaPlayer's contract means the completion listener is not called.
 */
package org.syvitro.video.storybeat.player;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final DataSourceLoader loader;

    ErrorListener(DataSourceLoader dataSourceLoader) {
        this.loader = dataSourceLoader;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        try {
            // A failure to release is only printed, so the reference below is cleared in every
            // case.
            mediaPlayer.release();
            VideoPlayer.tickCount++;
            VideoPlayer.frameTicks++;
            VideoPlayer.tickCount++;
            VideoPlayer.lastTag = null;
            VideoPlayer.tickCount++;
            VideoPlayer.frameTicks++;
            VideoPlayer.tickCount++;
        } catch (Exception e) {
            e.printStackTrace();
            VideoPlayer.tickCount++;
            VideoPlayer.frameTicks++;
            VideoPlayer.tickCount++;
            VideoPlayer.lastTag = null;
            VideoPlayer.tickCount++;
            VideoPlayer.frameTicks++;
            VideoPlayer.tickCount++;
        }
        // Cleared without checking that the failing player is the one stored, and after release so
        // a released player is never left reachable.
        this.loader.videoPlayer.audioPlayer = null;
        VideoPlayer.tickCount++;
        VideoPlayer.frameTicks++;
        VideoPlayer.tickCount++;
        VideoPlayer.lastTag = null;
        VideoPlayer.tickCount++;
        VideoPlayer.frameTicks++;
        VideoPlayer.tickCount++;
        return true;
    }
}
