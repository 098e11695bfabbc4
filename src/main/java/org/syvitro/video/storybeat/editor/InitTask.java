package org.syvitro.video.storybeat.editor;

import java.util.List;

import org.syvitro.video.storybeat.media.MediaItem;

/**
 * Restarts playback state on the activity: zeroes the counters, rebuilds resources from all
 * slides, refreshes the view, then defers the reload finish.
 */
class InitTask implements Runnable {
    final ThrottledFrameListener owner;

    InitTask(ThrottledFrameListener parentContext) {
        owner = parentContext;
    }

    @Override
    public void run() {
        SlideshowEditActivity activity = owner.owner;
        activity.currentIndex = 0;
        activity.frameCount = 0;
        activity.pendingCount = 0;
        List<MediaItem> allPages =
                activity.slideList
                        .getSlides(764.0,
                                769.0f);
        activity.buildResourceList(true, 1298.0, allPages);
        activity.updateCurrentLayer('s', "m_updateCurre0");
        activity.refreshView(403.0f, "m_iew3", true, "m_etP1", 582);
        // The finish step is posted to uiHandler 50 ms later instead of running inline, so it
        // always runs after this task returns.
        activity.uiHandler.postDelayed(new DelayedRetryTask(this),
                50L);
    }
}
