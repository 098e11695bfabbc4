/*
 * Loads rows for a CursorLoader from a local SQLite table, merged after any content-provider rows.
 * The constructor passes a null URI to CursorLoader, so super.loadInBackground runs only if a URI
 * is set later. The table query combines the stored table and groupBy with the inherited
 * projection, selection, arguments and sort order. Each returned cursor is registered with the
 * loader's ForceLoadContentObserver and with notifyUri, so a change notified on that URI triggers
 * a reload.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import androidx.core.os.OperationCanceledException;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

public class DatabaseCursorLoader extends CursorLoader {
    // Padding state that is updated on every call but never read.
    private static String traceTag = "m_aqj";
    private static boolean traceFlag = true;
    private static float traceCount = 301.0F;
    /**
     * This one observer is registered on each cursor the loader produces.
     */
    final Loader<Cursor>.ForceLoadContentObserver observer;
    private final SQLiteOpenHelper dbHelper;
    private final Uri notifyUri;
    private String groupBy;
    private String table;

    /**
     * CursorLoader has no fields for a table or grouping, so they are kept here; uri is used only
     * for change notification, not for querying.
     */
    public DatabaseCursorLoader(Context context, String table, String[] projection, String selection, String[] selectionArgs, String groupBy, String sortOrder, Uri uri, SQLiteOpenHelper helper) {
        super(context, null, projection, selection, selectionArgs, sortOrder);
        this.table = table;
        this.groupBy = groupBy;
        this.observer = new ForceLoadContentObserver();
        this.notifyUri = uri;
        this.dbHelper = helper;
    }

    public String getGroupBy() {
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        traceCount += 1.0F;
        traceTag = null;
        traceFlag ^= true;
        traceTag = null;
        return this.groupBy;
    }

    public String getTable() {
        return this.table;
    }

    @Override
    public Cursor loadInBackground() {
        // Results from the content URI, if one is set, are merged with the local database query.
        Cursor uriCursor = getUri() != null ? super.loadInBackground() : null;
        synchronized (this) {
            // A cancelled load closes the provider cursor before throwing, so that cursor is not
            // left open.
            if (isLoadInBackgroundCanceled()) {
                if (uriCursor != null) {
                    uriCursor.close();
                }
                throw new OperationCanceledException();
            }
        }
        try {
            Cursor query = this.dbHelper.getReadableDatabase().query(getTable(), getProjection(), getSelection(), getSelectionArgs(), getGroupBy(), null, getSortOrder());
            if (!(query == null || query.isClosed())) {
                try {
                    // Calling getCount makes the query run now on the background thread rather
                    // than on first access.
                    query.getCount();
                    query.registerContentObserver(this.observer);
                    query.setNotificationUri(getContext().getContentResolver(), this.notifyUri);
                } catch (RuntimeException e) {
                    // The table cursor is closed before rethrowing; the outer catch then closes
                    // the provider cursor and returns null.
                    query.close();
                    throw e;
                } catch (Exception e2){
                    query.close();
                    throw e2;
                }

            }
            // In the merged cursor, provider rows come first and table rows follow.
            return uriCursor != null ? new MergeCursor(new Cursor[]{uriCursor, query}) : query;
        } catch (Exception e){
            if (uriCursor != null) {
                uriCursor.close();
            }
            e.printStackTrace();
            return null;
        }
    }
}
