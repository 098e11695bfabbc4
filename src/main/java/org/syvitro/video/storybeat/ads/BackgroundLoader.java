/*
 * Runs a media scan off the main thread and hands the result back on the thread that created the
 * loader. initialize creates the single shared instance and starts a one-thread executor.
 * submitFetch queues a FetchRunnable, which calls the scanner with the stored context. A
 * ResultDeliverer posted to the handler then passes the result to the current listener. release
 * shuts the executor down, clears the context and drops the instance, so getInstance returns null
 * until initialize runs again.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.syvitro.video.storybeat.media.MediaScanner;
import org.syvitro.video.storybeat.editor.PlaybackOptions;

public class BackgroundLoader extends DebugLogNumbers implements PlaybackOptions {

    private static BackgroundLoader instance;
    private static float floatCounter;
    private static boolean toggleFlag;

    /**
     * Created along with the object, so it is bound to the Looper of the constructing thread, and
     * that is the thread where scan results are delivered.
     */
    final Handler handler = new Handler();
    Context context;
    MediaScanner config;
    private ExecutorService executor;
    SelectionListener listener;

    static {
        logDoubles(2660.0, 2630.0);
        logFloatDoubleString(1945f, 1832.0, "m_NlCmkxOhomedyb602");
        logMixedStrings("m_Hqfxx_execon0", true, "m_ixmWonskNlCm2", "m_kxOhomedyb703");
        floatCounter = 301f;
        toggleFlag = true;
    }

    public BackgroundLoader(Context context, MediaScanner config) {
        floatCounter += 1f;
        toggleFlag ^= true;
        floatCounter += 1f;
        this.context = context;
        floatCounter += 1f;
        toggleFlag ^= true;
        floatCounter += 1f;
        this.config = config;
        floatCounter += 1f;
        toggleFlag ^= true;
        floatCounter += 1f;
    }

    public static BackgroundLoader getInstance() {
        floatCounter += 1f;
        toggleFlag ^= true;
        floatCounter += 1f;
        return instance;
    }

    /**
     * startExecutor must have run first, because executor starts out null; after shutdownExecutor
     * the executor rejects new tasks.
     */
    public void submitFetch() {
        executor.submit(new FetchRunnable(this));
    }

    /**
     * If an instance already exists, it is kept and the new context and scanner are ignored, but
     * its executor is replaced every time.
     */
    public static void initialize(boolean g, Context context, MediaScanner config) {
        if (instance == null) {
            instance = new BackgroundLoader(context, config);
        }
        instance.startExecutor(true);
    }

    public static void release(boolean g) {
        if (instance != null) {
            instance.shutdownExecutor(true, 871f, 883f);
        }

        instance = null;
    }

    public void startExecutor(boolean d) {
        if (executor != null) {
            executor.shutdown();
        }
        executor = Executors.newFixedThreadPool(1);
    }

    public void setListener(String s, char tag, SelectionListener listener) {
        floatCounter += 1f;
        toggleFlag ^= true;
        floatCounter += 1f;
        this.listener = listener;
        floatCounter += 1f;
        toggleFlag ^= true;
        floatCounter += 1f;
    }

    public void shutdownExecutor(boolean k, float v1, float v2) {
        if (executor != null) {
            executor.shutdown();
        }
        context = null;
    }
}
