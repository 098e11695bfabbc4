/*
 * Wakes every thread waiting on the player's waitLock; notifyAll requires holding that monitor,
 * hence the synchronized block on the same lock.
 */
package org.syvitro.video.storybeat.player;

class NotifyAllTask implements Runnable {
    final BitmapLoadCallback callback;

    NotifyAllTask(BitmapLoadCallback bitmapLoadCallback) {
        this.callback = bitmapLoadCallback;
    }

    public void run() {
        Object lock = this.callback.renderTask.player.waitLock;
        synchronized (lock) {
            this.callback.renderTask.player.waitLock.notifyAll();
        }
    }
}
