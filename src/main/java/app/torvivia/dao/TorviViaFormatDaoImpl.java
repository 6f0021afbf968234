/*
 * Stores widget formats in the TorviViaFormat table, keyed by component id, with a widget type and
 * the format itself as JSON text. The converter field writes the format with widgetFormatToJson on
 * insert and rebuilds it with parseWidgetFormat for each row read. Inserts replace conflicting
 * rows inside their own transaction. Reads return either a one-off list for a set of component ids
 * or LiveData that runs the select-all query again whenever the table changes. Both read paths map
 * each row the same way: the format goes into the holder's constructor, then the component id and
 * widget type are set from their own columns.
 */
package app.torvivia.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import app.hyper.model.WidgetFormat;
import app.hyper.model.WidgetFormatHolder;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

public final class TorviViaFormatDaoImpl implements TorviViaFormatDao {

    /**
     * Initialized before the constructor body runs, so it is ready when the insertion adapter and
     * the LiveData callable use it.
     */
    private final HyperJsonConverter converter = new HyperJsonConverter();

    private final RoomDatabase __db;

    /**
     * Binds the holder's component id, widget type and converted format, replacing any conflicting
     * row.
     */
    private final EntityInsertionAdapter<WidgetFormatHolder> __insertionAdapterOfTorviViaFormat;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public TorviViaFormatDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTorviViaFormat = new EntityInsertionAdapter<WidgetFormatHolder>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `TorviViaFormat` (`componentId`,`widgetType`,`widgetFormat`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WidgetFormatHolder value) {
                if (value.getComponentId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getComponentId());
                }
                if (value.getWidgetType() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getWidgetType());
                }
                final String _tmp;
                // A null format, or one with an empty type, becomes SQL NULL here and is read back
                // as a null format.
                _tmp = converter.widgetFormatToJson(value.format);
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM TorviViaFormat";
                return query;
            }
        };
    }

    /**
     * Returns no converter classes because the format column is converted through the converter
     * field directly.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final WidgetFormatHolder torviViaFormat) {
        // If the adapter throws, the transaction is never marked successful and endTransaction
        // rolls the insert back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTorviViaFormat.insert(torviViaFormat);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<WidgetFormatHolder>> observeTorviViaFormats() {
        final String _sql = "select * from TorviViaFormat";
        // The pooled query is kept for the whole life of the LiveData, because call runs again on
        // each change; finalize releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The LiveData re-runs this query whenever the TorviViaFormat table changes.
        return __db.getInvalidationTracker().createLiveData(new String[]{"TorviViaFormat"}, false, new Callable<List<WidgetFormatHolder>>() {
            @Override
            public List<WidgetFormatHolder> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "componentId");
                    final int _cursorIndexOfWidgetType = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetType");
                    final int _cursorIndexOfWidgetFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetFormat");
                    // The list is sized from the row count up front.
                    final List<WidgetFormatHolder> _result = new ArrayList<WidgetFormatHolder>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Holds the widgetFormat column text, or null when the column is NULL.
                        final String _tmpCacheId;
                        if (_cursor.isNull(_cursorIndexOfWidgetFormat)) {
                            _tmpCacheId = null;
                        } else {
                            _tmpCacheId = _cursor.getString(_cursorIndexOfWidgetFormat);
                        }
                        final WidgetFormat _tmp;
                        // Gives null for a NULL column or malformed JSON, so the holder may carry
                        // a null format.
                        _tmp = converter.parseWidgetFormat(_tmpCacheId);
                        final WidgetFormatHolder _item;
                        _item = new WidgetFormatHolder(_tmp);
                        final String _tmpComponentId;
                        if (_cursor.isNull(_cursorIndexOfComponentId)) {
                            _tmpComponentId = null;
                        } else {
                            _tmpComponentId = _cursor.getString(_cursorIndexOfComponentId);
                        }
                        _item.setComponentId(_tmpComponentId);
                        final String _tmpWidgetType;
                        if (_cursor.isNull(_cursorIndexOfWidgetType)) {
                            _tmpWidgetType = null;
                        } else {
                            _tmpWidgetType = _cursor.getString(_cursorIndexOfWidgetType);
                        }
                        _item.setWidgetType(_tmpWidgetType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<WidgetFormatHolder> findByComponentIds(final List<String> componentIds) {
        // componentIds must be non-null; for three ids the text becomes "select * from
        // TorviViaFormat where componentId in (?,?,?)" with three arguments.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select * from TorviViaFormat where componentId in (");
        final int _inputSize = componentIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The query has no fixed arguments, so the count is just the number of ids.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : componentIds) {
            // A null id is bound as NULL and matches no row under IN.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.assertNotSuspendingTransaction();
        // Runs the query without copying the cursor and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "componentId");
            final int _cursorIndexOfWidgetType = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetType");
            final int _cursorIndexOfWidgetFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetFormat");
            // Rows are mapped as in observeTorviViaFormats; the result lists only ids that have a
            // stored row, in the order the cursor returns them.
            final List<WidgetFormatHolder> _result = new ArrayList<WidgetFormatHolder>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpCacheId;
                if (_cursor.isNull(_cursorIndexOfWidgetFormat)) {
                    _tmpCacheId = null;
                } else {
                    _tmpCacheId = _cursor.getString(_cursorIndexOfWidgetFormat);
                }
                final WidgetFormat _tmp;
                _tmp = converter.parseWidgetFormat(_tmpCacheId);
                final WidgetFormatHolder _item_1;
                _item_1 = new WidgetFormatHolder(_tmp);
                final String _tmpComponentId;
                if (_cursor.isNull(_cursorIndexOfComponentId)) {
                    _tmpComponentId = null;
                } else {
                    _tmpComponentId = _cursor.getString(_cursorIndexOfComponentId);
                }
                _item_1.setComponentId(_tmpComponentId);
                final String _tmpWidgetType;
                if (_cursor.isNull(_cursorIndexOfWidgetType)) {
                    _tmpWidgetType = null;
                } else {
                    _tmpWidgetType = _cursor.getString(_cursorIndexOfWidgetType);
                }
                _item_1.setWidgetType(_tmpWidgetType);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            // The query object goes back to the pool only after the cursor is closed.
            _statement.release();
        }
    }
}
