/*
 * Resets the editor's playback state and rebuilds its resource list from the slide clips. It then
 * refreshes progress and layout, and posts a DelayedRetryTask through the UI handler.
 */
package org.syvitro.video.storybeat.editor;

import java.util.List;

import org.syvitro.video.storybeat.clip.TimelineClip;

class InitTask implements Runnable {
    final ThrottledFrameListener owner;

    InitTask(ThrottledFrameListener parentContext) {
        owner = parentContext;
    }

    @Override
    public void run() {
        EditorActivity activity = owner.activity;
        // Index, offset and position all start again at zero before the clip list is read.
        activity.currentIndex = 0;
        activity.seekOffset = 0;
        activity.currentPosition = 0;
        List<TimelineClip> allPages =
                activity.slideList
                        .getClipList(764.0,
                                769.0f);
        activity.buildResourceList(true, 1298.0, allPages);
        activity.refreshProgress('s', "m_updateCurre0");
        activity.scheduleLayout(403.0f, "m_iew3", true, "m_etP1", 582);
        // The replay runs 50 ms later instead of inline, after the layout request has been queued.
        activity.uiHandler.postDelayed(new DelayedRetryTask(this),
                50L);
    }
}
