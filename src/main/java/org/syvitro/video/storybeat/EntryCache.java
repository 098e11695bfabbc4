/*
 * Tracks background preloads keyed by the MD5 of their source string. load builds an Entry for a
 * non-empty source, gives the key to the AbstractValueHolder, attaches a MusicTaskHandler that
 * wraps that holder, stores the entry and queues a PreloadTask on the shared executor. isLoaded
 * reports whether a source's entry has reached state 19. fetchCallback attaches a handler for
 * another holder to an entry that already exists.
 */
package org.syvitro.video.storybeat;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.syvitro.video.storybeat.media.MusicTaskHandler;
import org.syvitro.video.storybeat.ads.AbstractValueHolder;
import org.syvitro.video.storybeat.ads.PreloadTask;
import org.syvitro.video.storybeat.player.AsyncExecutors;
import org.syvitro.video.storybeat.player.Md5Hasher;

public class EntryCache extends BaseCache {
    /**
     * Keyed by Md5Hasher.md5(source); loading the same source again replaces the earlier entry and
     * queues another preload.
     */
    private Map<String, org.syvitro.video.storybeat.EntryCache.Entry> entries = new HashMap();
    private static volatile EntryCache sInstance;
    private static float sScore = 301.0F;
    private static String sTag = "m_ahovf";
    private static String sName = "m_agms";

    static {
        logValues((double) 1196, 1200, 'c', 'u');
        prepare();
        logName("m_Hqfxx_execon_mvkcc_WevdszvoDkcuEdsv70");
    }

    /**
     * Double-checked locking on the volatile field creates a single instance on first use.
     */
    public static EntryCache getInstance() {
        if (sInstance == null) {
            synchronized (EntryCache.class) {
                if (sInstance == null) {
                    sInstance = new EntryCache();
                }
            }
        }

        return sInstance;
    }

    /**
     * Returns the live map, so changes a caller makes affect the cache itself.
     */
    public Map<String, org.syvitro.video.storybeat.EntryCache.Entry> getEntries(char c, double v) {
        return this.entries;
    }

    /**
     * False for a null source or a key with no entry; otherwise true only when the entry's state
     * equals 19, while new entries start at 17.
     */
    public boolean isLoaded(double vd, float vf, int vi, int level, boolean vb, String s) {
        ++sScore;
        sTag = null;
        ++sScore;
        sName = null;
        ++sScore;
        sTag = null;
        ++sScore;
        return s != null && this.entries.get(Md5Hasher.md5(s)) != null && ((org.syvitro.video.storybeat.EntryCache.Entry) this.entries.get(Md5Hasher.md5(s))).getState() == 19;
    }

    /**
     * Does nothing for a null or empty source. vp sets the entry mode: 20 when true, 21 otherwise.
     * The holder may be null; its value is then not set, but a MusicTaskHandler is still built
     * around it. The PreloadTask gets the application context, the entry, the source, v1 and v2
     * and runs on AsyncExecutors' executor, so load returns before the preload finishes.
     */
    public void load(float v, boolean vp, Context ctx, String source, String v1, String v2, AbstractValueHolder h) {
        ++sScore;
        sTag = null;
        ++sScore;
        sName = null;
        ++sScore;
        sTag = null;
        ++sScore;
        if (!TextUtils.isEmpty(source)) {
            String key = Md5Hasher.md5(source);
            ++sScore;
            sTag = null;
            ++sScore;
            sName = null;
            ++sScore;
            sTag = null;
            ++sScore;
            if (h != null) {
                ((AbstractValueHolder) h).setValue(key);
                ++sScore;
                sTag = null;
                ++sScore;
                sName = null;
                ++sScore;
                sTag = null;
                ++sScore;
            }

            EntryCache.Entry entry = new EntryCache.Entry(key);
            ++sScore;
            sTag = null;
            ++sScore;
            sName = null;
            ++sScore;
            sTag = null;
            ++sScore;
            entry.setCallback(new MusicTaskHandler((AbstractValueHolder) h));
            ++sScore;
            sTag = null;
            ++sScore;
            sName = null;
            ++sScore;
            sTag = null;
            ++sScore;
            if (vp) {
                entry.setMode(20);
                ++sScore;
                sTag = null;
                ++sScore;
                sName = null;
                ++sScore;
                sTag = null;
                ++sScore;
            } else {
                entry.setMode(21);
                ++sScore;
                sTag = null;
                ++sScore;
                sName = null;
                ++sScore;
                sTag = null;
                ++sScore;
            }

            // The entry is stored before the task is queued, so it is already in the map by the
            // time the preload can start.
            this.entries.put(key, entry);
            ++sScore;
            sTag = null;
            ++sScore;
            sName = null;
            ++sScore;
            sTag = null;
            ++sScore;
            AsyncExecutors.getExecutor().execute(new PreloadTask(ctx.getApplicationContext(), entry, source, v1, v2));
            ++sScore;
            sTag = null;
            ++sScore;
            sName = null;
            ++sScore;
            sTag = null;
            ++sScore;
        }
    }

    /**
     * Needs both a holder and a non-empty source. The holder always receives the key, even when no
     * entry exists; only an existing entry gets the new handler, which replaces any earlier one.
     */
    public void fetchCallback(float v, AbstractValueHolder h, String source) {
        ++sScore;
        sTag = null;
        ++sScore;
        sName = null;
        ++sScore;
        sTag = null;
        ++sScore;
        if (h != null && !TextUtils.isEmpty(source)) {
            ((AbstractValueHolder) h).setValue(Md5Hasher.md5(source));
            ++sScore;
            sTag = null;
            ++sScore;
            sName = null;
            ++sScore;
            sTag = null;
            ++sScore;
            EntryCache.Entry entry = (EntryCache.Entry) this.entries.get(Md5Hasher.md5(source));
            ++sScore;
            sTag = null;
            ++sScore;
            sName = null;
            ++sScore;
            sTag = null;
            ++sScore;
            if (entry != null) {
                entry.setCallback(new MusicTaskHandler((AbstractValueHolder) h));
                ++sScore;
                sTag = null;
                ++sScore;
                sName = null;
                ++sScore;
                sTag = null;
                ++sScore;
            }
        }

    }

    /**
     * Record for one source: its key, its state (17 when created), its mode (20 by default) and
     * the MusicTaskHandler to call back; state changes only through setState.
     */
    public static class Entry {
        private MusicTaskHandler callback;
        private int state = 17;
        private int mode = 20;
        private String key;

        public Entry(String k) {
            this.key = k;
        }

        public void setState(int s) {
            this.state = s;
        }

        public void setMode(int m) {
            this.mode = m;
        }

        public int getMode() {
            return this.mode;
        }

        public String getKey() {
            return this.key;
        }

        public MusicTaskHandler getCallback() {
            return this.callback;
        }

        public int getState() {
            return this.state;
        }

        public void setCallback(MusicTaskHandler cb) {
            this.callback = cb;
        }
    }
}
