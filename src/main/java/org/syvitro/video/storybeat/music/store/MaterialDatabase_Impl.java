/*
 * Concrete Room database. It builds the SQLite open helper around MaterialDatabaseCallback, sets
 * up change tracking on the MusicEntity table, and creates one shared MusicDao_Impl on first use.
 * The two package-level methods at the end let the callback read the registered callbacks and
 * store the opened connection.
 */
package org.syvitro.video.storybeat.music.store;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.syvitro.video.storybeat.music.store.bean.MusicDao;
import org.syvitro.video.storybeat.music.store.bean.MusicDao_Impl;

public final class MaterialDatabase_Impl extends MaterialDatabase {
  private volatile MusicDao _musicDao;

  @Override
  public MusicDao musicDao() {
    // Double-checked locking: the volatile read lets later calls skip the lock, and the second
    // check inside the lock makes concurrent first calls share one instance.
    if (_musicDao != null) {
      return _musicDao;
    } else {
      synchronized(this) {
        if(_musicDao == null) {
          _musicDao = new MusicDao_Impl(this);
        }
        return _musicDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables and no views, so MusicEntity is the only table watched for
    // changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MusicEntity");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; the first hash must equal the one that createAllTables writes, and the
    // second is Room's legacy hash.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new MaterialDatabaseCallback(this, 1), "02856a448afd3b4c477c45142baa3ebe", "a549b3519b1e81be353cb8df8f6dbb9e");
    final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _builder.name(configuration.name);
    _builder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _config = _builder.build();
    // The helper factory from the configuration builds the helper, while the table and version
    // logic stays in the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_config);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Room throws here when this is called on the main thread, unless main-thread queries were
    // allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Only the rows are removed and the table stays; endTransaction in finally rolls back unless
      // setTransactionSuccessful was reached.
      _db.execSQL("DELETE FROM `MusicEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  /** The registered callbacks, for MaterialDatabaseCallback, which is not a RoomDatabase itself. */
  List<RoomDatabase.Callback> callbacks() {
    return mCallbacks;
  }

  /** Keeps the opened database and starts the invalidation tracker on it. */
  void onDatabaseOpened(SupportSQLiteDatabase db) {
    mDatabase = db;
    internalInitInvalidationTracker(db);
  }
}
