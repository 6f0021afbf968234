/*
 * Keeps a log of card views in RecentTorviViaData and reads it back as a live list.
 * insertRecentTorviVia writes one view row and deleteAll clears the log, each inside its own
 * transaction on the shared RoomDatabase. getRecentHyperCards joins each view to its card row in
 * TorviViaData, keeps only cards whose cardId is turned on in TorviViaInfo, and maps every row
 * into an ItemState holding the view time and a Card. Because that LiveData watches all three
 * tables, a write to any of them re-runs the query, including the turnedOn writes made through
 * TorviViaDaoImpl.setShowFooter.
 */
package app.torvivia.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import app.hyper.model.Card;
import app.hyper.model.ItemState;
import app.hyper.model.RecentTorviViaData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Reads and writes RecentTorviViaData, a list of viewed cards with their view times, joined to
 * TorviViaData by _id.
 */
public final class RecentTorviViaDao implements RecentTorviViaAccess {

    /**
     * Turns the JSON text columns of TorviViaData (header, widgetDataList, footer, cardThreshold
     * and dynamicValues) back into Card fields; only the read path in this class uses it.
     */
    private final HyperJsonConverter converters = new HyperJsonConverter();
    /**
     * Every statement, transaction and invalidation observer in this class runs against this
     * database.
     */
    private final RoomDatabase __db;

    /**
     * Writes one RecentTorviViaData row per insert. All three values are bound with bindLong, so
     * none of them can end up stored as NULL.
     */
    private final EntityInsertionAdapter<RecentTorviViaData> __insertAdapterOfRecentTorviViaData;
    /**
     * Holds one compiled DELETE that is borrowed with acquire and handed back with release, so it
     * is not recompiled on every call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public RecentTorviViaDao(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfRecentTorviViaData = new EntityInsertionAdapter<RecentTorviViaData>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that clashes on any key or unique constraint replaces the
                // old row instead of making the insert throw.
                return "INSERT OR REPLACE INTO `RecentTorviViaData` (`_id`,`source`,`lastViewedTimestamp`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentTorviViaData value) {
                // Placeholder order is _id, source, lastViewedTimestamp, matching the column list
                // in createQuery; changing the order on only one side writes values into the wrong
                // columns.
                stmt.bindLong(1, value.getRowId());
                stmt.bindLong(2, value.getSource());
                stmt.bindLong(3, value.getLastViewedTimestamp());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause and no placeholders, so nothing is bound before it runs and
                // every row goes.
                final String _query = "DELETE FROM RecentTorviViaData";
                return _query;
            }
        };
    }


    /**
     * Returns an immutable empty list of converter classes.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }

    /**
     * Empties RecentTorviViaData inside one transaction; card rows in TorviViaData are
     * untouched.
     */
    @Override
    public void deleteAll() {
        // Fails fast if the current thread is inside a suspending (coroutine) transaction, where
        // this blocking call must not run.
        this.__db.assertNotSuspendingTransaction();
        // Borrowed shared statement; the finally block hands it back even when the delete throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        // The delete gets its own transaction, or joins one the caller already opened and commits
        // with it.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            // Reached only if the delete did not throw; without this mark, endTransaction rolls
            // the delete back.
            this.__db.setTransactionSuccessful();
        } finally {
            // Runs on success and failure alike: it commits if the transaction was marked
            // successful and rolls back otherwise, and only then is the statement returned for
            // reuse.
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Returns a LiveData list of recent views, newest first, holding at most limit entries. The
     * SQL and its argument are bound once here, and the Callable re-runs that same bound query
     * each time an observed table changes. Example: with qualifying views at times 300, 100 and
     * 200 and limit 2, the list holds the 300 view and then the 200 view. SQLite treats a negative
     * LIMIT as no limit, so limit -1 returns every qualifying view.
     */
    @Override
    public LiveData<List<ItemState>> getRecentHyperCards(int limit) {
        // The WHERE clause keeps a view only when its card's cardId is listed in TorviViaInfo with
        // turnedOn = 1, so turning a card off hides its views without deleting them from
        // RecentTorviViaData.
        final String _sql = "SELECT RecentTorviViaData.lastViewedTimestamp, TorviViaData.* FROM RecentTorviViaData LEFT JOIN TorviViaData" +
                " ON (TorviViaData._id = RecentTorviViaData._id)" +
                " WHERE cardId in (select cardId from TorviViaInfo where turnedOn=1)" +
                " ORDER BY RecentTorviViaData.lastViewedTimestamp DESC" +
                " LIMIT ?";
        // A pooled query with one argument slot for the LIMIT value. It is not released after a
        // run, because every re-run of the LiveData reuses this bound query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // limit is bound as a long and passed through unchanged; a limit of 0 yields an empty
        // list.
        _statement.bindLong(_argIndex, limit);
        // Watching RecentTorviViaData, TorviViaData and TorviViaInfo makes a write to any one of
        // them re-run the query; the false argument keeps each run outside a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"RecentTorviViaData", "TorviViaData",
                        "TorviViaInfo"}, false,
                new Callable<List<ItemState>>() {
                    @Override
                    public List<ItemState> call() throws Exception {
                        // Runs on Room's query executor each time the LiveData becomes active or
                        // an observed table changes, not on the thread that called
                        // getRecentHyperCards.
                        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                        try {
                            // Column positions are looked up by name on every run. A missing
                            // column throws IllegalArgumentException here instead of silently
                            // mapping the wrong data.
                            final int _cursorIndexOfLastViewedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastViewedTimestamp");
                            // _id comes from TorviViaData.*. RecentTorviViaData's own _id is not
                            // selected, so this index reads the card's _id, which is NULL when the
                            // join found no card.
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
                            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                            final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
                            final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "cardName");
                            final int _cursorIndexOfObjectIds = CursorUtil.getColumnIndexOrThrow(_cursor, "objectIds");
                            final int _cursorIndexOfElementId = CursorUtil.getColumnIndexOrThrow(_cursor, "elementId");
                            final int _cursorIndexOfHeaderTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "headerTitle");
                            final int _cursorIndexOfHeaderSubtitles = CursorUtil.getColumnIndexOrThrow(_cursor, "headerSubTitle");
                            final int _cursorIndexOfHeaderSynonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "headerSynonyms");
                            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                            // Several column and field names differ: showFooter fills footerShown,
                            // favorite fills collapsed, turnedOn fills enabled and recentViewTime
                            // fills timestamp.
                            final int _cursorIndexOfFooterShown = CursorUtil.getColumnIndexOrThrow(_cursor, "showFooter");
                            final int _cursorIndexOfHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "header");
                            final int _cursorIndexOfWidgets = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetDataList");
                            final int _cursorIndexOfFooter = CursorUtil.getColumnIndexOrThrow(_cursor, "footer");
                            final int _cursorIndexOfCollapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
                            final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "turnedOn");
                            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "recentViewTime");
                            final int _cursorIndexOfCacheId = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheId");
                            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                            final int _cursorIndexOfHeaderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "headerColor");
                            final int _cursorIndexOfThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "cardThreshold");
                            final int _cursorIndexOfDynamicValues = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamicValues");
                            final int _cursorIndexOfRandomId = CursorUtil.getColumnIndexOrThrow(_cursor, "randomId");
                            // Presized to the row count the cursor reports, so the list does not
                            // grow while it fills.
                            final List<ItemState> _result = new ArrayList<ItemState>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final Card _tmpTorviVia;
                                // The null state of every card column is collected first. The Card
                                // is skipped only when all of them are NULL.
                                final boolean _tmp_cursorIndexOfId = _cursor.isNull(_cursorIndexOfId);
                                final boolean _tmp_cursorIndexOfServerId = _cursor.isNull(_cursorIndexOfServerId);
                                final boolean _tmp_cursorIndexOfProjectId = _cursor.isNull(_cursorIndexOfProjectId);
                                final boolean _tmp_cursorIndexOfCardId = _cursor.isNull(_cursorIndexOfCardId);
                                final boolean _tmp_cursorIndexOfCardName = _cursor.isNull(_cursorIndexOfCardName);
                                final boolean _tmp_cursorIndexOfObjectIds = _cursor.isNull(_cursorIndexOfObjectIds);
                                final boolean _tmp_cursorIndexOfElementId = _cursor.isNull(_cursorIndexOfElementId);
                                final boolean _tmp_cursorIndexOfHeaderTitle = _cursor.isNull(_cursorIndexOfHeaderTitle);
                                final boolean _tmp_cursorIndexOfHeaderSubtitles = _cursor.isNull(_cursorIndexOfHeaderSubtitles);
                                final boolean _tmp_cursorIndexOfHeaderSynonyms = _cursor.isNull(_cursorIndexOfHeaderSynonyms);
                                final boolean _tmp_cursorIndexOfEmail = _cursor.isNull(_cursorIndexOfEmail);
                                final boolean _tmp_cursorIndexOfFooterShown = _cursor.isNull(_cursorIndexOfFooterShown);
                                final boolean _tmp_cursorIndexOfHeader = _cursor.isNull(_cursorIndexOfHeader);
                                final boolean _tmp_cursorIndexOfWidgets = _cursor.isNull(_cursorIndexOfWidgets);
                                final boolean _tmp_cursorIndexOfFooter = _cursor.isNull(_cursorIndexOfFooter);
                                final boolean _tmp_cursorIndexOfCollapsed = _cursor.isNull(_cursorIndexOfCollapsed);
                                final boolean _tmp_cursorIndexOfEnabled = _cursor.isNull(_cursorIndexOfEnabled);
                                final boolean _tmp_cursorIndexOfTimestamp = _cursor.isNull(_cursorIndexOfTimestamp);
                                final boolean _tmp_cursorIndexOfCacheId = _cursor.isNull(_cursorIndexOfCacheId);
                                final boolean _tmp_cursorIndexOfVersion = _cursor.isNull(_cursorIndexOfVersion);
                                final boolean _tmp_cursorIndexOfHeaderColor = _cursor.isNull(_cursorIndexOfHeaderColor);
                                final boolean _tmp_cursorIndexOfThreshold = _cursor.isNull(_cursorIndexOfThreshold);
                                final boolean _tmp_cursorIndexOfDynamicValues = _cursor.isNull(_cursorIndexOfDynamicValues);
                                final boolean _tmp_cursorIndexOfRandomId = _cursor.isNull(_cursorIndexOfRandomId);
                                // The LEFT JOIN yields an all-null card row when no card matches
                                if (_tmp_cursorIndexOfId &&
                                        _tmp_cursorIndexOfServerId && _tmp_cursorIndexOfProjectId &&
                                        _tmp_cursorIndexOfCardId && _tmp_cursorIndexOfCardName &&
                                        _tmp_cursorIndexOfObjectIds && _tmp_cursorIndexOfElementId &&
                                        _tmp_cursorIndexOfHeaderTitle && _tmp_cursorIndexOfHeaderSubtitles &&
                                        _tmp_cursorIndexOfHeaderSynonyms && _tmp_cursorIndexOfEmail &&
                                        _tmp_cursorIndexOfFooterShown && _tmp_cursorIndexOfHeader &&
                                        _tmp_cursorIndexOfWidgets && _tmp_cursorIndexOfFooter &&
                                        _tmp_cursorIndexOfCollapsed && _tmp_cursorIndexOfEnabled &&
                                        _tmp_cursorIndexOfTimestamp && _tmp_cursorIndexOfCacheId &&
                                        _tmp_cursorIndexOfVersion && _tmp_cursorIndexOfHeaderColor &&
                                        _tmp_cursorIndexOfThreshold && _tmp_cursorIndexOfDynamicValues
                                        && _tmp_cursorIndexOfRandomId) {
                                    // No card data in this row, so the ItemState below carries a
                                    // null itemRef and readers of the list must allow for it.
                                    _tmpTorviVia = null;
                                } else {
                                    // At least one card column is non-null. Text columns keep NULL
                                    // as null, while the integer and flag columns below are read
                                    // without a null check.
                                    _tmpTorviVia = new Card();
                                    _tmpTorviVia.setRowId(_cursor.getInt(_cursorIndexOfId));
                                    _tmpTorviVia.serverId = _cursor.isNull(_cursorIndexOfServerId) ? null : _cursor.getString(_cursorIndexOfServerId);
                                    _tmpTorviVia.projectId = _cursor.isNull(_cursorIndexOfProjectId) ? null : _cursor.getString(_cursorIndexOfProjectId);
                                    _tmpTorviVia.cardId = _cursor.isNull(_cursorIndexOfCardId) ? null : _cursor.getString(_cursorIndexOfCardId);
                                    _tmpTorviVia.cardName = _cursor.isNull(_cursorIndexOfCardName) ? null : _cursor.getString(_cursorIndexOfCardName);
                                    _tmpTorviVia.objectIds = _cursor.isNull(_cursorIndexOfObjectIds) ? null : _cursor.getString(_cursorIndexOfObjectIds);
                                    _tmpTorviVia.elementId = _cursor.isNull(_cursorIndexOfElementId) ? null : _cursor.getString(_cursorIndexOfElementId);
                                    _tmpTorviVia.headerTitle = _cursor.isNull(_cursorIndexOfHeaderTitle) ? null : _cursor.getString(_cursorIndexOfHeaderTitle);
                                    _tmpTorviVia.headerSubtitles = _cursor.isNull(_cursorIndexOfHeaderSubtitles) ? null : _cursor.getString(_cursorIndexOfHeaderSubtitles);
                                    _tmpTorviVia.headerSynonyms = _cursor.isNull(_cursorIndexOfHeaderSynonyms) ? null : _cursor.getString(_cursorIndexOfHeaderSynonyms);
                                    _tmpTorviVia.email = _cursor.isNull(_cursorIndexOfEmail) ? null : _cursor.getString(_cursorIndexOfEmail);
                                    final int _tmpFooterShown;
                                    _tmpFooterShown = _cursor.getInt(_cursorIndexOfFooterShown);
                                    // Any non-zero stored value maps to true; 1 gives true and 0
                                    // gives false.
                                    _tmpTorviVia.footerShown = _tmpFooterShown != 0;
                                    final String _tmpHeader;
                                    if (_cursor.isNull(_cursorIndexOfHeader)) {
                                        _tmpHeader = null;
                                    } else {
                                        _tmpHeader = _cursor.getString(_cursorIndexOfHeader);
                                    }
                                    // NULL header text is handed to the converter as null rather
                                    // than skipped, so the converter decides what an absent header
                                    // becomes.
                                    _tmpTorviVia.header = converters.parseHeaderData(_tmpHeader);
                                    final String _tmpWidgets;
                                    if (_cursor.isNull(_cursorIndexOfWidgets)) {
                                        _tmpWidgets = null;
                                    } else {
                                        _tmpWidgets = _cursor.getString(_cursorIndexOfWidgets);
                                    }
                                    // widgetDataList and footer share one format: both are read
                                    // with parseWidgetDataList, matching serializeWidgetDataList
                                    // in TorviViaDaoImpl's Card insert.
                                    _tmpTorviVia.widgets = converters.parseWidgetDataList(_tmpWidgets);
                                    final String _tmpFooter;
                                    if (_cursor.isNull(_cursorIndexOfFooter)) {
                                        _tmpFooter = null;
                                    } else {
                                        _tmpFooter = _cursor.getString(_cursorIndexOfFooter);
                                    }
                                    _tmpTorviVia.footer = converters.parseWidgetDataList(_tmpFooter);
                                    final int _tmpCollapsed;
                                    _tmpCollapsed = _cursor.getInt(_cursorIndexOfCollapsed);
                                    _tmpTorviVia.collapsed = _tmpCollapsed != 0;
                                    final int _tmpEnabled;
                                    _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
                                    _tmpTorviVia.enabled = _tmpEnabled != 0;
                                    _tmpTorviVia.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                                    _tmpTorviVia.cacheId = _cursor.getInt(_cursorIndexOfCacheId);
                                    _tmpTorviVia.version = _cursor.isNull(_cursorIndexOfVersion) ? null : _cursor.getString(_cursorIndexOfVersion);
                                    _tmpTorviVia.setHeaderColor(_cursor.getInt(_cursorIndexOfHeaderColor));
                                    final String _tmpThreshold;
                                    if (_cursor.isNull(_cursorIndexOfThreshold)) {
                                        _tmpThreshold = null;
                                    } else {
                                        _tmpThreshold = _cursor.getString(_cursorIndexOfThreshold);
                                    }
                                    // cardThreshold text is parsed by parseThreshold, the
                                    // counterpart of serializeThreshold on the TorviViaData insert
                                    // path.
                                    _tmpTorviVia.threshold = converters.parseThreshold(_tmpThreshold);
                                    final String _tmpDynamicValues;
                                    if (_cursor.isNull(_cursorIndexOfDynamicValues)) {
                                        _tmpDynamicValues = null;
                                    } else {
                                        _tmpDynamicValues = _cursor.getString(_cursorIndexOfDynamicValues);
                                    }
                                    _tmpTorviVia.dynamicValues = converters.parseDynamicValues(_tmpDynamicValues);
                                    _tmpTorviVia.setRandomId(_cursor.isNull(_cursorIndexOfRandomId) ? null : _cursor.getString(_cursorIndexOfRandomId));
                                }
                                final ItemState _item;
                                // One ItemState per joined row, whether or not a card was found
                                // for it.
                                _item = new ItemState();
                                final long _tmpTimestamp;
                                // The view time comes from RecentTorviViaData, separate from the
                                // card's own recentViewTime column.
                                _tmpTimestamp = _cursor.getLong(_cursorIndexOfLastViewedTimestamp);
                                _item.setTimestamp(_tmpTimestamp);
                                // itemRef is null exactly when every card column in this row was
                                // NULL.
                                _item.itemRef = _tmpTorviVia;
                                _result.add(_item);
                            }
                            // The cursor is closed in finally on every path, including a failed
                            // column lookup. The bound query stays open for the next run.
                            return _result;
                        } finally {
                            _cursor.close();
                        }
                    }

                    @Override
                    protected void finalize() {
                        // Returns the pooled query only once the Callable is garbage collected,
                        // since the LiveData may re-run it at any time before that.
                        _statement.release();
                    }
                });
    }

    /**
     * Records one view in its own transaction. If insert throws, setTransactionSuccessful is
     * skipped and nothing is committed. A row that clashes on a key replaces the earlier one
     * through OR REPLACE.
     */
    @Override
    public void insertRecentTorviVia(final RecentTorviViaData recentTorviViaData) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertAdapterOfRecentTorviViaData.insert(recentTorviViaData);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
