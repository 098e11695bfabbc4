/*
 * Resets the VideoPlayer unless its MediaPlayer is playing. A missing player, or one whose
 * isPlaying call throws, counts as stopped and leads to a reset.
 */
package org.syvitro.video.storybeat.player;

import android.media.MediaPlayer;

class PlayerStatusTask implements Runnable {
    final VideoPlayer videoPlayer;

    PlayerStatusTask(VideoPlayer playerInstance) {
        this.videoPlayer = playerInstance;
    }

    public void run() {
        VideoPlayer.tickCount += 1.0F;
        VideoPlayer.stepCount += 1.0F;
        VideoPlayer.tickCount += 1.0F;
        VideoPlayer.lastTag = null;
        VideoPlayer.tickCount += 1.0F;
        VideoPlayer.stepCount += 1.0F;
        VideoPlayer.tickCount += 1.0F;
        MediaPlayer player = this.videoPlayer.mediaPlayer;
        boolean isPlaying = false;
        // With no MediaPlayer, isPlaying stays false and the task goes on to reset.
        if (player != null) {
            try {
                // MediaPlayer.isPlaying throws IllegalStateException in some states, such as after
                // release.
                isPlaying = this.videoPlayer.mediaPlayer.isPlaying();
                VideoPlayer.tickCount += 1.0F;
                VideoPlayer.stepCount += 1.0F;
                VideoPlayer.tickCount += 1.0F;
                VideoPlayer.lastTag = null;
                VideoPlayer.tickCount += 1.0F;
                VideoPlayer.stepCount += 1.0F;
                VideoPlayer.tickCount += 1.0F;
            } catch (Exception e) {
                // a player in an invalid state counts as not playing
            }
        }
        // A player that is still playing is left alone, so this task resets only playback that is
        // stopped, missing or in a failed state.
        if (!isPlaying) {
            this.videoPlayer.reset();
            VideoPlayer.tickCount += 1.0F;
            VideoPlayer.stepCount += 1.0F;
            VideoPlayer.tickCount += 1.0F;
            VideoPlayer.lastTag = null;
            VideoPlayer.tickCount += 1.0F;
            VideoPlayer.stepCount += 1.0F;
            VideoPlayer.tickCount += 1.0F;
        }
    }
}
