package org.syvitro.video.storybeat;

class ProgressSource extends f.l {
    final ProgressHelper.ProgressBody listener;
    long bytesRead = 0L;

    ProgressSource(ProgressHelper.ProgressBody progressBody, f.B delegate) {
        super(delegate);
        this.listener = progressBody;
    }

    @Override
    public long read(f.g_2 sink, long byteCount) {
        // End of stream returns -1, which must not be added, so bytesRead stays the sum of real
        // reads.
        long read = super.read(sink, byteCount);
        bytesRead += read != -1 ? read : 0;
        // Reports after every read; the final -1 read is the one that reports completion.
        listener.callback.onProgress(bytesRead, listener.contentLength(), read == -1);
        return read;
    }
}
