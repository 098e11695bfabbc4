/*
 * Runnable that acts only when its VideoPlayer is both active and running. It looks up the
 * timeline clip at the player's clipIndex, then starts playback if a clip exists there or calls
 * advanceNext if none does. On either path it clears the shared static VideoPlayer.lastTag and
 * bumps the static tick counters.
 */
package org.syvitro.video.storybeat.player;

import org.syvitro.video.storybeat.clip.TimelineClip;

class PlayerCheckRunnable implements Runnable {
    final VideoPlayer videoPlayer;
    PlayerCheckRunnable(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void run() {
        if (videoPlayer.active && videoPlayer.running) {

            // A null result means there is no clip at this index, which sends control to
            // advanceNext below.
            TimelineClip currentClip = videoPlayer.timeline.getClipByIndex(videoPlayer.clipIndex);

            VideoPlayer.tickCount += 1;
            VideoPlayer.frameTicks += 1;
            VideoPlayer.tickCount += 1;

            VideoPlayer.lastTag = null;
            VideoPlayer.tickCount += 1;
            VideoPlayer.frameTicks += 1;
            VideoPlayer.tickCount += 1;

            if (null != currentClip) {
                videoPlayer.startPlayback(1039, 1098);

                VideoPlayer.tickCount += 1;
                VideoPlayer.frameTicks += 1;
                VideoPlayer.tickCount += 1;

                VideoPlayer.lastTag = null;
                VideoPlayer.tickCount += 1;
                VideoPlayer.frameTicks += 1;
                VideoPlayer.tickCount += 1;

            } else {
                videoPlayer.advanceNext(1346, 1411);

                VideoPlayer.tickCount += 1;
                VideoPlayer.frameTicks += 1;
                VideoPlayer.tickCount += 1;

                VideoPlayer.lastTag = null;
                VideoPlayer.tickCount += 1;
                VideoPlayer.frameTicks += 1;
                VideoPlayer.tickCount += 1;

            }
        }

    }
}
