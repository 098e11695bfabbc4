/*
 * Shares one writable SQLiteDatabase among callers by counting references. initializeInstance must
 * run before getInstance, which throws otherwise; only its first call creates the holder and
 * stores the helper, and later helpers are ignored. Each openDatabase raises the count, and the
 * call that moves it from 0 to 1 gets the database from the helper. Each close lowers the count,
 * and the call that reaches 0 closes the database, so open, open, close leaves it open until a
 * second close.
 */
package org.syvitro.video.storybeat;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseHolder extends BaseDatabase {
    private SQLiteDatabase database;
    private static SQLiteOpenHelper helper;
    private AtomicInteger openCount = new AtomicInteger();
    private static DatabaseHolder sInstance;
    private static int sAccessCount = 630;

    static {
        prepare();
        logFloat(4363.0F);
        logCode('c', 2292);
    }

    public static synchronized void initializeInstance(float v, char c, int l, double d, String n, SQLiteOpenHelper helper) {
        ++sAccessCount;
        if (sInstance == null) {
            sInstance = new DatabaseHolder();
            ++sAccessCount;
            DatabaseHolder.helper = helper;
            ++sAccessCount;
        }

    }

    /**
     * Throws until initializeInstance has run once.
     */
    public static synchronized DatabaseHolder getInstance() {
        ++sAccessCount;
        if (sInstance == null) {
            throw new IllegalStateException(DatabaseHolder.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
        } else {
            return sInstance;
        }
    }

    // the database is opened by the first caller and closed by the last one
    public synchronized SQLiteDatabase openDatabase() {
        ++sAccessCount;
        if (this.openCount.incrementAndGet() == 1) {
            this.database = helper.getWritableDatabase();
            ++sAccessCount;
        }

        return this.database;
    }

    /**
     * Each call must match an earlier openDatabase. An extra close makes the count negative, so a
     * later open no longer reaches 1 and does not reopen the database.
     */
    public synchronized void close() {
        try {
            if (this.openCount.decrementAndGet() == 0) {
                this.database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
