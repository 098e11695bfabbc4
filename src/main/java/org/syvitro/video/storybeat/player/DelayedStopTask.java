/*
 * Seeks the owning ShutdownTask's player back to position 0, printing any exception instead of
 * throwing it.
 */
package org.syvitro.video.storybeat.player;

class DelayedStopTask implements Runnable {
    final ShutdownTask owner;

    DelayedStopTask(ShutdownTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            this.owner.view.seekTo(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
