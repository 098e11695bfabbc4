/*
 * Background job that fetches an audio file for an EntryCache entry and reports each stage to the
 * main thread. run needs non-empty video, audio and output paths; if any is empty, it only posts a
 * CancelRunnable when the entry has a callback. Otherwise it sets the entry's state to 19, posts
 * ReleaseTaskC, and branches on the entry's mode. Mode 20 calls downloadFile and mode 21 calls
 * copyAsset, both from audioPath to outputPath, while any other mode posts ReleaseTaskB.
 * Downloader events go to an ExportListener built around this task.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Context;
import android.text.TextUtils;
import org.syvitro.video.storybeat.EntryCache;
import org.syvitro.video.storybeat.player.AsyncExecutors;

public class PreloadTask extends DebugLogBase implements Runnable {

    private static String logTag;
    private static float threshold;
    static {
        DebugLogBase.logNothing();
        DebugLogBase.logInt(3648);
        DebugLogBase.logStrings("m_Hqfxx_execon_mvkc0", "m_c_WNygxvyknDkcu701");
        logTag = "m_asn";
        threshold = 415F;
    }


    private Context context;

    /**
     * The same listener instance is handed to the downloader in either mode.
     */
    private FileDownloader.DownloadListener callback = new ExportListener(this);

    String videoPath;
    private String audioPath;
    String outputPath;

    boolean finished = false;

    EntryCache.Entry state;
    String name;

    public PreloadTask(Context context, EntryCache.Entry state, String audioPath, String outputPath,
        String videoPath) {
        this.state = state;
        this.videoPath = videoPath;
        this.audioPath = audioPath;
        this.outputPath = outputPath;
        this.context = context;
    }

    @Override public void run() {
        if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(audioPath) || TextUtils.isEmpty(outputPath)) {
            // With a null entry, or an entry without a callback, nobody is notified.
            if(state != null) {
                if(state.getCallback() != null) {
                    AsyncExecutors.MainThreadExecutor.getInstance().execute(new CancelRunnable(this));
                }
            }
            return;
        }

        try {
            state.setState(19);
            AsyncExecutors.MainThreadExecutor.getInstance().execute(new ReleaseTaskC(this));

            FileDownloader downloader = new FileDownloader();
            if (state.getMode() == 20) {
                downloader.downloadFile('p', 1166.0, audioPath, outputPath, callback);
            } else if (state.getMode() == 21) {
                downloader.copyAsset(true, context, audioPath, outputPath, callback);
            } else {
                // Modes other than 20 and 21 start no transfer.
                AsyncExecutors.MainThreadExecutor.getInstance().execute(new ReleaseTaskB(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AsyncExecutors.MainThreadExecutor.getInstance().execute(new ReleaseTaskA(this));
            state.setState(17);
        }
    }
}
