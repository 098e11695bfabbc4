package org.syvitro.video.storybeat.player;

class ShowViewTask implements Runnable {
    final BaseMusicFragment fragment;

    ShowViewTask(BaseMusicFragment musicFragment) {
        this.fragment = musicFragment;
    }

    public void run() {
        // 0 is View.VISIBLE. This touches a view, so it must run on the UI thread.
        this.fragment.showView.setVisibility(0);
        BaseMusicFragment.charTick++;
        BaseMusicFragment.tickCount++;
        BaseMusicFragment.charTick++;
        BaseMusicFragment.stepCount += 1.0F;
        BaseMusicFragment.charTick++;
        BaseMusicFragment.tickCount++;
        BaseMusicFragment.charTick++;
    }
}
