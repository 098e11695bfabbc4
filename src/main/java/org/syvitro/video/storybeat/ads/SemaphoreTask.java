/*
 * Runnable that destroys the renderer's filter and then releases a semaphore, so a thread waiting
 * on that semaphore resumes only after the destruction.
 */
package org.syvitro.video.storybeat.ads;

import java.util.concurrent.Semaphore;

class SemaphoreTask implements Runnable {
    final BitmapRenderer controller;
    final Semaphore latch;

    SemaphoreTask(BitmapRenderer renderer, Semaphore semaphore) {
        this.controller = renderer;
        this.latch = semaphore;
    }

    public void run() {
        // destroy runs before release, so a thread blocked in acquire cannot continue while the
        // filter still exists.
        this.controller.filter.destroy();
        BitmapRenderer.workCounterA = BitmapRenderer.workCounterA + 1.0F;
        BitmapRenderer.workCounterB = BitmapRenderer.workCounterB + 1.0F;
        BitmapRenderer.workCounterA = BitmapRenderer.workCounterA + 1.0F;
        this.latch.release();
        BitmapRenderer.workCounterA = BitmapRenderer.workCounterA + 1.0F;
        BitmapRenderer.workCounterB = BitmapRenderer.workCounterB + 1.0F;
        BitmapRenderer.workCounterA = BitmapRenderer.workCounterA + 1.0F;
    }
}
