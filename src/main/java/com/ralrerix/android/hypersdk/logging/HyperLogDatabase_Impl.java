/*
 * A Room database implementation with one table, HyperLogEntity, at schema version 1. logDao
 * builds the DAO lazily, once per database instance. createOpenHelper supplies a RoomOpenHelper
 * delegate that creates, drops and validates the table and forwards create, open and
 * destructive-migration events to the registered callbacks. The same identity hash is written to
 * room_master_table and passed to the helper, so the schema stored on disk can be matched against
 * this code. clearAllTables deletes every log row inside a transaction and refuses to run on the
 * main thread.
 */
package com.ralrerix.android.hypersdk.logging;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.storage.hyperlog.HyperLogDao;
import app.storage.hyperlog.HyperLogDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

public final class HyperLogDatabase_Impl extends HyperLogDatabase {
  /**
   * The field is volatile so that a DAO assigned inside the lock is fully visible to threads that
   * read it on the unlocked fast path.
   */
  private volatile HyperLogDao _hyperLogDao;

  @Override
  public HyperLogDao logDao() {
    if (_hyperLogDao != null) {
      return _hyperLogDao;
    } else {
      synchronized(this) {
        // The second null check, made under the lock, means two threads that both passed the first
        // check still create only one DAO.
        if(_hyperLogDao == null) {
          _hyperLogDao = new HyperLogDaoImpl(this);
        }
        return _hyperLogDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker watches only HyperLogEntity; there are no shadow tables or views, so both maps
    // are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "HyperLogEntity");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The argument 1 is the schema version that RoomOpenHelper compares with the stored version to
    // decide whether to create, migrate or open.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `HyperLogEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `logTag` TEXT, `thread` TEXT, `messageType` TEXT, `message` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in the fixed row with id 42; on open, RoomOpenHelper compares
        // this row with the hash passed below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5304d0713ca0e6cd64447c7056b64be0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `HyperLogEntity`");
        // mCallbacks may be null when no callbacks were registered. Callbacks are told of the
        // destructive migration only after the table has been dropped.
        if (HyperLogDatabase_Impl.this.mCallbacks != null) {
          final int size = HyperLogDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            HyperLogDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        if (HyperLogDatabase_Impl.this.mCallbacks != null) {
          final int size = HyperLogDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            HyperLogDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is assigned before the invalidation tracker is initialized and before
        // callbacks run, so both see the open database.
        HyperLogDatabase_Impl.this.mDatabase = db;
        HyperLogDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (HyperLogDatabase_Impl.this.mCallbacks != null) {
          final int size = HyperLogDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            HyperLogDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes Room's FTS sync triggers before any migration runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The expected columns. Each Column takes a name, a type, a not-null flag, a primary-key
        // position, a default value and an origin; only id has primary-key position 1.
        final HashMap<String, TableInfo.Column> _columnsHyperLogEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsHyperLogEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHyperLogEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsHyperLogEntity.put("logTag", new TableInfo.Column("logTag", "TEXT", false, 0, null, 1));
        _columnsHyperLogEntity.put("thread", new TableInfo.Column("thread", "TEXT", false, 0, null, 1));
        _columnsHyperLogEntity.put("messageType", new TableInfo.Column("messageType", "TEXT", false, 0, null, 1));
        _columnsHyperLogEntity.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHyperLogEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHyperLogEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHyperLogEntity = new TableInfo("HyperLogEntity", _columnsHyperLogEntity, _foreignKeysHyperLogEntity, _indicesHyperLogEntity);
        // The actual table as read from the database file. A difference, such as a missing message
        // column, returns a failed result that lists both schemas, and RoomOpenHelper then refuses
        // to open the database.
        final TableInfo _existingHyperLogEntity = TableInfo.read(db, "HyperLogEntity");
        if (! _infoHyperLogEntity.equals(_existingHyperLogEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "HyperLogEntity(com.ralrerix.android.hypersdk.logging.HyperLogEntity).\n"
                  + " Expected:\n" + _infoHyperLogEntity + "\n"
                  + " Found:\n" + _existingHyperLogEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5304d0713ca0e6cd64447c7056b64be0", "b92597a9fbdaeedc203794877917def8");
    // Registers the RoomOpenHelper as the SQLite callback under the configured database name, and
    // builds the helper through the factory from the configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations are defined.
    return Arrays.asList();
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction. The finally block always ends it, so a failure before
      // setTransactionSuccessful rolls the delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `HyperLogEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The set is returned empty because no auto-migration specs are required.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HyperLogDao.class, HyperLogDaoImpl.emptyClassList());
    return _typeConvertersMap;
  }
}
