/*
 * Runnable that moves one clip within a ClipList's clips from fromIndex to toIndex and then calls
 * the optional completion callback. Each return path reaches onComplete, including a null list and
 * out-of-range indices, so a caller waiting on the callback is released either way.
 */
package org.syvitro.video.storybeat.player;

import java.util.List;

import org.syvitro.video.storybeat.clip.TimelineClip;

class ListMoveRunnable implements Runnable {
    final ClipList callback;
    final ClipList.Callback callback1;
    final int fromIndex;
    final int toIndex;

    ListMoveRunnable(ClipList callback, ClipList.Callback callback1, int fromIndex,
                     int toIndex) {
        this.callback = callback;
        this.callback1 = callback1;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public void run() {
        List<TimelineClip> items = callback.clips;
        if (null == items) {
            if (null != callback1) {
                callback1.onComplete();
            }
            return;
        }
        int count = items.size();
        // Both indices must lie within 0..size-1 of the current list; with 4 clips, a move from 2
        // to 4 leaves the list untouched.
        if (fromIndex < 0 || fromIndex >= count || toIndex < 0 || toIndex >= count) {
            if (null != callback1) {
                callback1.onComplete();
            }
            return;
        }
        // Handles an adjacent forward move by taking out the element at toIndex and reinserting it
        // at fromIndex. Moving 1 to 2 on [A,B,C] gives [A,C,B], which places B at index 2.
        if (toIndex - fromIndex == 1) {
            if (toIndex < callback.clips.size() && fromIndex >= 0) {
                TimelineClip item = callback.clips.remove(toIndex);
                callback.clips.add(fromIndex, item);
            }
        } else if (fromIndex - toIndex == 1) {
            if (fromIndex < callback.clips.size() && toIndex >= 0) {
                TimelineClip item = callback.clips.remove(fromIndex);
                callback.clips.add(toIndex, item);
            }
        } else if (fromIndex > toIndex) {
            TimelineClip item = null;
            if (fromIndex >= 0 && fromIndex < callback.clips.size()) {
                item = callback.clips.remove(fromIndex);
            }
            if (null != item) {
                if (toIndex >= 0 && toIndex < callback.clips.size()) {
                    callback.clips.add(toIndex, item);
                } else {
                    if (toIndex >= 0) {
                        callback.clips.add(item);
                    } else {
                        callback.clips.add(0, item);
                    }
                }
            }
        } else {
            // For a non-adjacent forward move, the removal shrinks the list first. Moving 0 to 2
            // on [A,B,C,D] gives [B,C,A,D]. Moving 0 to 3 leaves [B,C,D] of size 3, so index 3 is
            // out of range, A is appended, and the result is [B,C,D,A].
            TimelineClip item = null;
            if (fromIndex >= 0 && fromIndex < callback.clips.size()) {
                item = callback.clips.remove(fromIndex);
            }

            if (null != item) {
                if (toIndex >= 0 && toIndex < callback.clips.size()) {
                    callback.clips.add(toIndex, item);
                } else {
                    if (toIndex < 0) {
                        callback.clips.add(0, item);
                    } else {
                        callback.clips.add(item);
                    }
                }
            }
        }
        if (null != callback1) {
            callback1.onComplete();
        }
    }
}
