/*
 * Runnable that hides the fragment's view pager with View.GONE and flips the static toggleFlag
 * that the other MusicPickerFragment tasks also flip.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

class HidePreviewTask implements Runnable {
    final MusicPickerFragment owner;

    HidePreviewTask(MusicPickerFragment activity) {
        this.owner = activity;
    }

    public void run() {
        this.owner.viewPager.setVisibility(View.GONE);
        MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
    }
}
