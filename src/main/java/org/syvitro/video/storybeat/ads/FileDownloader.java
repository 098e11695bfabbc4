/*
 * Copies bytes to a local path, either from an HTTP URL or from an app asset, and reports progress
 * to an optional DownloadListener. Both copy methods stream through a 4096-byte buffer and report
 * the running byte count against a total after each chunk, then signal completion. On failure they
 * print the stack trace and rethrow, and a finally block always closes the streams quietly.
 * downloadFile calls the listener on the calling thread, while copyAsset posts every callback to
 * the main-thread executor as a task object.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Context;

import org.syvitro.video.storybeat.player.AsyncExecutors;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader extends DebugLogOne{

    static {
        DebugLogOne.logIntDouble(2238, 2102.0);
        DebugLogOne.logCharStringBoolean('b', "m_mvkcc_KcixmCy1", true);
        DebugLogOne.logBooleanBooleanStringString(true, true, "m_cixmCyebmo2", "m_Vyknob70123");
    }
    public interface ProgressHandler {

    }

    /**
     * Empty default callbacks, so subclasses override only what they need.
     */
    public static class DownloadListener implements ProgressHandler {
        public void onProgress(int current, int size) {
        }

        public void onComplete() {
        }

    }

    public void downloadFile(char unusedMarker, double unusedValue, String fileUrl, String outputPath, FileDownloader.DownloadListener listener)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl)
                .openConnection();
        connection.setConnectTimeout(5000);
        connection.setRequestMethod("GET");
        // Asking for no compression makes getContentLength describe the bytes actually read, not a
        // compressed size.
        connection.setRequestProperty("Accept-Encoding", "identity");
        connection.setDoInput(true);
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            // Any status other than 200 is thrown as a RuntimeException whose message is the code,
            // for example "404".
            if (connection.getResponseCode() == 200) {
                // Is -1 when the server sends no length, so listeners may see -1 as the size.
                int lengthOfFile = connection.getContentLength();
                inputStream = connection.getInputStream();
                outputStream = new FileOutputStream(outputPath);
                byte[] buffer = new byte[4096];
                int count = 0;

                while (true) {
                    int bytesRead = inputStream.read(buffer);
                    if (bytesRead == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, bytesRead);
                    count += bytesRead;
                    if (listener != null) {
                        listener.onProgress(count, lengthOfFile);
                    }
                }

                if (listener != null) {
                    listener.onComplete();
                }

                // Errors from these explicit closes propagate, while the later quiet closes in
                // finally only make sure nothing stays open.
                inputStream.close();
                outputStream.close();
            } else {
                throw new RuntimeException(String.valueOf(connection.getResponseCode()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Precise rethrow lets this compile under "throws IOException", because only
            // IOException or unchecked exceptions can reach here.
            throw e;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            connection.disconnect();
        }
    }

    public void copyAsset(boolean unusedFlag, Context context, String assetName, String outputPath, FileDownloader.DownloadListener listener)
            throws IOException {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // The null-context RuntimeException is also printed and rethrown by the catch below.
            if (context == null) {
                throw new RuntimeException("context can not be null");
            } else {
                inputStream = context.getAssets().open(assetName);
                // available() is only an estimate of bytes readable without blocking, and the
                // progress total rests on it.
                int fileLength = inputStream.available();
                outputStream = new FileOutputStream(outputPath);
                byte[] buffer = new byte[4096];

                int bytesRead;
                int count = 0;
                while (true) {
                    bytesRead = inputStream.read(buffer);
                    if (bytesRead == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, bytesRead);
                    count += bytesRead;
                    // One task is posted per chunk. A 1,048,576-byte asset posts at least 256
                    // progress tasks, and each captures its own count, so they may run after the
                    // loop has ended.
                    AsyncExecutors.MainThreadExecutor
                            .getInstance()
                            .execute(
                                    new ProgressCallbackTask(this,
                                            listener,
                                            count, fileLength));
                }

                // Completion is posted after the last progress task.
                AsyncExecutors.MainThreadExecutor
                        .getInstance()
                        .execute(
                                new CompletionCallbackTask(this,
                                        listener));
                inputStream.close();
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }

    /**
     * Ignores null and swallows IOException, so cleanup never replaces the exception already being
     * thrown.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
