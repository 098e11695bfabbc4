/*
 * Stops playback. It reports onMuteChanged(false), cancels the tick, calls safeStop, and after 200
 * ms posts a DelayedStopTask that seeks to 0. Exceptions are printed, and the seek is not
 * scheduled when handler is null.
 */
package org.syvitro.video.storybeat.player;

class ShutdownTask implements Runnable {
    final VideoPlayer view;

    ShutdownTask(VideoPlayer view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            if (this.view.listener != null) {
                this.view.listener.onMuteChanged(false);
            }
            this.view.cancelTick(1483f, 1520.0);
            this.view.safeStop(2095f);
            if (this.view.handler != null) {
                this.view.handler.postDelayed(new DelayedStopTask(this), 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
