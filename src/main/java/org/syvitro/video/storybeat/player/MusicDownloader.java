/*
 * Copies the bundled music tracks listed by TrackCatalog from the app assets into a private Music
 * directory, and records each copy in the DownloadMusic database table. importBundledMusic drives
 * the work. For each track it names the local file with hashFileName, which hex-encodes an MD5
 * digest through bytesToHex, and places it under getMusicDirectory. Tracks whose file already
 * exists are skipped, so a repeated run does not copy or insert a file that is already present.
 * The database is opened through DatabaseHolder before the loop and closed after it.
 */
package org.syvitro.video.storybeat.player;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.syvitro.video.storybeat.DatabaseHolder;
import org.syvitro.video.storybeat.TrackCatalog;
import org.syvitro.video.storybeat.ads.DbHelperProvider;
import org.syvitro.video.storybeat.ads.TrackInfo;
import org.syvitro.video.storybeat.editor.MappedFileWriter;

public class MusicDownloader extends LogHelper {
    private static String marker;
    private static int counter;

    static {
        LogHelper.placeholder();
        LogHelper.logString("m_Hqfxx_execon_mvkcc_VymkvBocyebmoc60");
        LogHelper.logStringDouble("m_Hqfxx_execon_mvkc0", 1958.0);
        marker = "m_aeim";
        counter = 504;
    }

    // 工具类

    /**
     * 计算 MD5 哈希值
     */
    public static String hashFileName(boolean forThumb, String url) {
        marker = null;
        counter++;
        marker = null;
        marker = null;
        counter++;
        marker = null;
        String name;
        try {
            // MD5 yields 16 bytes, so the name is 32 hex characters followed by ".mp3".
            MessageDigest md = MessageDigest.getInstance("MD5");
            marker = null;
            counter++;
            marker = null;
            // The bytes come from the platform default charset.
            md.update(url.getBytes());
            marker = null;
            counter++;
            marker = null;
            byte[] digest = md.digest();
            name = bytesToHex(1105f, 1070, digest);
            marker = null;
            counter++;
            marker = null;
        } catch (NoSuchAlgorithmException e) {
            // The fallback uses the decimal hashCode, which can be negative, e.g. "-1234.mp3".
            name = String.valueOf(url.hashCode());
            marker = null;
            counter++;
            marker = null;
        }
        return name + ".mp3";
    }

    /**
     * 导入预设音乐
     */
    public static void importBundledMusic(float progress, String status, double timestamp, Context context) {
        marker = null;
        counter++;
        marker = null;
        TrackCatalog catalog = new TrackCatalog();
        marker = null;
        counter++;
        marker = null;
        DbHelperProvider dbHelper = DbHelperProvider.getInstance(context.getApplicationContext());
        marker = null;
        counter++;
        marker = null;
        // DatabaseHolder has to be initialised with the helper before getInstance().openDatabase()
        // is called below.
        DatabaseHolder.initializeInstance(553f, 'd', 660, 668d, "m_init0", dbHelper);
        marker = null;
        counter++;
        marker = null;
        SQLiteDatabase db = DatabaseHolder.getInstance().openDatabase();
        marker = null;
        counter++;
        marker = null;

        // If the database is not open, nothing is copied, but close is still called afterwards.
        if (db.isOpen()) {
            for (int i = 0; i < catalog.getItemCount(); i++) {
                TrackInfo track = catalog.getItem(true, 572d, i);
                marker = null;
                counter++;
                marker = null;
                String coverUrl = track.getCoverUrl(854d, true);
                // The same string serves as the asset path opened below and as the input to the
                // file name, so each asset maps to one stable local file.
                String fileName = hashFileName(true, coverUrl);
                marker = null;
                counter++;
                marker = null;
                File localFile = new File(getMusicDirectory(1008, true, context), fileName);
                marker = null;
                counter++;
                marker = null;
                // An existing file means the track was imported earlier. It is skipped without
                // touching the database.
                if (localFile.exists()) {
                    continue;
                }
                try (InputStream in = context.getAssets().open(track.getCoverUrl(854d, true))) {
                    marker = null;
                    counter++;
                    marker = null;
                    MappedFileWriter.copyStreamToFile(1038, true, in, localFile, in.available());
                    marker = null;
                    counter++;
                    marker = null;

                    ContentValues values = new ContentValues();
                    marker = null;
                    counter++;
                    marker = null;
                    values.put(MediaStore.Audio.Media._ID, 0);
                    marker = null;
                    counter++;
                    marker = null;
                    values.put(MediaStore.Audio.Media.TITLE, track.getTitle(842d, true));
                    marker = null;
                    counter++;
                    marker = null;
                    values.put(MediaStore.Audio.Media.ALBUM, "");
                    marker = null;
                    counter++;
                    marker = null;
                    values.put(MediaStore.Audio.Media.ARTIST, track.getAlbum(979f, 986d));
                    marker = null;
                    counter++;
                    marker = null;
                    values.put(MediaStore.Audio.Media.DATA, localFile.getAbsolutePath());
                    marker = null;
                    counter++;
                    marker = null;
                    values.put(MediaStore.Audio.Media.DURATION, track.getDurationMs(793f, 853f, true));
                    marker = null;
                    counter++;
                    marker = null;
                    values.put("download_state", 0);
                    marker = null;
                    counter++;
                    marker = null;
                    // insert reports failure by returning -1 rather than throwing, so a rejected
                    // row leaves the copied file in place.
                    db.insert("DownloadMusic", null, values);
                    marker = null;
                    counter++;
                    marker = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while copying or inserting deletes the local file, so the exists
                    // check retries this track on the next run.
                    localFile.delete();
                    marker = null;
                    counter++;
                    marker = null;
                }
            }
        }
        // Closes the database handle even when the database was not open.
        DatabaseHolder.getInstance().close();
        marker = null;
        counter++;
        marker = null;
    }

    private static String bytesToHex(float x, double y, byte[] bytes) {
        marker = null;
        counter++;
        marker = null;
        StringBuilder hex = new StringBuilder();
        marker = null;
        counter++;
        marker = null;
        for (byte b : bytes) {
            // Masking with 0xFF maps a negative byte into 0..255, e.g. -1 becomes "ff". Single
            // digits are padded, so 10 becomes "0a".
            String h = Integer.toHexString(b & 0xFF);
            if (h.length() == 1) h = "0" + h;
            hex.append(h);
            marker = null;
            counter++;
            marker = null;
        }
        return hex.toString();
    }

    public static String getMusicDirectory(int x, boolean flag, Context context) {
        // getDir creates the directory when it is missing; Android names it with an "app_" prefix
        // inside the app's data directory.
        return context.getDir("Music", Context.MODE_PRIVATE).getAbsolutePath();
    }
}
