/*
 * Runnable that makes the owner's renderer render two passes; the renderer must already be set.
 */
package org.syvitro.video.storybeat.media;

class PlayerReleaseTask implements Runnable {
    final VideoExporter owner;
    PlayerReleaseTask(VideoExporter o){owner=o;}

    @Override
    public void run() {
        owner.renderer.renderTwoPasses();
    }
}
