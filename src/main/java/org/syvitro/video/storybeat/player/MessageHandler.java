/*
 * Dispatches messages for a PlaybackSession on this Handler's looper. Code 4096 runs
 * PlaybackSession.handleUpdate, code 4097 reports status -3 to the session's listener when one is
 * set, and all other codes are ignored.
 */
package org.syvitro.video.storybeat.player;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final PlaybackSession session;

    MessageHandler(PlaybackSession playbackSession) {
        this.session = playbackSession;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 4096:
                PlaybackSession.handleUpdate(this.session, 'e', 810);
                return;
            case 4097:
                if (this.session.listener != null) {
                    this.session.listener.onStatus(-3);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
