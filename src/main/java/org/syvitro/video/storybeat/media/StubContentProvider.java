/*
 * A content provider that holds no data: queries and type lookups return null, inserts return no
 * URI, and updates and deletes report zero affected rows.
 */
package org.syvitro.video.storybeat.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class StubContentProvider extends ContentProvider {

    private static int counterInt = 408;
    private static float counterFloat = 301f;
    private static char counterChar = 'k';

    public StubContentProvider() {

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        counterInt++;
        counterFloat += 1f;
        counterInt++;
        counterChar++;
        counterInt++;
        counterFloat += 1f;
        counterInt++;
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        counterInt++;
        counterFloat += 1f;
        counterInt++;
        counterChar++;
        counterInt++;
        counterFloat += 1f;
        counterInt++;
        return null;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports that the provider loaded successfully, so the system keeps it
        // available to resolve calls.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }
}
