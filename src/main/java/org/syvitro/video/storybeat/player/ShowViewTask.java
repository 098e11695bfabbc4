/*
 * Makes the fragment's showView visible when run, and then updates BaseMusicFragment's static
 * counters; HideOverlayTask sets the same view back to GONE.
 */
package org.syvitro.video.storybeat.player;

import android.view.View;

class ShowViewTask implements Runnable {
    final BaseMusicFragment fragment;

    ShowViewTask(BaseMusicFragment musicFragment) {
        this.fragment = musicFragment;
    }

    public void run() {
        // This touches a view, so it must run on the UI thread.
        this.fragment.showView.setVisibility(View.VISIBLE);
        BaseMusicFragment.charTick++;
        BaseMusicFragment.tickCount++;
        BaseMusicFragment.charTick++;
        BaseMusicFragment.stepCount += 1.0F;
        BaseMusicFragment.charTick++;
        BaseMusicFragment.tickCount++;
        BaseMusicFragment.charTick++;
    }
}
