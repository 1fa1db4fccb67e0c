/*
 * Room implementation of ExcercisesDB for schema version 1, with the single table ExcerciseEntity.
 * createOpenHelper wraps a RoomOpenHelper delegate in the factory's SupportSQLiteOpenHelper. The
 * delegate creates, drops, validates and opens that table and forwards lifecycle events to the
 * registered callbacks. The invalidation tracker watches only that table. The DAO is created on
 * first use and then reused.
 */
package com.cybelio.better.app.repository.db;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;
import com.cybelio.better.app.repository.dao.ExcercisesDao;
import com.cybelio.better.app.repository.dao.ExcercisesDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ExcercisesDB_Impl extends ExcercisesDB {
  /**
   * Lazily created DAO, shared by every dao() call after the first.
   */
  private volatile ExcercisesDao _excercisesDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate for version 1. The two hash strings after it are the expected identity hash and
    // legacy hash that Room compares with the value stored in room_master_table.
    RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns match the fields of ExcerciseEntity; all are NOT NULL and id is filled by
        // AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ExcerciseEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trainingId` INTEGER NOT NULL, `date` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same identity hash that is passed to RoomOpenHelper, under row id 42, so that
        // a later open can recognise this schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '34478a1136386bca4d0ab08435b2d9f6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on destructive migration, and each registered callback is told the data was
        // dropped.
        _db.execSQL("DROP TABLE IF EXISTS `ExcerciseEntity`");
        if(mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if(mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker is set up before user onOpen
        // callbacks run, so those callbacks see a working database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if(mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        final List<String> _dropSql = new ArrayList<String>();
        // Trigger names are gathered and the cursor is closed before anything is dropped, so
        // sqlite_master is not changed while it is being read.
        Cursor _cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _dropSql.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _drop : _dropSql) {
          // Only triggers with this prefix are dropped; other triggers in the file are left alone.
          if(_drop.startsWith("room_fts_content_sync_")) {
            db.execSQL("DROP TRIGGER IF EXISTS " + _drop);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The TableInfo.Column arguments are name, type, notNull, primary-key position, default
        // value and origin; id is at primary-key position 1, and 0 marks the other columns as
        // outside the key.
        final HashMap<String, TableInfo.Column> _columnsExcerciseEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsExcerciseEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsExcerciseEntity.put("trainingId", new TableInfo.Column("trainingId", "INTEGER", true, 0, null, 1));
        _columnsExcerciseEntity.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExcerciseEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExcerciseEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExcerciseEntity = new TableInfo("ExcerciseEntity", _columnsExcerciseEntity, _foreignKeysExcerciseEntity, _indicesExcerciseEntity);
        final TableInfo _existingExcerciseEntity = TableInfo.read(_db, "ExcerciseEntity");
        // Any difference fails validation, such as a missing table, an extra column or a changed
        // type. The message prints both descriptions for comparison.
        if (! _infoExcerciseEntity.equals(_existingExcerciseEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ExcerciseEntity(com.cybelio.better.app.repository.entity.ExcerciseEntity).\n"
                  + " Expected:\n" + _infoExcerciseEntity + "\n"
                  + " Found:\n" + _existingExcerciseEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "34478a1136386bca4d0ab08435b2d9f6", "ffc8425e4b9f4fa749da14aefad692dc");
    // The RoomOpenHelper becomes the SQLite callback, and the file name comes from
    // configuration.name.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openHelper);
    // build() checks that the callback and the context are set.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so changes are tracked only for ExcerciseEntity.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ExcerciseEntity");
  }

  @Override
  public final void clearAllTables() {
    // Refuses to run on the main thread before starting the delete.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ExcerciseEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs. VACUUM runs only when no outer
      // transaction is still open, because SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final ExcercisesDao dao() {
    // Double-checked creation: the fast path needs no lock, and the check under the lock ensures
    // only one ExcercisesDao_Impl is made.
    if (_excercisesDao != null) {
      return _excercisesDao;
    } else {
      synchronized(this) {
        if(_excercisesDao == null) {
          _excercisesDao = new ExcercisesDao_Impl(this);
        }
        return _excercisesDao;
      }
    }
  }
}
