/*
 * Pauses the given player, then adds 4 to the static tickCount and 2 to frameTicks and clears
 * lastTag; it holds no state besides the player reference.
 */
package org.syvitro.video.storybeat.player;

/**
 * 重新加载 Runnable。
 * 调用播放器的 pause() 并更新静态计数。
 */
class ReloadTask implements Runnable {
    final VideoPlayer player;

    ReloadTask(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        this.player.pause();
        VideoPlayer.tickCount = VideoPlayer.tickCount + 1.0f;
        VideoPlayer.frameTicks = VideoPlayer.frameTicks + 1.0f;
        VideoPlayer.tickCount = VideoPlayer.tickCount + 1.0f;
        VideoPlayer.lastTag = null;
        VideoPlayer.tickCount = VideoPlayer.tickCount + 1.0f;
        VideoPlayer.frameTicks = VideoPlayer.frameTicks + 1.0f;
        VideoPlayer.tickCount = VideoPlayer.tickCount + 1.0f;
    }
}
