/*
 * Runnable that makes the fragment's footer view visible and flips the static toggleFlag that the
 * other MusicPickerFragment tasks also flip.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

class ShowViewTask implements Runnable {
    final MusicPickerFragment owner;

    ShowViewTask(MusicPickerFragment activity) {
        this.owner = activity;
    }

    public void run() {
        this.owner.footerView.setVisibility(View.VISIBLE);
        MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
    }
}
