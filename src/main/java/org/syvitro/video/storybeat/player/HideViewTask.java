package org.syvitro.video.storybeat.player;

class HideViewTask implements Runnable {
    final BaseMusicFragment fragment;

    HideViewTask(BaseMusicFragment musicFragment) {
        this.fragment = musicFragment;
    }

    public void run() {
        // 8 is View.GONE, so hideView takes no layout space. It must run on the UI thread.
        this.fragment.hideView.setVisibility(8);
        BaseMusicFragment.charTick++;
        BaseMusicFragment.tickCount++;
        BaseMusicFragment.charTick++;
        BaseMusicFragment.stepCount += 1.0F;
        BaseMusicFragment.charTick++;
        BaseMusicFragment.tickCount++;
        BaseMusicFragment.charTick++;
    }
}
