package org.syvitro.video.storybeat.editor;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoTrimLayout owner;

    CompletionListener(VideoTrimLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The reset runs later on the handler's looper, not inside the completion callback.
        owner.handler.post(new ResetPlaybackRunnable(this));
        VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
    }
}
