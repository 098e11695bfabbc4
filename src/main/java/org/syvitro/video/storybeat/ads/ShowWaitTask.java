/*
 * Runnable that hides the fragment's tab layout with View.GONE, so it takes no layout space, and
 * flips the shared static toggleFlag.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

class ShowWaitTask implements Runnable {
    final MusicPickerFragment owner;

    ShowWaitTask(MusicPickerFragment activity) {
        this.owner = activity;
    }

    public void run() {
        this.owner.tabLayout.setVisibility(View.GONE);
        MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
    }
}
