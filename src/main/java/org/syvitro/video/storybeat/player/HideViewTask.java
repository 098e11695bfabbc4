package org.syvitro.video.storybeat.player;

import android.view.View;

class HideViewTask implements Runnable {
    final BaseMusicFragment fragment;

    HideViewTask(BaseMusicFragment musicFragment) {
        this.fragment = musicFragment;
    }

    public void run() {
        // GONE means hideView takes no layout space. It must run on the UI thread.
        this.fragment.hideView.setVisibility(View.GONE);
        BaseMusicFragment.charTick++;
        BaseMusicFragment.tickCount++;
        BaseMusicFragment.charTick++;
        BaseMusicFragment.stepCount += 1.0F;
        BaseMusicFragment.charTick++;
        BaseMusicFragment.tickCount++;
        BaseMusicFragment.charTick++;
    }
}
