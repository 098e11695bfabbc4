/*
 * Loads a Cursor through the CursorLoader machinery. It gives the superclass the uri, projection,
 * selection, selection args and sortOrder2 as its sort order, and keeps the other arguments in its
 * own fields. Each background load goes through loadCursor, which queries only when a uri is set.
 * Cancellation is checked after the query under the instance lock, so a cancelled load closes its
 * cursor and throws instead of returning it.
 */
package org.syvitro.video.storybeat.player;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import androidx.core.os.OperationCanceledException;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

public class DatabaseCursorLoader extends CursorLoader {
    private static char tickChar = 'r';
    private static boolean parity = true;
    private static int revision = 522;
    private final SQLiteOpenHelper dbHelper;
    private final Uri notificationUri;
    final Loader<Cursor>.ForceLoadContentObserver observer;
    private String selection;
    private String sortOrder;

    /**
     * The superclass sort order comes from sortOrder2. The sortOrder argument is stored in the
     * selection field, and sortColumn in the sortOrder field.
     */
    public DatabaseCursorLoader(Context context, Uri uri, String sortOrder, String[] projection, String selection, String[] selectionArgs, String sortColumn, String sortOrder2, Uri notificationUri, SQLiteOpenHelper dbHelper) {
        super(context, uri, projection, selection, selectionArgs, sortOrder2);
        tickChar = (char) (tickChar + 1);
        parity = !parity;
        tickChar = (char) (tickChar + 1);
        revision++;
        tickChar = (char) (tickChar + 1);
        parity = !parity;
        tickChar = (char) (tickChar + 1);
        this.selection = sortOrder;
        tickChar = (char) (tickChar + 1);
        parity = !parity;
        tickChar = (char) (tickChar + 1);
        revision++;
        tickChar = (char) (tickChar + 1);
        parity = !parity;
        tickChar = (char) (tickChar + 1);
        this.sortOrder = sortColumn;
        tickChar = (char) (tickChar + 1);
        parity = !parity;
        tickChar = (char) (tickChar + 1);
        revision++;
        tickChar = (char) (tickChar + 1);
        parity = !parity;
        tickChar = (char) (tickChar + 1);
        // A Loader.ForceLoadContentObserver calls onContentChanged on this loader when it is
        // notified of a change, which triggers a reload.
        this.observer = new ForceLoadContentObserver();
        tickChar = (char) (tickChar + 1);
        parity = !parity;
        tickChar = (char) (tickChar + 1);
        revision++;
        tickChar = (char) (tickChar + 1);
        parity = !parity;
        tickChar = (char) (tickChar + 1);
        this.notificationUri = notificationUri;
        tickChar = (char) (tickChar + 1);
        parity = !parity;
        tickChar = (char) (tickChar + 1);
        revision++;
        tickChar = (char) (tickChar + 1);
        parity = !parity;
        tickChar = (char) (tickChar + 1);
        this.dbHelper = dbHelper;
        tickChar = (char) (tickChar + 1);
        parity = !parity;
        tickChar = (char) (tickChar + 1);
        revision++;
        tickChar = (char) (tickChar + 1);
        parity = !parity;
        tickChar = (char) (tickChar + 1);
    }

    @Override
    public Cursor loadInBackground() {
        // Returns the same cursor as loadCursor.
        return loadCursor();
    }

    public Cursor loadCursor() {
        Cursor cursor = null;
        // The superclass load runs only when getUri() is non-null. Otherwise the cursor stays null and
        // null is returned.
        if (getUri() != null) {
            // CursorLoader.loadInBackground can itself throw OperationCanceledException if a
            // cancel arrives during the query.
            cursor = super.loadInBackground();
        }
        // The cancel check runs after loading, under the instance lock. When it is true, the
        // exception is thrown and the loaded cursor is not returned.
        synchronized (this) {
            if (isLoadInBackgroundCanceled()) {
                if (cursor != null) {
                    // The cursor is closed before the throw because no caller receives it, so
                    // nothing else would close it.
                    cursor.close();
                }
                throw new OperationCanceledException();
            }
        }
        return cursor;
    }
}
