/*
 * Calls resyncAudio on the player, in a form that can be posted as a Runnable.
 */
package org.syvitro.video.storybeat.player;

class RedrawTask implements Runnable {
    final VideoPlayer view;

    RedrawTask(VideoPlayer view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.resyncAudio(2443f);
    }
}
