/*
 * Implements the abstract AppDatabase for Room. It supplies the open helper whose callbacks
 * create, drop and check the two tables, plus the invalidation tracker that watches them, a method
 * that empties both tables, and lazily built DAO objects. Room calls createOpenHelper when the
 * database first opens. On a fresh install the version-2 delegate builds the schema; after an
 * upgrade, validateMigration compares the real tables with the expected layout. The identity hash
 * stored in room_master_table matches the string handed to RoomOpenHelper, which compares the two
 * on open.
 */
package com.seltavel.chatty.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.seltavel.chatty.data.local.dao.LocationModelDao;
import com.seltavel.chatty.data.local.dao.LocationModelDao_Impl;
import com.seltavel.chatty.data.local.dao.MessageDao;
import com.seltavel.chatty.data.local.dao.MessageDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile so the double-checked lookup in messageDao sees a fully built DAO without taking the
  // lock.
  private volatile MessageDao _messageDao;

  private volatile LocationModelDao _locationModelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 here must equal the version in AppDatabase's @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // message_id is the primary key, so a second row with the same id conflicts, and seen must
        // not be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`time` INTEGER, `chat_id` TEXT, `from` TEXT, `message` TEXT, `seen` INTEGER NOT NULL, `message_id` TEXT NOT NULL, PRIMARY KEY(`message_id`))");
        // Non-unique index on time, so many messages may share one timestamp.
        _db.execSQL("CREATE  INDEX `index_message_time` ON `message` (`time`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `traveller_locations` (`time` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `country` TEXT, `city` TEXT, `district` TEXT, `postal_code` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `selected` INTEGER NOT NULL)");
        // Two rows with the same time and postal_code break this unique index. Because SQLite
        // treats NULLs as distinct here, rows with a null time or postal_code never collide.
        _db.execSQL("CREATE UNIQUE INDEX `index_traveller_locations_time_postal_code` ON `traveller_locations` (`time`, `postal_code`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 plus INSERT OR REPLACE keeps exactly one identity row in the table.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '294f212893a7d43941728c81ddfbd41f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two app tables and leaves room_master_table in place.
        _db.execSQL("DROP TABLE IF EXISTS `message`");
        _db.execSQL("DROP TABLE IF EXISTS `traveller_locations`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation to registered callbacks; this runs only when the file is created, not
        // on later opens.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised, because the tracker
        // works on this open connection.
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
        // Room's pre-migration step, which removes full-text-search sync triggers before any
        // migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each TableInfo.Column takes a name, a type, a not-null flag and a primary-key position,
        // where 0 means the column is not part of the key. For example, message_id (true, 1) is
        // not null and is the first key column.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(6);
        _columnsMessage.put("time", new TableInfo.Column("time", "INTEGER", false, 0));
        _columnsMessage.put("chat_id", new TableInfo.Column("chat_id", "TEXT", false, 0));
        _columnsMessage.put("from", new TableInfo.Column("from", "TEXT", false, 0));
        _columnsMessage.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsMessage.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0));
        _columnsMessage.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(1);
        _indicesMessage.add(new TableInfo.Index("index_message_time", false, Arrays.asList("time")));
        final TableInfo _infoMessage = new TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        // Reads the live schema after migration; any difference in columns, keys or indexes from
        // the expected layout throws and aborts the open.
        final TableInfo _existingMessage = TableInfo.read(_db, "message");
        if (!_infoMessage.equals(_existingMessage)) {
          throw new IllegalStateException("Migration didn't properly handle message(com.seltavel.chatty.data.model.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsTravellerLocations = new HashMap<String, TableInfo.Column>(9);
        _columnsTravellerLocations.put("time", new TableInfo.Column("time", "INTEGER", false, 0));
        _columnsTravellerLocations.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTravellerLocations.put("country", new TableInfo.Column("country", "TEXT", false, 0));
        _columnsTravellerLocations.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsTravellerLocations.put("district", new TableInfo.Column("district", "TEXT", false, 0));
        _columnsTravellerLocations.put("postal_code", new TableInfo.Column("postal_code", "TEXT", false, 0));
        _columnsTravellerLocations.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsTravellerLocations.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsTravellerLocations.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTravellerLocations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTravellerLocations = new HashSet<TableInfo.Index>(1);
        // The flag true marks the index unique, and the column order time, postal_code must match
        // the index created by the 1-to-2 migration.
        _indicesTravellerLocations.add(new TableInfo.Index("index_traveller_locations_time_postal_code", true, Arrays.asList("time", "postal_code")));
        final TableInfo _infoTravellerLocations = new TableInfo("traveller_locations", _columnsTravellerLocations, _foreignKeysTravellerLocations, _indicesTravellerLocations);
        final TableInfo _existingTravellerLocations = TableInfo.read(_db, "traveller_locations");
        if (!_infoTravellerLocations.equals(_existingTravellerLocations)) {
          throw new IllegalStateException("Migration didn't properly handle traveller_locations(com.seltavel.chatty.data.model.LocationModel).\n"
                  + " Expected:\n" + _infoTravellerLocations + "\n"
                  + " Found:\n" + _existingTravellerLocations);
        }
      }
    }, "294f212893a7d43941728c81ddfbd41f", "c14c7b859c470ccdb72ecc1de8dda200");
    // The helper is built from Room's configured factory, using the database name from the
    // configuration and the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow or view tables, so writes to either named table are what mark observers
    // invalid.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "message","traveller_locations");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so either both tables end up empty or neither
      // changes.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `message`");
      _db.execSQL("DELETE FROM `traveller_locations`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint flushes the WAL first. VACUUM runs only outside any enclosing transaction,
      // because SQLite refuses to VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    // Fast path without locking; inside the lock the field is checked again so that only one DAO
    // is ever built.
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  @Override
  public LocationModelDao locationModelDao() {
    // Same double-checked creation as messageDao, guarded by the same monitor.
    if (_locationModelDao != null) {
      return _locationModelDao;
    } else {
      synchronized(this) {
        if(_locationModelDao == null) {
          _locationModelDao = new LocationModelDao_Impl(this);
        }
        return _locationModelDao;
      }
    }
  }
}
