/*
 * Forwards reads to a wrapped okio Source and, after every read, reports to the ProgressBody's
 * callback the running byte total, the body's content length and whether the stream has ended.
 */
package org.syvitro.video.storybeat;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

class ProgressSource extends ForwardingSource {
    final Downloader.ProgressBody listener;
    long bytesRead = 0L;

    ProgressSource(Downloader.ProgressBody progressBody, Source delegate) {
        super(delegate);
        this.listener = progressBody;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long read = super.read(sink, byteCount);
        // The -1 end marker is not added, so the total stays at the bytes actually read.
        bytesRead += read != -1 ? read : 0;
        listener.callback.onProgress(bytesRead, listener.contentLength(), read == -1);
        return read;
    }
}
