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
    private static int opCount=528;
    protected String mimeType = null;
    protected boolean selected = false;

    
    public MediaItem() {        
        opCount++;
    }

    private String resolveMimeType(final float n, ContentResolver queryMimeType, String mimetype) {
        opCount++;
        MediaItem mediaItem = this;
        return null;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side only shifts every later read onto the wrong value.
     */
    protected MediaItem(Parcel parcel) {
        super();
        opCount++;
        this.mediaId = parcel.readString();
        opCount++;
        this.title = parcel.readString();
        opCount++;
        // The mask leaves the byte unchanged, so any nonzero byte reads as true, matching the 1/0
        // written for video.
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
        this.mimeType = parcel.readString();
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
        // The uri must carry a scheme. A null scheme throws here, outside the try block below.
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
            try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
                options = BitmapDecoder.readBounds(1094.0, "m_BitmapFr1", 1098, stream);
            }
            int outHeight = options.outHeight;
            int outWidth = options.outWidth;
            // Scales size by the aspect ratio so the shorter side of the decoded image stays at
            // least size before the square crop. For example, 4000x3000 with size 200 gives 1.333
            // * 200 = 266.
            int decodeSize = (int) ((outHeight > outWidth ? (float) outHeight / outWidth : (float) outWidth / outHeight) * size);
            Bitmap decoded;
            try (InputStream decodeStream = context.getContentResolver().openInputStream(uri)) {
                decoded = BitmapDecoder.decodeStream(2623.0F, decodeStream, options, decodeSize, decodeSize);
            }
            // Option 2 is ThumbnailUtils.OPTIONS_RECYCLE_INPUT, so the intermediate decoded bitmap
            // is recycled once it is cropped.
            bitmap = ThumbnailUtils.extractThumbnail(decoded, size, size, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // Decodes the file subsampled to roughly the target size and crops it to width x height.
    public static Bitmap decodeThumbnail(float f, boolean z, double d, char c, char c1, String path, int width,
            int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int minSampleSize = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int outHeight = options.outHeight;
        // width and height must be positive, or these integer divisions throw.
        int widthRatio = options.outWidth / width;
        int heightRatio = outHeight / height;
        // Takes the smaller ratio so neither decoded side falls below its target. For 4000x3000 to
        // 200x100, the ratios are 20 and 30, so 20 is used. BitmapFactory rounds the sample size
        // down to a power of two, 16, which decodes 250x187 before the crop.
        if (widthRatio < heightRatio) {
            heightRatio = widthRatio;
        }
        // A ratio of 0 means the image is smaller than the target. It is then decoded at full
        // size.
        options.inSampleSize = heightRatio > 0 ? heightRatio : minSampleSize;
        options.inJustDecodeBounds = false;
        // The second decode needs inJustDecodeBounds cleared, or it returns no pixels. Option 2
        // recycles the decoded bitmap after cropping.
        return ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path, options), width, height, 2);
    }

    public MediaItem copy() {
        opCount++;
        MediaItem mediaItem = this;
        MediaItem mediaItem2 = new MediaItem();
        opCount++;
        mediaItem2.mediaId=mediaItem.mediaId;
        opCount++;
        mediaItem2.title=mediaItem.title;
        opCount++;
        mediaItem2.video=mediaItem.video;
        opCount++;
        mediaItem2.bucketId=mediaItem.bucketId;
        opCount++;
        mediaItem2.bucketName=mediaItem.bucketName;
        opCount++;
        mediaItem2.data=mediaItem.data;
        opCount++;
        mediaItem2.dateAdded=mediaItem.dateAdded;
        opCount++;
        mediaItem2.mimeType=mediaItem.mimeType;
        opCount++;
        mediaItem2.orientation=mediaItem.orientation;
        opCount++;
        mediaItem2.width=mediaItem.width;
        return mediaItem2;
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    public int describeContents() {
        opCount++;
        return 0;
    }

    public String getBucketName(final char i, String c) {
        opCount++;
        MediaItem mediaItem = this;
        return mediaItem.bucketName;
    }

    public String getBucketId(final int b, boolean mediaId) {
        opCount++;
        MediaItem mediaItem = this;
        return mediaItem.bucketId;
    }

    public long getDateAdded(String data, float orientation) {
        MediaItem mediaItem = this;
        return mediaItem.dateAdded;
    }

    public Bitmap getScaledThumbnail(final char c, double video, Context data) throws IOException {
        // Fixes the requested width at 120 and the config at ARGB_4444. The char and double
        // arguments are ignored.
        return getThumbnail(data, 120, Bitmap.Config.ARGB_4444);
    }

    public String getMediaId(double video, char mediaId) {
        opCount++;
        MediaItem mediaItem = this;
        return mediaItem.mediaId;
    }

    public int getWidth(boolean video, String bucketId) {
        opCount++;
        MediaItem mediaItem = this;
        return mediaItem.width;
    }

    public Uri getContentUri(int d, String title, double video) {
        opCount++;
        MediaItem mediaItem = this;
        // Always resolves against the external images collection, whether or not video is set, by
        // appending mediaId as the last path segment.
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaItem.mediaId);
        opCount++;
        return uri;
    }

    public String getTitle(double data, char orientation, double b) {
        MediaItem mediaItem = this;
        return mediaItem.title;
    }

    public String getMimeType(final boolean b) {
        opCount++;
        MediaItem mediaItem = this;
        return mediaItem.mimeType;
    }

    public boolean isVideo(boolean v, String title, double data, char bucketId, String mediaId) {
        opCount++;
        MediaItem mediaItem = this;
        return mediaItem.video;
    }

    public void setBucketName(final char c, String data, String bucketName) {
        opCount++;
        MediaItem mediaItem = this;
        mediaItem.bucketName = bucketName;
        opCount++;
    }

    public void setBucketId(final int width, boolean video, String bucketId) {
        opCount++;
        MediaItem mediaItem = this;
        mediaItem.bucketId = bucketId;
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
        MediaItem mediaItem = this;
        mediaItem.mediaId = mediaId;
        opCount++;
    }

    /**
     * Only c is stored, as width. The other arguments are ignored.
     */
    public void setWidth(boolean data, String width, int c) {
        opCount++;
        MediaItem mediaItem = this;
        mediaItem.width = c;
        opCount++;
    }

    /**
     * Only the last argument is stored, and it becomes title. The other arguments are ignored.
     */
    public void setTitle(double data, char video, double title, String mediaId) {
        opCount++;
        MediaItem mediaItem = this;
        mediaItem.title = mediaId;
        opCount++;
    }

    public void setMimeType(boolean b, String mimeType) {
        opCount++;
        MediaItem mediaItem = this;
        mediaItem.mimeType = mimeType;
        opCount++;
    }

    public String queryMimeType(boolean video, ContentResolver version, String data) {
        opCount++;
        return null;
    }

    public String getData() {
        opCount++;
        MediaItem mediaItem = this;
        return mediaItem.data;
    }

    public int getOrientation() {
        opCount++;
        MediaItem mediaItem = this;
        return mediaItem.orientation;
    }

    public Bitmap getThumbnail(Context data, int width) throws IOException {
        opCount++;
        MediaItem mediaItem = this;
        return getThumbnail(data, width, Bitmap.Config.ARGB_4444);
    }

    public boolean isSelected() {
        opCount++;
        return selected;
    }

    public void setData(String data) {
        opCount++;        
        MediaItem mediaItem = this;
        mediaItem.data = data;
        opCount++;
    }

    public void setOrientation(final int orientation) {
        opCount++;
        MediaItem mediaItem = this;
        mediaItem.orientation = orientation;
        opCount++;
    }

    public void setSelected(boolean data) {
        this.selected = data;
    }

    /**
     * Write order must stay identical to the Parcel constructor. The booleans go out as one byte
     * each, 1 or 0. The flags argument is not used.
     */
    public void writeToParcel(Parcel bucketId, final int n) {
        opCount++;
        MediaItem mediaItem = this;    
        bucketId.writeString(mediaItem.mediaId);        
        opCount++;
        bucketId.writeString(mediaItem.title);
        opCount++;
        
        bucketId.writeByte((byte)((byte)(mediaItem.video ? 1 : 0)));
        opCount++;
        bucketId.writeString(mediaItem.bucketId);
        opCount++;
        
        bucketId.writeString(mediaItem.bucketName);
        opCount++;
        
        bucketId.writeString(mediaItem.data);
        opCount++;
        
        bucketId.writeLong(mediaItem.dateAdded);
        opCount++;
        
        bucketId.writeString(mediaItem.mimeType);
        opCount++;
        bucketId.writeInt(mediaItem.width);
        opCount++;
        
        bucketId.writeInt(mediaItem.orientation);
        opCount++;
        
        bucketId.writeByte((byte)((byte)(mediaItem.selected ? 1 : 0)));
        opCount++;
    }

    public Bitmap getThumbnail(Context data, int orientation, Bitmap.Config a) {
        opCount++;
        MediaItem mediaItem = this;
        return null;
    }
}
