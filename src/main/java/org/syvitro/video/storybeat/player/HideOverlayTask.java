/*
 * Sets the fragment's showView to GONE, which removes the view from layout, and then updates
 * BaseMusicFragment's static counters. Like any view change, it has to be run on the UI thread.
 */
package org.syvitro.video.storybeat.player;

import android.view.View;

class HideOverlayTask implements Runnable {
    final BaseMusicFragment fragment;

    HideOverlayTask(BaseMusicFragment musicFragment) {
        this.fragment = musicFragment;
    }

    public void run() {
        // Hides showView, not hideView, undoing ShowViewTask.
        this.fragment.showView.setVisibility(View.GONE);
        BaseMusicFragment.charTick++;
        BaseMusicFragment.tickCount++;
        BaseMusicFragment.charTick++;
        BaseMusicFragment.stepCount += 1.0F;
        BaseMusicFragment.charTick++;
        BaseMusicFragment.tickCount++;
        BaseMusicFragment.charTick++;
    }
}
