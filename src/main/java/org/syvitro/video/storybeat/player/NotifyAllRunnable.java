/*
 * Wakes every thread waiting on the VideoPlayer's waitLock, which it reaches through
 * CompletionCallback and then PrepareTrackRunnable.
 */
package org.syvitro.video.storybeat.player;

class NotifyAllRunnable implements Runnable {
    final CompletionCallback owner;

    NotifyAllRunnable(CompletionCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        // notifyAll must run while this same monitor is held, or it throws
        // IllegalMonitorStateException.
        synchronized (this.owner.owner.owner.waitLock) {
            this.owner.owner.owner.waitLock.notifyAll();
            VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
            VideoPlayer.tickB = VideoPlayer.tickB + 1.0F;
            VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
            VideoPlayer.tickRef = null;
            VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
            VideoPlayer.tickB = VideoPlayer.tickB + 1.0F;
            VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
        }
    }
}
