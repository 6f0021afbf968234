/*
 * Stores and reads calendar events in the CalendarEventData table of a Room database. Writes go
 * through a prepared INSERT OR REPLACE statement inside a transaction, so a row with an existing
 * eventId is overwritten. Reads bind their arguments into a pooled query, walk the cursor, rebuild
 * each CalendarEvent column by column, and close the cursor and release the query in a finally
 * block. The scanMap column holds text that one shared converter serializes on insert and parses
 * on read. The id-list methods build an IN clause with one placeholder per list element, and each
 * database method asserts it is not on the main thread.
 */
package app.torvivia.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.hyper.model.CalendarEvent;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CalendarEventDaoImpl implements CalendarEventDao {
  private final RoomDatabase database;

  // Supplies the insert SQL and copies a CalendarEvent's fields into its nine placeholders;
  // insertEvent is its only caller here.
  private final EntityInsertionAdapter<CalendarEvent> insertionAdapter;

  // Shared statement that deletes every row of CalendarEventData.
  private final SharedSQLiteStatement deleteAllStatement;

  // Shared statement that deletes the single row matching one bound eventId.
  private final SharedSQLiteStatement deleteByIdStatement;

  // Used in both directions for scanMap, so stored text and parsed maps stay in the same format.
  private final HyperJsonConverter converters = new HyperJsonConverter();

  public CalendarEventDaoImpl(@NonNull final RoomDatabase __db) {
      this.database = __db;
      this.insertionAdapter = new EntityInsertionAdapter<CalendarEvent>(__db) {
          @Override
          public String createQuery() {
              // Column order here fixes the bind indexes 1 to 9 in bind(); reordering one without
              // the other writes values into the wrong columns.
              return "INSERT OR REPLACE INTO `CalendarEventData` (`eventId`,`eventTitle`,`eventDate`,`eventStartTime`,`eventEndTime`,`calendarId`,`scanMap`,`originalId`,`recurrenceRule`) VALUES (?,?,?,?,?,?,?,?,?)";
          }

          @Override
          public void bind(final SupportSQLiteStatement statement,
                          final CalendarEvent value) {
              statement.bindLong(1, value.getEventId());
              // bindString does not accept null, so each nullable string column is bound as SQL
              // NULL explicitly.
              if (value.getTitle() == null) {
                  statement.bindNull(2);
              } else {
                  statement.bindString(2, value.getTitle());
              }
              if (value.getDate() == null) {
                  statement.bindNull(3);
              } else {
                  statement.bindString(3, value.getDate());
              }
              // Start and end times are bound as plain longs with no null handling; they come back
              // through getLong on read.
              statement.bindLong(4, value.getStartTime());
              statement.bindLong(5, value.getEndTime());
              statement.bindLong(6, value.getCalendarId());
              // The map is stored as a single text column; a null result from the converter
              // becomes a NULL column.
              String string = converters.serializeCardIdMap(value.getScanMap());
              if (string == null) {
                statement.bindNull(7);
            } else {
                statement.bindString(7, string);
            }
              statement.bindLong(8, value.getOriginalId());
              if (value.getRecurrenceRule() == null) {
                  statement.bindNull(9);
              } else {
                  statement.bindString(9, value.getRecurrenceRule());
              }
          }
      };
      this.deleteAllStatement = new SharedSQLiteStatement(__db) {
          @Override
          public String createQuery() {
              final String _query = "DELETE FROM CalendarEventData";
              return _query;
          }
      };
      this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
          @Override
          public String createQuery() {
              final String _query = "DELETE FROM CalendarEventData where eventId = ?";
              return _query;
          }
      };
  }

  // The placeholder count depends on the list, so the SQL is rebuilt and compiled on every call;
  // three ids give "DELETE FROM CalendarEventData where eventId in (?,?,?)". An empty list gives
  // "in ()", which SQLite accepts and which deletes nothing.
  @Override
  public void deleteEvents(final List<Integer> eventIds) {
    database.assertNotMainThread();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM CalendarEventData where eventId in (");
    final int _inputSize = eventIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : eventIds) {
      // A null id is bound as NULL, and since NULL never equals anything in an IN test, it deletes
      // no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // endTransaction in the finally block commits only when setTransactionSuccessful was reached;
    // if the delete throws, it rolls back.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Returns the event from the first matching row, or null when no row matches.
  @Override
  public CalendarEvent getEvent(final Integer eventId) {
    final String _sql = "select * from CalendarEventData where eventId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and "eventId = NULL" is never true in SQL, so this path always returns
    // null.
    if (eventId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, eventId);
    }
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before reading, and an exception is thrown if
      // a column is missing from the result.
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfEventTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTitle");
      final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
      final int _cursorIndexOfEventStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartTime");
      final int _cursorIndexOfEventEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndTime");
      final int _cursorIndexOfCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarId");
      final int _cursorIndexOfScanMap = CursorUtil.getColumnIndexOrThrow(_cursor, "scanMap");
      final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalId");
      final int _cursorIndexOfRecurrenceRule = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrenceRule");
      final CalendarEvent _result;
      // Only the first row is read; any further matching rows are ignored.
      if (_cursor.moveToFirst()) {
        final int _tmpEventId;
        _tmpEventId = _cursor.getInt(_cursorIndexOfEventId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfEventTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfEventTitle);
        }
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfEventDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfEventDate);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfEventStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEventEndTime);
        final int _tmpCalendarId;
        _tmpCalendarId = _cursor.getInt(_cursorIndexOfCalendarId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfScanMap)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfScanMap);
        }
        final HashMap<String, List<Integer>> _tmpScanMap;
        // The stored text, or null for a NULL column, is handed to the converter; what it returns
        // for null is decided there.
        _tmpScanMap = converters.parseCardIdMap(_tmp);
        final int _tmpOriginalId;
        _tmpOriginalId = _cursor.getInt(_cursorIndexOfOriginalId);
        final String _tmpRecurrenceRule;
        if (_cursor.isNull(_cursorIndexOfRecurrenceRule)) {
          _tmpRecurrenceRule = null;
        } else {
          _tmpRecurrenceRule = _cursor.getString(_cursorIndexOfRecurrenceRule);
        }
        // Argument order must match the CalendarEvent constructor; title, date and recurrence rule
        // may be null.
        _result = new CalendarEvent(_tmpEventId, _tmpTitle, _tmpDate, _tmpStartTime, _tmpEndTime, _tmpCalendarId, _tmpScanMap, _tmpOriginalId, _tmpRecurrenceRule);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on both the return and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CalendarEvent> getEventsByDate(final String selectedDate) {
    // Matches the date string exactly, so the caller must pass the same text format that was
    // stored in eventDate. Rows come back sorted by start time, earliest first.
    final String _sql = "select * from CalendarEventData WHERE eventDate = ? ORDER BY eventStartTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (selectedDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selectedDate);
    }
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfEventTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTitle");
      final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
      final int _cursorIndexOfEventStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartTime");
      final int _cursorIndexOfEventEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndTime");
      final int _cursorIndexOfCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarId");
      final int _cursorIndexOfScanMap = CursorUtil.getColumnIndexOrThrow(_cursor, "scanMap");
      final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalId");
      final int _cursorIndexOfRecurrenceRule = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrenceRule");
      // Sized to the row count so the list does not have to grow while rows are added.
      final List<CalendarEvent> _result = new ArrayList<CalendarEvent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CalendarEvent _item;
        final int _tmpEventId;
        _tmpEventId = _cursor.getInt(_cursorIndexOfEventId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfEventTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfEventTitle);
        }
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfEventDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfEventDate);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfEventStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEventEndTime);
        final int _tmpCalendarId;
        _tmpCalendarId = _cursor.getInt(_cursorIndexOfCalendarId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfScanMap)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfScanMap);
        }
        final HashMap<String, List<Integer>> _tmpScanMap = converters.parseCardIdMap(_tmp);
        final int _tmpOriginalId;
        _tmpOriginalId = _cursor.getInt(_cursorIndexOfOriginalId);
        final String _tmpRecurrenceRule;
        if (_cursor.isNull(_cursorIndexOfRecurrenceRule)) {
          _tmpRecurrenceRule = null;
        } else {
          _tmpRecurrenceRule = _cursor.getString(_cursorIndexOfRecurrenceRule);
        }
        _item = new CalendarEvent(_tmpEventId, _tmpTitle, _tmpDate, _tmpStartTime, _tmpEndTime, _tmpCalendarId, _tmpScanMap, _tmpOriginalId, _tmpRecurrenceRule);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Wraps the single insert in a transaction; because of OR REPLACE, inserting an event whose
  // eventId already exists replaces the old row instead of failing.
  @Override
  public void insertEvent(final CalendarEvent calendarEvent) {
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      insertionAdapter.insert(calendarEvent);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Only one column is selected, so each value is read at cursor index 0.
  @Override
  public List<Integer> getAllEventIds() {
    final String _sql = "select eventId from CalendarEventData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Integer _item;
        // A NULL id is kept as a null entry, so the list has one element per row.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> getEventIdsByDate(final String selectedDate) {
    // No ORDER BY clause, so SQL leaves the order of the returned ids unspecified.
    final String _sql = "SELECT eventId FROM CalendarEventData WHERE eventDate = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (selectedDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selectedDate);
    }
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one date per matching row, with no DISTINCT, so ids 1 and 2 on the same day give that
  // date twice. Ids with no row add nothing, and the result order is not tied to the order of the
  // input ids.
  @Override
  public List<String> getDatesForEventIds(final List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT eventDate FROM CalendarEventData WHERE eventId in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bound argument per id; four ids build "in (?,?,?,?)" and acquire a query with four
    // slots.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item_1;
        // A NULL eventDate is kept as a null entry in the result.
        if (_cursor.isNull(0)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getString(0);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same IN-clause pattern as getDatesForEventIds, but matched on calendarId, so each event in the
  // listed calendars adds its date, duplicates included.
  @Override
  public List<String> getDatesForCalendars(final List<Integer> calendarIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT eventDate FROM CalendarEventData WHERE calendarId IN (");
    final int _inputSize = calendarIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds each calendar id in list order at indexes 1 to n; null ids are bound as NULL and match
    // no row.
    for (Integer _item : calendarIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item_1;
        if (_cursor.isNull(0)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getString(0);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns Collections.emptyList, an immutable empty list, so callers cannot add to it.
  public static List<Class<?>> emptyClassList() {
      return Collections.emptyList();
  }
}
