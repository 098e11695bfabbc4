/*
 * Singleton thumbnail loader that serves bitmaps from an in-memory LRU cache. On a miss, it queues
 * a background load whose result reaches the caller's BitmapCallback later. loadBitmap puts misses
 * on pendingTasks through requeueTask, and dispatchTasks submits as many as the pool has free
 * threads. Each ThumbnailTask marks itself in activeTasks, loads the bitmap, caches it and
 * messages its ThumbnailHandler. The handler calls onTaskFinished, which dequeues the task and
 * dispatches more, and then invokes the callback. thumbnailSize is shared state: loadBitmap
 * overwrites it and running tasks read it. shutdown tears everything down.
 */
package org.syvitro.video.storybeat.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.syvitro.video.storybeat.editor.NativeLibraries;
import org.syvitro.video.storybeat.editor.TransitionOptions;
import org.syvitro.video.storybeat.media.VideoItem;
import org.syvitro.video.storybeat.player.ImageMediaItem;

public class ThumbnailCache extends DebugLogMixed implements TransitionOptions {
    /**
     * Created eagerly; shutdown sets it to null, and getInstance then builds a fresh one.
     */
    private static ThumbnailCache instance = new ThumbnailCache();
    /**
     * Requests whose worker has started and not yet finished. ThumbnailTask adds and removes
     * entries, and submitTask skips any task found here.
     */
    ArrayList<ImageMediaItem> activeTasks;
    public String cacheDir;
    /**
     * Sized in the constructor; it is null if creation failed or after shutdown, and every read
     * and write checks for that.
     */
    private androidx.collection.LruCache<String, Bitmap> memoryCache;
    private ThreadPoolExecutor executor;
    /**
     * Queue of requested loads, also used as the lock for queue changes. Entries stay here while
     * running and are removed by onTaskFinished, requeueTask, pruneTasks or shutdown.
     */
    private ArrayList<ImageMediaItem> pendingTasks;
    private HashSet<String> cachedKeys;
    private int sampleSize;
    private boolean dispatching;
    /**
     * Last size passed to loadBitmap, which running tasks read and adjust.
     */
    int thumbnailSize;
    NativeLibraries provider;
    boolean paused;
    private boolean shutdown;

    static {
        logFourFlags(true, 1266, true, true);
        noOp();
        logFlag(true);
    }
    public ThumbnailCache() {
        this.shutdown = false;
        activeTasks = new ArrayList<>();
        this.cacheDir = Environment.getExternalStorageDirectory() + "/temp";
        this.sampleSize = 0;
        this.memoryCache = null;
        this.executor = null;
        this.dispatching = false;
        this.provider = null;
        this.pendingTasks = new ArrayList<>();
        this.cachedKeys = null;
        this.thumbnailSize = 0;

        this.paused = false;
        // One worker per available processor; the core size caps how many tasks dispatchTasks
        // starts.
        this.executor = (ThreadPoolExecutor) Executors
                .newFixedThreadPool(Runtime.getRuntime().availableProcessors());

        // The cache budget is a quarter of the max heap in kilobytes. For example, a 256 MB heap
        // gives 262144 KB and a cacheSize of 65536.
        final long maxMemory = Runtime.getRuntime().maxMemory();
        final int maxMemKb = (int) (maxMemory / 1024);
        final int cacheSize = maxMemKb / 4;

        // If creating the cache fails, memoryCache and cachedKeys stay null and the cache methods
        // return early, so loads still run but nothing is cached.
        try {
            this.memoryCache = new BitmapMemoryCache(this, cacheSize);
            this.cachedKeys = new HashSet<>();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts queued tasks up to the number of idle core threads; for example, a core size of 4
     * with 1 thread active gives 3 slots. It returns at once when no slot is free.
     */
    private void dispatchTasks() {
        dispatching = true;
        if (executor.getActiveCount() >= executor.getCorePoolSize()) {
            return;
        }

        int freeSlots = executor.getCorePoolSize() - executor.getActiveCount();

        synchronized (pendingTasks) {
            // With no worker running, any entries left in activeTasks are stale, so they are
            // cleared to keep submitTask from skipping those tasks.
            if (executor.getActiveCount() == 0) {
                activeTasks.clear();
            }

            // Submits every pending task if they all fit in the free slots, otherwise only the
            // first freeSlots of them; the rest wait for onTaskFinished to dispatch again.
            if (pendingTasks.size() < freeSlots) {
                for (ImageMediaItem it : pendingTasks) {
                    submitTask(it);
                }
                return;
            }

            for (int i = 0; i < pendingTasks.size() && i < freeSlots; i++) {
                submitTask(pendingTasks.get(i));
            }
        }
    }

    /**
     * Builds a new instance after shutdown has cleared the old one.
     */
    public static ThumbnailCache getInstance() {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    /**
     * Returns a cached, non-recycled bitmap at once; otherwise it queues a load, returns null, and
     * the bitmap arrives later through callback. A request with neither a data path nor a file
     * path returns null and queues nothing. size and sampleSize overwrite the shared fields, so
     * the latest call sets the size for every task still waiting.
     */
    @SuppressLint("HandlerLeak")
    public Bitmap loadBitmap(Context context, MediaItem mediaItem, int size,
                             int sampleSize, BitmapCallback callback) {
        ImageMediaItem media = new ImageMediaItem(context, mediaItem, callback);
        String key1 = mediaItem.getData();
        if (key1 == null) {
            key1 = media.getFilePath();
            if (key1 == null)
                return null;
        }

        this.thumbnailSize = size;
        this.sampleSize = sampleSize;
        Bitmap cachedBitmap = null;
        if (key1 != null) {
            cachedBitmap = getCachedBitmap("m_omMemCache01", true, key1);
        }
        if (cachedBitmap == null || cachedBitmap.isRecycled()) {
            requeueTask(588, "m_equ3", 540, "m_Ima1", 'u', media);
        }
        return cachedBitmap;
    }

    /**
     * Adds the bitmap only when key and bitmap are non-null, the key is not already cached and the
     * bitmap is not recycled, so an existing entry is never replaced.
     */
    void putCachedBitmap(String arg0, boolean arg1, String key, Bitmap bitmap) {
        if (key == null || getCachedBitmap("m_omMemCache01", true, key) != null || bitmap == null)
            return;

        if (memoryCache == null)
            return;

        synchronized (memoryCache) {
            if (!bitmap.isRecycled()) {
                memoryCache.put(key, bitmap);
                cachedKeys.add(key);
            }
        }
    }

    /**
     * Drops each pending task that is not currently running; it does nothing after shutdown or
     * when either list is null.
     */
    public void pruneTasks(float arg0) {
        if (shutdown) return;
        if (this.pendingTasks == null || this.activeTasks == null)
            return;
        synchronized (pendingTasks) {
            int i = 0;
            while (i < this.pendingTasks.size()) {
                ImageMediaItem t = this.pendingTasks.get(i);
                // i is not advanced after a removal because the next element shifts into slot i.
                // For example, with [A, B] and neither running, A is removed, then B moves to
                // index 0 and is removed too.
                if (t != null && !activeTasks.contains(t)) {
                    this.pendingTasks.remove(t);
                    continue;
                }
                i++;
            }
        }
    }

    public boolean isShutdownRequested(char arg0, double arg1) {
        return shutdown;
    }

    /**
     * Removing and then adding moves an equal task that is already queued to the back of the queue
     * instead of holding it twice; the method then tries to start work. Tasks without a usable
     * path are not queued.
     */
    private void requeueTask(int arg0, String arg1, int arg2, String arg3, char arg4, ImageMediaItem task) {
        String mediaPath = task.getMediaItem().getData();
        if (mediaPath == null) {
            mediaPath = task.getFilePath();
            if (mediaPath == null)
                return;
        }
        if (task == null || TextUtils.isEmpty(mediaPath))
            return;
        synchronized (pendingTasks) {
            pendingTasks.remove(task);
            pendingTasks.add(task);
        }
        dispatchTasks();
    }

    /**
     * Null or empty keys miss. A recycled entry is evicted and reported as a miss, so this method
     * never returns a recycled bitmap.
     */
    private Bitmap getCachedBitmap(String arg0, boolean arg1, String key) {
        if (key == null || "".equalsIgnoreCase(key))
            return null;

        if (memoryCache == null)
            return null;

        synchronized (memoryCache) {
            Bitmap ref = memoryCache.get(key);
            if (ref != null && !ref.isRecycled())
                return ref;
            memoryCache.remove(key);
            return null;
        }
    }

    /**
     * Runs only once, and later calls return at once. It stops the pool with shutdownNow, empties
     * and nulls the cache and both task lists, and clears the singleton.
     */
    public void shutdown(float arg0, String arg1) {
        if (shutdown) {
            return;
        }
        shutdown = true;

        if (executor != null) {
            try {
                executor.shutdownNow();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                executor = null;
            }
        }

        if (memoryCache != null) {
            memoryCache.evictAll();
            memoryCache = null;
        }
        if (pendingTasks != null) {
            pendingTasks.clear();
            pendingTasks = null;
        }
        if (activeTasks != null) {
            activeTasks.clear();
            activeTasks = null;
        }
        instance = null;
    }

    /**
     * Called from the handler when a result arrives. It removes the task from pendingTasks, then
     * dispatches the remaining tasks or clears dispatching if none are left. It returns early once
     * shutdown has nulled pendingTasks.
     */
    private void onTaskFinished(double arg0, char arg1, ImageMediaItem task) {
        String mediaPath = task.getMediaItem().getData();
        if (mediaPath == null) {
            mediaPath = task.getFilePath();
            if (mediaPath == null)
                return;
        }
        if (task == null || TextUtils.isEmpty(mediaPath) || this.pendingTasks == null)
            return;
        synchronized (this.pendingTasks) {
            if (task != null) {
                this.pendingTasks.remove(task);
            }
            if (this.pendingTasks.size() > 0) {
                dispatchTasks();
            } else {
                dispatching = false;
            }
        }
    }

    /**
     * Skips tasks that are already running. Each submission gets its own handler so the result
     * comes back paired with its task, and a failed submit is only printed, leaving the task
     * pending.
     */
    private void submitTask(ImageMediaItem task) {
        if (activeTasks.contains(task)) {
            return;
        }
        try {
            ThumbnailHandler handler = new ThumbnailHandler(this, task);
            executor.execute(new ThumbnailTask(this, task, handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the looper of the thread that calls submitTask, so handleMessage runs on that
     * thread. The cache is held weakly, so a pending message does not keep it reachable.
     */
    static class ThumbnailHandler extends Handler {
        private ImageMediaItem task;
        private final WeakReference<ThumbnailCache> cacheRef;

        public ThumbnailHandler(ThumbnailCache cache, ImageMediaItem req) {
            cacheRef = new WeakReference<>(cache);
            this.task = req;
        }

        @Override
        public void handleMessage(Message msg) {
            if (task == null)
                return;
            // If the cache is gone, the queue step is skipped but the callback still receives the
            // bitmap.
            ThumbnailCache cache = cacheRef.get();
            if (cache != null)
                cache.onTaskFinished(1202.0, 'm', task);
            MediaItem mediaItem = task.getMediaItem();
            if (mediaItem != null) {
                // Ids get a "V" prefix for VideoItem media and "I" otherwise; without a media
                // item, the bare id is passed with a null item.
                String prefix = mediaItem instanceof VideoItem ? "V" : "I";
                task.getMediaInfo(1321.0F).onBitmapLoaded((Bitmap) msg.obj,
                        prefix + task.getImageId(true), mediaItem);
            } else {
                task.getMediaInfo(1321.0F).onBitmapLoaded((Bitmap) msg.obj,
                        task.getImageId(true), null);
            }
        }
    }
}
