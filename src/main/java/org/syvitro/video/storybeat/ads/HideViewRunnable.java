/*
 * Hides the picker fragment's footer view and flips the shared static toggleFlag, which
 * ShowViewRunnable and ShowProgressRunnable also flip.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

class HideViewRunnable implements Runnable {
    final MusicPickerFragment activity;

    HideViewRunnable(MusicPickerFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.footerView.setVisibility(View.GONE);
        MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
    }
}
