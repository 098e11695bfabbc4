/*
 * Worker run on the cache's thread pool for one request. It marks the request active, clamps the
 * shared thumbnail size, loads the thumbnail from the media item, caches it and posts it to the
 * request's handler. On an exception it only clears the active mark and sends no message, so the
 * callback is not called for that request.
 */
package org.syvitro.video.storybeat.ads;

import android.graphics.Bitmap;
import android.os.Message;

import org.syvitro.video.storybeat.player.ImageMediaItem;

class ThumbnailTask implements Runnable {
    final ThumbnailCache cache;
    final ImageMediaItem request;
    final ThumbnailCache.ThumbnailHandler handler;

    ThumbnailTask(ThumbnailCache owner, ImageMediaItem mediaItem, ThumbnailCache.ThumbnailHandler handlerRef) {
        cache = owner;
        request = mediaItem;
        handler = handlerRef;
    }

    @Override
    public void run() {
        try {
            if (cache.activeTasks != null) {
                cache.activeTasks.add(request);
            }

            // Keep the requested thumbnail size within bounds
            if (cache.thumbnailSize < 90) {
                cache.thumbnailSize = 90;
            }
            // Sizes below 90 were raised to 90 above; sizes over 200 are scaled by 0.8 once, so
            // 150 stays 150, 60 becomes 90 and 300 becomes 240. The result is written back to the
            // shared field, so later tasks see the adjusted value.
            if (cache.thumbnailSize > 200) {
                cache.thumbnailSize = (int) (cache.thumbnailSize * 0.8);
            }

            Bitmap bitmap = request.getMediaItem().getThumbnail(request.getAppContext(864, 859.0F), cache.thumbnailSize);

            if (cache.activeTasks != null) {
                synchronized (cache.activeTasks) {
                    if (cache.activeTasks.contains(request)) {
                        cache.activeTasks.remove(request);
                    }
                }
            }
            // The cache key is the media item's data path; when that is null, putCachedBitmap
            // skips the bitmap, so items that only have a file path are never cached.
            cache.putCachedBitmap("m_MemoryCache1", true, request.getMediaItem().getData(), bitmap);

            // The bitmap, which may be null, travels in msg.obj, and the handler passes it to the
            // callback on its own thread.
            Message msg = handler.obtainMessage();
            msg.obj = bitmap;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // Remove item from active tasks on error
            if (cache.activeTasks != null) {
                synchronized (cache.activeTasks) {
                    try {
                        if (cache.activeTasks.contains(request)) {
                            cache.activeTasks.remove(request);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
