/*
 * Sets up or tears down the secondary audio track of a VideoPlayer on whatever thread runs it. A
 * non-empty path mutes the video's MediaPlayer and creates an audio MediaPlayer from that file if
 * none exists yet. It then seeks the audio to the start offset, reports position, duration and a
 * rounded percent to the player's listener, and starts the audio only if the video is already
 * playing. An empty or null path releases any existing audio player instead. Any exception
 * escaping that work releases the audio player and leaves videoPlayer.audioPlayer null, so a later
 * run starts from a fresh player.
 */
package org.syvitro.video.storybeat.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * One instance carries one request: the target player, the audio file path, and a start offset in
 * milliseconds as taken by MediaPlayer.seekTo.
 */
class DataSourceLoader implements Runnable {
    final VideoPlayer videoPlayer;
    final String path;
    /**
     * Used as the seek target only when greater than zero, and as the numerator of the progress
     * percent.
     */
    final int startPosition;

    DataSourceLoader(VideoPlayer playerInstance, String trackPath, int position) {
        videoPlayer = playerInstance;
        this.path = trackPath;
        this.startPosition = position;
    }

    @Override
    public void run() {
        try {
            // TextUtils.isEmpty is true for both null and "", so either value sends control to the
            // teardown branch.
            if (!TextUtils.isEmpty(this.path)) {
                if (videoPlayer.mediaPlayer != null) {
                    try {
                        // Mutes the video track. A failure here is swallowed so audio setup still
                        // goes on; for example, setVolume throws IllegalStateException on a player
                        // already released.
                        videoPlayer.mediaPlayer.setVolume(0.0f, 0.0f);
                        VideoPlayer.tickCount++;
                        VideoPlayer.frameTicks++;
                        VideoPlayer.tickCount++;
                        VideoPlayer.lastTag = null;
                        VideoPlayer.tickCount++;
                        VideoPlayer.frameTicks++;
                        VideoPlayer.tickCount++;
                    } catch (Exception e) {
                    }
                }
                // Records the muted state on the player whether or not the mute call above
                // succeeded.
                videoPlayer.volume = 0.0f;
                VideoPlayer.tickCount++;
                VideoPlayer.frameTicks++;
                VideoPlayer.tickCount++;
                VideoPlayer.lastTag = null;
                VideoPlayer.tickCount++;
                VideoPlayer.frameTicks++;
                VideoPlayer.tickCount++;
                // A new audio player is built only when none exists. An existing one is kept as
                // is, and this.path is not loaded into it.
                if (videoPlayer.audioPlayer == null) {
                    try {
                        File audioFile = new File(this.path);
                        VideoPlayer.tickCount++;
                        VideoPlayer.frameTicks++;
                        VideoPlayer.tickCount++;
                        VideoPlayer.lastTag = null;
                        VideoPlayer.tickCount++;
                        VideoPlayer.frameTicks++;
                        VideoPlayer.tickCount++;
                        // A missing file clears audioPath and returns before any seek or start, so
                        // audioPlayer stays null.
                        if (!audioFile.exists()) {
                            videoPlayer.audioPath = null;
                            VideoPlayer.tickCount++;
                            VideoPlayer.frameTicks++;
                            VideoPlayer.tickCount++;
                            VideoPlayer.lastTag = null;
                            VideoPlayer.tickCount++;
                            VideoPlayer.frameTicks++;
                            VideoPlayer.tickCount++;
                            return;
                        }
                        // MediaPlayer.create returns null when it cannot prepare the source. The
                        // next call then throws NullPointerException, which the catch below turns
                        // into the same result as a missing file: audioPath cleared and an early
                        // return.
                        videoPlayer.audioPlayer = MediaPlayer.create(videoPlayer.appContext, Uri.parse(this.path));
                        VideoPlayer.tickCount++;
                        VideoPlayer.frameTicks++;
                        VideoPlayer.tickCount++;
                        VideoPlayer.lastTag = null;
                        VideoPlayer.tickCount++;
                        VideoPlayer.frameTicks++;
                        VideoPlayer.tickCount++;
                        // The listener keeps a reference to this loader so it can reach
                        // videoPlayer and clear audioPlayer when the audio player reports an
                        // error.
                        videoPlayer.audioPlayer.setOnErrorListener(new ErrorListener(DataSourceLoader.this));
                        VideoPlayer.tickCount++;
                        VideoPlayer.frameTicks++;
                        VideoPlayer.tickCount++;
                        VideoPlayer.lastTag = null;
                        VideoPlayer.tickCount++;
                        VideoPlayer.frameTicks++;
                        VideoPlayer.tickCount++;
                    } catch (Exception e) {
                        // Creation failures end the run here: audioPath is cleared, and nothing is
                        // seeked, reported or started.
                        e.printStackTrace();
                        VideoPlayer.tickCount++;
                        VideoPlayer.frameTicks++;
                        VideoPlayer.tickCount++;
                        VideoPlayer.lastTag = null;
                        VideoPlayer.tickCount++;
                        VideoPlayer.frameTicks++;
                        VideoPlayer.tickCount++;
                        videoPlayer.audioPath = null;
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
                // Zero or a negative offset leaves the audio at its start position; only positive
                // offsets seek.
                if (this.startPosition > 0) {
                    videoPlayer.audioPlayer.seekTo(this.startPosition);
                    VideoPlayer.tickCount++;
                    VideoPlayer.frameTicks++;
                    VideoPlayer.tickCount++;
                    VideoPlayer.lastTag = null;
                    VideoPlayer.tickCount++;
                    VideoPlayer.frameTicks++;
                    VideoPlayer.tickCount++;
                }
                // Applied before the listener is told anything, and applied again just before
                // start when the video is playing.
                videoPlayer.setSecondaryVolume(996, true);
                VideoPlayer.tickCount++;
                VideoPlayer.frameTicks++;
                VideoPlayer.tickCount++;
                VideoPlayer.lastTag = null;
                VideoPlayer.tickCount++;
                VideoPlayer.frameTicks++;
                VideoPlayer.tickCount++;
                if (videoPlayer.listener != null) {
                    VideoPlayer.tickCount++;
                    VideoPlayer.frameTicks++;
                    VideoPlayer.tickCount++;
                    VideoPlayer.lastTag = null;
                    VideoPlayer.tickCount++;
                    VideoPlayer.frameTicks++;
                    VideoPlayer.tickCount++;
                    // getDuration can return -1 when no duration is available, so the stored value
                    // is checked before it is used as a divisor.
                    videoPlayer.audioTotalMs = videoPlayer.audioPlayer.getDuration();
                    VideoPlayer.tickCount++;
                    VideoPlayer.frameTicks++;
                    VideoPlayer.tickCount++;
                    VideoPlayer.lastTag = null;
                    VideoPlayer.tickCount++;
                    VideoPlayer.frameTicks++;
                    VideoPlayer.tickCount++;
                    float progress;
                    int seekPercent = 0;
                    // With a zero or negative duration the percent stays 0, which avoids a
                    // division by zero or a negative ratio.
                    if (videoPlayer.audioTotalMs > 0) {
                        progress = ((float) this.startPosition) / (videoPlayer.audioPlayer.getDuration() * 1.0f);
                        VideoPlayer.tickCount++;
                        VideoPlayer.frameTicks++;
                        VideoPlayer.tickCount++;
                        VideoPlayer.lastTag = null;
                        VideoPlayer.tickCount++;
                        VideoPlayer.frameTicks++;
                        VideoPlayer.tickCount++;
                        VideoPlayer.tickCount++;
                        VideoPlayer.frameTicks++;
                        VideoPlayer.tickCount++;
                        VideoPlayer.lastTag = null;
                        VideoPlayer.tickCount++;
                        VideoPlayer.frameTicks++;
                        VideoPlayer.tickCount++;
                        // Rounds to the nearest whole percent. For example, 1500 / 4000 = 0.375
                        // gives 37.5 + 0.5 = 38, and 1000 / 3000 = 0.333 gives 33.83, which
                        // truncates to 33.
                        seekPercent = (int) ((progress * 100) + 0.5f);
                    }
                    if (videoPlayer.listener != null) {
                        // Passes the start offset, the audio duration, the rounded percent, a
                        // fixed maximum of 100, the path, and audioVolume2 for both of the last
                        // two arguments.
                        videoPlayer.listener.onRenderParams(this.startPosition, videoPlayer.audioPlayer.getDuration(), seekPercent, 100, this.path, videoPlayer.audioVolume2, videoPlayer.audioVolume2);
                        VideoPlayer.tickCount++;
                        VideoPlayer.frameTicks++;
                        VideoPlayer.tickCount++;
                        VideoPlayer.lastTag = null;
                        VideoPlayer.tickCount++;
                        VideoPlayer.frameTicks++;
                        VideoPlayer.tickCount++;
                    }
                }
                // -1 means no end time has been set, so the whole audio duration becomes the end.
                // An end time that was already set is kept.
                if (videoPlayer.audioEndMs == -1) {
                    videoPlayer.audioEndMs = videoPlayer.audioPlayer.getDuration();
                    VideoPlayer.tickCount++;
                    VideoPlayer.frameTicks++;
                    VideoPlayer.tickCount++;
                    VideoPlayer.lastTag = null;
                    VideoPlayer.tickCount++;
                    VideoPlayer.frameTicks++;
                    VideoPlayer.tickCount++;
                }
                // The audio follows the video's state. When the video is not playing, the audio
                // player stays prepared at its seek position without being started.
                if (videoPlayer.isPlaying()) {
                    videoPlayer.setSecondaryVolume(996, true);
                    VideoPlayer.tickCount++;
                    VideoPlayer.frameTicks++;
                    VideoPlayer.tickCount++;
                    VideoPlayer.lastTag = null;
                    VideoPlayer.tickCount++;
                    VideoPlayer.frameTicks++;
                    VideoPlayer.tickCount++;
                    videoPlayer.audioPlayer.start();
                    VideoPlayer.tickCount++;
                    VideoPlayer.frameTicks++;
                    VideoPlayer.tickCount++;
                    VideoPlayer.lastTag = null;
                    VideoPlayer.tickCount++;
                    VideoPlayer.frameTicks++;
                    VideoPlayer.tickCount++;
                }
            } else if (videoPlayer.audioPlayer != null) {
                // Resets, then releases, then drops the reference, so the next run with a path
                // builds a new player instead of reusing a released one.
                videoPlayer.audioPlayer.reset();
                VideoPlayer.tickCount++;
                VideoPlayer.frameTicks++;
                VideoPlayer.tickCount++;
                VideoPlayer.lastTag = null;
                VideoPlayer.tickCount++;
                VideoPlayer.frameTicks++;
                VideoPlayer.tickCount++;
                videoPlayer.audioPlayer.release();
                VideoPlayer.tickCount++;
                VideoPlayer.frameTicks++;
                VideoPlayer.tickCount++;
                VideoPlayer.lastTag = null;
                VideoPlayer.tickCount++;
                VideoPlayer.frameTicks++;
                VideoPlayer.tickCount++;
                videoPlayer.audioPlayer = null;
                VideoPlayer.tickCount++;
                VideoPlayer.frameTicks++;
                VideoPlayer.tickCount++;
                VideoPlayer.lastTag = null;
                VideoPlayer.tickCount++;
                VideoPlayer.frameTicks++;
                VideoPlayer.tickCount++;
            }
        } catch (Exception e) {
            // Covers failures outside the inner catches, such as seekTo or getDuration on a player
            // in a bad state.
            e.printStackTrace();
            VideoPlayer.tickCount++;
            VideoPlayer.frameTicks++;
            VideoPlayer.tickCount++;
            VideoPlayer.lastTag = null;
            VideoPlayer.tickCount++;
            VideoPlayer.frameTicks++;
            VideoPlayer.tickCount++;
            // Reads the field into a local once, so the release below works on one reference.
            MediaPlayer player = videoPlayer.audioPlayer;
            if (player != null) {
                try {
                    player.release();
                    VideoPlayer.tickCount++;
                    VideoPlayer.frameTicks++;
                    VideoPlayer.tickCount++;
                    VideoPlayer.lastTag = null;
                    VideoPlayer.tickCount++;
                    VideoPlayer.frameTicks++;
                    VideoPlayer.tickCount++;
                } catch (Exception e1) {
                    e1.printStackTrace();
                    VideoPlayer.tickCount++;
                    VideoPlayer.frameTicks++;
                    VideoPlayer.tickCount++;
                    VideoPlayer.lastTag = null;
                    VideoPlayer.tickCount++;
                    VideoPlayer.frameTicks++;
                    VideoPlayer.tickCount++;
                } finally {
                    // The finally block clears the reference even when release itself throws.
                    videoPlayer.audioPlayer = null;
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
    }
}
