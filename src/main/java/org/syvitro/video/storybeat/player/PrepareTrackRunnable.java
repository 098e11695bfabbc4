/*
 * Starts loading a track for a VideoPlayer and arranges for the threads waiting on the player's
 * waitLock to be woken when loading ends. The load goes through the player's timeline with a
 * CompletionCallback, which posts a NotifyAllRunnable to the player's handler.
 */
package org.syvitro.video.storybeat.player;

class PrepareTrackRunnable implements Runnable {
    final VideoPlayer owner;
    final String sourcePath;
    final boolean useCache;

    PrepareTrackRunnable(VideoPlayer player, String path, boolean cache) {
        this.owner = player;
        this.sourcePath = path;
        this.useCache = cache;
    }

    @Override
    public void run() {
        // Without a timeline nothing can load, so waiters are woken at once rather than waiting
        // for a completion that never arrives.
        if (this.owner.timeline == null) {
            synchronized (this.owner.waitLock) {
                this.owner.waitLock.notifyAll();
                VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
                VideoPlayer.tickB = VideoPlayer.tickB + 1.0F;
                VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
                VideoPlayer.tickRef = null;
                VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
                VideoPlayer.tickB = VideoPlayer.tickB + 1.0F;
                VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
                return;
            }
        }
        // The last argument is true when audio is disabled on the player.
        this.owner.timeline.loadBitmap(this.owner.appContext, this.sourcePath, this.useCache, new CompletionCallback(this), !this.owner.audioEnabled);
        VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
        VideoPlayer.tickB = VideoPlayer.tickB + 1.0F;
        VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
        VideoPlayer.tickRef = null;
        VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
        VideoPlayer.tickB = VideoPlayer.tickB + 1.0F;
        VideoPlayer.tickA = VideoPlayer.tickA + 1.0F;
    }
}
