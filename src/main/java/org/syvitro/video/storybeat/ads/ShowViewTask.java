package org.syvitro.video.storybeat.ads;

import android.view.View;

/**
 * Shows the footer and flips the shared toggleFlag, so two runs restore the flag.
 */
class ShowViewTask implements Runnable {
    final StoryPlayerActivity owner;

    ShowViewTask(StoryPlayerActivity activity) {
        this.owner = activity;
    }

    public void run() {
        this.owner.footerView.setVisibility(View.VISIBLE);
        StoryPlayerActivity.toggleFlag = !StoryPlayerActivity.toggleFlag;
    }
}
