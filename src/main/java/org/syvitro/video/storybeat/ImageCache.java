/*
 * Loads, caches and composes the bitmaps shown for timeline clips through one shared instance.
 * Callers of loadOrQueue, loadIconOrQueue or loadFromPath get a cached bitmap at once, with the
 * listener called on their own thread. On a miss, enqueue queues an ImageRequest, and
 * dispatchTasks hands queued requests to a fixed thread pool as BitmapLoadTask runs, each paired
 * with a LoadHandler. When a load posts back, the handler calls onTaskFinished, which drops the
 * request and starts the next ones, and then passes the bitmap to the listener. decodeItem and
 * resolveItemBitmap search cache keys and temporary files before decoding the source image or a
 * video frame; resolveItemBitmap then runs applyLayout, which uses renderFilterPass, and
 * applyFilter. release shuts the pool down, empties every structure and clears the instance so
 * that getInstance builds a new one.
 */
package org.syvitro.video.storybeat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.syvitro.video.storybeat.media.ImageRequest;
import org.syvitro.video.storybeat.media.ImageRequest.OnImageLoadedListener;
import org.syvitro.video.storybeat.clip.TimelineClip;
import org.syvitro.video.storybeat.media.Stage;
import org.syvitro.video.storybeat.editor.Filter;
import org.syvitro.video.storybeat.editor.FilterEffect;
import org.syvitro.video.storybeat.editor.FilterGroup;
import org.syvitro.video.storybeat.editor.RenderTarget;
import org.syvitro.video.storybeat.player.AppConfig;
import org.syvitro.video.storybeat.player.BitmapFilterUtil;
import org.syvitro.video.storybeat.player.BlurPassFilter;
import org.syvitro.video.storybeat.player.SeparableBlurFilter;
import org.syvitro.video.storybeat.player.SlideRenderer;
import org.syvitro.video.storybeat.ads.BitmapDecoder;
import org.syvitro.video.storybeat.ads.BitmapRenderer;
import org.syvitro.video.storybeat.ads.FrameRenderer;
import org.syvitro.video.storybeat.ads.GaussianBlurFilter;
import org.syvitro.video.storybeat.ads.TransitionState;

/**
 * Every field here is shared between the callers that queue loads, the BitmapLoadTask runs (each
 * is given this instance), and the LoadHandler callbacks. Only the private constructor creates
 * instances, and the static field holds the current one.
 */
public class ImageCache extends ReportCallback {
    // Memory cache of bitmaps, keyed by their file path
    androidx.collection.LruCache<String, Bitmap> memoryCache = null;

    // Requests waiting to be loaded
    private List<ImageRequest> pendingTasks = new CopyOnWriteArrayList<ImageRequest>();

    /**
     * A fixed-size pool built in the constructor. Its core size is the cap that dispatchTasks
     * checks before starting requests. release shuts it down and sets it to null.
     */
    private ThreadPoolExecutor executor = null;

    // Set while queued requests are being dispatched to the thread pool
    private boolean draining = false;

    /**
     * Built eagerly when the class loads. release sets it back to null, and the next getInstance
     * call then builds a fresh cache with a new pool.
     */
    private static ImageCache instance = new ImageCache();

    private int defaultMode = AppConfig.previewWidth;


    /**
     * This flag is static, so it reflects the most recent instance. release sets it to true. A new
     * instance sets it to false only once its memory cache has been built. getCachedItem,
     * removeBitmap, resolveItemBitmap and the eviction steps in decodeItem check it.
     */
    public static boolean destroyed = false;

    /**
     * The constructor overwrites this with a quarter of the heap limit in kilobytes, and the value
     * is passed as the BitmapCache capacity. The initial 1000 holds only until the first instance
     * is built.
     */
    public static int maxCacheSize = 1000;

    /**
     * Together with screenHeight this keeps 720 by 720 until setScreenSize is called. The larger
     * side bounds image decoding, both sides set the layout size in resolveItemBitmap, and a tenth
     * of each sizes solid-colour bitmaps.
     */
    int screenWidth = 720;

    public String outputDir = null;

    int screenHeight = 720;


    /**
     * startTask skips any request this list already contains, compared with equals. dispatchTasks
     * empties the list whenever the pool reports no active thread.
     */
    List<ImageRequest> runningTasks = new CopyOnWriteArrayList<ImageRequest>();
    private int quality = 50;
    boolean keepCache = true;
    /**
     * Passed to cropSquare as its size argument when decodeItem makes a cached thumbnail.
     */
    int targetDpi = 160;

    static {
        // Static initializers run in textual order, so the eager instance above, together with its
        // pool and cache, is built before these ReportCallback calls run.
        ReportCallback.prepare(true, 1262.0, "m_ocVyknob502");
        ReportCallback.register('o', true, "m_cc_BocVy2", 882);
        ReportCallback.initialize();
    }


    /*
     * The constructor has been made as private, so we prevent all other classes
     * from instantiating this cache.
     */
    private ImageCache() {
        /*
         * The first step here is we creating the thread pool that we will use
         * to load media items in parallel to the U.I. thread, with one thread
         * per processor and at least four threads
         */
        int processors =
            Runtime.getRuntime().availableProcessors();

        // The thread count is the processor count, with a floor of four: two cores give four
        // threads and eight cores give eight.
        if (processors < 4) {
            processors = 4;
        }

        // The factory returns a ThreadPoolExecutor whose core size equals the thread count, so
        // getCorePoolSize in dispatchTasks reads back exactly this number.
        executor =
            (ThreadPoolExecutor) Executors.newFixedThreadPool(processors);

        /*
         * Here we create our memory cache, sized to a quarter of the memory
         * available to the app (in kilobytes)
         */
        int memoryLeft =
            (int) (Runtime.getRuntime().maxMemory() / 1024);

        // For example, a heap limit of 256 MB is 262144 KB, so the cache gets 65536.
        memoryLeft = memoryLeft / 4;
        maxCacheSize = memoryLeft;

        try {
            // destroyed is reset only if the cache is built. If construction throws, memoryCache
            // stays null: getFromCache then returns null for every key and putCache skips every
            // store, so loads still work but nothing is kept.
            memoryCache = new BitmapCache(this, maxCacheSize);
            destroyed = false;
        } catch (Exception exp) {
            exp.printStackTrace();
        } catch (Throwable exp) {
            exp.printStackTrace();
        } 

    }
 
    /*
     * Method to return the instance of the Cache manager
     */
    public static ImageCache getInstance() {
        // The instance is null only after release, so this rebuilds a whole new cache and pool
        // instead of reusing the old one.
        if (instance == null) {
            instance = new ImageCache();
        }

        return instance;
    }

    /*
     * The following method will take care of getting the load tasks running
     */
    private void dispatchTasks() {
        // draining stays true until onTaskFinished finds the queue empty.
        draining = true;
        
        // We check to see if we have any empty threads in our pool
        // to do work
        if (executor.getActiveCount() >= executor.getCorePoolSize()) {
            return;
        }

        // We create instances of our load task and then
        // run them on the thread pool so we can load more than
        // 1 bitmap at a time
        int pendingTaskIndex;
        // The number of idle pool threads. With a core size of 4 and 1 active thread, up to 3
        // requests may start.
        int pendingTaskSize =
            executor.getCorePoolSize() - executor.getActiveCount();
        
        // With no thread active, no earlier request is still loading, so the running list is
        // cleared and those requests may be started again.
        if (executor.getActiveCount() == 0) {
            runningTasks.clear();
        }
        
        // Requests stay in pendingTasks while they load, and only onTaskFinished removes them. So
        // with 2 queued and 3 free slots both start, while with 5 queued and 3 free slots only the
        // first three, in queue order, are started; startTask skips those already running.
        if (pendingTasks.size() < pendingTaskSize) {
            for (ImageRequest task : pendingTasks) {
                startTask(task);
            }
        } else {
            for (pendingTaskIndex = 0; pendingTaskIndex < pendingTaskSize; pendingTaskIndex++) {

                ImageRequest task = null;

                // Other threads may remove entries between the size check and this read. An index
                // past the end leaves task null, and startTask ignores a null task.
                if (pendingTaskIndex < pendingTasks.size()) {
                    task = pendingTasks.get(pendingTaskIndex);
                }

                startTask(task);
            }
        }
    }

    public void setKeepCache(char c, String s, boolean keepCache) {
        this.keepCache = keepCache;
    }

    /**
     * Runs at most once per instance because of the static destroyed flag. shutdownNow interrupts
     * loads in progress. After the lists are set to null, enqueue and onTaskFinished return at
     * once, and loadIconOrQueue reports null to its listener.
     */
    public void release(float value, String s) {
        if (destroyed) {
            return;
        }
        
        destroyed = true;
        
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
            // Evicting only removes the entries; whether their bitmaps are recycled depends on
            // BitmapCache.
            memoryCache.evictAll();
            memoryCache = null;
        }
        if (pendingTasks != null) {
            pendingTasks.clear();
            pendingTasks = null;
        }
        if (runningTasks != null) {
            runningTasks.clear();
            runningTasks = null;
        }
        // Clearing the singleton makes the next getInstance build a new cache, and that rebuild
        // also sets destroyed back to false.
        instance = null;
    }

    public void cacheBitmap(char c, String s, final String key, final Bitmap bitmap) {
        // A null key, a null bitmap or a recycled bitmap is ignored instead of being stored.
        if (key == null || bitmap == null || bitmap.isRecycled()) {
            return; 
        }
        putCache("m_MemoryCache1", true, key, bitmap);
    }

    /**
     * Looks up by the clip's full data path, the same key that loadOrQueue uses. A missing path, a
     * recycled entry or a released cache all give null.
     */
    public Bitmap getCachedItem(final TimelineClip mediaItem) {
        if (mediaItem == null || destroyed) {
            return null;
        }

        String pathName = mediaItem.getFullDataPath(810, true);
        Bitmap bitmap = null;

        if (pathName != null) {
            bitmap = getFromCache("m_omMemCache01", true, pathName);
        }

        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        return bitmap;
    }

    /**
     * Unlike loadOrQueue, the cache key here is the icon path. A hit is returned and also handed
     * to the listener synchronously. A miss returns null and queues a request marked as selected,
     * and its listener is called later through LoadHandler. A null clip, or a released cache,
     * calls the listener with three nulls.
     */
    public Bitmap loadIconOrQueue(Context context,
        TimelineClip mediaItem,
        OnImageLoadedListener listener) {
        if (mediaItem == null || pendingTasks == null) {
            if (listener != null) {
                listener.onImageLoaded(null, null, null);
            }

            return null;
        }
        String imagePath = mediaItem.getIconPath("m_humbPath01", 1165.0F);

        Bitmap bitmap = null;

        if (imagePath != null) {
            bitmap = getFromCache("m_omMemCache01", true, imagePath);
        }
        
        if (bitmap == null || bitmap.isRecycled()) {
            ImageRequest task = new ImageRequest(
                context,
                mediaItem, 
                listener
            );
            task.setLoaded(true, 1070.0, true);
            task.selected = true;

            enqueue(588, "m_equ3", 540, "m_Ima1", 'u', task);
        } else {
            
            if (listener != null) {
                listener.onImageLoaded(bitmap,
                    mediaItem,
                    mediaItem.cropTmpSdPath());
            }
        }

        return bitmap;
    }

    /**
     * getFromCache has already dropped a missing or recycled entry for this key. A store then
     * happens only when there is a key and the cache holds no live bitmap or a different one, so
     * putting the same object twice leaves the entry untouched.
     */
    void putCache(String type,boolean out,final String key, final Bitmap bitmap) {
        if (memoryCache == null) {
            return;
        }
        Bitmap value = getFromCache("m_omMemCache01",true, key);
        if (value == null || value.isRecycled()) {
            memoryCache.remove(key);
        }
        if (key != null && (value == null || value.isRecycled() || value != bitmap)) {
            if (bitmap != null) {
                synchronized (memoryCache) {
                    // The recycled check is made under the cache lock, so another thread cannot
                    // store a recycled bitmap while this one holds the lock.
                    if (!bitmap.isRecycled()) {
                        memoryCache.put(key, bitmap);
                    }
                }
            }
        }
    }

    /**
     * Decodes so that the bitmap fits within a reqMax square, then scales it exactly and rotates
     * it. For example, a 1200x900 file with reqMax 1000 gets sample size 1 and is decoded at
     * 1200x900. It is then scaled by min(1000/1200, 1000/900) = 0.833, giving 1000x750. Smaller
     * images are scaled up in the same way.
     */
    public static Bitmap decodeScaled(char c, char c2, int unit, String url,
        int reqMax, int rotate) {
        Bitmap sampled =
            decodeSampled('d', 758.0, 756, 'f', 793.0F, url, reqMax, reqMax);

        if (sampled == null || sampled.isRecycled()) {
            return null;
        }

        Bitmap scaled = null;
        float scale = 1.0f;
        int dstWidth = sampled.getWidth();
        int dstHeight = sampled.getHeight();
        scale = reqMax * 1.0f / dstWidth;
        float scaleHeight = reqMax * 1.0f / dstHeight;
        // Choosing the smaller factor keeps both sides within reqMax. Scaling by the larger factor
        // would push the longer side past it.
        scale = scale < scaleHeight ? scale : scaleHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        if (rotate != 0) {
            matrix.postRotate(rotate);
        }

        scaled = Bitmap
            .createBitmap(sampled, 0, 0, dstWidth, dstHeight, matrix, true);
        // createBitmap can return its source unchanged when the matrix does nothing. The sampled
        // bitmap is therefore recycled only when it is a separate object, which keeps the returned
        // bitmap alive.
        if (sampled != scaled && sampled != null && !sampled.isRecycled()) {
            sampled.recycle();
        }
        sampled = null;
        return scaled;
    }

    /**
     * Reads the bounds that a bounds-only decode put into options. When either side exceeds its
     * limit, the larger of the two rounded ratios is used. For example, 3000x2000 against
     * 1000x1000 gives ratios 3.0 and 2.0, so 3. Rounding means a ratio of 1.4 still gives 1, so
     * the decoded bitmap can be larger than the limits; decodeScaled shrinks it afterwards.
     */
    public static int calculateInSampleSize(double value,char c,
        BitmapFactory.Options options, int maxWidth, int maxHeight) {
        final int mHeight = options.outHeight;
        final int mWidth = options.outWidth;
        int inSampleSize = 1;
        if (mHeight > maxHeight || mWidth > maxWidth) {

            // Calculate ratios of mHeight and mWidth to the maxmHeight and
            // maxmWidth
            final float heightRatio =
                (float) mHeight / (float) maxHeight;
            final float widthRatio = (float) mWidth / (float) maxWidth;

            // Choose the largest rounded ratio as inSampleSize value, so
            // that both mWidth and mHeight come close to the requested
            // mHeight and mWidth.
            inSampleSize =
                Math.round(heightRatio) > Math.round(widthRatio) ? Math.round(heightRatio) : Math.round(widthRatio);
        }
        return inSampleSize;
    }

    public void setTargetDpi(int dpi) {
        this.targetDpi = dpi;
    }

    /**
     * A cached bitmap is only removed from the cache, not recycled. If nothing is cached under the
     * url, queued requests whose file path (or, failing that, resolved image path) equals the url
     * are dropped, so they are never started.
     */
    public void removeBitmap(
        char c,int mode,char c2,
        String url) {
        if (destroyed || memoryCache == null || url == null) {
            return;
        }

        Bitmap cachedBitmap = getFromCache("m_omMemCache01",true, url);

        if (cachedBitmap != null) {
            synchronized (memoryCache) {
                memoryCache.remove(url);
            }
        } else {
            if (pendingTasks != null) {
                synchronized (pendingTasks) {
                    // Iterating a CopyOnWriteArrayList walks a snapshot, so removing entries
                    // inside this loop does not break the iteration.
                    for (ImageRequest task : pendingTasks) {
                        String path = task.getFilePath(1003,"m_getFileP0");
                        if (path == null) {
                            path = task.resolveImagePath();
                        }
                        if (url.equals(path)) {
                            pendingTasks.remove(task);
                        }
                    }
                }
            }
        }
    }

    /*
     * Method to load/display local bitmap resources
     */
    @SuppressLint("HandlerLeak")
    public Bitmap loadOrQueue(Context context,
        TimelineClip mediaItem,
        OnImageLoadedListener listener, 
        boolean async) {

        // A null clip is reported to the listener as three nulls at once, and null is returned.
        if (mediaItem == null) {
            if (listener != null) {
                listener.onImageLoaded(null, null, null);
            }

            return null; 
        }

        // The key is the clip's full data path, matching getCachedItem, so both methods see the
        // same entries.
        String imagePath = mediaItem.getFullDataPath(810, true);
        Bitmap bitmap = null;
        if (imagePath != null) {
            bitmap = getFromCache("m_omMemCache01", true, imagePath);
        }

        // On a miss the request is queued with the caller's async flag and null is returned. The
        // bitmap arrives later through the listener. On a hit the listener runs synchronously on
        // the calling thread before the bitmap is returned.
        if (bitmap == null || bitmap.isRecycled()) {
            ImageRequest task = new ImageRequest(
                context,
                mediaItem,
                listener);
            task.setLoaded(true, 1070.0, async);
            enqueue(588, "m_equ3", 540, "m_Ima1", 'u', task);
        } else {
            if (listener != null) {
                listener.onImageLoaded(bitmap,
                    mediaItem,
                    mediaItem.cropTmpSdPath());
            }
        }
        return bitmap; 
    }

    /**
     * A request needs a file path. When getFilePath is null, resolveImagePath is tried. If both
     * give nothing, or the path is empty, the request is dropped and its listener is never called.
     */
    private void enqueue(int value, String c, int value2, String s, char ch, ImageRequest task) {
        if (task == null || pendingTasks == null) {
            return; 
        }

        String filePath = null;

        filePath = task.getFilePath(1003,"m_getFileP0");
        if (filePath == null) {
            filePath = task.resolveImagePath();
            
            if (filePath == null) {
                return; 
            }
        }

        if (TextUtils.isEmpty(filePath)) {
            return; 
        }

        /*
         * In order to support asynchronous loading via Threading, we will
         * use thread safe structures for queuing bitmaps where bitmap requests
         * are queued in a synchronized fashion
         */
        synchronized (pendingTasks) {
            // indexOf and remove compare with ImageRequest.equals, so an equal request counts as a
            // duplicate even if it is a different object.
            int idx = pendingTasks.indexOf(task);
            
            if (idx >= 0) {
                ImageRequest taskCreated = pendingTasks.get(idx);
                // If an equal request is already loading, its LoadHandler holds that earlier
                // object. Copying the new listener onto it makes the running load report to the
                // latest caller. The earlier object is then replaced in the queue by the new one,
                // which goes to the back; dispatchTasks starts requests from the front.
                if (taskCreated != null && task.getListener(1321) != null) {
                    taskCreated.setListener(1333.0F, task.getListener(1321));
                }
            }
 
            // We'll make sure the task(file) name that we're adding to the
            // queue is not already added - this prevents duplicates and wasted
            // loading resources
            pendingTasks.remove(task);

            // We'll add the task for loading
            pendingTasks.add(task);
        }

        // We'll send all the tasks to run on the executor thread pool
        dispatchTasks();
    }

    /*
     * Returns the bitmap cached for the key, or null; recycled entries
     * are dropped from the cache
     */
    Bitmap getFromCache(String name, boolean size,final String key) {
        // A null or empty key, or a released cache, gives null.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
 
        if (memoryCache == null) {
            return null; 
        }

        Bitmap bitmap = null;

        // Reads and removals share the cache lock with putCache and removeBitmap. A recycled entry
        // is removed here, so callers never receive a recycled bitmap from this method.
        synchronized (memoryCache) {
            bitmap = memoryCache.get(key);

            if (bitmap == null || bitmap.isRecycled()) {
                memoryCache.remove(key);

                return null; 
            }
        }

        return bitmap; 
    }

    /**
     * Builds the thumbnail for a clip. It tries, in order: the bitmap cached under the icon key
     * and then the file at that key; the cached filter, fit and base temp bitmaps; the files at
     * those same three temp paths; and finally the source video frame or image. Only bitmaps that
     * did not come from the icon key are cropped, cached under the icon path and, when store is
     * true, written to that path.
     */
    Bitmap decodeItem(
        Context context, TimelineClip item, boolean store) {
        String fileCached = item.tmpSdPath;
        String fitCached = item.tmpSdFitBgPath;
        String filterCached = item.tmpSdFilterPath;
        // The icon key is extraInfo when it is set, otherwise the icon path, so an older key is
        // still found after the icon path changes.
        String keyBitmap = item.extraInfo;

        if (keyBitmap == null) {
            keyBitmap = item.getIconPath("m_humbPath01", 1165.0F);
        }
 
        Bitmap bitmap = null;
        // true while the bitmap still has to be put into the cache
        boolean loadCache = false;
        // true when the bitmap was decoded here and may be recycled
        boolean decoded = false;

        // Kind 2 clips are a solid colour. If extraInfo points to a different key than the current
        // icon path, that old entry is evicted. A 2x2 bitmap filled with bgColor is then cached
        // under the icon path and returned without cropping or saving.
        if (item.kind == 2) {
            if (item.extraInfo != null
                && !item.getIconPath("m_humbPath01", 1165.0F).equals(item.extraInfo)
                && !destroyed) {
                if (memoryCache != null) {
                    memoryCache.remove(item.extraInfo);
                }
            }

            bitmap = Bitmap.createBitmap(2,2,Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);

            canvas.drawColor(item.bgColor);

            item.extraInfo = item.getIconPath("m_humbPath01", 1165.0F);
            putCache("m_MemoryCache1",true, item.extraInfo, bitmap);

            return bitmap;
        }

        loadCache = true;

        if (keyBitmap != null) {
            bitmap = getFromCache("m_omMemCache01", true, keyBitmap);
            // A live bitmap found under the icon key is final: loadCache turns false, so the crop,
            // cache and save steps at the end are skipped.
            if (bitmap != null) {
                if (bitmap.isRecycled()) {
                    loadCache = true;

                    if (!destroyed) {
                        if (memoryCache != null) {
                            memoryCache.remove(keyBitmap);
                        }
                    }

                    bitmap = null;
                } else {
                    loadCache = false;
                }
            } else {
                loadCache = true;
            }

            if (bitmap == null) {
                try {
                    File file = new File(keyBitmap);
                    if (file.exists()) {
                        bitmap = BitmapFactory.decodeFile(keyBitmap);
                    }
                    file = null;
                } catch (Exception e) {
                    bitmap = null;
                }

                // A file decoded at the icon key is also treated as a finished thumbnail. It is
                // cached under the current icon path as it is, with no crop.
                if (bitmap != null) {
                    if (bitmap.isRecycled()) {
                        bitmap = null;
                    } else {
                        loadCache = false;
                        item.extraInfo = item.getIconPath("m_humbPath01", 1165.0F);
                        putCache("m_MemoryCache1",true, item.extraInfo, bitmap);
                    }
                }
            }
        }

        // The three temp keys are checked in cache first, in the order filter, fit, base, before
        // any of their files is decoded. A cached bitmap found here leaves decoded false, so the
        // crop step below will not recycle a bitmap the cache still owns.
        if (bitmap == null && filterCached != null) {
            bitmap = getFromCache("m_omMemCache01", true, filterCached);

            if (bitmap != null && bitmap.isRecycled()) {
                if (!destroyed) {
                    if (memoryCache != null) {
                        memoryCache.remove(filterCached);
                    }
                }

                bitmap = null;
            }
        }

        if (bitmap == null && fitCached != null) {
            bitmap = getFromCache("m_omMemCache01", true, fitCached);

            if (bitmap != null && bitmap.isRecycled()) {
                if (!destroyed) {
                    if (memoryCache != null) {
                        memoryCache.remove(fitCached);
                    }
                }

                bitmap = null;
            }
        }
        if (bitmap == null && fileCached != null) {
            bitmap = getFromCache("m_omMemCache01", true, fileCached);
            

            if (bitmap != null && bitmap.isRecycled()) {
                if (!destroyed) {
                    if (memoryCache != null) {
                        memoryCache.remove(fileCached);
                    }
                }

                bitmap = null;
            }
        }

        // The file fallbacks follow the same filter, fit, base order. A bitmap decoded here is
        // marked decoded because no one else references it, so it can be recycled once the cropped
        // copy exists.
        if (bitmap == null && filterCached != null) { 
            try {

                File file = new File(filterCached);
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(filterCached);
                }
                file = null;
            } catch (Exception e) {
                bitmap = null;
            }

            if (bitmap != null) {
                if (bitmap.isRecycled()) {
                    bitmap = null;
                } else {
                    decoded = true;
                }
            }
        }

        if (bitmap == null && fitCached != null) { 
            try {

                File file = new File(fitCached);
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(fitCached);
                }
                file = null;
            } catch (Exception e) {
                bitmap = null;
            }

            if (bitmap != null) {
                if (bitmap.isRecycled()) {
                    bitmap = null;
                } else {
                    decoded = true;
                }
            }
        }

        if (bitmap == null && fileCached != null) {
 
            try {
                File file = new File(fileCached);

                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(fileCached);
                }

                file = null;
            } catch (Exception e) {
                bitmap = null;
            }

            if (bitmap != null) {
                if (bitmap.isRecycled()) {
                    bitmap = null;
                } else {
                    decoded = true;
                }
            }
        }
 
        // As a last resort, kind 0 clips take the video frame at the clip's start position, and
        // other kinds decode the source image bounded by the larger screen side. On a 1080x1920
        // screen that bound is 1920.
        if (bitmap == null) {
            if (item.kind == 0) {
                bitmap = extractVideoFrame(2413,item.name, (int) item.startPos,
                    (int) item.endPos, true);
            } else {
                int max = screenWidth > screenHeight ? screenWidth : screenHeight;
                bitmap = decodeFile(1105,context,
                    item.getImagePath(),item.getRotate(),true,max);
            }
            if (bitmap != null && bitmap.isRecycled()) {
                bitmap = null;
            }

            decoded = true;
        }

        // The thumbnail is the cropSquare result. The uncropped bitmap is recycled only if it was
        // decoded in this call. When cropSquare returns the same object, it is kept as it is.
        if (bitmap != null && loadCache) {
            Bitmap shot = cropSquare("m_romBitmap01",true, bitmap, targetDpi);

            if (shot != bitmap && !shot.isRecycled()) {
                if (decoded) {
                    bitmap.recycle();
                    bitmap = null;
                }
                bitmap = shot;
            } 
        }

        if (bitmap != null && loadCache) {
            item.extraInfo = item.getIconPath("m_humbPath01", 1165.0F);
            putCache("m_MemoryCache1",true, item.extraInfo, bitmap);

            // With store, the thumbnail is also written as a PNG to the icon path, replacing any
            // file already there.
            if (store) {
                saveBitmap(949,"m_saveBit0", item.extraInfo,bitmap, false);
            }
        }

        return bitmap;
    }

    /**
     * Returns the input unchanged when any argument is missing or recycled, when the clip has no
     * filter, or when its filter type equals Stage.STATE_START. Otherwise it returns the
     * BitmapFilterUtil result, or the input again if that result is null or recycled. The input is
     * never recycled here; resolveItemBitmap does that when a new bitmap comes back.
     */
    public Bitmap applyFilter(Context context, Bitmap bitmap, TimelineClip item) {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        
        if (item == null) {
            return bitmap;
        }
        
        if (context == null) {
            return bitmap;
        }

        FilterEffect effect = item.getFilterRes();
        long startTs = System.currentTimeMillis();
        Bitmap result = bitmap;

        if (effect != null
            && effect.getFilterType("m_erType01", true) != Stage.STATE_START) {
            result = BitmapFilterUtil.createFilteredBitmap(
                685,746.0,"m_filte0", 
                context,
                bitmap,
                effect.getFilterType("m_erType01", true)
            );
            if (result == null || result.isRecycled()) {
                result = bitmap;
            } 
        }
        long endTs = System.currentTimeMillis();
        return result;
    }
 
    public static Bitmap cropSquare(String bitmap,boolean s,
       Bitmap original, int minSize) {
        // The size argument is passed straight to BitmapDecoder.cropSquare, which may return its
        // input unchanged; decodeItem checks for that.
        return BitmapDecoder
            .cropSquare(true,"m_getSquar0", original, minSize);
    }

    public static Bitmap applyLayout(int percent,float value,
        Context context, Bitmap source,
        TimelineClip mediaItem, int viewWidth, int viewHeight, boolean recycle
        ) {

        // A null or recycled source, a null clip, or a view under 10 pixels on either side returns
        // the source untouched.
        if (source == null || source.isRecycled() || mediaItem == null) {
            return source;
        }
        
        if (viewWidth < 10 || viewHeight < 10) {
            return source;
        }
        
        // When the clip has a border, a frame bitmap the size of the source is painted first: it
        // is either the border's own image or one drawn by FrameRenderer. The source is then drawn
        // over it.
        OverlayLayer border = mediaItem.getBorderRes();
        Bitmap result = source;

        if (border != null && context != null) {
            Bitmap frameBitmap;

            if (border.getBorderType() != null
                && border.getBorderType() == OverlayLayer.BorderType.IMAGE) {
                frameBitmap = border.loadOverlayImage(true, context);
            } else {
                frameBitmap =
                    FrameRenderer.createFrameBitmap("m_derOuter02",1152,
                        1202.0000,context, source.getWidth(),
                        source.getHeight(), border, null);
            }
 
            Matrix matrix = new Matrix();
            float scaleX =
                source.getWidth() * 1.0f / frameBitmap.getWidth();
            float scaleY =
                source.getHeight() * 1.0f / frameBitmap.getHeight();

            // The frame is stretched on each axis separately to the source size. For example, a
            // 500x500 frame over a 1000x750 source is scaled by 2.0 and 1.5.
            matrix.postScale(scaleX, scaleY);
            result =
                Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            canvas.drawBitmap(frameBitmap, matrix, null);

            if (frameBitmap != null && !frameBitmap.isRecycled()) {
                frameBitmap.recycle();
                frameBitmap = null;
            }
            final Rect dst = new Rect(0,0,source.getWidth(),source.getHeight());

            final Paint paint = new Paint();

            paint.setAntiAlias(true);
            // With DST_ATOP, the output alpha follows the source photo. Where the frame is opaque
            // the frame colour stays on top, and where the frame is transparent the photo shows
            // through.
            paint.setXfermode(
                new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)
            );

            canvas.drawBitmap(source, null, dst, paint);

            // Once the composite exists, the source can be recycled on request. From here on,
            // result is the composite and not the caller's bitmap.
            if (recycle) {
                source.recycle();
                source = null;
            }
        }

        // Work out the rotation and the size the bitmap takes inside the view
        int newWidth = result.getWidth();
        int newHeight = result.getHeight();
        int rotateAngle = mediaItem.rotateAngle;
        
        // Normalizes the clip rotation into 0 to 359. For example, -90 becomes 270, and 450
        // becomes 90.
        while (rotateAngle < 0) {
            rotateAngle += 360;
        }
        rotateAngle = rotateAngle % 360;
 
        float aspectRatio = 0f;
        // A quarter turn swaps the sides, so a 1000x750 bitmap at 90 degrees has an aspect ratio
        // of 0.75 instead of 1.333.
        if (rotateAngle == 90 || rotateAngle == 270) {
            aspectRatio = newHeight * 1.0f / newWidth;
        } else {
            aspectRatio = newWidth * 1.0f / newHeight;
        }

        int drawerRot = 0;
        // Quarter turns are passed to renderFilterPass in the opposite direction: 90 becomes 270
        // and 270 becomes 90. 0 and 180 pass through unchanged.
        if (rotateAngle == 90) {
            drawerRot =  270;
        } else if (rotateAngle == 270){
            drawerRot =  90;
        } else {
            drawerRot = rotateAngle;
        }
        
        float viewRatio = viewWidth * 1.0f / viewHeight;
        int dstWidth, dstHeight;
        // Fits the rotated bitmap inside the view. With a 720x1280 view (ratio 0.5625) and an
        // aspect ratio of 1.333, the width limits, giving 720x540.
        if (aspectRatio <= viewRatio) {
            dstHeight = viewHeight;
            dstWidth = (int) (viewHeight * aspectRatio);
        } else {
            dstWidth = viewWidth;
            dstHeight = (int) (viewWidth / aspectRatio);
        }
 
        int blurSize = mediaItem.blurSize;
        // Blur sizes of zero or below are raised to 1 before the blur filters are created.
        blurSize = (blurSize > 0) ? blurSize : 1;
        
        int mFilterType = mediaItem.mFitState;
        float[] rect = new float[4];
        // For fit states above 2, rect holds the image area inside the view as normalized left,
        // top, right, bottom. With a 720x1280 view and a 720x540 image, top = (1280 - 540 + 2) / 2
        // / 1280 ≈ 0.290 and bottom ≈ 0.710. States 1 and 2 leave it all zero.
        if (mFilterType > 2) {
            rect[0] = 0.00f;//left
            rect[1] = 0.00f;//top
            
            if (viewHeight == dstHeight) {
                rect[1] = 0.00f;
            } else {
                rect[1] = (viewHeight - dstHeight + 2) * 1f / 2.0f / viewHeight;
            }
 
            rect[3] = 1.0f - rect[1];
            // For fit states above 3, the left offset is divided by the view height and right is
            // viewRatio minus left, so horizontal bounds are measured in view heights. In the
            // example above, right becomes 0.5625 instead of 1.0.
            if (mediaItem.mFitState > 3) {
                if (viewWidth == dstWidth) {
                    rect[0] = 0.00f;
                } else {
                    rect[0] = (viewWidth - dstWidth + 2) * 1f / 2.0f / viewHeight;
                }
                rect[2] = viewRatio - rect[0];//right
            } else {
                if (viewWidth == dstWidth) {
                    rect[0] = 0.00f;
                } else {
                    rect[0] = (viewWidth - dstWidth + 2) * 1f / 2.0f / viewWidth;
                }
            
                rect[2] = 1.0f - rect[0];//right
            }
        }

        Filter colorFilter = new Filter();
        Bitmap rendered;
        // State 1 fits the bitmap centred on bgColor, and state 2 crops it centred on black.
        // States 3, 4 and 5 fit it centred. With isBlurBg they add two blur passes limited by rect
        // and clear to black; without it they clear to bgColor. Any other state keeps the bitmap
        // as it is.
        switch (mFilterType) {
            case 1:
                rendered =
                    renderFilterPass("m_tmap2",'s', true, result, colorFilter, true, 
                        viewWidth, viewHeight, 
                        BitmapRenderer.ScaleMode.FIT_CENTER, drawerRot,
                    mediaItem.flipHorizontal,
                    mediaItem.flipVertical,
                    mediaItem.bgColor);
                break;
            case 2:
                rendered =
                    renderFilterPass("m_tmap2",'s', true, result, colorFilter, true, 
                        viewWidth, viewHeight, 
                        BitmapRenderer.ScaleMode.CROP_CENTER, drawerRot,
                    mediaItem.flipHorizontal,
                    mediaItem.flipVertical,
                    Color.BLACK);
                break;
            case 3:
                if (mediaItem.isBlurBg) {
                    FilterGroup group =
                        new FilterGroup(new ArrayList<Filter>());
                    // The group gets the plain colour filter and then the two blur filters, and
                    // all three share the same texel spacing of 1.5 and the same image rect.
                    group.setup(841.0000f, 1020, 954, true);

                    StoryFilter rotationFlip = StoryFilter.create(blurSize);
                    BlurPassFilter rotationScale = BlurPassFilter.create(blurSize);
                    rotationFlip.setScale(true, "m_setTexelSpaci0", 1.5f);
                    rotationFlip.setRect(1465, rect[0], rect[1], rect[2], rect[3]);
                    rotationScale.setStrength(true, "m_setTexelSpaci0", 1.5f);
                    rotationScale.setImageRect(1465, rect[0], rect[1], rect[2], rect[3]);
                    
                    group.addFilter(colorFilter);
                    group.addFilter(rotationFlip);
                    group.addFilter(rotationScale);

                    rendered = renderFilterPass("m_tmap2",'s', true, result, group, true, 
                        viewWidth,
                            viewHeight, BitmapRenderer.ScaleMode.FIT_CENTER, drawerRot,
                            mediaItem.flipHorizontal, 
                            mediaItem.flipVertical,
                            Color.BLACK);
                } else {
                    rendered = renderFilterPass("m_tmap2",'s', true, result, colorFilter, true, 
                            viewWidth,
                            viewHeight, BitmapRenderer.ScaleMode.FIT_CENTER, drawerRot,
                        mediaItem.flipHorizontal,
                        mediaItem.flipVertical,
                        mediaItem.bgColor);
                }
                
                break;
            case 4:
            case 5:
                if (mediaItem.isBlurBg) {
                    FilterGroup group =
                        new FilterGroup(new ArrayList<Filter>());
                    group.setup(841.0000f, 1020, 954, true);

                    SeparableBlurFilter rotationScale = SeparableBlurFilter.create(blurSize);
                    GaussianBlurFilter blurGaussian = GaussianBlurFilter.createBlur(blurSize);

                    rotationScale.setSizeScale(true, "m_setTexelSpaci0", 1.5f);
                    rotationScale.setImageRect(1465, rect[0], rect[1], rect[2], rect[3]);

                    blurGaussian.setScale(true, "m_setTexelSpaci0", 1.5f);
                    blurGaussian.setImageRect(1465, rect[0], rect[1], rect[2], rect[3]);
                    
                    group.addFilter(colorFilter);
                    group.addFilter(rotationScale);
                    group.addFilter(blurGaussian);

                    rendered = renderFilterPass("m_tmap2",'s', true, 
                        result, group, true, 
                        viewWidth,
                            viewHeight, BitmapRenderer.ScaleMode.FIT_CENTER, drawerRot,
                            mediaItem.flipHorizontal, 
                            mediaItem.flipVertical,
                            Color.BLACK);
                } else {
                    rendered = renderFilterPass("m_tmap2",'s', true, 
                            result,
                        colorFilter, true, 
                        viewWidth,
                            viewHeight, BitmapRenderer.ScaleMode.FIT_CENTER, drawerRot,
                        mediaItem.flipHorizontal, 
                        mediaItem.flipVertical, mediaItem.bgColor);
                }
                break;
            default:
                rendered = result;
                break;
        }
        // When a new bitmap was rendered, the previous one is released. With recycle, that is
        // result even when it is the caller's source. Without recycle, only a border composite
        // made here is released, so the caller's source survives.
        if (rendered != null && !rendered.isRecycled() && rendered != result) {
            if (recycle) {
                result.recycle();
            } else if (result != source) {
                result.recycle();
            }
            result = rendered;
        }
        return result; 
    }

    /**
     * Returns a frame from a video path, or null when the path is null, the duration is missing or
     * not positive, or the retriever throws. head picks fromS clamped into 0..duration. Otherwise
     * toS is used, where -1 or anything past the end means the end, and other negatives mean 0.
     * The retriever is released in finally, including on the early return.
     */
    public Bitmap extractVideoFrame(float value,String url, int fromS, int  toS,  boolean head
    ) {
        MediaMetadataRetriever meta = null;
        Bitmap bitmap = null;

        if (url != null) {
            int duration = 0;

            try {
                meta = new MediaMetadataRetriever();
                meta.setDataSource(url);


                String durationStr =
                    meta
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                if (durationStr != null) {
                    duration = Integer.parseInt(durationStr);
                }

                if (duration <= 0) {
                    return null;
                }

                String rotationStr =
                    meta
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

                if (rotationStr != null) {
                     Integer.parseInt(rotationStr);
                } 

                // Frame position in milliseconds, taken from the requested range
                int startingPoint = 0;
                if (head) {
                    if ( fromS >= 0 ) {
                        startingPoint =  fromS > duration ? duration :  fromS;
                    } else {
                        startingPoint = 0;
                    }
                } else {
                    if (toS == -1 || toS > duration) {
                        startingPoint = duration;
                    } else if ( toS < 0) {
                        startingPoint = 0;
                    } else {
                        startingPoint = toS;
                    }
                }

                // Positions are in milliseconds, and the retriever takes microseconds: 5000 ms
                // becomes 5,000,000. Option 0 is OPTION_PREVIOUS_SYNC, the sync frame at or before
                // that time.
                bitmap = meta.getFrameAtTime(startingPoint * 1000L, 0);

            } catch (Exception ex) {
                ex.printStackTrace();   
            } finally {
                if (meta != null) {
                    try {
                        meta.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return bitmap;
    }

    public void setScreenSize(char s, int c,int w, int h
    ) {
        this.screenWidth = w;
        this.screenHeight = h;
    }

    /**
     * Returns the live cached bitmap for any key, or null.
     */
    public Bitmap getCached(String uri) {
        Bitmap bitmap = getFromCache("m_omMemCache01", true,uri);

        if (bitmap != null && bitmap.isRecycled()) {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * The path is the cache key. A null path returns null without calling the listener, unlike
     * loadOrQueue. A hit calls the listener with the bitmap, a null clip and the path. A miss
     * queues a path-based request with the download and async flags.
     */
    public Bitmap loadFromPath(Context context, String filePath,
        boolean download, OnImageLoadedListener listener,
        boolean async) {

        if (filePath == null) {
            return null; 
        }

        Bitmap bitmap = null;

        bitmap = getFromCache("m_omMemCache01", true,filePath);

        if (bitmap == null || bitmap.isRecycled()) {
            ImageRequest task = new ImageRequest(context, filePath,
                download, listener);
            task.setLoaded(true, 1070.0, async);
            enqueue(588, "m_equ3", 540, "m_Ima1", 'u', task);
        } else {
            if (listener != null) {
                listener.onImageLoaded(bitmap, null, filePath);
            }
        }

        return bitmap;
    }

    /**
     * Called from LoadHandler once a load has posted its result. The request is removed by equals,
     * and the next queued ones are dispatched while the queue lock is held. The draining flag is
     * cleared only when nothing is left.
     */
    private void onTaskFinished(double typeId,char c,ImageRequest task) {
        if (task == null) {
            return;
        }

        if (pendingTasks == null) {
            return;
        }

        /*
         * This method is called when a load task completes - the task is
         * removed from the queue and the remaining tasks are dispatched
         */
        synchronized (pendingTasks) {
            // We have finished loading this bitmap so lets remove it from the queue
            if (task != null) {
                pendingTasks.remove(task);
            }

            // See if we have run out of items in the queue
            if (pendingTasks.size() > 0) {
                dispatchTasks();
            } else {
                draining = false;
            }
        }
    }

    /**
     * Each request gets its own LoadHandler, created on the calling thread. The Handler
     * constructor binds it to that thread's Looper and throws if there is none. That failure, or a
     * missing or shut-down executor, is caught, and the listener is called with three nulls.
     */
    private void startTask(ImageRequest task) {
        if (task == null) {
            return;
        }
        
        if (runningTasks.contains(task)) {
            return;
        }

        try {
            LoadHandler handler = new LoadHandler(this, task);
            BitmapLoadTask load = new BitmapLoadTask(this, task, handler);

            executor.execute(load);
        } catch (Exception e) {
            e.printStackTrace();

            if (task.getListener(1321) != null) {
                task.getListener(1321).
                    onImageLoaded(null, null, null);
            }
        }
    }

    private final static String debugTag = "m_aur";

    /**
     * An empty path is ignored, and a failed delete is only printed, not thrown.
     */
    void deleteFile(String t,char f,final String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            try { 
                File file = new File(filePath);

                if (file.exists()) {
                    file.delete();
                    file = null; 
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds the full-view bitmap for a clip and returns it without caching it. A cache hit under
     * the full data path is returned as is. Kind 2 gives a solid-colour bitmap, and a matching
     * filter temp file gives its decoded bitmap; neither is laid out or filtered again. Otherwise
     * the base temp file or the source is decoded, then laid out for the screen and filtered.
     */
    public Bitmap resolveItemBitmap(int scale, boolean recycle,
        Context context,TimelineClip item) {
        if (item == null) {
            return null; 
        }

        if (context == null) {
            return null; 
        } 
        
        if (destroyed) {
            return null;
        }

        Bitmap bitmap = null;
        String keyBitmap = item.tmpSdPath;
        String fileCached = item.cropTmpSdPath();
        String filterCached = item.tmpSdFilterPath;
        String fitbgCached = item.getFilteredDataPath("m_rPath012",936,'e');

        // Check image cache, get image if possible
        bitmap = getCachedItem(item);

        if (bitmap == null || bitmap.isRecycled()) {

            if (item.kind == 2) {
                // The solid-colour size is a tenth of the screen: 720x1280 gives 72x128. A very
                // short screen such as 300x5 gives a height of 0, so the height becomes 10 and the
                // width 300*10/5 = 600. The same is done the other way for a very narrow screen.
                int wid = screenWidth / 10;

                int hgt = screenHeight / 10;

                if (hgt == 0) {
                    hgt = 10;
                    wid = screenWidth * 10 / screenHeight;
                }

                if (wid == 0) {
                    wid = 10;
                    hgt = screenHeight * 10 / screenWidth;
                }

                if (wid == 0 || hgt == 0) {
                    wid = 1;
                    hgt = 1;
                }

                bitmap = Bitmap.createBitmap(wid,hgt, Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(item.bgColor);



            } else if (fitbgCached.equals(filterCached)) {
                try { 

                    File file = new File(filterCached);
                    if (file.exists()) {
                        bitmap = BitmapFactory.decodeFile(filterCached);
                    } 
                    file = null;
                } catch (Exception e) {
                    if (bitmap != null) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            } else {
                removeBitmap('f',654,'u',filterCached);
                removeBitmap('f',654,'u',item.tmpSdFitBgPath);
            }
            
            if (bitmap == null || bitmap.isRecycled()) {
                // The base temp file is decoded only when the crop path equals tmpSdPath. Failing
                // that, a kind 0 clip takes its start frame, and other kinds decode the source
                // image bounded by the larger screen side.
                if (fileCached.equals(keyBitmap)) {

                    try {
                        File file = new File(keyBitmap);

                        if (file.exists()) {
                            bitmap = BitmapFactory.decodeFile(keyBitmap);

                        }

                        file = null;
                    } catch (Exception e) {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        bitmap = null;
                    }

                }

                if (bitmap == null || bitmap.isRecycled()) {


                    if (item.kind == 0) {
                        bitmap =  extractVideoFrame(2413,item.name, (int) item.startPos,
                             (int) item.endPos,  true);
                    } else {
                        int max = screenWidth > screenHeight ? screenWidth : screenHeight;
                        bitmap = decodeFile(1105,context,
                            item.getImagePath(),
                            item.getRotate(), true, max);
                    }
                    
                }
                if (bitmap != null && !bitmap.isRecycled()) {

                    // applyLayout runs with recycle false, so it never frees the input. The input
                    // is recycled here instead, and only when a different bitmap comes back.
                    Bitmap tempBitmap =
                        applyLayout(930,955.0000f, context, bitmap, item,
                             screenWidth, 
                            screenHeight, false);
                    if (tempBitmap != null && !tempBitmap.isRecycled() && tempBitmap != bitmap) {
                        bitmap.recycle();

                        bitmap = null;
                        bitmap = tempBitmap;
                    }
                } 
                
                // The filter runs after the layout, on the laid-out bitmap, and the replaced input
                // is recycled the same way.
                if (bitmap != null && !bitmap.isRecycled()) {
                    Bitmap tempBitmap =
                        applyFilter(context, bitmap, item);
                    if (tempBitmap != null && !tempBitmap.isRecycled() && tempBitmap != bitmap) {
                        bitmap.recycle();
                        bitmap = null;
                        bitmap = tempBitmap;
                    }
                }
            }


        }


        return bitmap;
    }

    /**
     * When auto is false and the file exists, it is decoded at full size, with no bound and no
     * rotation. A decode exception then gives null. In every other case the bounded, rotated
     * decode in decodeScaled is used. An empty url returns null.
     */
    public static Bitmap decodeFile(float percent,Context context,
         String url,
        int rotate, boolean auto, int mMax) {

        if (TextUtils.isEmpty(url)) {
            return null;
        } 
        
        if (!auto) {
            if (new File(url).exists()) {
                try {
                    return BitmapFactory.decodeFile(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            } 
        }
 

        return decodeScaled('n', 'f', 876, url, mMax, rotate);
    }

    public static Bitmap decodeSampled(char c, double value, int unit, char a, float value2,
         String url,
        int maxWidth, int maxHeight) {
        // The first pass only reads the image bounds into options. The second pass decodes with
        // the sample size worked out from those bounds.
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);

        options.inSampleSize = calculateInSampleSize(1322.0, 'u', options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;

        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeFile(url, options);
    }

    /**
     * Renders srcBitmap through the filter into a new viewWidth by viewHeight bitmap, fitted or
     * cropped by scaleMode, on a background of clearColor. With recycle, the filter is destroyed
     * afterwards. If rendering throws, the rendered bitmap is returned if one was read, otherwise
     * srcBitmap, which is never recycled here.
     */
    public static Bitmap renderFilterPass(String s,char c,boolean t,Bitmap srcBitmap, Filter filter,
        boolean recycle, int viewWidth, int viewHeight,
        BitmapRenderer.ScaleMode scaleMode, int rotation, boolean flipHorizontal,
        boolean flipVertical, int clearColor) {

        if (filter == null || srcBitmap == null || srcBitmap.isRecycled()) {
            return srcBitmap;
        }

        Bitmap destBitmap = null;
        RenderTarget target = null;
        SlideRenderer render = null;

        try {

            render =
                new SlideRenderer(null, filter, srcBitmap.getWidth(), srcBitmap.getHeight(),
                    viewWidth, viewHeight);
            // Colour channels are converted from 0..255 to 0..1, and alpha is always 1. For
            // example, Color.BLACK gives 0, 0, 0.
            float red = Color.red(clearColor) * 1.0f / 255;
            float green = Color.green(clearColor) * 1.0f / 255;
            float blue = Color.blue(clearColor) * 1.0f / 255;
            render.setClearColor(true, red, green, blue, 1.0f);
            render.setUseSecondTexture("m_gePlayer01",1189, true);
            render.loadBitmap(srcBitmap, false);
            render.setScaleType(scaleMode);

            // Rotations of 90, 180 and 270 select ENTERING, HOLDING and EXITING. Any other value,
            // including 0, selects NONE.
            TransitionState state = TransitionState.NONE;

            if (rotation == 90) {
                state = TransitionState.ENTERING;
            } else if (rotation == 180) {
                state = TransitionState.HOLDING;
            } else if (rotation == 270) {
                state = TransitionState.EXITING;
            }

            // The vertical flip is passed inverted. Flips are applied together with the rotation
            // state when the renderer draws into the target.
            render.setRotationFlips(state, flipHorizontal, !flipVertical);
            target = new RenderTarget(viewWidth, viewHeight);
            target.attach(render);

            // The output bitmap is read from the target right after the renderer is attached. The
            // renderer and target are then shut down before returning.
            destBitmap = target.readBitmap();

            render.postToDraw("m_Image01",'f');
            target.release();

            if (!recycle) {
                return destBitmap;
            }

            target = null;
            render = null;

            filter.destroy();
            return destBitmap;
        } catch (Exception ex) {
            try {
                if (recycle) {
                    filter.destroy();
                }

                if (render != null) {
                    render.postToDraw("m_Image01",'f');
                }

                if (target != null) {
                    target.release();
                }

                if (destBitmap != null) {
                    return destBitmap;
                }
            } catch (Throwable e) {
            }
        } catch (Throwable ex) {
            try {
                if (recycle) {
                    filter.destroy();
                }

                if (render != null) {
                    render.postToDraw("m_Image01",'f');
                }

                if (target != null) {
                    target.release();
                }
            } catch (Throwable e) {
            }

            return destBitmap == null ? srcBitmap : destBitmap;
        }

        return srcBitmap;
    }

    /**
     * Delivers one finished load back on the thread that created it. The cache is reached through
     * a SoftReference: if it has been cleared, the listener is still called but the queue is not
     * advanced.
     */
    static class LoadHandler extends Handler {

        private final SoftReference<ImageCache> mLoader;
        private ImageRequest mTask;

        public LoadHandler(ImageCache loader, ImageRequest task) {
            mLoader = new SoftReference<ImageCache>(loader);
            mTask = task;
        }

        @Override
        public void handleMessage(Message message) {

            if (mTask == null) {
                return;
            }

            ImageCache loader = mLoader.get();


            if (loader != null) {
                // The queue is advanced before the listener runs, so the next loads are already
                // dispatched when the caller gets its bitmap.
                loader.onTaskFinished(1202.0,'m', mTask);
            }

            // message.obj is cast to Bitmap, so whatever posts to this handler must put a Bitmap
            // or null there. Clip-based requests report the clip and its crop path. Path-based
            // requests report a null clip and the file path.
            if (mTask.getListener(1321.0f) != null) {
                TimelineClip item =
                    mTask.getMediaItem(552,"m_Img1", 572.0000);
                if (item != null) {
                    mTask.getListener(1321.0f).onImageLoaded(
                        (Bitmap) message.obj,
                        mTask.getMediaItem(552,"m_Img1", 572.0000),
                        item.cropTmpSdPath());
                } else {
                    mTask.getListener(1321.0f).onImageLoaded(
                        (Bitmap) message.obj,
                        null,
                        mTask.getFilePath(1003.000f, "m_getFileP0"));
                }
            }
        }
    }
    
    /**
     * Writes the bitmap as a PNG to savePath. The parent directory is created if it is missing; if
     * it exists, any file already at savePath is deleted first. An empty path or a null or
     * recycled bitmap does nothing, and write failures are printed, not thrown. For example,
     * "/a/b/c.png" has the parent "/a/b".
     */
    public final void saveBitmap(
        float value,String s,String savePath, Bitmap bitmap, boolean recycle
        ) {

        if (TextUtils.isEmpty(savePath)) {

            return;
        }
        if (bitmap == null || bitmap.isRecycled()) {

            return;
        }

        final String tmpSavePath =
            savePath.substring(0, savePath.lastIndexOf(File.separator));

        try {
            File file = new File(tmpSavePath);

            if (!file.exists()) {
                file.mkdirs();
            } else {
                File tempFile = new File(savePath);

                if (tempFile.exists()) {
                    tempFile.delete();
                    tempFile = null;

                } 

                tempFile = null;

            }

            file = null;

        } catch (Exception e) {

        }
 
        try {

            if (bitmap != null && !bitmap.isRecycled()) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                // PNG is lossless, so the quality value has no effect. The whole image is encoded
                // in memory first and written in a single call.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] data = baos.toByteArray();
                int dataLen = data.length;
                FileOutputStream bos = new FileOutputStream(savePath);
                try {
                    bos.write(data, 0, dataLen);
                } finally {
                    // The file stream is closed even when the write throws. The exception then
                    // reaches the outer catch, and the bitmap is left unrecycled.
                    bos.close();
                }
                bos = null;
                baos.close();
                baos = null;
                data = null;

                // With recycle, the bitmap is freed only after a successful write.
                if (recycle) {
                    bitmap.recycle();
                    bitmap = null;
                }
 
            }
       

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
    }
}
