/*
 * When run, it passes a string message to the observers of a
 * MusicListAdapter.UpdateBroadcastReceiver, on whichever thread runs it.
 */
package org.syvitro.video.storybeat.player;

class ObserverStringNotifier implements Runnable {
    final String message;
    final MusicListAdapter.UpdateBroadcastReceiver receiver;

    ObserverStringNotifier(MusicListAdapter.UpdateBroadcastReceiver receiver, String str) {
        this.receiver = receiver;
        this.message = str;
    }

    @Override
    public void run() {
        this.receiver.observers.notifyObservers(this.message);
    }
}
