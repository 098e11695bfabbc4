/*
 * When run, if the owner PreloadTask's state has a callback, this asks the callback to pause that
 * same state.
 */
package org.syvitro.video.storybeat.ads;

class ReleaseTaskC implements Runnable {
    final PreloadTask owner;

    ReleaseTaskC(PreloadTask Owner) {
        owner = Owner;
    }

    @Override
    public void run() {
        if (owner.state.getCallback() != null)
            owner.state.getCallback().pauseTask(owner.state);
    }
}
