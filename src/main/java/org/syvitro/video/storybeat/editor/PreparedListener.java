package org.syvitro.video.storybeat.editor;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoTrimLayout owner;

    PreparedListener(VideoTrimLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Guards the setOnSeekCompleteListener call below against a null player.
        if (mp == null) {
            return;
        }
        if (owner.listener != null) {
            owner.listener.onReady();
            VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
        }
        mp.setOnSeekCompleteListener(new SeekCompleteListener(this));
        VideoTrimLayout.stepCounter = (char) (VideoTrimLayout.stepCounter + 1);
    }
}
