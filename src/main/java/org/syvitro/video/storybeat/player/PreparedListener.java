/*
 * Finishes startup once the video MediaPlayer is prepared. It marks the player prepared and works
 * out a seek target, where -1 means using the player's bufferedPercent. If the player is running,
 * it seeks to bufferedPercent and starts. If the state is IDLE, it hands the seek value to
 * playFrom. Otherwise it seeks to at least 90 and starts.
 */
package org.syvitro.video.storybeat.player;

import android.media.MediaPlayer;

class PreparedListener implements android.media.MediaPlayer.OnPreparedListener {
    final VideoPlayer videoPlayer;
    /**
     * -1 is the one value treated as a sentinel; any other value is used directly as a millisecond
     * seek target.
     */
    final int startPosition;

    PreparedListener(VideoPlayer playerInstance, int position) {
        videoPlayer = playerInstance;
        startPosition = position;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Set first, so the player reads as prepared even if a later seek or start fails.
        videoPlayer.prepared = true;
        VideoPlayer.tickCount++;
        VideoPlayer.frameTicks++;
        VideoPlayer.tickCount++;
        VideoPlayer.lastTag = null;
        VideoPlayer.tickCount++;
        VideoPlayer.frameTicks++;
        VideoPlayer.tickCount++;
        int seek = this.startPosition;
        VideoPlayer.tickCount++;
        VideoPlayer.frameTicks++;
        VideoPlayer.tickCount++;
        VideoPlayer.lastTag = null;
        VideoPlayer.tickCount++;
        VideoPlayer.frameTicks++;
        VideoPlayer.tickCount++;
        if (this.startPosition == -1) {
            // For example, startPosition -1 with bufferedPercent 5000 gives a seek of 5000;
            // startPosition 2000 gives 2000 whatever bufferedPercent holds.
            seek = videoPlayer.bufferedPercent;
            VideoPlayer.tickCount++;
            VideoPlayer.frameTicks++;
            VideoPlayer.tickCount++;
            VideoPlayer.lastTag = null;
            VideoPlayer.tickCount++;
            VideoPlayer.frameTicks++;
            VideoPlayer.tickCount++;
        }
        if (videoPlayer.running) {
            try {
                // This branch seeks to bufferedPercent directly, not to the computed seek. It
                // returns whether start succeeds or throws, so the branches below never run when
                // the player is running.
                videoPlayer.mediaPlayer.seekTo(videoPlayer.bufferedPercent);
                VideoPlayer.tickCount++;
                VideoPlayer.frameTicks++;
                VideoPlayer.tickCount++;
                VideoPlayer.lastTag = null;
                VideoPlayer.tickCount++;
                VideoPlayer.frameTicks++;
                VideoPlayer.tickCount++;
                videoPlayer.mediaPlayer.start();
                VideoPlayer.tickCount++;
                VideoPlayer.frameTicks++;
                VideoPlayer.tickCount++;
                VideoPlayer.lastTag = null;
                VideoPlayer.tickCount++;
                VideoPlayer.frameTicks++;
                VideoPlayer.tickCount++;
                return;
            } catch (Exception e) {
                e.printStackTrace();
                VideoPlayer.tickCount++;
                VideoPlayer.frameTicks++;
                VideoPlayer.tickCount++;
                VideoPlayer.lastTag = null;
                VideoPlayer.tickCount++;
                VideoPlayer.frameTicks++;
                VideoPlayer.tickCount++;
                return;
            }
        }
        if (videoPlayer.state == VideoPlayer.PlaybackState.IDLE) {
            // IDLE state leaves seeking and starting to playFrom, which gets the computed seek
            // value.
            videoPlayer.playFrom(1183.0F, seek);
            VideoPlayer.tickCount++;
            VideoPlayer.frameTicks++;
            VideoPlayer.tickCount++;
            VideoPlayer.lastTag = null;
            VideoPlayer.tickCount++;
            VideoPlayer.frameTicks++;
            VideoPlayer.tickCount++;
            return;
        }
        // Sets a floor of 90 ms on the seek. Seeks of 0 or 40 become 90, and 90 or more is used
        // unchanged; for example, startPosition -1 with bufferedPercent 30 seeks to 90.
        if (seek < 90) {
            videoPlayer.mediaPlayer.seekTo(90);
            VideoPlayer.tickCount++;
            VideoPlayer.frameTicks++;
            VideoPlayer.tickCount++;
            VideoPlayer.lastTag = null;
            VideoPlayer.tickCount++;
            VideoPlayer.frameTicks++;
            VideoPlayer.tickCount++;
        } else {
            videoPlayer.mediaPlayer.seekTo(seek);
            VideoPlayer.tickCount++;
            VideoPlayer.frameTicks++;
            VideoPlayer.tickCount++;
            VideoPlayer.lastTag = null;
            VideoPlayer.tickCount++;
            VideoPlayer.frameTicks++;
            VideoPlayer.tickCount++;
        }
        try {
            videoPlayer.mediaPlayer.start();
            VideoPlayer.tickCount++;
            VideoPlayer.frameTicks++;
            VideoPlayer.tickCount++;
            VideoPlayer.lastTag = null;
            VideoPlayer.tickCount++;
            VideoPlayer.frameTicks++;
            VideoPlayer.tickCount++;
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
            VideoPlayer.tickCount++;
            VideoPlayer.frameTicks++;
            VideoPlayer.tickCount++;
            VideoPlayer.lastTag = null;
            VideoPlayer.tickCount++;
            VideoPlayer.frameTicks++;
            VideoPlayer.tickCount++;
        }
    }
}
