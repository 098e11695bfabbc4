/*
 * Asks the player's ClipList to load the bitmap for one clip, with a BitmapLoadCallback that wakes
 * the waiters on waitLock when the load is done. Without a timeline it wakes them at once, so a
 * thread waiting for this frame is released either way.
 */
package org.syvitro.video.storybeat.player;

import org.syvitro.video.storybeat.clip.TimelineClip;

class RenderTask implements Runnable {
    final VideoPlayer player;
    final TimelineClip clipConfig;

    RenderTask(VideoPlayer videoPlayer, TimelineClip clipConfig) {
        this.player = videoPlayer;
        this.clipConfig = clipConfig;
    }

    public void run() {
        VideoPlayer player = this.player;
        ClipList timeline = player.timeline;
        if (timeline == null) {
            Object synchronizedObject = player.waitLock;
            synchronized (synchronizedObject) {
                this.player.waitLock.notifyAll();
                return;
            }
        }
        timeline.loadClipBitmap(player.appContext, this.clipConfig, new BitmapLoadCallback(this), !this.player.audioEnabled);
    }
}
