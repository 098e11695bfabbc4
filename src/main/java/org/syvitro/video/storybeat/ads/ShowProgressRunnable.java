/*
 * Makes the picker fragment's view pager visible and flips the static toggleFlag shared with
 * HideViewRunnable and ShowViewRunnable.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

class ShowProgressRunnable implements Runnable {
    final MusicPickerFragment activity;

    ShowProgressRunnable(MusicPickerFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.viewPager.setVisibility(View.VISIBLE);
        MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
    }
}
