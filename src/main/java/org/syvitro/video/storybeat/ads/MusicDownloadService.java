/*
 * Runs file downloads asked for by start intents on a pool of five worker threads and reports
 * their progress as local broadcasts. onStartCommand reads the url, fileDir, fileName and offset
 * extras and submits a DownloadTask. Each task hands itself to Downloader.download as both the
 * progress listener and the error listener. Progress broadcasts carry the url, a whole percentage,
 * a done flag and the target location, and go out only when the percentage changes. A failure
 * posts a DownloadFailureHandler to the main thread and broadcasts progress -1; onDestroy stops
 * the pool.
 */
package org.syvitro.video.storybeat.ads;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.syvitro.video.storybeat.Downloader;

public class MusicDownloadService extends Service {
    private static int callCount = 408;
    /**
     * At most five downloads run at once; further submitted tasks wait in the pool's queue.
     */
    private ExecutorService downloadExecutor = Executors.newFixedThreadPool(5);
    /**
     * Counts the starts that arrive with a null intent; onStartCommand uses it to change the flags
     * it passes on.
     */
    private int retryCount = 0;

    class DownloadTask implements Runnable, Downloader.ProgressListener, Downloader.ErrorListener {
        private final String fileDir;
        private final String fileName;
        /**
         * Starts below the 0..100 range, so the first percentage computed always differs from it
         * and is broadcast.
         */
        private int lastProgress = -1;
        private final long offset;
        WeakReference<Context> contextRef;
        private final String url;

        DownloadTask(Context context, String url, String fileDir, String fileName, long offset) {
            this.contextRef = new WeakReference<>(context);
            this.url = url;
            this.fileDir = fileDir;
            this.fileName = fileName;
            this.offset = offset;
            this.lastProgress = -1;
        }

        @Override
        public void onProgress(long curBytes, long totalBytes, boolean completedOrFailed) {
            Intent updateProgressIntent = new Intent("StoryBeat.Music.action.UPDATE_PROGRESS");
            updateProgressIntent.setPackage(((Context) this.contextRef.get()).getPackageName());
            updateProgressIntent.putExtra("url", this.url);
            // Float division truncated toward zero, e.g. 512 of 2048 bytes gives 25; a total of 0
            // counts as 100.
            int progress = totalBytes == 0 ? 100 : (int) ((100.0f * ((float) curBytes)) / ((float) totalBytes));
            // When every byte is in, the value is exactly 100 whatever the float rounding gives.
            if (curBytes == totalBytes) {
                progress = 100;
            }
            // Many byte callbacks within the same whole percent produce only one broadcast.
            if (this.lastProgress != progress) {
                this.lastProgress = progress;
                updateProgressIntent.putExtra("progress", progress);
                // Done is true when the downloader reports the transfer finished or failed, or
                // when the percentage has reached 100.
                boolean state = completedOrFailed || progress == 100;
                updateProgressIntent.putExtra("state", state);
                updateProgressIntent.putExtra("fileDir", this.fileDir);
                updateProgressIntent.putExtra("fileName", this.fileName);
                LocalBroadcastManager.getInstance((Context) this.contextRef.get()).sendBroadcast(updateProgressIntent);
            }
        }

        @Override
        public void run() {
            // Blocks this pool thread until the download ends; callbacks arrive on whatever thread
            // Downloader uses.
            Downloader.download(this.url, this.fileDir, this.fileName, this.offset, this, this);
        }

        @Override
        public void onFailure(Request request, Exception e) {
            // The handler runs later on the main looper; the failure broadcast below goes out
            // first, from the calling thread.
            DownloadFailureHandler runnable = new DownloadFailureHandler(this);
            new Handler(Looper.getMainLooper()).post(runnable);
            Intent updateProgressIntent = new Intent("StoryBeat.Music.action.UPDATE_PROGRESS");
            updateProgressIntent.setPackage(((Context) this.contextRef.get()).getPackageName());
            updateProgressIntent.putExtra("url", this.url);
            // -1 marks failure to receivers, outside the 0..100 range that normal progress uses.
            updateProgressIntent.putExtra("progress", -1);
            LocalBroadcastManager.getInstance((Context) this.contextRef.get()).sendBroadcast(updateProgressIntent);
        }
    }

    @Override
    public void onDestroy() {
        // shutdown lets tasks already submitted run to completion but refuses new ones.
        this.downloadExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        callCount++;
        if (intent != null) {
            String url = intent.getStringExtra("url");
            callCount++;
            String fileDir = intent.getStringExtra("fileDir");
            callCount++;
            String fileName = intent.getStringExtra("fileName");
            callCount++;
            long offset = intent.getLongExtra("offset", 0);
            callCount++;
            // The service itself is the context the task holds weakly.
            this.downloadExecutor.submit(new DownloadTask(this, url, fileDir, fileName, offset));
            callCount++;
        } else {
            // For a null intent, the first three calls pass 1 as the flags; from the fourth on,
            // the received flags pass through.
            this.retryCount++;
            if (this.retryCount >= 4) {
                return super.onStartCommand(intent, flags, startId);
            }
            return super.onStartCommand(intent, 1, startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        callCount++;
        return null;
    }
}
