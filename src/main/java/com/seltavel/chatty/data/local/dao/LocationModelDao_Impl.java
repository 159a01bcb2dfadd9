/*
 * Implements LocationModelDao on a RoomDatabase. The constructor prepares one insertion adapter
 * and two reusable update statements. Each method first asserts it is not inside a suspending
 * transaction. Each write then runs in its own transaction, and each read walks a cursor that is
 * closed in a finally block. Rows map to LocationModel field by field: time is stored as a long
 * timestamp through Converters, and the selected flag as 0 or 1. When DatabaseBridge already holds
 * an outer transaction, these begin/end pairs nest inside it, and the outer one decides the
 * commit.
 */
package com.seltavel.chatty.data.local.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.seltavel.chatty.data.local.Converters;
import com.seltavel.chatty.data.model.LocationModel;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationModelDao_Impl implements LocationModelDao {
  // Database that every statement below is bound to and runs against.
  private final RoomDatabase __db;

  // Holds and reuses the INSERT OR REPLACE statement and binds a LocationModel into its nine
  // parameters.
  private final EntityInsertionAdapter<LocationModel> __insertionAdapterOfLocationModel;

  // Shared statements are compiled once and lent out through acquire/release, so each method must
  // release exactly the one it acquired.
  private final SharedSQLiteStatement __preparedStmtOfDeselectAll;

  private final SharedSQLiteStatement __preparedStmtOfSelect;

  public LocationModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationModel = new EntityInsertionAdapter<LocationModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid, while a
        // non-zero id is kept and, through OR REPLACE, overwrites the row with that id. OR REPLACE
        // also deletes any existing row whose time and postal_code pair matches, since the unique
        // index makes that pair a conflict.
        return "INSERT OR REPLACE INTO `traveller_locations` (`time`,`id`,`country`,`city`,`district`,`postal_code`,`latitude`,`longitude`,`selected`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationModel value) {
        // Parameter positions 1 to 9 follow the column order in the query; changing either side
        // alone would put values in the wrong columns.
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.getTime());
        // When the converter yields null, the column gets SQL NULL instead of a number.
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmp);
        }
        // The primitive id is always bound; the nullif in the query decides whether it is kept.
        stmt.bindLong(2, value.getId());
        if (value.getCountry() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCountry());
        }
        if (value.getCity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCity());
        }
        if (value.getDistrict() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDistrict());
        }
        if (value.getPostalCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPostalCode());
        }
        // Coordinates are primitive doubles with no null case, so an unset model stores 0.0.
        stmt.bindDouble(7, value.getLatitude());
        stmt.bindDouble(8, value.getLongitude());
        final int _tmp_1;
        // true is stored as 1 and false as 0, matching the selected = 0 and selected = 1 tests in
        // the other queries.
        _tmp_1 = value.isSelected() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
      }
    };
    this.__preparedStmtOfDeselectAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE traveller_locations SET selected = 0";
        return _query;
      }
    };
    this.__preparedStmtOfSelect = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new time and 2 the id, the order select binds them in.
        final String _query = "UPDATE traveller_locations SET selected = 1, time = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final LocationModel locationModel) {
    // Blocking database access from inside a suspending transaction is rejected before any work is
    // done.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the SQLite rowid of the written row; for id 0 this is the newly
      // assigned key.
      long _result = __insertionAdapterOfLocationModel.insertAndReturnId(locationModel);
      // Success is marked only after the insert returns; if it throws, endTransaction in finally
      // rolls the change back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deselectAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it goes back to the shared slot even when the update fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeselectAll.acquire();
    __db.beginTransaction();
    try {
      // Clears the flag on every row; the count of changed rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeselectAll.release(_stmt);
    }
  }

  @Override
  public void select(final int id, final Date time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSelect.acquire();
    int _argIndex = 1;
    final Long _tmp;
    // The Date goes through the same converter as in insert, so stored times stay comparable for
    // the ORDER BY in getLastFive.
    _tmp = Converters.dateToTimestamp(time);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    // The int id is widened to long; an id with no matching row updates nothing and raises no
    // error.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSelect.release(_stmt);
    }
  }

  @Override
  public List<LocationModel> getLastFive() {
    final String _sql = "SELECT * FROM traveller_locations ORDER BY time DESC LIMIT 5";
    // The query takes no parameters, so the statement is acquired with 0 arguments and released in
    // finally after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name so the loop reads by index; a missing column
      // throws before any row is read.
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
      final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      // LIMIT 5 keeps the row count at five or fewer; an empty table gives an empty list, never
      // null.
      final List<LocationModel> _result = new ArrayList<LocationModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationModel _item;
        _item = new LocationModel();
        final Date _tmpTime;
        final Long _tmp;
        // Checking isNull first lets a NULL time reach the converter as null instead of being read
        // as a number.
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfTime);
        }
        _tmpTime = Converters.fromTimestamp(_tmp);
        _item.setTime(_tmpTime);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _item.setCountry(_tmpCountry);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpDistrict;
        _tmpDistrict = _cursor.getString(_cursorIndexOfDistrict);
        _item.setDistrict(_tmpDistrict);
        final String _tmpPostalCode;
        _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
        _item.setPostalCode(_tmpPostalCode);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        // Any non-zero stored value reads as selected.
        _tmpSelected = _tmp_1 != 0;
        _item.setSelected(_tmpSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocationModel getSelected() {
    // With no ORDER BY, if more than one row were flagged, which one LIMIT 1 returns is not
    // defined.
    final String _sql = "SELECT * FROM traveller_locations WHERE selected = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
      final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final LocationModel _result;
      // Only the first row is read; with no flagged row the method returns null, which
      // DatabaseBridge.getSelectedLocation turns into an empty Maybe.
      if(_cursor.moveToFirst()) {
        _result = new LocationModel();
        final Date _tmpTime;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfTime);
        }
        _tmpTime = Converters.fromTimestamp(_tmp);
        _result.setTime(_tmpTime);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _result.setCountry(_tmpCountry);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _result.setCity(_tmpCity);
        final String _tmpDistrict;
        _tmpDistrict = _cursor.getString(_cursorIndexOfDistrict);
        _result.setDistrict(_tmpDistrict);
        final String _tmpPostalCode;
        _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
        _result.setPostalCode(_tmpPostalCode);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final boolean _tmpSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp_1 != 0;
        _result.setSelected(_tmpSelected);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
