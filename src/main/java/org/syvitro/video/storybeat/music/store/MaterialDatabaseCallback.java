/*
 * Supplies the schema hooks that Room's open helper calls while it opens the database file: table
 * creation, destructive drop, pre- and post-migration steps, and schema validation. Each lifecycle
 * hook passes the connection on to the callbacks registered on the MaterialDatabase_Impl it holds,
 * which it reads through that object's callbacks() accessor. onOpen first hands the connection to
 * that same object. Validation builds the expected MusicEntity layout and compares it with the
 * layout that TableInfo.read finds in the file.
 */
package org.syvitro.video.storybeat.music.store;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

// Creates, drops and validates the MusicEntity table for the database.
class MaterialDatabaseCallback extends RoomOpenHelper.Delegate {
  final MaterialDatabase_Impl database;

  MaterialDatabaseCallback(MaterialDatabase_Impl database, int version) {
    super(version);
    this.database = database;
  }

  @Override
  public void createAllTables(SupportSQLiteDatabase _db) {
    // uid is the only NOT NULL column and the primary key, and the other four text columns accept
    // null; IF NOT EXISTS makes a repeated call harmless.
    _db.execSQL("CREATE TABLE IF NOT EXISTS `MusicEntity` (`path` TEXT, `icon` TEXT, `uid` TEXT NOT NULL, `name` TEXT, `netPath` TEXT, PRIMARY KEY(`uid`))");
    _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // The fixed id 42 with INSERT OR REPLACE keeps a single row; this hash is the same string that
    // MaterialDatabase_Impl passes to RoomOpenHelper as the identity hash.
    _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '02856a448afd3b4c477c45142baa3ebe')");
  }

  @Override
  public void dropAllTables(SupportSQLiteDatabase _db) {
    _db.execSQL("DROP TABLE IF EXISTS `MusicEntity`");
    // The list is checked for null before looping, and its size is read once before the loop
    // starts.
    if (database.callbacks() != null) {
      int _size = database.callbacks().size();
      for (int _i = 0; _i < _size; _i++) {
        database.callbacks().get(_i).onDestructiveMigration(_db);
      }
    }
  }

  @Override
  protected void onCreate(SupportSQLiteDatabase _db) {
    if (database.callbacks() != null) {
      int _size = database.callbacks().size();
      for (int _i = 0; _i < _size; _i++) {
        database.callbacks().get(_i).onCreate(_db);
      }
    }
  }

  @Override
  public void onOpen(SupportSQLiteDatabase _db) {
    // The connection is stored on the database object before the registered callbacks run, so the
    // invalidation tracker is already started when they see it.
    database.onDatabaseOpened(_db);
    if (database.callbacks() != null) {
      int _size = database.callbacks().size();
      for (int _i = 0; _i < _size; _i++) {
        database.callbacks().get(_i).onOpen(_db);
      }
    }
  }

  @Override
  public void onPostMigrate(SupportSQLiteDatabase _db) {
  }

  @Override
  public void onPreMigrate(SupportSQLiteDatabase _db) {
    // A Room utility step that drops FTS sync triggers before any migration runs.
    DBUtil.dropFtsSyncTriggers(_db);
  }

  @Override
  protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
    final HashMap<String, TableInfo.Column> _columnsMusicEntity = new HashMap<String, TableInfo.Column>(5);
    _columnsMusicEntity.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
    _columnsMusicEntity.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
    // The arguments are the column name, the affinity, the not-null flag, the position in the
    // primary key (1 for uid, 0 for the columns outside the key), no default value, and an origin
    // flag.
    _columnsMusicEntity.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, 1));
    _columnsMusicEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
    _columnsMusicEntity.put("netPath", new TableInfo.Column("netPath", "TEXT", false, 0, null, 1));
    final HashSet<TableInfo.ForeignKey> _foreignKeysMusicEntity = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesMusicEntity = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoMusicEntity = new TableInfo("MusicEntity", _columnsMusicEntity, _foreignKeysMusicEntity, _indicesMusicEntity);
    final TableInfo _existingMusicEntity = TableInfo.read(_db, "MusicEntity");
    // Any difference in columns, nullability, key position, foreign keys or indices fails
    // validation, and the last two are expected to be empty; the message prints both layouts so
    // the mismatch can be read from the error.
    if (! _infoMusicEntity.equals(_existingMusicEntity)) {
      return new RoomOpenHelper.ValidationResult(false, "MusicEntity(org.syvitro.video.storybeat.music.store.bean.MusicEntity).\n"
              + " Expected:\n" + _infoMusicEntity + "\n"
              + " Found:\n" + _existingMusicEntity);
    }
    return new RoomOpenHelper.ValidationResult(true, null);
  }
}
