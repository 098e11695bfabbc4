/*
 * Runs one progress tick for a VideoPlayer and decides whether to schedule the next. While the
 * player is active and playing, it pauses when 100 ms or less is left before durationMs. It stops
 * scheduling when the current position is within 150 ms of the end. Otherwise it notifies
 * listeners at most once a second and calls scheduleTick. A player that is not playing is reset,
 * an inactive one has its audio paused, and any exception reposts positionUpdater after 10 ms.
 */
package org.syvitro.video.storybeat.player;

class ProgressTicker implements Runnable {
    final VideoPlayer videoPlayer;

    ProgressTicker(VideoPlayer playerInstance) {
        this.videoPlayer = playerInstance;
    }

    @Override
    public void run() {
        try {
            if (this.videoPlayer.active) {
                if (this.videoPlayer.mediaPlayer != null && this.videoPlayer.isPlaying()) {
                    // For example, durationMs 10000 with bufferedPercent 9950 leaves 50, which is
                    // 100 or less, so playback pauses and no further tick is scheduled.
                    if (videoPlayer.durationMs - videoPlayer.bufferedPercent <= 100) {
                        videoPlayer.pause();
                    } else if (videoPlayer.mediaPlayer.getCurrentPosition() + 150 >= videoPlayer.durationMs) {
                    } else {
                        // Reached only when the position plus 150 is below durationMs. For
                        // example, position 9800 against 10000 gives 9950 and continues, while
                        // position 9860 gives 10010, so that tick ends without scheduling another.
                        long now = System.currentTimeMillis();
                        // Throttles the callbacks to once per 1000 ms. lastFrameTime moves only
                        // when the callbacks fire, so ticks in between skip them.
                        if (now - videoPlayer.lastFrameTime > 1000L) {
                            if (videoPlayer.completionListener != null) {
                                try {
                                    // An exception from onProgress is swallowed so the listener
                                    // below is still notified.
                                    videoPlayer.completionListener.onProgress();
                                } catch (Exception e) {
                                }
                            }
                            if (videoPlayer.listener != null) {
                                videoPlayer.listener.onPrepared();
                            }
                            videoPlayer.lastFrameTime = now;
                        }
                        // Scheduled on every pass through this branch, whether or not the
                        // callbacks fired.
                        videoPlayer.scheduleTick(1538.0, 'd', false);
                    }
                } else {
                    if (videoPlayer.mediaPlayer == null) {
                        // A missing MediaPlayer also clears the prepared flag before the reset, so
                        // later code cannot treat an absent player as ready.
                        videoPlayer.prepared = false;
                    }
                    videoPlayer.resetPlayback();
                }
            } else {
                videoPlayer.pauseAudio(763.0F, 782.0);
            }
        } catch (Exception e) {
            // Recovers by reposting positionUpdater after 10 ms, so one failed tick does not end
            // the update loop.
            videoPlayer.handler.postDelayed(videoPlayer.positionUpdater, 10L);
            e.printStackTrace();
        }
    }
}
