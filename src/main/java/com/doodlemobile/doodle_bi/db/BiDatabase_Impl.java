/*
 * Concrete BiDatabase: createOpenHelper supplies a RoomOpenHelper delegate that creates, drops,
 * opens and validates the single BiMisc table at schema version 1, then hands that callback to the
 * configured SQLite open-helper factory. The invalidation tracker watches BiMisc, clearAllTables
 * empties it, and getMiscDao lazily builds one shared BiMiscDao_Impl. The table layout is written
 * twice, in the CREATE statement and in onValidateSchema, so both must change together or opening
 * an existing file fails validation.
 */
package com.doodlemobile.doodle_bi.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.doodlemobile.doodle_bi.db.dao.BiMiscDao;
import com.doodlemobile.doodle_bi.db.dao.BiMiscDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BiDatabase_Impl extends BiDatabase {
  private volatile BiMiscDao _biMiscDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version; RoomOpenHelper checks it and the two hash strings passed after
    // the delegate against the file to choose between creating, opening, migrating or rejecting
    // it.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // key is the single non-null primary key; the str columns accept null but all five num
        // columns are NOT NULL, so every row needs all five numbers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BiMisc` (`key` TEXT NOT NULL, `str1` TEXT, `str2` TEXT, `str3` TEXT, `str4` TEXT, `str5` TEXT, `num1` INTEGER NOT NULL, `num2` INTEGER NOT NULL, `num3` INTEGER NOT NULL, `num4` INTEGER NOT NULL, `num5` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity in row id 42 of room_master_table; it must equal the identity
        // hash passed to RoomOpenHelper below, or opening the file reports a mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd995fda85b2bf21c62993fd2f9fffe1a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only BiMisc is dropped, then each registered callback is told a destructive migration
        // happened.
        _db.execSQL("DROP TABLE IF EXISTS `BiMisc`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Saves the open handle for the base class before starting the invalidation tracker, then
        // notifies callbacks in registration order.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape, column by column: the boolean marks NOT NULL and the number is the
        // primary-key position, 1 for key and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsBiMisc = new HashMap<String, TableInfo.Column>(11);
        _columnsBiMisc.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBiMisc.put("str1", new TableInfo.Column("str1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBiMisc.put("str2", new TableInfo.Column("str2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBiMisc.put("str3", new TableInfo.Column("str3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBiMisc.put("str4", new TableInfo.Column("str4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBiMisc.put("str5", new TableInfo.Column("str5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBiMisc.put("num1", new TableInfo.Column("num1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBiMisc.put("num2", new TableInfo.Column("num2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBiMisc.put("num3", new TableInfo.Column("num3", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBiMisc.put("num4", new TableInfo.Column("num4", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBiMisc.put("num5", new TableInfo.Column("num5", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBiMisc = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBiMisc = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBiMisc = new TableInfo("BiMisc", _columnsBiMisc, _foreignKeysBiMisc, _indicesBiMisc);
        // Reads the actual table from the file; any difference in columns, types, nullability,
        // keys, foreign keys or indices gives a failed result whose message prints both layouts.
        final TableInfo _existingBiMisc = TableInfo.read(_db, "BiMisc");
        if (! _infoBiMisc.equals(_existingBiMisc)) {
          return new RoomOpenHelper.ValidationResult(false, "BiMisc(com.doodlemobile.doodle_bi.db.entity.BiMisc).\n"
                  + " Expected:\n" + _infoBiMisc + "\n"
                  + " Found:\n" + _existingBiMisc);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d995fda85b2bf21c62993fd2f9fffe1a", "b1325e5cddc8b190ff2f6a25dd4ed584");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the SQLite implementation is chosen
    // there, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only BiMisc is observed; there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BiMisc");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete runs in a transaction so all rows go together. The checkpoint and VACUUM follow
      // in finally, after the transaction ends, because VACUUM cannot run inside one, which is
      // what the inTransaction check guards.
      _db.execSQL("DELETE FROM `BiMisc`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the type converters the DAO needs, keyed by DAO class.
    _typeConvertersMap.put(BiMiscDao.class, BiMiscDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared for this schema.
    return Arrays.asList();
  }

  @Override
  public BiMiscDao getMiscDao() {
    // Double-checked locking: the volatile field makes a DAO built under the lock visible to other
    // threads, and the second null check inside the lock stops two racing callers from each
    // creating one.
    if (_biMiscDao != null) {
      return _biMiscDao;
    } else {
      synchronized(this) {
        if(_biMiscDao == null) {
          _biMiscDao = new BiMiscDao_Impl(this);
        }
        return _biMiscDao;
      }
    }
  }
}
