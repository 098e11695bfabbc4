package org.syvitro.video.storybeat.editor;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final PreparedListener owner;

    SeekCompleteListener(PreparedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // busy is cleared first, even when there is no handler to post to.
        owner.owner.busy = false;
        VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
        if (owner.owner.handler != null) {
            owner.owner.handler.post(new ApplySeekRunnable(this));
            VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
        }
    }
}
