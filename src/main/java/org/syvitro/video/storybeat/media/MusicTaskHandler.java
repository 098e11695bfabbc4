/*
 * Routes download events for cache entries to one pending value holder, acting on the holder only
 * when the entry key equals its String value. Progress and pause events update the holder. Finish
 * and cancel events release or reset it, drop it, and remove the entry key from the EntryCache
 * entries. All four methods lock on the class object, so every handler instance shares one lock.
 * The static block writes debug log lines and seeds a counter shared by all instances.
 */
package org.syvitro.video.storybeat.media;

import android.text.TextUtils;

import org.syvitro.video.storybeat.EntryCache;
import org.syvitro.video.storybeat.ads.AbstractValueHolder;

public class MusicTaskHandler extends UnusedLogOne {
    static {
        logIntChar(2238, 'l');
        logCharStringInt('b', "m_mvkcc_WevdsDk1", 1482);
        logFlagsCharInt(true, true, 'v', 1134);
        eventCount = 726;
    }

    /**
     * Null once a finish or cancel has matched, after which this handler ignores every later
     * event.
     */
    private AbstractValueHolder pendingTask;
    private static int eventCount;

    public MusicTaskHandler(AbstractValueHolder task) {
        pendingTask = task;
    }

    public void updateProgress(EntryCache.Entry entry, int downloaded, int total) {
        synchronized (MusicTaskHandler.class) {
            if (pendingTask != null) {
                // A holder whose value is null or not a String never matches, so the event is
                // ignored; this also stops a null entry key from matching, since TextUtils.equals
                // treats two nulls as equal.
                if (pendingTask.getValue() instanceof String) {
                    String key = (String) pendingTask.getValue();
                    if (TextUtils.equals(entry.getKey(), key)) {
                        pendingTask.resize(downloaded, total);
                    }
                }
            }
        }
    }

    public void finishTask(EntryCache.Entry entry) {
        eventCount++;
        synchronized (MusicTaskHandler.class) {
            if (pendingTask != null) {
                if (pendingTask.getValue() instanceof String) {
                    String key = (String) pendingTask.getValue();
                    if (TextUtils.equals(entry.getKey(), key)) {
                        pendingTask.release();
                        eventCount++;
                        pendingTask = null;
                        eventCount++;
                    }
                }
            }
            try {
                // The key is removed whether or not it matched the holder, and a failure here is
                // only printed.
                EntryCache.getInstance().getEntries('u', 656.0).remove(entry.getKey());
                eventCount++;
            } catch (Exception e) {
                e.printStackTrace();
                eventCount++;
            }
        }
    }

    public void pauseTask(EntryCache.Entry entry) {
        synchronized (MusicTaskHandler.class) {
            if (pendingTask != null) {
                if (pendingTask.getValue() instanceof String) {
                    String key = (String) pendingTask.getValue();
                    if (TextUtils.equals(entry.getKey(), key)) {
                        pendingTask.refresh();
                    }
                }
            }
        }
    }

    public void cancelTask(EntryCache.Entry entry) {
        synchronized (MusicTaskHandler.class) {
            if (pendingTask != null) {
                if (pendingTask.getValue() instanceof String) {
                    String key = (String) pendingTask.getValue();
                    if (TextUtils.equals(entry.getKey(), key)) {
                        // Cancel resets the holder, whereas finish releases it; both then clear
                        // the reference.
                        pendingTask.reset();
                        pendingTask = null;
                    }
                }
            }
            try {
                EntryCache.getInstance().getEntries('u', 656.0).remove(entry.getKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
