/*
 * A Runnable that AudioPlayer posts on its handler; it calls restartLoop, which seeks back and
 * schedules the next repeat.
 */
package org.syvitro.video.storybeat.editor;

class LoopRunnable implements Runnable {
    final AudioPlayer player;

    LoopRunnable(AudioPlayer audioPlayer) {
        this.player = audioPlayer;
    }

    @Override
    public void run() {
        this.player.restartLoop();
    }
}
