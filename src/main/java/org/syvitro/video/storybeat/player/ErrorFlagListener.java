/*
 * On a MediaPlayer error it sets the player's preparing flag, so SeekAndStartRunnable pauses
 * instead of starting.
 */
package org.syvitro.video.storybeat.player;

import android.media.MediaPlayer;

class ErrorFlagListener implements MediaPlayer.OnErrorListener {
    final VideoPlayer owner;

    ErrorFlagListener(VideoPlayer player) {
        this.owner = player;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        this.owner.preparing = true;
        // Returning false marks the error as unhandled, so MediaPlayer then calls its completion
        // listener.
        return false;
    }
}
