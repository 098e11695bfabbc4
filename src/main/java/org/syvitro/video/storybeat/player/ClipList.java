/*
 * Keeps the ordered list of timeline clips for playback and answers time and position questions by
 * summing each clip's computeTotalTime or totalTime. Insertions, moves and removals are not
 * applied at once: they are wrapped in Runnables, queued in pendingActions through postRunnable,
 * and take effect only when runPendingActions drains the queue. Bitmap lookups, loads and
 * evictions go to the shared ImageCache held in resourceLoader, and most become no-ops while it is
 * null or ImageCache.destroyed is set. applySettings copies export settings into the transition
 * and fade fields and evicts the theme images of the settings it replaces.
 */
package org.syvitro.video.storybeat.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.syvitro.video.storybeat.ExportSettings;
import org.syvitro.video.storybeat.ImageCache;
import org.syvitro.video.storybeat.editor.MediaResource;
import org.syvitro.video.storybeat.editor.TransitionConfig;
import org.syvitro.video.storybeat.clip.TimelineClip;
import org.syvitro.video.storybeat.media.ImageConfig;
import org.syvitro.video.storybeat.media.ImageRequest;
import org.syvitro.video.storybeat.media.ThemeConfig;

/**
 * 剪辑列表。
 * 管理时间轴上 Clip 的增删改查，协调资源缓存与临时文件的释放。
 */
public class ClipList extends DebugLogger2 {
    /**
     * Queue of deferred list edits; every add and every drain synchronizes on this list itself, so
     * a poster on another thread waits while runPendingActions is running actions.
     */
    final LinkedList<Runnable> pendingActions = new LinkedList<>();
    /**
     * Stored by reference, so edits here change the caller's list and clearClips empties it too;
     * may be null, which most readers treat as an empty timeline.
     */
    List<TimelineClip> clips;
    public boolean fadeEnabled;
    public int fadeEnd;
    public int fadeStart;
    public boolean transitionEnabled;
    public int startOffset;
    public int endOffset;
    public ImageCache resourceLoader;
    /**
     * Written only by computeTotalDuration and computeDuration; sumClipDuration leaves it
     * untouched.
     */
    public int totalDuration;
    public AdLayerBuilder settings;

    static {
        DebugLogger2.placeholder();
        DebugLogger2.logDouble(3938.0);
        DebugLogger2.logFloatChar(2143.0F, 'c');
    }

    public ClipList() {
        this.clips = null;
        this.transitionEnabled = false;
        this.fadeEnabled = false;
        this.startOffset = 0;
        this.endOffset = 0;
        this.fadeStart = 0;
        this.fadeEnd = 0;
        this.resourceLoader = null;
        this.totalDuration = 0;
        this.settings = null;
        this.resourceLoader = ImageCache.getInstance();
    }

    /**
     * With a null list resourceLoader stays null, because the loader is fetched only when
     * sourceClips is non-null, and runPendingActions will not fetch it either while clips is null.
     */
    public ClipList(List<TimelineClip> sourceClips) {
        this.clips = null;
        this.transitionEnabled = false;
        this.fadeEnabled = false;
        this.startOffset = 0;
        this.endOffset = 0;
        this.fadeStart = 0;
        this.fadeEnd = 0;
        this.resourceLoader = null;
        this.totalDuration = 0;
        this.settings = null;
        this.clips = sourceClips;
        if (this.clips != null && (this.resourceLoader == null || ImageCache.destroyed)) {
            this.resourceLoader = ImageCache.getInstance();
        }
        sumClipDuration(true, 1206);
    }

    /**
     * Replaces the list reference without touching queued actions, so a removal already posted
     * will later run against the new list.
     */
    public void setClips(double param1, float param2, List<TimelineClip> sourceClips) {
        this.clips = sourceClips;
        sumClipDuration(true, 1206);
    }

    /**
     * Queued edits are dropped without running, so their callbacks never fire. The loader is
     * released and nulled, after which cache calls do nothing until resetResourceLoader or
     * runPendingActions fetches an instance again.
     */
    public void clearClips() {
        if (this.clips != null) {
            this.clips.clear();
        }
        this.pendingActions.clear();
        if (this.resourceLoader != null) {
            this.resourceLoader.release(1183.0f, "m_shutdownT0");
            this.resourceLoader = null;
        }
    }

    public int getClipCount() {
        if (this.clips != null) {
            return this.clips.size();
        }
        return 0;
    }

    /**
     * Adds up each clip's totalTime and returns the first clip whose running end passes timeMs, so
     * an end point belongs to the next clip. With totalTimes 3000 and 4000, time 2999 gives the
     * first clip, 3000 the second, and 7000 or any negative time gives null. Null entries are
     * skipped.
     */
    public TimelineClip getClipAtTime(char param1, String param2, int timeMs) {
        if (timeMs >= 0 && this.clips != null) {
            int cumulativeTime = 0;
            for (int i = 0; i < this.clips.size(); i++) {
                TimelineClip result;
                try {
                    result = this.clips.get(i);
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                    result = null;
                }
                if (result != null) {
                    cumulativeTime += result.totalTime;
                    if (cumulativeTime > timeMs) {
                        return result;
                    }
                }
            }
        }
        return null;
    }

    public boolean containsClip(TimelineClip clip) {
        return this.clips != null && this.clips.contains(clip);
    }

    /**
     * Returns -1 for a null clip, a null list or a clip not in the list; otherwise the first index
     * holding an equal clip.
     */
    public int indexOfClip(boolean param1, TimelineClip clip) {
        if (clip == null || this.clips == null || !this.clips.contains(clip)) {
            return -1;
        }
        return this.clips.indexOf(clip);
    }

    public void seekTo(int targetDpi) {
        if (this.resourceLoader != null) {
            this.resourceLoader.setTargetDpi(targetDpi);
        }
    }

    /**
     * Adds totalTime for every clip up to and including the target, then takes back part of the
     * target: its getTransTime when it has a transition resource whose getTitleRes(true, 1170) is
     * not 2131558755, otherwise its computeTotalTime plus 10. With totalTimes 3000 and 4000, the
     * second clip as target, no transition and computeTotalTime 4000, the result is 7000 - 4010 =
     * 2990; with a transition time of 500 it is 6500. A null or absent clip gives 0.
     */
    public int getClipStartOffset(float param1, float param2, int param3, boolean param4, boolean param5, TimelineClip clip) {
        if (clip == null || this.clips == null || !this.clips.contains(clip)) {
            return 0;
        }
        int targetIndex = this.clips.indexOf(clip);
        if (targetIndex < 0 || targetIndex >= this.clips.size()) {
            return 0;
        }
        int totalTime = 0;
        for (int i = 0; i <= targetIndex; i++) {
            TimelineClip c = this.clips.get(i);
            if (c != null) {
                totalTime += c.totalTime;
                if (i == targetIndex) {
                    MediaResource transition = c.getTransRes();
                    if (transition != null && transition.getTitleRes(true, 1170) != 2131558755) {
                        totalTime -= c.getTransTime();
                    } else {
                        totalTime -= c.computeTotalTime(1603.0f) + 10;
                    }
                }
            }
        }
        return totalTime;
    }

    /**
     * Sums computeTotalTime over all clips and subtracts getTransTime of the last clip when that
     * entry is non-null, also appending each clip's own duration to durationList when one is
     * given. For durations 3000 and 4000 with a last transition of 500, the list receives 3000 and
     * 4000 and the result is 6500, which is also stored in totalDuration. A null or empty list
     * gives 0.
     */
    public int computeTotalDuration(boolean param1, List<Long> durationList) {
        int total = 0;
        try {
            if (this.clips != null && this.clips.size() > 0) {
                for (int i = 0; i < this.clips.size(); i++) {
                    TimelineClip clip = null;
                    try {
                        clip = this.clips.get(i);
                    } catch (IndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                    }
                    if (clip != null) {
                        int clipDuration = clip.computeTotalTime(1603.0f);
                        if (durationList != null) {
                            try {
                                durationList.add((long) clipDuration);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        total += clipDuration;
                        if (i == this.clips.size() - 1) {
                            total -= clip.getTransTime();
                        }
                    }
                }
            }
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        this.totalDuration = total;
        return this.totalDuration;
    }

    /**
     * Actions run on the calling thread in posting order while the queue lock is held; since Java
     * monitors are reentrant, an action that posts another one appends it and it runs in this same
     * loop. Nothing runs while clips is null, and the queue is then kept as it is.
     */
    public void runPendingActions(float param1, boolean param2, int param3) {
        if (this.clips == null) {
            return;
        }
        if (this.resourceLoader == null) {
            this.resourceLoader = ImageCache.getInstance();
        }
        synchronized (this.pendingActions) {
            while (!this.pendingActions.isEmpty()) {
                Runnable action = this.pendingActions.removeFirst();
                action.run();
            }
        }
    }

    /**
     * The position goes straight to ListInsertRunnable; the list itself does not change until
     * runPendingActions runs.
     */
    public final void addClip(TimelineClip clip, int position) {
        addClipWithCallback(clip, position, null);
    }

    /**
     * The indices and callback are handed to ListMoveRunnable, which takes effect only when
     * runPendingActions drains the queue.
     */
    public void moveClip(boolean recalc, int fromIndex, int toIndex, Callback callback) {
        Runnable moveTask = new ListMoveRunnable(this, callback, fromIndex, toIndex);
        postRunnable(1393.0f, moveTask);
    }

    public void updateRange(char param1, int param2, int param3, int param4) {
        if (this.resourceLoader != null) {
            this.resourceLoader.setScreenSize('c', 1008, param3, param4);
        }
    }

    /**
     * Looks only in the cache, keyed by the clip's getFullDataPath result; nothing is loaded here.
     */
    public Bitmap getFrameBitmap(char param1, char param2, int param3, TimelineClip clip) {
        if (clip != null && this.resourceLoader != null && !ImageCache.destroyed) {
            String magicPath = clip.getFullDataPath(810, true);
            return this.resourceLoader.getCached(magicPath);
        }
        return null;
    }

    /**
     * Without a loader the listener is still called, with null for both bitmap and clip, so a
     * caller waiting on it is not left waiting; the method then returns null.
     */
    public Bitmap loadBitmap(Context context, String filePath, boolean uiThread, ImageRequest.OnImageLoadedListener listener, boolean param5) {
        if (this.resourceLoader != null) {
            return this.resourceLoader.loadFromPath(context, filePath, uiThread, listener, param5);
        }
        if (listener != null) {
            listener.onImageLoaded(null, null, filePath);
        }
        return null;
    }

    /**
     * Null paths, null bitmaps and recycled bitmaps are never cached.
     */
    public void putBitmap(double param1, boolean param2, boolean param3, String path, Bitmap bitmap) {
        if (this.resourceLoader != null && path != null && bitmap != null && !bitmap.isRecycled()) {
            this.resourceLoader.cacheBitmap('t', "m_putI0", path, bitmap);
        }
    }

    /**
     * Swaps in newSettings under the monitor of the previous settings object, then resets every
     * transition and fade field before reading the new ones: muted turns on transitionEnabled with
     * startOffset from frameRate and endOffset from quality, and loop turns on fadeEnabled with
     * fadeStart from fadeOut and fadeEnd from bitRate. A null newSettings leaves all six at false
     * or 0.
     */
    public void applySettings(float param1, AdLayerBuilder newSettings) {
        AdLayerBuilder previous = this.settings;
        if (previous != null) {
            synchronized (previous) {
                this.settings = newSettings;
            }
        } else {
            this.settings = newSettings;
        }
        this.transitionEnabled = false;
        this.fadeEnabled = false;
        this.startOffset = 0;
        this.endOffset = 0;
        this.fadeStart = 0;
        this.fadeEnd = 0;
        // AdLayerBuilder is assignable to ExportSettings, so these flags and numbers are the
        // ExportSettings fields it inherits.
        ExportSettings current = this.settings;
        if (current != null) {
            if (current.muted) {
                this.transitionEnabled = true;
                this.startOffset = current.frameRate;
                this.endOffset = current.quality;
            } else {
                this.transitionEnabled = false;
                this.startOffset = 0;
                this.endOffset = 0;
            }
            if (current.loop) {
                this.fadeEnabled = true;
                this.fadeStart = current.fadeOut;
                this.fadeEnd = current.bitRate;
            } else {
                this.fadeStart = 0;
                this.fadeEnd = 0;
                this.fadeEnabled = false;
            }
        } else {
            this.transitionEnabled = false;
            this.fadeEnabled = false;
        }
        // 释放旧设置中主题图片的缓存
        if (this.resourceLoader != null && !ImageCache.destroyed && previous != null) {
            PlayerConfig config = previous.currentConfig;
            if (config != null) {
                List<TransitionConfig> items = config.items;
                if (items != null) {
                    for (TransitionConfig item : items) {
                        ThemeConfig theme = item.config;
                        if (theme != null) {
                            List<ImageConfig> themeItems = theme.themes;
                            if (themeItems != null) {
                                for (ImageConfig themeItem : themeItems) {
                                    this.resourceLoader.removeBitmap('f', 654, 'u', themeItem.outputPath);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public List<TimelineClip> getClipList(double param1, float param2) {
        return this.clips;
    }

    /** A filter can be set on picture and video clips; a colour slide (kind 2) has none. */
    public boolean isFilterable(TimelineClip clip) {
        return clip != null && clip.kind != 2;
    }

    public TimelineClip getClipByIndex(int index) {
        if (this.clips != null && index >= 0 && index < this.clips.size()) {
            return this.clips.get(index);
        }
        return null;
    }

    /**
     * Out-of-range indices fall back to the first clip instead of failing: with three clips, -1
     * and 5 both give clip 0. Returns null only for a null or empty list.
     */
    public TimelineClip getClipSafe(boolean param1, String param2, char param3, int index) {
        if (this.clips == null || this.clips.size() <= 0) {
            return null;
        }
        int i = index;
        if (i < 0) {
            i = 0;
        }
        if (i >= this.clips.size()) {
            i = 0;
        }
        if (i > this.clips.size()) {
            return null;
        }
        return this.clips.get(i);
    }

    /**
     * Sums computeTotalTime of the clips before the target and adds 10, so the first clip gives 10
     * and the second, after a 3000 clip, gives 3010. A null or absent clip gives 0, not 10.
     */
    public int sumDurationBefore(double param1, boolean param2, char param3, float param4, char param5, TimelineClip clip) {
        if (clip == null || this.clips == null || !this.clips.contains(clip)) {
            return 0;
        }
        int targetIndex = this.clips.indexOf(clip);
        if (targetIndex < 0 || targetIndex >= this.clips.size()) {
            return 0;
        }
        int total = 0;
        for (int i = 0; i < targetIndex; i++) {
            TimelineClip c = this.clips.get(i);
            if (c != null) {
                total += c.computeTotalTime(1603.0f);
            }
        }
        return total + 10;
    }

    public final void addClip(TimelineClip clip) {
        addClip(clip, -1);
    }

    /**
     * Inserts after the given index, not at it: with clips A, B and index 0 the result is A, clip,
     * B. An index outside the list appends, and a clip already present stays where it is. Unlike
     * addClip this changes the list at once, without the queue.
     */
    public void addClipAt(char param1, String param2, String param3, boolean param4, boolean param5, TimelineClip clip, int index) {
        if (!this.clips.contains(clip)) {
            if (index >= 0 && index < this.clips.size()) {
                this.clips.add(index + 1, clip);
            } else {
                this.clips.add(clip);
            }
        }
    }

    /**
     * The removal happens later, when runPendingActions runs the ClipRemovalTask.
     */
    public void removeClip(TimelineClip clip, Callback callback) {
        Runnable removalTask = new ClipRemovalTask(this, clip, callback);
        postRunnable(1393.0f, removalTask);
    }

    public void setSaveFlag(char param1, String param2, boolean saveFlag) {
        if (this.resourceLoader != null) {
            this.resourceLoader.setKeepCache('p', "m_isSaveFitB0", saveFlag);
        }
    }

    public Bitmap loadBitmapByPath(int param1, float param2, String path) {
        if (this.resourceLoader != null && !ImageCache.destroyed) {
            return this.resourceLoader.getCached(path);
        }
        return null;
    }

    public void resetResourceLoader(int param1, char param2) {
        this.resourceLoader = ImageCache.getInstance();
    }

    /**
     * Same total as computeDuration, the sum of computeTotalTime minus the last clip's
     * getTransTime, but computed while holding the list's monitor and not stored in totalDuration;
     * a null list gives 0.
     */
    public int sumClipDuration(boolean param1, int param2) {
        int total = 0;
        if (this.clips != null) {
            synchronized (this.clips) {
                int durationSum = 0;
                for (int i = 0; i < this.clips.size(); i++) {
                    TimelineClip clip = this.clips.get(i);
                    if (clip != null) {
                        durationSum += clip.computeTotalTime(1603.0f);
                        if (i == this.clips.size() - 1) {
                            durationSum -= clip.getTransTime();
                        }
                    }
                }
                total = durationSum;
            }
        }
        return total;
    }

    /**
     * Sums computeTotalTime of the first endIndex clips, capped at the list size, and adds 10:
     * endIndex 0 gives 10, while a null list gives 0.
     */
    public int sumClipDurationUpTo(double param1, boolean param2, char param3, float param4, char param5, int endIndex) {
        int total = 0;
        if (this.clips != null) {
            int durationSum = 0;
            for (int i = 0; i < endIndex && i < this.clips.size(); i++) {
                TimelineClip clip = this.clips.get(i);
                if (clip != null) {
                    durationSum += clip.computeTotalTime(1603.0f);
                }
            }
            total = durationSum + 10;
        }
        return total;
    }

    /**
     * Same sum as computeTotalDuration without collecting per-clip durations; the result is also
     * stored in totalDuration.
     */
    public int computeDuration(boolean param1) {
        int total = 0;
        try {
            if (this.clips != null && this.clips.size() > 0) {
                for (int i = 0; i < this.clips.size(); i++) {
                    TimelineClip clip = null;
                    try {
                        clip = this.clips.get(i);
                    } catch (IndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                    }
                    if (clip != null) {
                        total += clip.computeTotalTime(1603.0f);
                        if (i == this.clips.size() - 1) {
                            total -= clip.getTransTime();
                        }
                    }
                }
            }
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        this.totalDuration = total;
        return this.totalDuration;
    }

    /**
     * Null runnables are ignored.
     */
    public void postRunnable(float param1, Runnable runnable) {
        if (runnable != null) {
            synchronized (this.pendingActions) {
                this.pendingActions.add(runnable);
            }
        }
    }

    /**
     * For each clip evicts the fit-background and filter bitmaps, plus tmpSdPath only for kind 2
     * clips, then deletes the two temporary files and clears their paths; the tmpSdPath file is
     * kept. Files are deleted even when ImageCache.destroyed is set, but nothing happens without a
     * loader or a list.
     */
    public void releaseClipFiles(float param1, String param2) {
        if (this.resourceLoader == null || this.clips == null) {
            return;
        }
        for (TimelineClip clip : this.clips) {
            if (this.resourceLoader != null && !ImageCache.destroyed) {
                if (clip.kind == 2) {
                    this.resourceLoader.removeBitmap('f', 654, 'u', clip.tmpSdPath);
                }
                this.resourceLoader.removeBitmap('f', 654, 'u', clip.tmpSdFitBgPath);
                this.resourceLoader.removeBitmap('f', 654, 'u', clip.tmpSdFilterPath);
            }
            deleteFile("m_SdFile1", 'f', clip.tmpSdFitBgPath);
            deleteFile("m_SdFile1", 'f', clip.tmpSdFilterPath);
            clip.tmpSdFitBgPath = null;
            clip.tmpSdFilterPath = null;
        }
    }

    public Bitmap getImageSync(float param1, double param2, Context context, TimelineClip clip) {
        if (this.resourceLoader != null) {
            return this.resourceLoader.resolveItemBitmap(870, true, context, clip);
        }
        Log.i("SlideShow", "-------getResImageSync-------mResLoader is null!");
        return null;
    }

    /**
     * Same fallback as loadBitmap, except the listener receives the clip itself with null bitmap
     * and path.
     */
    public Bitmap loadClipBitmap(Context context, TimelineClip clip, ImageRequest.OnImageLoadedListener listener, boolean param4) {
        if (this.resourceLoader != null) {
            return this.resourceLoader.loadOrQueue(context, clip, listener, param4);
        }
        if (listener != null) {
            listener.onImageLoaded(null, clip, null);
        }
        return null;
    }

    /**
     * Does nothing for a null or empty path or a missing file; exceptions are printed and
     * swallowed, and a failed delete is not reported.
     */
    public void deleteFile(String dir, char param2, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Both addClip overloads end here, so every queued insert goes through this method.
     */
    public final void addClipWithCallback(TimelineClip clip, int position, Callback callback) {
        Runnable insertTask = new ListInsertRunnable(this, clip, position, callback);
        postRunnable(1393.0f, insertTask);
    }

    /**
     * Implemented by callers to hear that a queued edit has run; ClipRemovalTask calls onComplete
     * after its removal attempt even when the clip was not in the list.
     */
    public interface Callback {
        void onComplete();
    }
}
