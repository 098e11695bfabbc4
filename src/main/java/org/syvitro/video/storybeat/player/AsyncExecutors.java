/*
 * Supplies two shared executors. One is a lazily created fixed thread pool for background work;
 * the other is a singleton that runs tasks on the main thread through a Handler. Both singletons
 * use double-checked locking on their class, so the caller that first finds the field null creates
 * the instance and later callers get the same one.
 */
package org.syvitro.video.storybeat.player;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.syvitro.video.storybeat.ads.PlaybackListener;

public class AsyncExecutors extends DebugLogger implements PlaybackListener {
    private static ExecutorService threadPool;

    static {
        DebugLogger.logFloatCode(3433.0f);
        DebugLogger.logFloatAndDouble(1945.0f, 1790.0d);
        DebugLogger.logDoubleIntBoolean(1406.0d, 1404, true);
    }

    public static Executor getThreadPool() {
        if (threadPool == null) {
            synchronized (AsyncExecutors.class) {
                if (threadPool == null) {
                    // The pool size is the processor count, and the fallback of 2 applies only if
                    // availableProcessors reports zero or less; on four cores the pool has four
                    // threads.
                    threadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() > 0
                            ? Runtime.getRuntime().availableProcessors() : 2);
                }
            }
        }
        return threadPool;
    }

    /**
     * The shared pool under the name the music and store code use.
     */
    public static Executor getExecutor() {
        return getThreadPool();
    }

    public static class MainThreadExecutor implements Executor {
        private static MainThreadExecutor instance;
        private final Handler mainHandler;

        private MainThreadExecutor() {
            this.mainHandler = new Handler(Looper.getMainLooper());
        }

        public static MainThreadExecutor getInstance() {
            if (instance == null) {
                synchronized (MainThreadExecutor.class) {
                    if (instance == null) {
                        instance = new MainThreadExecutor();
                    }
                }
            }
            return instance;
        }

        public void execute(Runnable runnable) {
            // post only queues the task on the main looper, so execute returns at once and tasks
            // run later on the UI thread in the order they were posted.
            this.mainHandler.post(runnable);
        }
    }
}
