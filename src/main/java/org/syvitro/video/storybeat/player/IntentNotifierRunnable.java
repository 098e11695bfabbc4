/*
 * When run, it delivers an Intent to the observers of a MusicListAdapter.UpdateBroadcastReceiver,
 * on whichever thread runs it.
 */
package org.syvitro.video.storybeat.player;

import android.content.Intent;

class IntentNotifierRunnable implements Runnable {
    final Intent intent;
    final MusicListAdapter.UpdateBroadcastReceiver receiver;

    IntentNotifierRunnable(MusicListAdapter.UpdateBroadcastReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        this.receiver.observers.notifyObservers(this.intent);
    }
}
