/*
 * Loads an image from a file or content URI as a Bitmap whose longest side fits maxSize, turned
 * upright using its EXIF orientation. loadBitmap first works out a rotation from the URI scheme,
 * then opens the URI twice: once for BitmapDecoder to read the bounds, and once to decode with
 * them. The decoded bitmap goes to rotateAndScale, which rotates it, shrinks it with the aspect
 * ratio kept, and recycles each bitmap it replaces. Any Exception while loading is printed, and
 * the result is null.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

public class BitmapLoader extends DebugLogTwo{
    private static float fillerNumber;
    private static String fillerText;
    private static int fillerCount;

    static {
        // Runs the inherited log helpers once, when the class loads, and then sets the static
        // fields.
        DebugLogTwo.logInt(3348);
        DebugLogTwo.logDoubleInt(1838.0, 1764);
        DebugLogTwo.logBooleanIntInt(true, 1272, 1290);
        fillerNumber = 739.0f;
        fillerText = "m_aeim";
        fillerCount = 504;
    }
    public static Bitmap loadBitmap(boolean flag, String label, Context context, Uri uri, int maxSize) {
        Bitmap result = null;
        String uriScheme = uri.getScheme();
        // -1 means "no rotation found". It stays -1 when the scheme is null, is neither file nor
        // content, or every lookup below fails.
        int imageRotation = -1;
        if (uriScheme != null) {
            if (uriScheme.equalsIgnoreCase("file")) {
                try {
                    ExifInterface exif = new ExifInterface(uri.getPath());
                    // A missing Orientation tag counts as 1, the EXIF value for normal
                    // orientation.
                    int imageOrientation = exif.getAttributeInt("Orientation", 1);
                    imageRotation = (int)BitmapDecoder.toRotation(1477.0F, 1518, imageOrientation);
                } catch (Exception ignored) {
                    ;
                }
            } else if (uriScheme.equalsIgnoreCase("content")) {
                try {
                    // For content URIs BitmapDecoder is asked first. EXIF is read from the
                    // resolved file path only if that call throws.
                    imageRotation = BitmapDecoder.getOrientation(context, uri);
                } catch (Exception orientationError) {
                    try {
                        String actualImagePath = BitmapDecoder.resolveFilePath(true, "m_imagelPat0", context, uri);
                        ExifInterface exif = new ExifInterface(actualImagePath);
                        int imageOrientation = exif.getAttributeInt("Orientation", 1);
                        imageRotation = (int)BitmapDecoder.toRotation(1477.0f, 1518, imageOrientation);
                    } catch (Exception ignored) {
                        ;
                    }
                }
            }
        }

        try {
            // A null stream from the resolver fails at close or decode, and the catch below turns
            // that into a null result.
            InputStream boundsStream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options bounds;
            try {
                bounds = BitmapDecoder.readBounds(1094.0d, "m_BitmapFr1", 1098, boundsStream);
            } finally {
                boundsStream.close();
            }
            // A fresh stream is opened because the first one was read for the bounds and then
            // closed.
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap;
            try {
                bitmap = BitmapDecoder.decodeStream(2623.0f, inputStream, bounds, maxSize, maxSize);
            } finally {
                inputStream.close();
            }
            result = rotateAndScale(859.0f, "m_opFrom1", 853.0f, bitmap, imageRotation, maxSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The source bitmap may be recycled here, so callers must use only the returned bitmap. An
     * OutOfMemoryError from the last scaling attempt is not caught, and loadBitmap catches only
     * Exception, so it reaches the caller.
     */
    protected static Bitmap rotateAndScale(float unusedWeight, String unusedLabel, float unusedScale, Bitmap showImage, int rotation, int maxSize) {
        Bitmap rescaleImage = showImage;
        // Both -1 and 0 skip rotation and keep the original bitmap.
        if(rotation != -1 && rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate((float)rotation, (float)showImage.getWidth(), (float)showImage.getHeight());
            rescaleImage = Bitmap.createBitmap(showImage, 0, 0, showImage.getWidth(), showImage.getHeight(), matrix, true);
            // The source is recycled only when createBitmap produced a separate bitmap.
            if(rescaleImage != showImage && !showImage.isRecycled()) {
                showImage.recycle();
            }
        }

        int newWidth = rescaleImage.getWidth();
        int newHeight = rescaleImage.getHeight();
        // Only images whose longest side is at least maxSize shrink. With maxSize 1000, 4000x3000
        // gives aspect 1.333, width 1000 and height 750. 3000x4000 gives aspect 0.75, height 1000
        // and width 750. Square images take the else branch.
        if(rescaleImage != null && Math.max(rescaleImage.getWidth(), rescaleImage.getHeight()) >= maxSize) {
            float aspectRatio = (float)rescaleImage.getWidth() / (float)rescaleImage.getHeight();
            if(aspectRatio > 1.0F) {
                if(newWidth > maxSize) {
                    newWidth = maxSize;
                }

                newHeight = (int)((float)newWidth / aspectRatio);
            } else {
                if(newHeight > maxSize) {
                    newHeight = maxSize;
                }

                newWidth = (int)((float)newHeight * aspectRatio);
            }
        }

        Bitmap scaledImage;
        // Retry at progressively smaller sizes when memory runs out.
        try {
            // Each OutOfMemoryError retries at 90%, then 80%, then 60% of the target. For 1000x750
            // that is 900x675, then 800x600, then 600x450.
            scaledImage = Bitmap.createScaledBitmap(rescaleImage, newWidth, newHeight, true);
        } catch (OutOfMemoryError firstError) {
            try {
                scaledImage = Bitmap.createScaledBitmap(rescaleImage, (int)((float)newWidth * 0.9F), (int)((float)newHeight * 0.9F), true);
            } catch (OutOfMemoryError secondError) {
                try {
                    scaledImage = Bitmap.createScaledBitmap(rescaleImage, (int)((float)newWidth * 0.8F), (int)((float)newHeight * 0.8F), true);
                } catch (OutOfMemoryError thirdError) {
                    scaledImage = Bitmap.createScaledBitmap(rescaleImage, (int)((float)newWidth * 0.6F), (int)((float)newHeight * 0.6F), true);
                }
            }
        }

        int scaledWidth = scaledImage.getWidth();
        int scaledHeight = scaledImage.getHeight();
        Log.v("t", String.valueOf(scaledWidth) + String.valueOf(scaledHeight));

        // The intermediate bitmap is recycled only when scaling returned a different bitmap, so
        // the returned image is never recycled.
        if(rescaleImage != scaledImage) {
            rescaleImage.recycle();
        }

        return scaledImage;
    }
}
