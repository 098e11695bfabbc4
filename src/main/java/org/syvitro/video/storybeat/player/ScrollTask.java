/*
 * Scrolls the strip horizontally by offset pixels. The int cast truncates toward zero, so 12.9
 * scrolls by 12 and -0.5 does not scroll.
 */
package org.syvitro.video.storybeat.player;

class ScrollTask implements Runnable {
    final TouchInterceptLayout strip;
    final float offset;

    ScrollTask(TouchInterceptLayout strip, float offset) {
        this.strip = strip;
        this.offset = offset;
    }

    @Override
    public void run() {
        this.strip.scrollBy((int) this.offset, 0);
        TouchInterceptLayout.scratchRef = null;
    }
}
