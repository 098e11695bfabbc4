/*
 * Resumes a VideoPlayer's MediaPlayer at a saved position. It pauses the player instead when no
 * MediaPlayer exists or an error has been flagged.
 */
package org.syvitro.video.storybeat.player;

class SeekAndStartRunnable implements Runnable {
    final VideoPlayer owner;

    SeekAndStartRunnable(VideoPlayer player) {
        this.owner = player;
    }

    @Override
    public void run() {
        if (this.owner.mediaPlayer != null && !this.owner.preparing) {
            try {
                // bufferedPercent is used as the seek position with a floor of 100, e.g. 40 seeks
                // to 100 and 2500 seeks to 2500.
                if (this.owner.bufferedPercent < 100) {
                    this.owner.mediaPlayer.seekTo(100);
                } else {
                    this.owner.mediaPlayer.seekTo(this.owner.bufferedPercent);
                }
                this.owner.mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
                this.owner.pause();
            }
        } else {
            this.owner.pause();
        }
    }
}
