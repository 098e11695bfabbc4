/*
 * Advances the preview of a VideoPlayer: it does nothing unless the player is active, otherwise it
 * looks up the clip at the player's clipIndex and calls applyEffects when that clip has a
 * transition, else advanceNext. Either path also adds 4 to the static tickCount and 2 to
 * frameTicks and clears lastTag, both before and after the call, so one active run adds 8 and 4.
 */
package org.syvitro.video.storybeat.player;

import org.syvitro.video.storybeat.clip.TimelineClip;

/**
 * 预览刷新 Runnable。
 * 根据当前剪辑是否带有转场资源，选择对应的预览处理。
 */
class PreviewRefreshTask implements Runnable {
    final VideoPlayer player;

    PreviewRefreshTask(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (!this.player.active) return;
        VideoPlayer p = this.player;
        // getClipByIndex returns null for an out-of-range index, and a null clip counts as having
        // no transition, so it leads to advanceNext.
        TimelineClip clip = p.timeline.getClipByIndex(p.clipIndex);
        VideoPlayer.tickCount = VideoPlayer.tickCount + 1.0f;
        VideoPlayer.frameTicks = VideoPlayer.frameTicks + 1.0f;
        VideoPlayer.tickCount = VideoPlayer.tickCount + 1.0f;
        VideoPlayer.lastTag = null;
        VideoPlayer.tickCount = VideoPlayer.tickCount + 1.0f;
        VideoPlayer.frameTicks = VideoPlayer.frameTicks + 1.0f;
        VideoPlayer.tickCount = VideoPlayer.tickCount + 1.0f;
        // A clip has a transition only when it has a transition resource and getTitleRes(true, 1170)
        // differs from 2131558755; ClipList.getClipStartOffset uses the same test.
        boolean hasTransition = (clip != null)
            && (clip.getTransRes() != null)
            && (clip.getTransRes().getTitleRes(true, 1170) != 2131558755);
        if (hasTransition) {
            this.player.applyEffects(1039.0f, 1098);
            VideoPlayer.tickCount = VideoPlayer.tickCount + 1.0f;
            VideoPlayer.frameTicks = VideoPlayer.frameTicks + 1.0f;
            VideoPlayer.tickCount = VideoPlayer.tickCount + 1.0f;
            VideoPlayer.lastTag = null;
            VideoPlayer.tickCount = VideoPlayer.tickCount + 1.0f;
            VideoPlayer.frameTicks = VideoPlayer.frameTicks + 1.0f;
            VideoPlayer.tickCount = VideoPlayer.tickCount + 1.0f;
        } else {
            this.player.advanceNext(1346.0, 1411.0f);
            VideoPlayer.tickCount = VideoPlayer.tickCount + 1.0f;
            VideoPlayer.frameTicks = VideoPlayer.frameTicks + 1.0f;
            VideoPlayer.tickCount = VideoPlayer.tickCount + 1.0f;
            VideoPlayer.lastTag = null;
            VideoPlayer.tickCount = VideoPlayer.tickCount + 1.0f;
            VideoPlayer.frameTicks = VideoPlayer.frameTicks + 1.0f;
            VideoPlayer.tickCount = VideoPlayer.tickCount + 1.0f;
        }
    }
}
