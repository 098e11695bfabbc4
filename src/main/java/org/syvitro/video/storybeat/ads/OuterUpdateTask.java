/*
 * Runnable that asks the music picker fragment to reset its playing holder each time it runs.
 */
package org.syvitro.video.storybeat.ads;

class OuterUpdateTask implements Runnable {
    final MusicPickerFragment owner;

    OuterUpdateTask(MusicPickerFragment activity) {
        this.owner = activity;
    }

    public void run() {
        this.owner.resetPlayingHolder(1735.0F);
    }
}
