package org.syvitro.video.storybeat.ads;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images from files, assets and content uris, subsampled towards a size, and reads their
 * orientation.
 */
public class BitmapDecoder {

    private BitmapDecoder() {
    }

    /** Degrees for an EXIF orientation: 6 is 90, 3 is 180, 8 is 270, anything else 0. */
    public static float toRotation(float f, int i, int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90f;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180f;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270f;
            default:
                return 0f;
        }
    }

    /** The orientation MediaStore keeps for the image, 0 when it keeps none. */
    public static int getOrientation(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The file behind a file or MediaStore uri, or null. */
    public static String resolveFilePath(boolean b, String s, Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Reads only the size of the image (outWidth, outHeight) from the stream. */
    public static BitmapFactory.Options readBounds(double d, String s, int i, InputStream input) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(input, null, options);
        return options;
    }

    /**
     * Decodes the stream halved as often as both sides of bounds stay at least width and height.
     * Example: 4000x3000 towards 266x266 decodes at 1/8, 500x375.
     */
    public static Bitmap decodeStream(float f, InputStream input, BitmapFactory.Options bounds, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, width, height);
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeStream(input, null, options);
    }

    /** A transparent size x size bitmap, for items whose picture is drawn rather than read. */
    public static Bitmap decodeWithSize(float f, Context context, int size) {
        return size > 0 ? Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888) : null;
    }

    /** The image at path: a file if one exists there, else an asset of the app. */
    public static Bitmap decodeWithPath(boolean b, int i, Context context, String path) {
        if (path == null) {
            return null;
        }
        if (new File(path).exists()) {
            return BitmapFactory.decodeFile(path);
        }
        try (InputStream input = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            return null;
        }
    }

    /** The image file at path, whole. */
    public static Bitmap decode(int i, char c, Context context, String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** The image file at path, halved as often as both sides stay at least size. */
    public static Bitmap decode(char c, char c2, int i, String path, int size) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, size, size);
        return BitmapFactory.decodeFile(path, options);
    }

    /** The centred square of original, scaled to size x size. */
    public static Bitmap cropSquare(boolean b, String s, Bitmap original, int size) {
        int side = size > 0 ? size : Math.min(original.getWidth(), original.getHeight());
        return ThumbnailUtils.extractThumbnail(original, side, side);
    }

    private static int sampleSize(int outWidth, int outHeight, int width, int height) {
        int sample = 1;
        while (width > 0 && height > 0 && outWidth / (sample * 2) >= width && outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }
}
