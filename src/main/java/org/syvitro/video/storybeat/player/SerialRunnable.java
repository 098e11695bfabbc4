/*
 * Wraps a task for Md5Hasher.SerialExecutor; its finally block calls scheduleNext, so the queue
 * moves on even when the task throws.
 */
package org.syvitro.video.storybeat.player;

class SerialRunnable implements Runnable {
    final Runnable task;
    final Md5Hasher.SerialExecutor executor;

    SerialRunnable(Md5Hasher.SerialExecutor serialExecutor, Runnable runnable) {
        this.executor = serialExecutor;
        this.task = runnable;
    }

    public void run() {
        try {
            this.task.run();
        } finally {
            this.executor.scheduleNext();
        }
    }
}
