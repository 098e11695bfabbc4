/*
 * Reports onMuteChanged(false) to the player's listener, and skips the call when no listener is
 * attached.
 */
package org.syvitro.video.storybeat.player;

class CloseTask implements Runnable {
    final VideoPlayer view;

    CloseTask(VideoPlayer view) {
        this.view = view;
    }

    @Override
    public void run() {
        VideoPlayer.PlayerListener listener = this.view.listener;
        if (listener != null) {
            listener.onMuteChanged(false);
        }
    }
}
