package org.syvitro.video.storybeat.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own music table, DownloadMusic: the bundled tracks MusicDownloader imports and the
 * rows MusicSelectActivity lists and MusicListAdapter marks as downloaded. One helper per process.
 */
public class DbHelperProvider extends SQLiteOpenHelper {
    private static DbHelperProvider instance;

    private DbHelperProvider(Context context) {
        super(context, "download_music.db", null, 1);
    }

    public static synchronized DbHelperProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelperProvider(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is not a key: MusicDownloader writes 0 for every bundled track.
        db.execSQL("CREATE TABLE DownloadMusic (_id INTEGER, title TEXT, album TEXT, artist TEXT, _data TEXT,"
                + " duration INTEGER, is_music INTEGER DEFAULT 1, download_state INTEGER DEFAULT 0,"
                + " groupSort INTEGER DEFAULT 0, musicSort INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
