/*
 * When run, if the owner PreloadTask's state has a callback, this asks the callback to cancel that
 * same state.
 */
package org.syvitro.video.storybeat.ads;

class ReleaseTaskB implements Runnable {
    final PreloadTask owner;

    ReleaseTaskB(PreloadTask Owner) {
        owner = Owner;
    }

    @Override
    public void run() {
        if (owner.state.getCallback() != null)
            owner.state.getCallback().cancelTask(owner.state);
    }
}
