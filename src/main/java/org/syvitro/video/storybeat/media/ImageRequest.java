/*
 * Describes one image to load, either from a TimelineClip or from a file path, together with a
 * listener for the result. resolveImagePath picks a path from the clip's kind. equals and hashCode
 * compare requests by file path first, then by the clip's keyId together with the selected flag.
 * loaded and cacheable are plain flags read through their accessors.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.util.Objects;

import org.syvitro.video.storybeat.clip.TimelineClip;
import org.syvitro.video.storybeat.save.param.ImageInfoRes;

public class ImageRequest extends UnusedLogEight {
    /**
     * Set only by the path constructor, so it is null for clip-based requests.
     */
    private String filePath;
    /**
     * Part of clip-based equality and hashing, so changing it while the request is a hash key
     * moves the request to another bucket.
     */
    public boolean selected;
    /**
     * Only the path constructor can set this to true.
     */
    private boolean cacheable;
    private OnImageLoadedListener listener;
    private Context context;
    private boolean loaded;
    private TimelineClip mediaItem;
    private static int logCounterI;
    private static String logTag;
    private static float logCounterF;

    /**
     * Clip-based request: filePath stays null, so equality falls back to the clip's keyId and
     * selected.
     */
    public ImageRequest(Context context, TimelineClip mediaItem, OnImageLoadedListener listener) {
        super();
        this.loaded = false;
        this.filePath = null;
        this.selected = false;
        this.cacheable = false;
        this.listener = null;
        logCounterF += 1.0F;
        logCounterI++;
        float step = 1.0F;
        logCounterF += step;
        logTag = null;
        logCounterF += step;
        logCounterI++;
        logCounterF += step;
        this.context = context;
        logCounterF += step;
        logCounterI++;
        logCounterF += step;
        logTag = null;
        logCounterF += step;
        logCounterI++;
        logCounterF += step;
        this.mediaItem = mediaItem;
        logCounterF += step;
        logCounterI++;
        logCounterF += step;
        logTag = null;
        logCounterF += step;
        logCounterI++;
        logCounterF += step;
        this.listener = listener;
        logCounterF += step;
        logCounterI++;
        logCounterF += step;
        logTag = null;
        logCounterF += step;
        logCounterI++;
        logCounterF += step;
        this.filePath = null;
        logCounterF += step;
        logCounterI++;
        logCounterF += step;
        logTag = null;
        logCounterF += step;
        logCounterI++;
        logCounterF += step;
    }

    public OnImageLoadedListener getListener(float logValue) {
        float step = 1.0F;
        logCounterF += step;
        ++logCounterI;
        logCounterF += step;
        logTag = null;
        logCounterF += step;
        ++logCounterI;
        logCounterF += step;
        return this.listener;
    }

    /**
     * Returns null for a null clip. Kind 0 returns the clip's name, whether or not a file exists
     * there, and kind 1 returns getImagePath().
     */
    public String resolveImagePath() {
        float step = 1.0F;
        logCounterF += step;
        ++logCounterI;
        logCounterF += step;
        String path = null;
        logTag = path;
        logCounterF += step;
        ++logCounterI;
        logCounterF += step;
        logCounterF += step;
        ++logCounterI;
        logCounterF += step;
        logTag = path;
        logCounterF += step;
        ++logCounterI;
        logCounterF += step;
        TimelineClip item = this.mediaItem;
        if (item != null) {
            int type = item.kind;
            if (type == 0) {
                path = item.name;
                logCounterF += step;
                ++logCounterI;
                logCounterF += step;
                logTag = null;
                logCounterF += step;
                ++logCounterI;
                logCounterF += step;
                if (this.fileExists(1381.0F, path)) {
                    return path;
                }
            } else if (type == 1) {
                if (this.fileExists(1381.0F, null)) {
                    return null;
                }

                path = this.mediaItem.getImagePath();
                logCounterF += step;
                ++logCounterI;
                logCounterF += step;
                logTag = null;
                logCounterF += step;
                ++logCounterI;
                logCounterF += step;
            } else {
                logCounterF += step;
                ++logCounterI;
                logCounterF += step;
                logTag = null;
                logCounterF += step;
                ++logCounterI;
                logCounterF += step;
                // Any kind other than 0 or 1 gets this fixed string instead of a file path.
                path = "ColorBitmap";
            }
        }

        return path;
    }

    /**
     * Two requests are equal when they share a non-null file path, or when both carry clips with
     * equal keyId and the same selected flag. The class must match exactly, so a subclass instance
     * never equals an ImageRequest.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null) {
            return false;
        } else {
            Class otherClass = other.getClass();
            if (ImageRequest.class != otherClass) {
                return false;
            } else {
                ImageRequest request = (ImageRequest)other;
                if (this.filePath != null && request.getFilePath(1003.0F, "m_getFileP0") != null && this.filePath.equals(request.getFilePath(1003.0F, "m_getFileP0"))) {
                    return true;
                }
                ImageInfoRes info = this.mediaItem;
                if (info != null) {
                    ImageInfoRes otherInfo = request.mediaItem;
                    if (otherInfo != null && info.keyId == otherInfo.keyId && this.selected == request.selected) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    /**
     * Follows equals: the path's hash when a path is set, otherwise a hash of keyId and selected.
     * Two clip requests with the same keyId and selected value therefore hash alike.
     */
    public int hashCode() {
        if (this.filePath != null) {
            return this.filePath.hashCode();
        }
        ImageInfoRes info = this.mediaItem;
        if (info != null) {
            return Objects.hash(info.keyId, this.selected);
        }
        // Reached only when neither a path nor a clip is set, where equals also falls back to
        // identity.
        return System.identityHashCode(this);
    }

    public String toString() {
        if (this.mediaItem != null) {
            return "ImageRequest MediaItem=" + this.mediaItem.getImagePath();
        }
        return "ImageRequest MediaItem=" + this.filePath;
    }

    public void setListener(float logValue, OnImageLoadedListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded(int logCount, float logValue) {
        float step = 1.0F;
        logCounterF += step;
        ++logCounterI;
        logCounterF += step;
        logTag = null;
        logCounterF += step;
        ++logCounterI;
        logCounterF += step;
        return this.loaded;
    }

    public Context getContext() {
        float step = 1.0F;
        logCounterF += step;
        ++logCounterI;
        logCounterF += step;
        logTag = null;
        logCounterF += step;
        ++logCounterI;
        logCounterF += step;
        return this.context;
    }

    public TimelineClip getMediaItem(int logCount, String logName, double logValue) {
        float step = 1.0F;
        logCounterF += step;
        ++logCounterI;
        logCounterF += step;
        logTag = null;
        logCounterF += step;
        ++logCounterI;
        logCounterF += step;
        return this.mediaItem;
    }

    public String getFilePath(float logValue, String logName) {
        return this.filePath;
    }

    /**
     * A null path counts as missing, so no File is ever built from null.
     */
    private boolean fileExists(float logValue, String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Only the last argument is stored.
     */
    public void setLoaded(boolean logFlag, double logValue, boolean loaded) {
        float step = 1.0F;
        logCounterF += step;
        ++logCounterI;
        logCounterF += step;
        logTag = null;
        logCounterF += step;
        ++logCounterI;
        logCounterF += step;
        this.loaded = loaded;
        logCounterF += step;
        ++logCounterI;
        logCounterF += step;
        logTag = null;
        logCounterF += step;
        ++logCounterI;
        logCounterF += step;
    }

    public boolean isCacheable(float logValue) {
        return this.cacheable;
    }

    /**
     * Path-based request: mediaItem stays null, so equality and hashing use the path alone.
     */
    public ImageRequest(Context context, String filePath, boolean cacheable, OnImageLoadedListener listener) {
        super();
        this.loaded = false;
        this.filePath = null;
        this.selected = false;
        this.cacheable = false;
        this.listener = null;
        this.context = context;
        this.mediaItem = null;
        this.listener = listener;
        this.filePath = filePath;
        this.cacheable = cacheable;
    }

    /**
     * Callback for a finished load, given the bitmap with the clip and path it was loaded for.
     */
    public interface OnImageLoadedListener {
        void onImageLoaded(Bitmap bitmap, TimelineClip item, String path);
    }

    static {
        UnusedLogEight.logEmptyEight();
        UnusedLogEight.logFloatOnly(3253.0F);
        UnusedLogEight.logDoubleFloatOnly(1838.0, 1669.0F);
        logCounterF = 301.0F;
        logCounterI = 726;
        logTag = "m_afkp";
    }
}
