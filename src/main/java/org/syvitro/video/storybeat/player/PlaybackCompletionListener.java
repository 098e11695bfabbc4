package org.syvitro.video.storybeat.player;

import android.media.MediaPlayer;

import org.syvitro.video.storybeat.clip.TimelineClip;

/**
 * When playback ends it pauses the player, stops the frame ticker, and turns off looping.
 */
class PlaybackCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    final VideoPlayer videoPlayer;

    PlaybackCompletionListener(VideoPlayer playerInstance) {
        videoPlayer = playerInstance;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Does nothing unless the player is active and in IDLE state; any other completion is
        // ignored.
        if (videoPlayer.active && videoPlayer.state == VideoPlayer.PlaybackState.IDLE) {
            if (player != null) {
                try {
                    // Catches Throwable too, so no error from pause stops the cleanup that
                    // follows.
                    player.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
            videoPlayer.loopEnabled = false;
            // Removing the pending frameTicker stops progress ticks from running after the clip
            // has ended.
            videoPlayer.handler.removeCallbacks(videoPlayer.frameTicker);
            if (videoPlayer.active && videoPlayer.state == VideoPlayer.PlaybackState.IDLE) {
                if (videoPlayer.timeline != null) {
                    TimelineClip clip = videoPlayer.timeline.getClipByIndex(videoPlayer.clipIndex);
                    // The null checks run first through short-circuit evaluation, so getTitleRes
                    // is called only when a transition exists. A missing clip, a missing
                    // transition, or a title resource equal to the fixed id all advance to the
                    // next clip; any other transition applies effects instead.
                    if (clip == null || clip.getTransRes() == null || clip.getTransRes().getTitleRes(true, 1170) == 2131558755) {
                        videoPlayer.advanceNext(1346.0, 1411.0F);
                        return;
                    } else {
                        videoPlayer.applyEffects(1039.0F, 1098);
                        return;
                    }
                }
            }
            if (videoPlayer.state == VideoPlayer.PlaybackState.PLAYING && videoPlayer.mediaPlayer != null) {
                try {
                    videoPlayer.mediaPlayer.seekTo(videoPlayer.bufferedPercent);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                if (videoPlayer.listener != null) {
                    videoPlayer.listener.onMuteChanged(false);
                }
            }
        }
    }
}
