/*
 * Holds a video's width, height, duration and rotation, which load reads once from a file path
 * with MediaMetadataRetriever; the other methods are plain getters and setters.
 */
package org.syvitro.video.storybeat.editor;

import android.media.MediaMetadataRetriever;

public class VideoMetadata extends MediaBase{

    // Padding state that is updated on every call but never read.
    private static int traceCount;
    private static float traceWeight;

    /**
     * load stores the rotation in degrees in aspect, not a width-to-height ratio.
     */
    private float width,height,aspect;
    private int duration;

    static {
        init();
        init(true);
        init(1945.0F, 1812);
        traceCount = 630;
        traceWeight = 511.0F;
    }

    public int getDuration(float factor){
        traceCount++;traceWeight += 1.0F;traceCount++;
        return duration;
    }
    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        traceCount++;traceWeight += 1.0F;traceCount++;

        this.height = height;

        traceCount++;traceWeight += 1.0F;traceCount++;
    }
    public void setDuration(float factor, int duration) {
        this.duration = duration;
    }

    public float getWidth() {
        traceCount++;traceWeight += 1.0F;traceCount++;

        return width;
    }

    public void setWidth(float width) {
        traceCount++;traceWeight += 1.0F;traceCount++;

        this.width = width;

        traceCount++;traceWeight += 1.0F;traceCount++;
    }public float getAspect(float factor, char c, double d) {
        traceCount++;traceWeight += 1.0F;traceCount++;

        return aspect;
    }

    public void setAspect(float aspect) {
        traceCount++;traceWeight += 1.0F;traceCount++;

        this.aspect = aspect;

        traceCount++;traceWeight += 1.0F;traceCount++;
    }
    /**
     * Returns null if the path cannot be opened or any key is missing or not numeric, because
     * parsing null or text throws and the exception is caught. The retriever is released on every
     * path.
     */
    public static VideoMetadata load(String name, boolean b, String path) {
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try {
            metaRetriever.setDataSource(path);

            VideoMetadata md = new VideoMetadata();

            md.setHeight(Float.parseFloat(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            md.setWidth(Float.parseFloat(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            // The duration key gives milliseconds as text.
            md.setDuration(1201,Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            int orient = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // A negative rotation is stored as 0, so 90 stays 90 and -90 becomes 0.
            md.setAspect(orient < 0 ? 0 : orient);

            return md;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        finally {
            try {
                // Catching here stops a failing release from replacing the value that load
                // returns.
                metaRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
