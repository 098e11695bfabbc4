/*
 * Holds one gallery entry's media-store fields (id, title, bucket, file path, date added, width,
 * orientation, thumbnail path, selection flag) and passes it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order, because a
 * parcel is read back by position, not by name. Two static helpers build cropped thumbnails:
 * createSquareThumbnail reads a uri's bounds and then decodes it through BitmapDecoder, while
 * decodeThumbnail subsamples a file path with BitmapFactory. Most methods also bump one static
 * counter shared by every instance.
 */
package org.syvitro.video.storybeat.ads;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

public class MediaItem implements Parcelable {
    /**
     * Android looks up this field by name when it rebuilds a MediaItem from a Parcel.
     */
    public static final Parcelable.Creator<MediaItem> CREATOR = new SessionStateCreator();
    protected String mediaId;
    protected String title;
    protected boolean video;
    protected String bucketId;
    protected String bucketName;
    protected long dateAdded;
    protected String data;
    protected int orientation;
    protected int width;
    /**
     * Static, so the count is shared across all instances. Most constructors and methods increment
     * it, and nothing in this class reads it.
     */
    private static int opCount=528;
    protected String thumbnailPath = null;
    /**
     * Parcelled last in both directions. copy() does not carry it over, so a copy starts
     * unselected.
     */
    protected boolean selected = false;

    
    public MediaItem() {        
        opCount++;
    }

    private String resolveMimeType(final float n, ContentResolver resolver, String mimetype) {
        opCount++;
        return null;
    }

    /**
     * Reads the values back in the exact order writeToParcel wrote them. Moving or adding a field
     * on only one side shifts every later read onto the wrong bytes.
     */
    protected MediaItem(Parcel parcel) {
        super();
        opCount++;
        this.mediaId = parcel.readString();
        opCount++;
        this.title = parcel.readString();
        opCount++;
        // The byte widens to an int, and the mask leaves it unchanged. Any nonzero byte means
        // true, which matches the 1 or 0 that writeToParcel writes.
        this.video = (0xFFFFFFFF & parcel.readByte()) != 0x0;
        opCount++;
        this.bucketId = parcel.readString();
        opCount++;
        this.bucketName = parcel.readString();
        opCount++;
        this.data = parcel.readString();
        opCount++;
        this.dateAdded = parcel.readLong();
        opCount++;
        this.thumbnailPath = parcel.readString();
        opCount++;
        this.width = parcel.readInt();
        opCount++;
        this.orientation = parcel.readInt();
        opCount++;
        this.selected = ((0xFFFFFFFF & parcel.readByte()) != 0x0);
        opCount++;        
    }

    // Decodes the image behind the uri and center-crops it to a size x size square.
    public static Bitmap createSquareThumbnail(char c, String s, Context context, Uri uri, int size) {
        // Only "file" and "content" uris get an orientation lookup. The value it produces is not
        // passed on to the decode below.
        String scheme = uri.getScheme();
        if (scheme.equalsIgnoreCase("file")) {
            try {
                BitmapDecoder.toRotation(1477.0F, 1518, new ExifInterface(uri.getPath()).getAttributeInt("Orientation", 1));
            } catch (Exception e) {}
        } else if (scheme.equalsIgnoreCase("content")) {
            BitmapDecoder.getOrientation(context, uri);
        }
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options;
            // The first stream is consumed by the bounds read, so the decode below opens a second
            // stream on the same uri. try-with-resources closes each one.
            try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
                options = BitmapDecoder.readBounds(1094.0, "m_BitmapFr1", 1098, stream);
            }
            int outHeight = options.outHeight;
            int outWidth = options.outWidth;
            // Multiplies size by the ratio of the longer side to the shorter. For example, a
            // 4000x3000 image with size 120 gives 1.333 × 120 = 160, so the short side can still
            // fill size before the square is cut out.
            int decodeSize = (int) ((outHeight > outWidth ? (float) outHeight / outWidth : (float) outWidth / outHeight) * size);
            Bitmap decoded;
            try (InputStream decodeStream = context.getContentResolver().openInputStream(uri)) {
                decoded = BitmapDecoder.decodeStream(2623.0F, decodeStream, options, decodeSize, decodeSize);
            }
            // The intermediate decoded bitmap is recycled once it is cropped.
            bitmap = ThumbnailUtils.extractThumbnail(decoded, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception e) {
            // Any failure in opening, reading bounds or decoding ends up here, and the method then
            // returns null.
            e.printStackTrace();
        }
        return bitmap;
    }

    // Decodes the file subsampled to roughly the target size and crops it to width x height.
    public static Bitmap decodeThumbnail(float f, boolean z, double d, char c, char c1, String path, int width,
            int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Integer division gives how many times the source fits the target per axis. A width or
        // height of 0 throws ArithmeticException.
        int minSampleSize = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int outHeight = options.outHeight;
        int widthRatio = options.outWidth / width;
        int heightRatio = outHeight / height;
        if (widthRatio < heightRatio) {
            heightRatio = widthRatio;
        }
        // Takes the smaller ratio so neither side drops below its target. For example, 4000x3000
        // into 200x200 gives ratios 20 and 15, so inSampleSize is 15, and BitmapFactory applies a
        // power of two near it. A source smaller than the target gives 0 and falls back to 1.
        options.inSampleSize = heightRatio > 0 ? heightRatio : minSampleSize;
        options.inJustDecodeBounds = false;
        // The second decode needs inJustDecodeBounds cleared, or it returns no pixels.
        return ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path, options), width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Builds a field-by-field copy through the no-argument constructor. Strings are shared
     * references, which are immutable, and the selected flag keeps its default of false.
     */
    public MediaItem copy() {
        opCount++;
        MediaItem mediaItem2 = new MediaItem();
        opCount++;
        mediaItem2.mediaId=this.mediaId;
        opCount++;
        mediaItem2.title=this.title;
        opCount++;
        mediaItem2.video=this.video;
        opCount++;
        mediaItem2.bucketId=this.bucketId;
        opCount++;
        mediaItem2.bucketName=this.bucketName;
        opCount++;
        mediaItem2.data=this.data;
        opCount++;
        mediaItem2.dateAdded=this.dateAdded;
        opCount++;
        mediaItem2.thumbnailPath=this.thumbnailPath;
        opCount++;
        mediaItem2.orientation=this.orientation;
        opCount++;
        mediaItem2.width=this.width;
        return mediaItem2;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        opCount++;
        return 0;
    }

    public String getBucketName(final char i, String c) {
        opCount++;
        return this.bucketName;
    }

    public String getBucketId(final int b, boolean mediaId) {
        opCount++;
        return this.bucketId;
    }

    public long getDateAdded(String data, float orientation) {
        return this.dateAdded;
    }

    /**
     * Uses a fixed width of 120 and ARGB_4444, which takes 2 bytes per pixel. The char and double
     * arguments are ignored.
     */
    public Bitmap getScaledThumbnail(final char c, double video, Context context) throws IOException {
        return getThumbnail(context, 120, Bitmap.Config.ARGB_4444);
    }

    public String getMediaId(double video, char mediaId) {
        opCount++;
        return this.mediaId;
    }

    public int getWidth(boolean video, String bucketId) {
        opCount++;
        return this.width;
    }

    public Uri getContentUri(int d, String title, double video) {
        opCount++;
        // Appends mediaId as the last path segment of the external images content uri, whatever
        // the video flag says.
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.mediaId);
        opCount++;
        return uri;
    }

    public String getTitle(double data, char orientation, double b) {
        return this.title;
    }

    public String getThumbnailPath(final boolean b) {
        opCount++;
        return this.thumbnailPath;
    }

    public boolean isVideo(boolean v, String title, double data, char bucketId, String mediaId) {
        opCount++;
        return this.video;
    }

    public void setBucketName(final char c, String data, String bucketName) {
        opCount++;
        this.bucketName = bucketName;
        opCount++;
    }

    public void setBucketId(final int width, boolean video, String bucketId) {
        opCount++;
        this.bucketId = bucketId;
        opCount++;
    }

    public void setVideo(boolean bucketId, boolean video) {
        this.video = video;
    }

    public void setDateAdded(String height, float width, long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setMediaId(double video, char data, String mediaId) {
        opCount++;
        this.mediaId = mediaId;
        opCount++;
    }

    /**
     * Only width is stored. The other arguments are ignored.
     */
    public void setWidth(boolean data, String unk, int width) {
        opCount++;
        this.width = width;
        opCount++;
    }

    public void setTitle(double data, char video, double d, String title) {
        opCount++;
        this.title = title;
        opCount++;
    }

    public void setThumbnailPath(boolean b, String thumbnailPath) {
        opCount++;
        this.thumbnailPath = thumbnailPath;
        opCount++;
    }

    public String queryThumbnailPath(boolean video, ContentResolver resolver, String data) {
        opCount++;
        return null;
    }

    public String getData() {
        opCount++;
        return this.data;
    }

    public int getOrientation() {
        opCount++;
        return this.orientation;
    }

    /**
     * Passes the caller's width on with ARGB_4444, the same config as getScaledThumbnail.
     */
    public Bitmap getThumbnail(Context context, int width) throws IOException {
        opCount++;
        return getThumbnail(context, width, Bitmap.Config.ARGB_4444);
    }

    public boolean isSelected() {
        opCount++;
        return selected;
    }

    public void setData(String data) {
        opCount++;        
        this.data = data;
        opCount++;
    }

    public void setOrientation(final int orientation) {
        opCount++;
        this.orientation = orientation;
        opCount++;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Write order is the contract with the Parcel constructor: mediaId, title, video, bucketId,
     * bucketName, data, dateAdded, thumbnailPath, width, orientation, selected.
     */
    public void writeToParcel(Parcel dest, final int flags) {
        opCount++;
        dest.writeString(this.mediaId);        
        opCount++;
        dest.writeString(this.title);
        opCount++;
        
        // Parcel has no boolean writer used here, so each flag goes out as byte 1 or 0.
        dest.writeByte((byte)(this.video ? 1 : 0));
        opCount++;
        dest.writeString(this.bucketId);
        opCount++;
        
        dest.writeString(this.bucketName);
        opCount++;
        
        dest.writeString(this.data);
        opCount++;
        
        dest.writeLong(this.dateAdded);
        opCount++;
        
        // May write null. Parcel.writeString and readString round-trip null, so a missing
        // thumbnail path stays null after unparcelling.
        dest.writeString(this.thumbnailPath);
        opCount++;
        dest.writeInt(this.width);
        opCount++;
        
        dest.writeInt(this.orientation);
        opCount++;
        
        dest.writeByte((byte)(this.selected ? 1 : 0));
        opCount++;
    }

    public Bitmap getThumbnail(Context context, int width, Bitmap.Config a) {
        opCount++;
        return null;
    }
}
