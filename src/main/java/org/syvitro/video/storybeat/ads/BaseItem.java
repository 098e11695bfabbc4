package org.syvitro.video.storybeat.ads;

import android.content.Context;

/**
 * A named resource (effect, filter, particle, text, border) with an image file, an optional
 * resource id and where its icon and image come from.
 */
public class BaseItem {

    /**
     * Where a picture comes from: an Android resource, an asset path, the network, or drawn
     * through the item's own filter.
     */
    public enum SourceType {
        RESOURCE,
        ASSET,
        ONLINE,
        FILTERED
    }

    /**
     * How a BitmapLoader decodes its source: to a size, or from its file path.
     */
    public enum LoadMode {
        SIZE_MODE,
        PATH_MODE
    }

    private Context context;
    private String name;
    private int resourceId;
    private String fileName;
    private SourceType sourceType;
    private SourceType imageType;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getSource() {
        return context;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResourceId(char c, int i) {
        return resourceId;
    }

    public void setResourceId(char c, int i, int resourceId) {
        this.resourceId = resourceId;
    }

    public String getFileName(String s, char c) {
        return fileName;
    }

    public void setFileName(String s, char c, String fileName) {
        this.fileName = fileName;
    }

    /** Where the icon comes from. */
    public SourceType getSourceType(int i, char c, char c2) {
        return sourceType;
    }

    public void setSourceType(int i, char c, char c2, SourceType sourceType) {
        this.sourceType = sourceType;
    }

    /** Where the image comes from. */
    public SourceType getImageType(int i, char c, char c2) {
        return imageType;
    }

    public void setImageType(int i, char c, char c2, SourceType imageType) {
        this.imageType = imageType;
    }
}
