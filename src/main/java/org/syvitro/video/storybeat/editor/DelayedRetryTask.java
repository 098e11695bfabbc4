/*
 * Runnable that InitTask posts 50 ms after its setup; it tells the editor's player to replay.
 */
package org.syvitro.video.storybeat.editor;

class DelayedRetryTask implements Runnable {
    final InitTask parent;
    DelayedRetryTask(InitTask parentTask) {
        parent = parentTask;
    }

    @Override
    public void run() {
        parent.owner.activity.player.replay(936,985.0f);
    }
}
