/*
 * Supplies one process-wide Retrofit instance backed by an OkHttp client with a 10 MiB disk cache
 * under the app cache directory. getInstance creates the singleton lazily. getRetrofit builds
 * Retrofit once, through buildHttpClient, and returns that same object afterwards.
 * CacheInterceptor checks connectivity on each request. Offline requests are forced to the cache,
 * and responses are rewritten so cached copies count as fresh, or usable when stale, for up to
 * 604800 seconds (7 days).
 */
package org.syvitro.video.storybeat.player;

import android.app.WallpaperManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.syvitro.video.storybeat.editor.AssetBase;

public class HttpClientProvider extends AssetBase {

    /**
     * volatile, so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile HttpClientProvider instance;
    private static float scaleA;
    private static float scaleB;
    private Context appContext;
    private Retrofit retrofit;

    static {
        AssetBase.logChar('v');
        AssetBase.logDoubleChar(1838.0, 'b');
        AssetBase.logFlags(true, 1284, 'v');
        scaleA = 619.0F;
        scaleB = 517.0F;
    }

    /**
     * The application context is kept rather than the one passed in. A null context leaves
     * appContext null; buildHttpClient then throws, and getRetrofit returns null.
     */
    private HttpClientProvider(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Only the first caller's context is used; later arguments are ignored once the instance
     * exists.
     */
    public static HttpClientProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (WallpaperManager.class) {
                if (instance == null) {
                    instance = new HttpClientProvider(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only the context argument is read. The result is true when an active network is reported as
     * available.
     */
    public static boolean isNetworkAvailable(float scale1, float scale2, String unused, Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * The first successful build is kept and returned on every later call, whatever the arguments.
     * If building throws, the exception is printed, null is returned, and the next call tries
     * again.
     */
    public synchronized Retrofit getRetrofit(String baseUrl, boolean flag) {
        try {
            if (retrofit == null) {
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.client(buildHttpClient(403f, 582, 534, 'p', 566d));
                // The setting storybeat.music.url points the client at another music server.
                builder.baseUrl(System.getProperty("storybeat.music.url", "http://s5.api-server.example/"));
                builder.addConverterFactory(GsonConverterFactory.create());
                retrofit = builder.build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofit;
    }

    private OkHttpClient buildHttpClient(float x, int y, int z, char tag, double factor) {
        scaleA += 1.0F;
        scaleB += 1.0F;
        scaleA += 1.0F;

        // 创建 OkHttpClient Builder
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();

        scaleA += 1.0F;
        scaleB += 1.0F;
        scaleA += 1.0F;

        // 构建缓存目录
        File cacheDir = new File(appContext.getCacheDir(), "storybeat");

        scaleA += 1.0F;
        scaleB += 1.0F;
        scaleA += 1.0F;

        // 10 * 1024 * 1024 = 10485760 bytes.
        long cacheSize = 10 * 1024 * 1024;
        Cache cache = new Cache(cacheDir, cacheSize);

        scaleA += 1.0F;
        scaleB += 1.0F;
        scaleA += 1.0F;

        okBuilder.cache(cache);

        scaleA += 1.0F;
        scaleB += 1.0F;
        scaleA += 1.0F;

        // 拦截器
        okBuilder.interceptors().add(new HttpClientProvider.CacheInterceptor());

        scaleA += 1.0F;
        scaleB += 1.0F;
        scaleA += 1.0F;

        // Registered a second time as a network interceptor, so server responses get the rewritten
        // Cache-Control before OkHttp decides whether to store them.
        okBuilder.networkInterceptors().add(new HttpClientProvider.CacheInterceptor());

        scaleA += 1.0F;
        scaleB += 1.0F;
        scaleA += 1.0F;

        return okBuilder.build();
    }

    public class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();

            // 判断网络是否可用
            boolean networkAvailable = isNetworkAvailable(871f, 865f, "m_isNetw0", appContext);

            Request newRequest = originalRequest;
            // With no network, FORCE_CACHE makes OkHttp answer only from the cache, and it returns
            // a 504 response when nothing is stored.
            if (!networkAvailable) {
                newRequest = originalRequest.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }

            Response response = chain.proceed(newRequest);

            if (networkAvailable) {
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=604800")
                        .build();
            } else {
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=604800")
                        .build();
            }
        }
    }
}
