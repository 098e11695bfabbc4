package org.syvitro.video.storybeat.editor;

import android.view.View;

class PlayPauseRunnable implements Runnable {
    final PostClickListener owner;

    PlayPauseRunnable(PostClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Without a video view or a path there is nothing to toggle.
        if (owner.owner.videoView == null || owner.owner.videoPath == null) {
            return;
        }
        try {
            if (owner.owner.videoView.isPlaying()) {
                owner.owner.videoView.pause();
                VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
                owner.owner.playButton.setVisibility(View.VISIBLE);
                VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
            } else {
                int pos = owner.owner.videoView.getCurrentPosition();
                VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
                // Resuming within 100 ms of the end would play almost nothing. With rangeEnd 5000
                // and position 4950 the gap is 50 < 100, so playback restarts from rangeStart.
                if (pos >= owner.owner.rangeEnd || owner.owner.rangeEnd - pos < 100) {
                    owner.owner.videoView.seekTo(owner.owner.rangeStart);
                    VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
                }
                owner.owner.videoView.start();
                VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
                owner.owner.schedulePlaybackCheck(true);
                VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
                owner.owner.playButton.setVisibility(View.INVISIBLE);
                VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
        }
    }
}
