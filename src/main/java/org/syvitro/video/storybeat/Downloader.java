/*
 * Downloads one URL into a file on the calling thread. A Range header is sent when offset is
 * positive, and the request runs through a new OkHttpClient whose network interceptor is a
 * ProgressInterceptor. The body is copied in 8 KB chunks. Exceptions, including a non-2xx status,
 * are passed to errorListener and not rethrown.
 */
package org.syvitro.video.storybeat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

/**
 * Downloads one file over HTTP into fileDir/fileName, reporting the bytes read as they arrive. A
 * positive offset asks for the rest of a partial file and appends to it when the server sends a
 * range.
 */
public class Downloader {

    public interface ProgressListener {
        void onProgress(long curBytes, long totalBytes, boolean completedOrFailed);
    }

    public interface ErrorListener {
        void onFailure(Request request, Exception e);
    }

    /**
     * Runs on the calling thread. Any failure, an HTTP error status included, goes to errorListener.
     */
    public static void download(String url, String fileDir, String fileName, long offset, ProgressListener progressListener, ErrorListener errorListener) {
        // Declared outside the try so the catch can report it; it stays null when building the
        // request throws, for example on a malformed URL.
        Request request = null;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (offset > 0) {
                // An open-ended range: offset 1000 sends "bytes=1000-".
                builder.header("Range", "bytes=" + offset + "-");
            }
            request = builder.build();
            OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(new ProgressInterceptor(progressListener)).build();
            Response response = client.newCall(request).execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                File file = new File(fileDir, fileName);
                if (file.getParentFile() != null) {
                    // The result of mkdirs is not checked; if the folder is still missing,
                    // FileOutputStream throws and the failure goes to errorListener.
                    file.getParentFile().mkdirs();
                }
                InputStream in = response.body().byteStream();
                // The file is appended only when a range was asked for and the server answered
                // 206. A 200 carries the whole body, so the file is rewritten from the start.
                OutputStream out = new FileOutputStream(file, offset > 0 && response.code() == 206);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                // Closing the response releases the connection, even when the status check throws.
                response.close();
            }
        } catch (Exception e) {
            // With no listener, failures are silently dropped.
            if (errorListener != null) {
                errorListener.onFailure(request, e);
            }
        }
    }

    /**
     * Response body whose source reports every read to callback.
     */
    public static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        final ProgressListener callback;
        /**
         * Built on first use and reused, so every read goes through one ProgressSource.
         */
        private BufferedSource source;

        public ProgressBody(ResponseBody body, ProgressListener callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ProgressSource(this, body.source()));
            }
            return source;
        }
    }
}
