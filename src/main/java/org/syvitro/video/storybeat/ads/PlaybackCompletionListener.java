package org.syvitro.video.storybeat.ads;

import android.media.MediaPlayer;

// Playback completion - posts a follow-up task after a short delay
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final ExportActivity owner;

    PlaybackCompletionListener(ExportActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // The follow-up task waits 100 ms on the owner's handler before running.
        this.owner.uiHandler.postDelayed(new CompletionRunnable(this), 100L);
    }
}
