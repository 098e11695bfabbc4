/*
 * OkHttp interceptor that lets each request go through unchanged. It returns the response rebuilt
 * with its body wrapped in a Downloader.ProgressBody tied to the stored listener; status and
 * headers are copied from the original response.
 */
package org.syvitro.video.storybeat;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

final class ProgressInterceptor implements Interceptor {
    final Downloader.ProgressListener progressListener;

    ProgressInterceptor(Downloader.ProgressListener p) {
        this.progressListener = p;
    }

    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder().body(new Downloader.ProgressBody(response.body(), this.progressListener)).build();
    }
}
