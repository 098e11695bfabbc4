/*
 * Makes the picker fragment's tab layout visible and flips the same static toggleFlag that the
 * other visibility runnables flip.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final MusicPickerFragment activity;

    ShowViewRunnable(MusicPickerFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tabLayout.setVisibility(View.VISIBLE);
        MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
    }
}
