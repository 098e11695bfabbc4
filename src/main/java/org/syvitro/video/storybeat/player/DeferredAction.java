/*
 * Runnable that calls advanceNext on the VideoPlayer it was built with, passing fixed arguments
 * each time it runs.
 */
package org.syvitro.video.storybeat.player;

class DeferredAction implements Runnable {

    final VideoPlayer owner;

    DeferredAction(VideoPlayer owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        owner.advanceNext(1346.0, 1411.0F);
    }
}
