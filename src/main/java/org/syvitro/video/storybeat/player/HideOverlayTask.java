package org.syvitro.video.storybeat.player;

class HideOverlayTask implements Runnable {
    final BaseMusicFragment fragment;

    HideOverlayTask(BaseMusicFragment musicFragment) {
        this.fragment = musicFragment;
    }

    public void run() {
        // Hides showView, not hideView, with GONE (8), undoing ShowViewTask.
        this.fragment.showView.setVisibility(8);
        BaseMusicFragment.charTick++;
        BaseMusicFragment.tickCount++;
        BaseMusicFragment.charTick++;
        BaseMusicFragment.stepCount += 1.0F;
        BaseMusicFragment.charTick++;
        BaseMusicFragment.tickCount++;
        BaseMusicFragment.charTick++;
    }
}
