/*
 * Dispatches player messages on the given Looper by their what code. Code 256 applies a
 * PlaybackSlot's index and state through setOutputSize. Codes 257 and 258 step one frame or run
 * the playback loop. Code 4096 runs the timeline's pending actions, and code 4097 ends the thread.
 */
package org.syvitro.video.storybeat.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RenderHandler extends Handler {
    final VideoPlayer view;

    RenderHandler(VideoPlayer view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(Message message) {
        // Each matched case returns or throws, so only codes that match no case reach the base
        // handler.
        switch (message.what) {

            case 256: {
                Object obj = message.obj;
                if (obj == null) {
                    return;
                }

                VideoPlayer.PlaybackSlot slot = (VideoPlayer.PlaybackSlot) obj;
                if (slot == null) {
                    return;
                }

                this.view.setOutputSize(true, 1250.0, slot.index, slot.state);
                return;
            }

            case 257: {
                // Frame work happens only while the player is both active and running, so a
                // message queued before a pause or stop is dropped.
                if (!this.view.active) {
                    return;
                }

                if (!this.view.running) {
                    return;
                }

                this.view.advanceFrame('e', 1592.0);

                return;
            }

            case 258: {
                if (!this.view.active) {
                    return;
                }

                if (!this.view.running) {
                    return;
                }

                this.view.runPlaybackLoop(3115f);
                return;
            }

            case 4096: {
                ClipList timelineAdapter = this.view.timeline;

                // The timeline may not be set yet; in that case the message is ignored.
                if (timelineAdapter == null) {
                    return;
                }

                timelineAdapter.runPendingActions(643f, true, 672);
                return;
            }

            case 4097: {
                // Throwing out of handleMessage escapes Looper.loop, which stops this handler's
                // thread from processing further messages.
                throw new RuntimeException("StopSubThread");
            }
        }

        super.handleMessage(message);
    }
}
