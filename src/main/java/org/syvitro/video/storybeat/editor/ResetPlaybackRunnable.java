package org.syvitro.video.storybeat.editor;

import android.view.View;
import android.widget.FrameLayout;

class ResetPlaybackRunnable implements Runnable {
    final CompletionListener owner;

    ResetPlaybackRunnable(CompletionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Nothing to reset when the video view or path is null.
        if (owner.owner.videoView == null || owner.owner.videoPath == null) {
            return;
        }
        try {
            owner.owner.playButton.setVisibility(View.VISIBLE);
            VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
            if (owner.owner.progressCursor != null) {
                // The cast needs the cursor to sit in a FrameLayout; otherwise it throws and the
                // catch below skips the pause and seek.
                FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) owner.owner.progressCursor.getLayoutParams();
                VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
                l.leftMargin = 0;
                VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
                owner.owner.progressCursor.setLayoutParams(l);
                VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
            }
            // Once paused at rangeStart, the next play tap in PlayPauseRunnable sees a position
            // short of rangeEnd and starts from there.
            owner.owner.videoView.pause();
            VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
            owner.owner.videoView.seekTo(owner.owner.rangeStart);
            VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
        } catch (Exception e) {
            e.printStackTrace();
            VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
        }
    }
}
