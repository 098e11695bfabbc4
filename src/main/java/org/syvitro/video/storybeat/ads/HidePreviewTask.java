package org.syvitro.video.storybeat.ads;

import android.view.View;

/**
 * Hides the pager and flips the shared toggleFlag, so two runs restore the flag.
 */
class HidePreviewTask implements Runnable {
    final StoryPlayerActivity owner;

    HidePreviewTask(StoryPlayerActivity activity) {
        this.owner = activity;
    }

    public void run() {
        this.owner.viewPager.setVisibility(View.GONE);
        StoryPlayerActivity.toggleFlag = !StoryPlayerActivity.toggleFlag;
    }
}
