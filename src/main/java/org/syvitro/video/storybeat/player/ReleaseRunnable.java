/*
 * Runnable that, when run, tells the owning VideoPlayer's listener, if one is set, that mute is
 * now false.
 */
package org.syvitro.video.storybeat.player;

class ReleaseRunnable implements Runnable {
    final VideoPlayer owner;

    ReleaseRunnable(VideoPlayer player) {
        owner = player;
    }

    @Override
    public void run() {
        VideoPlayer.PlayerListener listener = owner.listener;
        if (listener != null) {
            listener.onMuteChanged(false);
        }
    }
}
