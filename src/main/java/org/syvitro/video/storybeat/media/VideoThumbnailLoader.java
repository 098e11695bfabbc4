/*
 * Lets Glide turn a FrameRequest into a Bitmap. buildLoadData pairs a FrameCacheKey, built from
 * the frame time and the source path, with a VideoFrameFetcher that does the decoding. For video
 * clips the fetcher grabs the nearest sync frame at timeUs, scales it to cover the requested size,
 * rotates it by cropMode and keeps a top-left part whose width fraction is opacity. For other
 * clips it decodes an image file, scales it to the requested width, rotates it by the media
 * orientation and crops it the same way.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import org.syvitro.video.storybeat.ads.BitmapDecoder;
import org.syvitro.video.storybeat.clip.TimelineClip;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class VideoThumbnailLoader extends BaseLoader implements ModelLoader<FrameRequest, Bitmap> {
    private static float tick;
    private static float bias;
    private Context context;

    static {
        BaseLoader.prepare();
        BaseLoader.configure('a');
        BaseLoader.adjust(2437.0F, "m_snoZbofsogSmyxVyknob71");
        tick = 301.0F;
        bias = 727.0F;
    }

    /**
     * Package-private, so loaders are created through Factory.
     */
    VideoThumbnailLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public LoadData<Bitmap> buildLoadData(FrameRequest orientationHandler,int w, int h, Options options) {
        // Glide looks up the key first and runs the fetcher only on a cache miss; sizing comes
        // from the request's own width and height, not from w and h.
        return new LoadData<>(new FrameCacheKey(orientationHandler ), new VideoFrameFetcher(orientationHandler, context));
    }

    @Override
    public boolean handles(FrameRequest frameRequest) {
        // Every FrameRequest is accepted, including one with a null source, which the fetcher then
        // reports as failed.
        return true;
    }

    /**
     * One fetcher per load; loadData writes the clamped opacity back into the FrameRequest it was
     * given.
     */
    public static class VideoFrameFetcher implements DataFetcher<Bitmap> {
        private FrameRequest frameRequest;
        private Context fetchContext;

        VideoFrameFetcher(FrameRequest v, Context context) {
            this.frameRequest = v;
            this.fetchContext = context;
        }


        /**
         * Each branch ends in onDataReady or onLoadFailed; only the missing-source branch checks
         * callback for null.
         */
        @Override
        public void loadData(Priority priority, final DataCallback<? super Bitmap> callback) {
            TimelineClip videoAnim = frameRequest.source;

            if (videoAnim == null) {
                if (callback != null) {
                    callback.onLoadFailed(new Exception("load failed"));
                }
                return;
            }

            // kind 0 reads a video from animRes; any other kind reads an image from mediaItem.
            if (videoAnim.kind == 0) {
                MediaMetadataRetriever mediaMetadataRetriever = null;
                try {
                    mediaMetadataRetriever = new MediaMetadataRetriever();
                    //实际的数据源
                    mediaMetadataRetriever.setDataSource(frameRequest.source.animRes.getData());


                    Bitmap frameAtTime = null;
                    // From API 27, getScaledFrameAtTime scales inside the retriever, keeping the
                    // aspect ratio within the requested box; older releases decode at full size
                    // and are scaled by hand below. OPTION_CLOSEST_SYNC returns the nearest sync
                    // frame, which can lie some way from timeUs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        frameAtTime = mediaMetadataRetriever.getScaledFrameAtTime(frameRequest.timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                                , frameRequest.width, frameRequest.height);
                    } else {
                        frameAtTime = mediaMetadataRetriever.getFrameAtTime(frameRequest.timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (frameAtTime != null && !frameAtTime.isRecycled()) {
                            Matrix matrix = new Matrix();
                            int scaleW = frameAtTime.getWidth();
                            int scaleH = frameAtTime.getHeight();
                            if (scaleW != frameRequest.width || scaleH != frameRequest.height) {
                                // Math.max picks the larger factor so the frame covers the
                                // requested box: a 1920x1080 frame for 320x320 gets max(0.1667,
                                // 0.2963) = 0.2963, about 569x320.
                                float scale = Math.max((float) frameRequest.width / scaleW, (float) frameRequest.height / scaleH);
                                matrix.setScale(scale, scale);
                            }
                            //先缩放再旋转
                            frameAtTime = Bitmap.createBitmap(frameAtTime, 0, 0, scaleW, scaleH, matrix, true);


                        }
                    }


                    // Both API paths meet here; a null or recycled frame goes to the failure
                    // branch.
                    if (frameAtTime != null && !frameAtTime.isRecycled()) {
                        // Opacity is clamped into (0, 1] and written back: above 1 becomes 1, zero
                        // or below becomes 0.1.
                        if (frameRequest.opacity > 1) {
                            frameRequest.opacity = 1f;
                        }
                        //重置透明度
                        if (frameRequest.opacity <= 0) {
                            frameRequest.opacity = 0.1f;
                        }
                        Matrix matrix = new Matrix();
                        // cropMode is applied as degrees, and createBitmap sizes the result to the
                        // rotated bounds, so 90 turns 569x320 into 320x569.
                        matrix.postRotate(frameRequest.source.cropMode);

                        frameAtTime = Bitmap.createBitmap(frameAtTime, 0, 0
                                , frameAtTime.getWidth(), frameAtTime.getHeight(), matrix, true);

                        // Keeps the top-left region: width is opacity times width and height
                        // follows the aspect ratio, so opacity 0.5 on 320x569 gives 160 by 160 /
                        // (320 / 569.0) = 284.5, truncated to 284. A crop width under one pixel,
                        // such as 0.1 on width 9, truncates to 0; createBitmap then throws and the
                        // catch reports failure.
                        if (frameAtTime != null && !frameAtTime.isRecycled() && frameRequest.opacity != 1.0f) {
                            int cropWidth = (int) (frameRequest.opacity * frameAtTime.getWidth());
                            frameAtTime = Bitmap.createBitmap(frameAtTime, 0, 0
                                    , cropWidth
                                    , (int) (cropWidth / ((float) frameAtTime.getWidth() / frameAtTime.getHeight())));
                        }
                    } else {
                        // No usable frame: fail and return before onDataReady; the finally block
                        // still releases the retriever.
                        callback.onLoadFailed(new Exception("load failed"));
                        return;
                    }


                    callback.onDataReady(frameAtTime);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A bad path in setDataSource, a decode error or an invalid createBitmap size
                    // all end up here as one generic failure.
                    callback.onLoadFailed(new Exception("load failed"));
                } catch (Throwable t) {
                    // errors such as running out of memory
                    callback.onLoadFailed(new Exception("load failed"));
                } finally {

                    // Runs on every exit, the early return included, so the retriever's native
                    // resources are freed on each call; a failing release is only logged.
                    if (mediaMetadataRetriever != null) {
                        try {
                            mediaMetadataRetriever.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            } else {
                try {

                    Bitmap bitmap = BitmapDecoder.decode(1122, 'v', fetchContext, videoAnim.mediaItem.getData());
                    // Scales to the requested width with proportional height, e.g. 4000x3000 to
                    // width 320 gives 320x240. A null result from the decoder fails here and is
                    // reported by the catch.
                    Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, frameRequest.width, (int) (bitmap.getHeight() * ((float) frameRequest.width / bitmap.getWidth())), true);

                    Matrix matrix = new Matrix();

                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    if (scaleBitmap != null && !scaleBitmap.isRecycled()) {
                        if (frameRequest.opacity > 1) {
                            frameRequest.opacity = 1f;
                        }
                        //重置透明度
                        if (frameRequest.opacity <= 0) {
                            frameRequest.opacity = 0.1f;
                        }
                        // This path rotates by the media item's orientation, whereas the video
                        // path uses the clip's cropMode.
                        matrix.postRotate(videoAnim.mediaItem.getOrientation());

                        scaleBitmap = Bitmap.createBitmap(scaleBitmap, 0, 0, scaleBitmap.getWidth(), scaleBitmap.getHeight(), matrix, true);
                        if (scaleBitmap != null && !scaleBitmap.isRecycled()) {
                            if (frameRequest.opacity != 1.0f) {
                                int cropWidth = (int) (frameRequest.opacity * scaleBitmap.getWidth());
                                scaleBitmap = Bitmap.createBitmap(scaleBitmap, 0, 0, cropWidth,
                                        (int) (cropWidth / ((float) scaleBitmap.getWidth() / scaleBitmap.getHeight())));
                            }
                        }
                    }
                    callback.onDataReady(scaleBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onLoadFailed(new Exception("load failed"));
                }

            }
        }

        /**
         * Nothing is held between calls: the retriever is released inside loadData and the result
         * goes to Glide through the callback.
         */
        @Override
        public void cleanup() {

        }

        @Override
        public void cancel() {
            // cannot cancel
        }

        /**
         * Marks the data as loaded from the device, which Glide's disk cache strategies consult
         * when deciding what to store.
         */
        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public Class<Bitmap> getDataClass() {
            return Bitmap.class;
        }
    }

    /**
     * Cache key for images using the frame time location as cache key.
     * <p>
     * Referring to Glide's assumption every cache key must override and implement
     * the hashCode() and equals() methods, since some different cache keys
     * may sometimes represent the same variables.
     */
    public static class FrameCacheKey implements Key {
        private FrameRequest request;

        FrameCacheKey(FrameRequest v) {
            this.request = v;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            int key = computeKey(request);

            // putLong widens the int key to 8 sign-extended bytes in a 12-byte buffer, and array()
            // returns all 12, so four trailing zero bytes are digested too; key -1 gives eight
            // 0xFF bytes followed by four zeros.
            byte[] setPos = ByteBuffer.allocate(12).putLong(key).array();
            messageDigest.update(setPos);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            // Exact class comparison, so a subclass instance never equals a FrameCacheKey.
            if (o == null || FrameCacheKey.class != o.getClass()) {
                return false;
            }

            FrameCacheKey that = (FrameCacheKey) o;
            int key = computeKey(request);
            int key2 = computeKey(that.request);
            // Only the 32-bit key is compared, so width, height and opacity play no part: requests
            // differing only in those share one cache entry.
            return key == key2;
        }

        @Override
        public int hashCode() {
            // Same formula as computeKey, which keeps hashCode consistent with equals; change the
            // two together.
            int result = 0;
            // The int cast keeps the low 32 bits, so times past about 2147 seconds (2^31
            // microseconds) wrap around.
            result = 31 * result + (int) (request.timeUs);
            String key = "";
            // Any exception while reading the path, such as a null source, is logged and the key
            // falls back to the time alone; a null or empty path does the same.
            try {
                key = request.source.kind == 0 ? request.source.animRes.getData() : request.source.mediaItem.getData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(key)) {
                result = 31 * result + key.hashCode();
            }
            return result;
        }

        /**
         * Example: timeUs 3,000,000 and a path whose string hash is h give 31 * 3,000,000 + h =
         * 93,000,000 + h, wrapping on int overflow.
         */
        private int computeKey(FrameRequest at) {
            int result = 0;
            result = 31 * result + (int) (at.timeUs);
            String key = "";
            try {
                key = at.source.kind == 0 ? at.source.animRes.getData() : at.source.mediaItem.getData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(key)) {
                result = 31 * result + key.hashCode();
            }
            return result;
        }
    }

    /**
     * A factory to create the video thumbnail loader.
     */
    public static class Factory implements ModelLoaderFactory<FrameRequest, Bitmap> {
        private final Context context;

        public Factory(final Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public ModelLoader<FrameRequest, Bitmap> build(MultiModelLoaderFactory multiFactory) {
            // Builds a new loader on each call, all sharing this factory's application context.
            return new VideoThumbnailLoader(context);
        }

        @Override
        public void teardown() {
            // nothing to release
        }

    }

}
