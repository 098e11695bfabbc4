/*
 * Runnable that inserts a TimelineClip into a ClipList's clips at a requested index, skipping the
 * insert if the list already contains the clip, and then notifies the optional callback. An index
 * outside 0..size-1 appends instead; with 3 clips, both index 3 and index -1 append at the end.
 */
package org.syvitro.video.storybeat.player;

import org.syvitro.video.storybeat.clip.TimelineClip;

class ListInsertRunnable implements Runnable {
    final int index;
    final ClipList.Callback callback;
    final TimelineClip item;
    final ClipList callback1;

    ListInsertRunnable(ClipList callback1, TimelineClip item, int index,
                       ClipList.Callback callback) {
        this.callback1 = callback1;
        this.item = item;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!callback1.clips.contains(item)) {
            if (index >= 0 && index < callback1.clips.size()) {
                callback1.clips.add(index, item);
            } else {
                callback1.clips.add(item);
            }
        }
        // The callback fires even when the clip was already present and nothing was added.
        if (null != callback) {
            callback.onComplete();
        }
    }
}
