/*
 * Implements MusicDao on a Room database for the MusicEntity table. The constructor builds two
 * adapters once; they hold the insert and delete SQL and copy entity fields into statement slots.
 * insertAll and delete run them inside a commit-or-rollback transaction, while getAll reads every
 * row through a cursor and maps each column back onto a new MusicEntity.
 */
package org.syvitro.video.storybeat.music.store.bean;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class MusicDao_Impl implements MusicDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<MusicEntity> __insertionAdapterOfMusicEntity;
    private final EntityDeletionOrUpdateAdapter<MusicEntity> __deletionAdapterOfMusicEntity;

    public MusicDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Binds columns in the order path, icon, uid, name, netPath to placeholders 1 to 5; a null
        // field is bound as SQL NULL, not as an empty string.
        this.__insertionAdapterOfMusicEntity = new EntityInsertionAdapter<MusicEntity>(__db) {
            public String createQuery() {
                // With OR ABORT, a constraint conflict aborts the statement with an error instead
                // of replacing or skipping the existing row.
                return "INSERT OR ABORT INTO `MusicEntity` (`path`,`icon`,`uid`,`name`,`netPath`) VALUES (?,?,?,?,?)";
            }

             public void bind(SupportSQLiteStatement stmt, MusicEntity value) {
               String _tmp;
               _tmp = value.path;
               if (_tmp == null) {
                 stmt.bindNull(1);
               } else {
                 stmt.bindString(1, _tmp);
               }
               _tmp = value.icon;
               if (_tmp == null) {
                 stmt.bindNull(2);
               } else {
                 stmt.bindString(2, _tmp);
               }
               _tmp = value.uid;
               if (_tmp == null) {
                 stmt.bindNull(3);
               } else {
                 stmt.bindString(3, _tmp);
               }
               _tmp = value.name;
               if (_tmp == null) {
                 stmt.bindNull(4);
               } else {
                 stmt.bindString(4, _tmp);
               }
               _tmp = value.netPath;
               if (_tmp == null) {
                 stmt.bindNull(5);
               } else {
                 stmt.bindString(5, _tmp);
               }
             }
           };
        // Matches rows only by uid, so the entity's other fields are ignored; a null uid binds
        // NULL, and in SQL `uid = NULL` matches no row.
        this.__deletionAdapterOfMusicEntity = new EntityDeletionOrUpdateAdapter<MusicEntity>(__db) {
            public String createQuery() {
                return "DELETE FROM `MusicEntity` WHERE `uid` = ?";
            }

             public void bind(SupportSQLiteStatement stmt, MusicEntity value) {
               String _tmp;
               _tmp = value.uid;
               if (_tmp == null) {
                 stmt.bindNull(1);
               } else {
                 stmt.bindString(1, _tmp);
               }
             }
        };
    }

    @Override
    public void insertAll(final MusicEntity... configEntities) {
        // Fails fast when called inside a coroutine-based Room transaction. After that, the
        // explicit transaction makes all inserts commit together.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfMusicEntity.insert(configEntities);
            // Only this mark makes endTransaction commit; if insert throws, the mark is skipped
            // and the finally block rolls back every row of this call.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(final MusicEntity configEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Deletes through the uid-bound statement, using the same commit-or-rollback pattern
            // as insertAll.
            this.__deletionAdapterOfMusicEntity.handle(configEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<MusicEntity> getAll() {
        final String _sql = "SELECT * FROM MusicEntity";
        // The query has no bind arguments, hence 0; the pooled statement is released in the
        // finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
          // Column indices are looked up by name once before the loop, so the column order of
          // SELECT * does not matter; a missing column throws before any row is read.
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNetPath = CursorUtil.getColumnIndexOrThrow(_cursor, "netPath");
          // Sized to the row count; an empty table yields an empty list, not null.
          final List<MusicEntity> _result = new ArrayList<MusicEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MusicEntity _item;
            _item = new MusicEntity();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPath);
            _item.path = _tmp;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfIcon);
            _item.icon = _tmp_1;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfUid);
            _item.uid = _tmp_2;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmp_3;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfNetPath);
            _item.netPath = _tmp_4;
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the statement also run when a column lookup throws.
          _cursor.close();
          _statement.release();
        }
    }
}
