/*
 * Builds a MediaIndex from the device's MediaStore, reading videos or images depending on the mode
 * fixed at construction. scanMedia queries the external content provider, walks the cursor from
 * its first row, copies selected columns into VideoItem or ImageItem objects and adds each one to
 * the index. A video row is kept only when its file exists, it lasts at least one second and it
 * has an accepted extension, while every image row is kept. Any exception during a scan makes the
 * method return null, and an opened cursor is closed on every exit.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video;
import android.util.Log;

import java.io.File;

import org.syvitro.video.storybeat.baseutils.ImageItem;
import org.syvitro.video.storybeat.ads.MediaItem;
import org.syvitro.video.storybeat.editor.PlaybackOptions;

/**
 * Each instance is fixed to one media kind by its constructor; every scanMedia call queries the
 * provider again and returns a fresh, independent index rather than updating an earlier one.
 */
public class MediaScanner extends DebugLogString implements PlaybackOptions {
    /**
     * Tag for the error log written when either branch's query or row reads throw.
     */
    static String TAG = "MediaDbScan";

    // Incremented throughout but never read.
    private static float stepCounter;
    private static float tickCounter;

    // 0 scans videos, any other value scans images
    private int mode = 0;

    static {
        // Runs once when the class is first initialized, before any instance exists, and seeds
        // both counters so later increments start from those values.
        DebugLogString.noOp();
        DebugLogString.logString("m_Hqfxx_execon_mvkcc_FS_WonskNlCmkxxob60");
        DebugLogString.logIntInt(2238, 2052);
        stepCounter = 655.0F;
        tickCounter = 535.0F;
    }

    /**
     * Only zero selects videos; every other value, negative ones included, selects the image
     * branch, and the value is stored without checks.
     */
    public MediaScanner(int mode_) {
        stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
        this.mode = mode_;
        stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
    }

    /**
     * Returns a new MediaIndex, which is empty when the provider yields no rows, or null when
     * anything in the query or row loop throws. A null cursor from the provider ends the same way:
     * moveToFirst throws a NullPointerException, which is caught and turned into a null result.
     */
    public MediaIndex scanMedia(float check, Context context) {
        stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
        stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;

        // Created before the branch so both paths fill the same object; it is discarded if a later
        // step throws.
        MediaIndex itemsModel = new MediaIndex(context);    stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
        if (mode == 0) {
            Cursor videosCursor = null;
            try {
                // No selection arguments, so every video row the external provider exposes is
                // read, sorted by DATE_ADDED with the newest first; each column looked up below
                // must be in this projection or getColumnIndexOrThrow fails.
                videosCursor = context.getContentResolver().query(
                        Video.Media.EXTERNAL_CONTENT_URI, new String[]{
                                Video.Media._ID,
                                Video.Media.DATA,
                                Video.Media.DATE_TAKEN,
                                Video.Media.BUCKET_ID,
                                Video.Media.BUCKET_DISPLAY_NAME,
                                Video.Media.SIZE,
                                Video.Media.DURATION,
                                Video.Media.DATE_ADDED,
                                Video.Media.DATE_MODIFIED,
                                Video.Media.WIDTH,
                                Video.Media.HEIGHT}, null,
                        null, Video.Media.DATE_ADDED +" DESC");
                stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                // A false return means zero rows: the column lookups and the loop are skipped and
                // an empty index is returned.
                if (videosCursor.moveToFirst()) {
                    // Columns fetched with getColumnIndexOrThrow must exist, or an
                    // IllegalArgumentException aborts the scan with a null result; the two bucket
                    // columns use getColumnIndex and get -1 instead of throwing.
                    final int indexId = videosCursor.getColumnIndexOrThrow(MediaColumns._ID);   stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                    final int indexBucketId = videosCursor.getColumnIndex(Video.Media.BUCKET_ID);   stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                    final int indexBucketName = videosCursor.getColumnIndex(Video.Media.BUCKET_DISPLAY_NAME);   stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                    @SuppressWarnings("deprecation") final int indexData = videosCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);    stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                    int indexSize = videosCursor.getColumnIndexOrThrow(MediaColumns.SIZE);  stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                    final int indexDuration = videosCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);   stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                    // The index is named for the added date but points at DATE_MODIFIED, so the
                    // value passed to setDateAdded below is the modification time, the same column
                    // the image branch uses.
                    int indexAdded = videosCursor.getColumnIndexOrThrow(MediaColumns.DATE_MODIFIED);    stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                    int indexWidth = videosCursor.getColumnIndexOrThrow(MediaColumns.WIDTH);    stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                    int indexHeight = videosCursor.getColumnIndexOrThrow(MediaColumns.HEIGHT);  stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                    do {
                        // Duration comes back in milliseconds and is checked only after the file
                        // is confirmed to exist.
                        long duration = videosCursor.getLong(indexDuration);    stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                        String data = videosCursor.getString(indexData);    stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                        // A row whose path is not present on disk produces no item; only existing
                        // files go on to the duration and extension checks.
                        File f = new File(data);    stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                        if (f.exists()) {   stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                            // Anything under one second is dropped, so 999 is skipped and 1000
                            // kept. In a do-while, continue jumps to the moveToNext condition, so
                            // the scan goes on to the next row instead of stopping.
                            if (duration < 1000) {
                                continue;
                            }

                            // A path without any dot has no extension and is skipped. For a path
                            // ending in clip.Mp4, dotPos is the index of the last dot and the
                            // suffix taken next is Mp4.
                            int dotPos = data.lastIndexOf(".");	stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                            if (dotPos < 0){
                            	continue;
                            }
                            stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;

                            // Holds only the text after the last dot, not the file name; a dot in
                            // a folder name with none in the file, as in /a.b/clip, yields b/clip,
                            // which matches no entry.
                            String fileName = data.substring(dotPos+1);	stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                            boolean ver = false;    stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;

                            // Case-insensitive list of accepted extensions: MP4, M4V, the four 3GP
                            // variants and WMV. Any other suffix leaves ver false, and the row is
                            // dropped without an item.
                            if      ("MP4".equalsIgnoreCase(fileName)) { ver = true; stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                            } else if ("M4V".equalsIgnoreCase(fileName)) { ver = true; stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                            } else if ("3GP".equalsIgnoreCase(fileName)) { ver = true; stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                            } else if ("3GPP".equalsIgnoreCase(fileName)) { ver = true; stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                            } else if ("3G2".equalsIgnoreCase(fileName)) { ver = true; stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                            } else if ("3GPP2".equalsIgnoreCase(fileName)) { ver = true; stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                            } else if ("WMV".equalsIgnoreCase(fileName)) { ver = true; stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                            }

                            if(ver) {   stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                                // Copies the row's id, bucket, path, duration, date and pixel
                                // dimensions into the item; in each setter only the last argument
                                // carries cursor data.
                                VideoItem it = new VideoItem(); stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                                it.setMediaId(638.0, 'n', videosCursor.getString(indexId)); stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F; stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                                it.setBucketId(750, true, videosCursor.getString(indexBucketId));   stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F; stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                                it.setBucketName('u', "m_setBuketDi0", videosCursor.getString(indexBucketName));   stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F; stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                                it.setData(data);    stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                                it.setDuration(true, duration);   stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                                // DATE_MODIFIED holds seconds; getLong makes the product a long,
                                // so 1500 becomes 1500000 milliseconds without int overflow.
                                it.setDateAdded("m_eAdded1", 865F, videosCursor.getLong(indexAdded)*1000); stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F; stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                                it.setVideoWidth(true, 757F, 775F, videosCursor.getInt(indexWidth));	stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F; stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                                it.setHeight(true, "m_setVide0", videosCursor.getInt(indexHeight)); stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F; stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                                // Items are appended in cursor order, so the index keeps the
                                // query's newest-first order, minus the skipped rows.
                                itemsModel.addItem(854.0, true, it); stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                            }
                        }
                    } while (videosCursor.moveToNext());    stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                }
            } catch (Exception ex) {
                // Any exception abandons the partly filled index and returns null, so callers must
                // treat null as a failed scan rather than an empty one.
                ex.printStackTrace();   stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                Log.e(TAG, "Read images db failed" + ex.getMessage());  stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                return null;
            } finally {
                // Runs after both success and the early return; the null check covers a query that
                // threw before the cursor was assigned.
                if (videosCursor != null){
                    videosCursor.close();   stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                }
            }
        } else {
            Cursor cursor = null;
            try {
                // Same shape as the video query, but sorted by date_modified descending and with
                // no filtering below: every image row becomes an item, whether or not its file
                // exists.
                cursor = context.getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                                ImageColumns._ID,
                                ImageColumns.DATA,
                                ImageColumns.DATE_TAKEN,
                                ImageColumns.BUCKET_ID,
                                ImageColumns.BUCKET_DISPLAY_NAME,
                                ImageColumns.ORIENTATION,
                                ImageColumns.SIZE, 
                                ImageColumns.DATE_ADDED,
                                ImageColumns.DATE_MODIFIED}, null,
                                null, "date_modified DESC");
                stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                // Zero rows skip the loop and leave the index empty.
                if (cursor.moveToFirst()) {
                    // As in the video branch, a missing required column aborts with null, while an
                    // absent bucket column gives -1.
                    final int indexId = cursor.getColumnIndexOrThrow(ImageColumns._ID);   stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                    final int indexBucketId = cursor.getColumnIndex(ImageColumns.BUCKET_ID);   stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                    final int indexBucketName = cursor.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME);   stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                    final int indexData = cursor.getColumnIndexOrThrow(ImageColumns.DATA);    stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                    // DATE_MODIFIED again, the same column the rows are sorted by, scaled to
                    // milliseconds below.
                    final int indexAdded = cursor.getColumnIndexOrThrow(ImageColumns.DATE_MODIFIED);    stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                    final int indexOrientation = cursor.getColumnIndexOrThrow(ImageColumns.ORIENTATION); stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                    int indexSize = cursor.getColumnIndexOrThrow(ImageColumns.SIZE);  stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                    do {
                        // Declared as MediaItem, so the setters called below come from that type,
                        // with ImageItem as the concrete object added to the index.
                        MediaItem it = new ImageItem(); stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                        it.setMediaId(638.0, 'n', cursor.getString(indexId)); stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F; stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                        it.setBucketId(750, true, cursor.getString(indexBucketId));   stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F; stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                        it.setBucketName('u', "m_setBuketDi0", cursor.getString(indexBucketName));   stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F; stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                        it.setData(cursor.getString(indexData));    stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F; stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                        it.setDateAdded("m_eAdded1", 865F, cursor.getLong(indexAdded)*1000);  stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F; stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                        // Orientation is the rotation value MediaStore records for the image,
                        // stored as an int.
                        it.setOrientation(cursor.getInt(indexOrientation)); stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F; stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                        it.setWidth(true, "m_setIm0", cursor.getInt(indexSize));   stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F; stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                        itemsModel.addItem(854.0, true, it);  stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                    } while (cursor.moveToNext());    stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                }
            } catch (Exception ex) {
                // Failure handling matches the video branch: the partial index is dropped and null
                // is returned.
                ex.printStackTrace();   stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                Log.e(TAG, "Read images db failed" + ex.getMessage());  stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                return null;
            } finally {
                // Closes the image cursor on every exit; it stays null if the query itself threw.
                if (cursor != null){
                    cursor.close(); stepCounter += 1.0F; tickCounter += 1.0F; stepCounter += 1.0F;
                }
            }
        }
        // Reached only after a branch completed without exception; the index may hold zero items.
        return itemsModel;
    }

}
