/*
 * Stores and fetches card rows in the TorviViaData SQLite table through Room, with full-text
 * lookups on its companion table TorviViaDataFTS. Writes go through one insertion adapter and
 * several shared prepared statements; each write binds its arguments, runs in its own transaction,
 * and hands any shared statement back once the transaction ends. Reads build a query, bind
 * arguments by position, walk the cursor and turn each row into a full Card or a lighter CardRow.
 * JSON columns are decoded by one converter instance held by the class. Most searches keep only
 * rows whose cardId is listed as turned on in TorviViaInfo, so switching a card off there hides it
 * from them without deleting its rows.
 */
package app.torvivia.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.hyper.model.Card;
import app.hyper.model.CardRow;

/**
 * Implements CardDao on top of a RoomDatabase. Full-row reads look columns up by name and throw if
 * one is missing, except the raw-query path, which skips absent columns. Header-row reads go by
 * position in their SELECT list instead. The column names in every SQL string here must therefore
 * stay in step with the TorviViaData and TorviViaDataFTS schemas.
 */
public final class TorviViaDataDaoImpl implements CardDao {
    /**
     * The database that every statement and query here runs against. It also supplies the begin,
     * success and end transaction calls that wrap each write.
     */
    private final RoomDatabase __db;
    /**
     * Turns one Card into one INSERT OR REPLACE row. insertAll is the only method here that uses
     * it.
     */
    private final EntityInsertionAdapter<Card> __insertionAdapterOfTorviViaData;
    /**
     * One converter instance shared by the insertion binder and every row reader. The methods come
     * in matching pairs: cardHeaderDataToJson with parseHeaderData, serializeWidgetDataList with
     * parseWidgetDataList, serializeThreshold with parseThreshold, and serializeDynamicValues with
     * parseDynamicValues. A change to one side of a pair has to be matched on the other, or rows
     * written before the change will not read back into equal objects.
     */
    private final HyperJsonConverter __hyperJsonConverter = new HyperJsonConverter();
    private final SharedSQLiteStatement __preparedStmtOfUpdateTurnedOn;
    /**
     * Reused by updateFlag to set favorite on the rows matching one projectId, cardId and
     * objectIds triple.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateFavorite;
    /**
     * Reused by updateByKeys to set randomId on the rows matching the same three keys.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateRandomId;
    private final SharedSQLiteStatement __preparedStmtOfClearRandomIds;
    private final SharedSQLiteStatement __preparedStmtOfUpdateRecentViewTime;
    /**
     * Reused by deleteAll to empty TorviViaData.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    /**
     * Reused by updateByPair to delete every row of one projectId and cardId pair.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByProjectAndCard;
    /**
     * Reused by updateIndex to delete the rows of a projectId and cardId pair whose cacheId
     * differs from a given value.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteStaleCards;

    /**
     * Creates the insertion adapter and the shared statements once per DAO. Creating the DAO runs
     * no SQL; each createQuery string is compiled when its statement is first acquired.
     */
    public TorviViaDataDaoImpl(RoomDatabase _db) {
        this.__db = _db;
        // The adapter is tied to the same database as the rest of the class, so its inserts join
        // the transaction that insertAll opens.
        this.__insertionAdapterOfTorviViaData = new EntityInsertionAdapter<Card>(_db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that clashes with an existing row on a primary-key or
                // unique constraint replaces the old row instead of aborting the insert. The 24
                // column names are listed in the same order as the bind indexes below. Adding or
                // moving a column means changing both the list and the numbering in bind.
                return "INSERT OR REPLACE INTO `TorviViaData` (`_id`,`serverId`,`projectId`,`cardId`,`cardName`,`objectIds`,`elementId`,`headerTitle`,`headerSubTitle`,`headerSynonyms`,`email`,`showFooter`,`header`,`widgetDataList`,`footer`,`favorite`,`turnedOn`,`recentViewTime`,`cacheId`,`version`,`headerColor`,`cardThreshold`,`dynamicValues`,`randomId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills the 24 placeholders of the INSERT for one Card; index n here is the nth column
            // named in createQuery. Nullable strings become SQL NULL instead of failing, so a Card
            // with only some text fields set still inserts. Object-valued fields are first turned
            // into JSON strings by the shared converter.
            @Override
            public void bind(SupportSQLiteStatement stmt, Card value) {
                // The row id is bound first, as a plain long, and has no null branch.
                stmt.bindLong(1, value.getRowId());
                // Each nullable text field follows the same pattern: a null field binds NULL,
                // otherwise its string is bound. Because of this check, bindString is not handed a
                // null anywhere in this method.
                if (value.serverId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.serverId);
                }
                if (value.projectId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.projectId);
                }
                if (value.cardId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.cardId);
                }
                if (value.cardName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.cardName);
                }
                if (value.objectIds == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.objectIds);
                }
                if (value.elementId == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.elementId);
                }
                if (value.headerTitle == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.headerTitle);
                }
                // The Card field headerSubtitles is stored in the column headerSubTitle. The
                // readers map that column back to the same field.
                if (value.headerSubtitles == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.headerSubtitles);
                }
                if (value.headerSynonyms == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.headerSynonyms);
                }
                if (value.email == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.email);
                }
                // footerShown is stored in the showFooter column as 1 or 0. The readers turn any
                // nonzero value back into true.
                final int _tmp = value.footerShown ? 1 : 0;
                stmt.bindLong(12, _tmp);
                // The header object is stored as the converter's JSON string. A null string from
                // the converter is stored as NULL, and on read a NULL column reaches
                // parseHeaderData as null.
                final String _tmp_1 = __hyperJsonConverter.cardHeaderDataToJson(value.header);
                if (_tmp_1 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_1);
                }
                // widgets and footer both go through serializeWidgetDataList, into the
                // widgetDataList and footer columns. Both come back through parseWidgetDataList.
                final String _tmp_2 = __hyperJsonConverter.serializeWidgetDataList(value.widgets);
                if (_tmp_2 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_2);
                }
                final String _tmp_3 = __hyperJsonConverter.serializeWidgetDataList(value.footer);
                if (_tmp_3 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, _tmp_3);
                }
                // collapsed is stored in the favorite column, which is the column updateFlag
                // writes. A later updateFlag call therefore changes what collapsed reads back as.
                final int _tmp_4 = value.collapsed ? 1 : 0;
                stmt.bindLong(16, _tmp_4);
                // enabled is stored as 1 or 0 in TorviViaData's own turnedOn column. The search
                // filters in this class test turnedOn in TorviViaInfo, not this column.
                final int _tmp_5 = value.enabled ? 1 : 0;
                stmt.bindLong(17, _tmp_5);
                // timestamp goes into recentViewTime, and cacheId goes into cacheId. updateIndex
                // later compares that cacheId to decide which rows of a pair to delete.
                stmt.bindLong(18, value.timestamp);
                stmt.bindLong(19, value.cacheId);
                if (value.version == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.version);
                }
                // The header color int is widened to a long for binding and is read back with
                // getInt.
                stmt.bindLong(21, value.getHeaderColor());
                // threshold goes into cardThreshold, and dynamicValues goes into dynamicValues.
                // Each is stored as the converter's JSON string, or as NULL when the converter
                // returns null.
                final String _tmp_6 = __hyperJsonConverter.serializeThreshold(value.threshold);
                if (_tmp_6 == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, _tmp_6);
                }
                final String _tmp_7 = __hyperJsonConverter.serializeDynamicValues(value.dynamicValues);
                if (_tmp_7 == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, _tmp_7);
                }
                // randomId is read through its getter twice, once for the null test and once for
                // binding. updateByKeys can later rewrite this column on existing rows.
                if (value.getRandomId() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getRandomId());
                }
            }
        };
        this.__preparedStmtOfUpdateTurnedOn = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                final String _query = "update TorviViaData set turnedOn = ? where projectId = ? and cardId = ? ";
                return _query;
            }
        };
        // objectIds is part of the WHERE clause here, so only rows matching all three keys change.
        // Rows of the same card with other objectIds keep their value.
        this.__preparedStmtOfUpdateFavorite = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                final String _query = "update TorviViaData set favorite = ? where projectId = ? and cardId = ? and objectIds = ?";
                return _query;
            }
        };
        // Uses the same three-key match as the favorite statement. The new randomId is parameter
        // 1, and the keys follow as 2 to 4.
        this.__preparedStmtOfUpdateRandomId = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE TorviViaData SET randomId = ? WHERE projectId = ? AND cardId = ? AND objectIds = ?";
                return _query;
            }
        };
        this.__preparedStmtOfClearRandomIds = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE TorviViaData SET randomId = null";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateRecentViewTime = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                final String _query = "update TorviViaData set recentViewTime = ? where projectId = ? and cardId = ? and objectIds = ?";
                return _query;
            }
        };
        // There is no WHERE clause, so the statement removes every TorviViaData row.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM TorviViaData";
                return _query;
            }
        };
        // Deletes, rather than updates, all rows of a projectId and cardId pair. updateByPair is
        // its only caller.
        this.__preparedStmtOfDeleteByProjectAndCard = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                final String _query = "delete from TorviViaData where projectId = ? and cardId = ?";
                return _query;
            }
        };
        // Keeps the rows of a pair whose cacheId equals parameter 3 and removes the rest of that
        // pair. For example, if a pair has rows with cacheId 3, 4 and 5, a call with 5 leaves only
        // the row with 5. A pair whose rows all carry that cacheId loses nothing.
        this.__preparedStmtOfDeleteStaleCards = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                final String _query = "delete from TorviViaData where projectId = ? and cardId = ? and cacheId != ?";
                return _query;
            }
        };
    }

    /**
     * Inserts every Card from the iterable in one transaction. If any insert throws,
     * setTransactionSuccessful is skipped, so endTransaction rolls back the cards already written
     * in this call. An empty iterable commits an empty transaction.
     */
    @Override
    public void insertAll(final Iterable<Card> cardData) {
        // This is Room's check that the blocking call is not made from a coroutine context
        // inherited from a suspending transaction. Every public query and write here runs it
        // before touching the database.
        __db.assertNotSuspendingTransaction();
        // The transaction opens after the check and before the insert. setTransactionSuccessful is
        // reached only when insert returns, and endTransaction in finally then commits or rolls
        // back.
        __db.beginTransaction();
        try {
            // insert with an Iterable binds and runs the shared INSERT once per card, reusing one
            // compiled statement for the whole batch.
            __insertionAdapterOfTorviViaData.insert(cardData);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the rows of one projectId and cardId pair whose cacheId is not the given one,
     * leaving only the rows tagged with that cacheId. It changes no index. A null projectId or
     * cardId binds NULL, and since column = NULL is never true in SQL, nothing is deleted in that
     * case.
     */
    @Override
    public void updateIndex(final String projectId, final String cardId, final int cacheId) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement. The finally block below gives it back
        // through release after endTransaction, so the next caller can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStaleCards.acquire();
        int _argIndex = 1;
        if (projectId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, projectId);
        }
        _argIndex = 2;
        if (cardId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, cardId);
        }
        _argIndex = 3;
        // cacheId is an int widened to a long; the != test compares it numerically with the stored
        // column.
        _stmt.bindLong(_argIndex, cacheId);
        // Binding happens before the transaction starts. The delete commits only if
        // executeUpdateDelete returns normally; its count of removed rows is not used.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteStaleCards.release(_stmt);
        }
    }

    /**
     * Runs a query built by the caller and maps each result row with mapCursorToCardData, which
     * tolerates missing columns. A SELECT of only some TorviViaData columns therefore still works.
     * No turnedOn filter is added, so the caller's SQL alone decides which rows come back. The
     * query object belongs to the caller and is not released here.
     */
    @Override
    public List<Card> rawQuery(final SupportSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        // DBUtil.query opens the cursor with no cancellation signal. The finally block closes it
        // even if mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            // getCount sizes the list up front. An empty result gives an empty list, not null.
            final List<Card> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Card _item;
                // The mapper looks up column positions again for each row, instead of once before
                // the loop as the fixed queries do.
                _item = mapCursorToCardData(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    /**
     * Full-text search on header synonyms that returns whole Card rows. The JOIN pairs each
     * TorviViaData row with its FTS row through _id = docid, so a card with no FTS row under that
     * docid is not found. headerTitle is bound as the MATCH expression itself, so FTS query syntax
     * inside it is interpreted, not matched literally.
     */
    @Override
    public List<Card> findHeader(final String headerTitle) {
        // MATCH runs against the FTS synonyms column. The rows come back ordered by the raw value
        // that matchinfo returns for each row, largest first. Only cards whose cardId has turnedOn
        // = 1 in TorviViaInfo are returned.
        final String _sql = "SELECT * FROM TorviViaData JOIN TorviViaDataFTS ON (TorviViaData._id = TorviViaDataFTS.docid) WHERE (TorviViaData.cardId IN (SELECT cardId FROM TorviViaInfo WHERE turnedOn = 1)) AND TorviViaDataFTS.headerSynonyms MATCH ? ORDER BY matchinfo(TorviViaDataFTS) DESC";
        // acquire takes a pooled query object sized for one argument. The release call in finally
        // returns it to Room's pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (headerTitle == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, headerTitle);
        }
        __db.assertNotSuspendingTransaction();
        // The cursor is opened only after the argument is bound and the transaction check has
        // passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow throws at once if the joined SELECT * lacks a named column,
            // for example after a schema change. Each index is found once before the loop and
            // reused for every row.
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
            final int _cursorIndexOfFooterShown = CursorUtil.getColumnIndexOrThrow(_cursor, "showFooter");
            final int _cursorIndexOfHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "header");
            final int _cursorIndexOfWidgets = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetDataList");
            final int _cursorIndexOfFooter = CursorUtil.getColumnIndexOrThrow(_cursor, "footer");
            // The index names follow the Card fields, not the columns: the index for collapsed
            // points at favorite, the one for enabled at turnedOn, and the one for timestamp at
            // recentViewTime.
            final int _cursorIndexOfCollapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "turnedOn");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "recentViewTime");
            final int _cursorIndexOfCacheId = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheId");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfHeaderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "headerColor");
            final int _cursorIndexOfThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "cardThreshold");
            final int _cursorIndexOfDynamicValues = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamicValues");
            final int _cursorIndexOfRandomId = CursorUtil.getColumnIndexOrThrow(_cursor, "randomId");
            final int _cursorIndexOfCardId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
            final int _cursorIndexOfHeaderTitle_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "headerTitle");
            final int _cursorIndexOfHeaderSubtitles_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "headerSubTitle");
            final int _cursorIndexOfHeaderSynonyms_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "headerSynonyms");
            final List<Card> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Card _item;
                _item = new Card();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setRowId(_tmpId);
                final String _tmpServerId;
                if (_cursor.isNull(_cursorIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                }
                _item.serverId = _tmpServerId;
                final String _tmpProjectId;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                    _tmpProjectId = null;
                } else {
                    _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                }
                _item.projectId = _tmpProjectId;
                final String _tmpCardId;
                if (_cursor.isNull(_cursorIndexOfCardId)) {
                    _tmpCardId = null;
                } else {
                    _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
                }
                _item.cardId = _tmpCardId;
                final String _tmpCardName;
                if (_cursor.isNull(_cursorIndexOfCardName)) {
                    _tmpCardName = null;
                } else {
                    _tmpCardName = _cursor.getString(_cursorIndexOfCardName);
                }
                _item.cardName = _tmpCardName;
                final String _tmpObjectIds;
                if (_cursor.isNull(_cursorIndexOfObjectIds)) {
                    _tmpObjectIds = null;
                } else {
                    _tmpObjectIds = _cursor.getString(_cursorIndexOfObjectIds);
                }
                _item.objectIds = _tmpObjectIds;
                final String _tmpElementId;
                if (_cursor.isNull(_cursorIndexOfElementId)) {
                    _tmpElementId = null;
                } else {
                    _tmpElementId = _cursor.getString(_cursorIndexOfElementId);
                }
                _item.elementId = _tmpElementId;
                final String _tmpHeaderTitle;
                if (_cursor.isNull(_cursorIndexOfHeaderTitle)) {
                    _tmpHeaderTitle = null;
                } else {
                    _tmpHeaderTitle = _cursor.getString(_cursorIndexOfHeaderTitle);
                }
                _item.headerTitle = _tmpHeaderTitle;
                final String _tmpHeaderSubtitles;
                if (_cursor.isNull(_cursorIndexOfHeaderSubtitles)) {
                    _tmpHeaderSubtitles = null;
                } else {
                    _tmpHeaderSubtitles = _cursor.getString(_cursorIndexOfHeaderSubtitles);
                }
                _item.headerSubtitles = _tmpHeaderSubtitles;
                final String _tmpHeaderSynonyms;
                if (_cursor.isNull(_cursorIndexOfHeaderSynonyms)) {
                    _tmpHeaderSynonyms = null;
                } else {
                    _tmpHeaderSynonyms = _cursor.getString(_cursorIndexOfHeaderSynonyms);
                }
                _item.headerSynonyms = _tmpHeaderSynonyms;
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _item.email = _tmpEmail;
                final boolean _tmpFooterShown;
                final int _tmp;
                // Booleans come back as integers: 0 gives false and any other value gives true.
                // This reverses the 1 or 0 written by bind.
                _tmp = _cursor.getInt(_cursorIndexOfFooterShown);
                _tmpFooterShown = _tmp != 0;
                _item.footerShown = _tmpFooterShown;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfHeader)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfHeader);
                }
                // parseHeaderData receives null for a NULL column; what it returns then is decided
                // by the converter.
                _item.header = __hyperJsonConverter.parseHeaderData(_tmp_1);
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfWidgets)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfWidgets);
                }
                _item.widgets = __hyperJsonConverter.parseWidgetDataList(_tmp_2);
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfFooter)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfFooter);
                }
                _item.footer = __hyperJsonConverter.parseWidgetDataList(_tmp_3);
                final boolean _tmpCollapsed;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfCollapsed);
                _tmpCollapsed = _tmp_4 != 0;
                _item.collapsed = _tmpCollapsed;
                final boolean _tmpEnabled;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfEnabled);
                _tmpEnabled = _tmp_5 != 0;
                _item.enabled = _tmpEnabled;
                final Long _tmpTimestamp;
                // The getLong result is boxed into a Long before it is stored in timestamp.
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.timestamp = _tmpTimestamp;
                final int _tmpCacheId;
                _tmpCacheId = _cursor.getInt(_cursorIndexOfCacheId);
                _item.cacheId = _tmpCacheId;
                final String _tmpVersion;
                if (_cursor.isNull(_cursorIndexOfVersion)) {
                    _tmpVersion = null;
                } else {
                    _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                }
                _item.version = _tmpVersion;
                final int _tmpHeaderColor;
                _tmpHeaderColor = _cursor.getInt(_cursorIndexOfHeaderColor);
                _item.setHeaderColor(_tmpHeaderColor);
                final String _tmp_6;
                if (_cursor.isNull(_cursorIndexOfThreshold)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getString(_cursorIndexOfThreshold);
                }
                // cardThreshold goes back through parseThreshold, the counterpart of
                // serializeThreshold in bind.
                _item.threshold = __hyperJsonConverter.parseThreshold(_tmp_6);
                final String _tmp_7;
                if (_cursor.isNull(_cursorIndexOfDynamicValues)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getString(_cursorIndexOfDynamicValues);
                }
                _item.dynamicValues = __hyperJsonConverter.parseDynamicValues(_tmp_7);
                final String _tmpRandomId;
                if (_cursor.isNull(_cursorIndexOfRandomId)) {
                    _tmpRandomId = null;
                } else {
                    _tmpRandomId = _cursor.getString(_cursorIndexOfRandomId);
                }
                // randomId is restored through its setter, matching the getter used when binding.
                _item.setRandomId(_tmpRandomId);
                final String _tmpCardId_1;
                if (_cursor.isNull(_cursorIndexOfCardId_1)) {
                    _tmpCardId_1 = null;
                } else {
                    _tmpCardId_1 = _cursor.getString(_cursorIndexOfCardId_1);
                }
                _item.cardId = _tmpCardId_1;
                final String _tmpHeaderTitle_1;
                if (_cursor.isNull(_cursorIndexOfHeaderTitle_1)) {
                    _tmpHeaderTitle_1 = null;
                } else {
                    _tmpHeaderTitle_1 = _cursor.getString(_cursorIndexOfHeaderTitle_1);
                }
                _item.headerTitle = _tmpHeaderTitle_1;
                final String _tmpHeaderSubtitles_1;
                if (_cursor.isNull(_cursorIndexOfHeaderSubtitles_1)) {
                    _tmpHeaderSubtitles_1 = null;
                } else {
                    _tmpHeaderSubtitles_1 = _cursor.getString(_cursorIndexOfHeaderSubtitles_1);
                }
                _item.headerSubtitles = _tmpHeaderSubtitles_1;
                final String _tmpHeaderSynonyms_1;
                if (_cursor.isNull(_cursorIndexOfHeaderSynonyms_1)) {
                    _tmpHeaderSynonyms_1 = null;
                } else {
                    _tmpHeaderSynonyms_1 = _cursor.getString(_cursorIndexOfHeaderSynonyms_1);
                }
                _item.headerSynonyms = _tmpHeaderSynonyms_1;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released. Both steps run even if
            // decoding a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Searches the FTS table alone on headerSubTitle and returns light CardRow values instead of
     * full Cards, which skips all JSON decoding. Rows are limited to cardIds turned on in
     * TorviViaInfo. The query has no ORDER BY, so rows come back in whatever order SQLite yields
     * them.
     */
    @Override
    public List<CardRow> getHeaderList(final String pattern) {
        // The rowid of an FTS table is its docid, which the Card queries in this class join to
        // TorviViaData._id. The same value can be given to findByType or findByIdList, which
        // select by _id.
        final String _sql = "SELECT rowid, cardId, headerTitle, headerSubTitle, headerSynonyms FROM TorviViaDataFTS WHERE TorviViaDataFTS.headerSubTitle MATCH ? AND cardId IN (SELECT cardId FROM TorviViaInfo WHERE turnedOn = 1)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (pattern == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pattern);
        }
        __db.assertNotSuspendingTransaction();
        // No per-column lookups are needed here, because the CardRow fields are read by position.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<CardRow> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CardRow _item;
                final int rowId;
                // Columns are read by position, so indexes 0 to 4 must follow the order of the
                // SELECT list. If the SELECT is reordered without changing them, the wrong CardRow
                // fields get filled.
                rowId = _cursor.getInt(0);
                final String cardId;
                if (_cursor.isNull(1)) {
                    cardId = null;
                } else {
                    cardId = _cursor.getString(1);
                }
                final String headerTitle;
                if (_cursor.isNull(2)) {
                    headerTitle = null;
                } else {
                    headerTitle = _cursor.getString(2);
                }
                final String headerSubTitle;
                if (_cursor.isNull(3)) {
                    headerSubTitle = null;
                } else {
                    headerSubTitle = _cursor.getString(3);
                }
                final String headerSynonyms;
                if (_cursor.isNull(4)) {
                    headerSynonyms = null;
                } else {
                    headerSynonyms = _cursor.getString(4);
                }
                // CardRow takes the five values in SELECT order: rowid, cardId, headerTitle,
                // headerSubTitle, headerSynonyms.
                _item = new CardRow(rowId,cardId,headerTitle,headerSubTitle,headerSynonyms);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Has the same shape as getHeaderList but matches the pattern against headerSynonyms instead
     * of headerSubTitle. The results carry no ranking, and the query has no ORDER BY.
     */
    @Override
    public List<CardRow> getSynonymHeaders(final String pattern) {
        final String _sql = "SELECT rowid, cardId, headerTitle, headerSubTitle, headerSynonyms FROM TorviViaDataFTS WHERE TorviViaDataFTS.headerSynonyms MATCH ? AND cardId IN (SELECT cardId FROM TorviViaInfo WHERE turnedOn = 1)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (pattern == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pattern);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The list is sized from getCount, as in the other readers. No match gives an empty
            // list.
            final List<CardRow> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CardRow _item;
                final int rowId;
                rowId = _cursor.getInt(0);
                final String cardId;
                if (_cursor.isNull(1)) {
                    cardId = null;
                } else {
                    cardId = _cursor.getString(1);
                }
                final String headerTitle;
                if (_cursor.isNull(2)) {
                    headerTitle = null;
                } else {
                    headerTitle = _cursor.getString(2);
                }
                final String headerSubTitle;
                if (_cursor.isNull(3)) {
                    headerSubTitle = null;
                } else {
                    headerSubTitle = _cursor.getString(3);
                }
                final String headerSynonyms;
                if (_cursor.isNull(4)) {
                    headerSynonyms = null;
                } else {
                    headerSynonyms = _cursor.getString(4);
                }
                _item = new CardRow(rowId,cardId,headerTitle,headerSubTitle,headerSynonyms);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up cards by an exact header title or an exact synonym, tries two forms of the search
     * text, one for UPCA and one for EAN13, and merges the results. Each form supplies a sanitized
     * string for the FTS MATCH, which narrows candidates through the index, and a lower-case
     * string for the exact checks that follow. Only cards turned on in TorviViaInfo are returned.
     */
    @Override
    public List<Card> findByFilter(final String sanitizedSearchPatternUPCA, final String lowerCaseSearchPatternUPCA,
                                   final String sanitizedSearchPatternEAN13,
                                   final String lowerCaseSearchPatternEAN13) {
        // Four SELECTs are joined by UNION: a title branch and a synonym branch for the first pair
        // of strings, then the same two for the second pair. UNION drops rows that are identical
        // across branches, so a card found by both its title and a synonym comes back once. A
        // title branch needs a MATCH and also lower(headerTitle) equal to the lower-case string.
        // For example, the title "Milk 1L" passes a MATCH on "milk" but fails lower(...) = "milk".
        final String _sql = "SELECT * FROM TorviViaData JOIN TorviViaDataFTS ON (TorviViaData._id = TorviViaDataFTS.docid) WHERE (TorviViaData.cardId IN (SELECT cardId FROM TorviViaInfo WHERE turnedOn = 1)) AND TorviViaDataFTS.headerTitle MATCH ? AND lower(TorviViaDataFTS.headerTitle) = ? UNION "
                + " SELECT * FROM TorviViaData JOIN TorviViaDataFTS ON (TorviViaData._id = TorviViaDataFTS.docid) WHERE (TorviViaData.cardId IN (SELECT cardId FROM TorviViaInfo WHERE turnedOn = 1)) AND TorviViaDataFTS.headerSynonyms MATCH ? AND (TorviViaDataFTS.headerSynonyms LIKE ? || char(9) || '%' OR TorviViaDataFTS.headerSynonyms LIKE '%' || char(9) || ? || char(9) || '%' OR TorviViaDataFTS.headerSynonyms LIKE '%' || char(9) || ? || char(9)) UNION "
                + " SELECT * FROM TorviViaData JOIN TorviViaDataFTS ON (TorviViaData._id = TorviViaDataFTS.docid) WHERE (TorviViaData.cardId IN (SELECT cardId FROM TorviViaInfo WHERE turnedOn = 1)) AND TorviViaDataFTS.headerTitle MATCH ? AND lower(TorviViaDataFTS.headerTitle) = ? UNION "
                + " SELECT * FROM TorviViaData JOIN TorviViaDataFTS ON (TorviViaData._id = TorviViaDataFTS.docid) WHERE (TorviViaData.cardId IN (SELECT cardId FROM TorviViaInfo WHERE turnedOn = 1)) AND TorviViaDataFTS.headerSynonyms MATCH ? AND (TorviViaDataFTS.headerSynonyms LIKE ? || char(9) || '%' OR TorviViaDataFTS.headerSynonyms LIKE '%' || char(9) || ? || char(9) || '%' OR TorviViaDataFTS.headerSynonyms LIKE '%' || char(9) || ? || char(9))";
        // There are 12 placeholders, six per pair, in this order: MATCH on title, lower title
        // comparison, MATCH on synonyms, then three LIKE patterns. The bindings below must keep
        // that order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 12);
        int _argIndex = 1;
        if (sanitizedSearchPatternUPCA == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sanitizedSearchPatternUPCA);
        }
        // Parameter 2 is compared with lower(headerTitle), so it must already be lower case to
        // match. SQLite's lower() folds only ASCII letters.
        _argIndex = 2;
        if (lowerCaseSearchPatternUPCA == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lowerCaseSearchPatternUPCA);
        }
        // The sanitized UPCA string is bound again, this time as the MATCH on headerSynonyms in
        // the second branch.
        _argIndex = 3;
        if (sanitizedSearchPatternUPCA == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sanitizedSearchPatternUPCA);
        }
        // Parameters 4 to 6 feed the three synonym LIKE tests, which treat headerSynonyms as
        // tab-separated. They accept the string followed by a tab at the start, the string between
        // two tabs, or the string between tabs at the very end. For example, "soda\tpop\t" with
        // "pop" passes the middle test through '%\tpop\t%'. A value holding just "pop", with no
        // tab, passes none of the three. SQLite's LIKE ignores ASCII case, and % or _ in the
        // string act as wildcards.
        _argIndex = 4;
        if (lowerCaseSearchPatternUPCA == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lowerCaseSearchPatternUPCA);
        }
        _argIndex = 5;
        if (lowerCaseSearchPatternUPCA == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lowerCaseSearchPatternUPCA);
        }
        _argIndex = 6;
        if (lowerCaseSearchPatternUPCA == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lowerCaseSearchPatternUPCA);
        }
        // Parameters 7 to 12 repeat the layout of parameters 1 to 6, using the EAN13 strings, for
        // the third and fourth branches.
        _argIndex = 7;
        if (sanitizedSearchPatternEAN13 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sanitizedSearchPatternEAN13);
        }
        _argIndex = 8;
        if (lowerCaseSearchPatternEAN13 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lowerCaseSearchPatternEAN13);
        }
        _argIndex = 9;
        if (sanitizedSearchPatternEAN13 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sanitizedSearchPatternEAN13);
        }
        _argIndex = 10;
        if (lowerCaseSearchPatternEAN13 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lowerCaseSearchPatternEAN13);
        }
        _argIndex = 11;
        if (lowerCaseSearchPatternEAN13 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lowerCaseSearchPatternEAN13);
        }
        _argIndex = 12;
        if (lowerCaseSearchPatternEAN13 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lowerCaseSearchPatternEAN13);
        }
        __db.assertNotSuspendingTransaction();
        // All four branches run as one statement, so a single cursor holds the merged rows.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
            final int _cursorIndexOfCardId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
            final int _cursorIndexOfHeaderTitle_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "headerTitle");
            final int _cursorIndexOfHeaderSubtitles_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "headerSubTitle");
            final int _cursorIndexOfHeaderSynonyms_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "headerSynonyms");
            // The list capacity comes from the merged row count after UNION has removed
            // duplicates.
            final List<Card> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Card _item;
                _item = new Card();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setRowId(_tmpId);
                final String _tmpServerId;
                if (_cursor.isNull(_cursorIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                }
                _item.serverId = _tmpServerId;
                final String _tmpProjectId;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                    _tmpProjectId = null;
                } else {
                    _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                }
                _item.projectId = _tmpProjectId;
                final String _tmpCardId;
                if (_cursor.isNull(_cursorIndexOfCardId)) {
                    _tmpCardId = null;
                } else {
                    _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
                }
                _item.cardId = _tmpCardId;
                final String _tmpCardName;
                if (_cursor.isNull(_cursorIndexOfCardName)) {
                    _tmpCardName = null;
                } else {
                    _tmpCardName = _cursor.getString(_cursorIndexOfCardName);
                }
                _item.cardName = _tmpCardName;
                final String _tmpObjectIds;
                if (_cursor.isNull(_cursorIndexOfObjectIds)) {
                    _tmpObjectIds = null;
                } else {
                    _tmpObjectIds = _cursor.getString(_cursorIndexOfObjectIds);
                }
                _item.objectIds = _tmpObjectIds;
                final String _tmpElementId;
                if (_cursor.isNull(_cursorIndexOfElementId)) {
                    _tmpElementId = null;
                } else {
                    _tmpElementId = _cursor.getString(_cursorIndexOfElementId);
                }
                _item.elementId = _tmpElementId;
                final String _tmpHeaderTitle;
                if (_cursor.isNull(_cursorIndexOfHeaderTitle)) {
                    _tmpHeaderTitle = null;
                } else {
                    _tmpHeaderTitle = _cursor.getString(_cursorIndexOfHeaderTitle);
                }
                _item.headerTitle = _tmpHeaderTitle;
                final String _tmpHeaderSubtitles;
                if (_cursor.isNull(_cursorIndexOfHeaderSubtitles)) {
                    _tmpHeaderSubtitles = null;
                } else {
                    _tmpHeaderSubtitles = _cursor.getString(_cursorIndexOfHeaderSubtitles);
                }
                _item.headerSubtitles = _tmpHeaderSubtitles;
                final String _tmpHeaderSynonyms;
                if (_cursor.isNull(_cursorIndexOfHeaderSynonyms)) {
                    _tmpHeaderSynonyms = null;
                } else {
                    _tmpHeaderSynonyms = _cursor.getString(_cursorIndexOfHeaderSynonyms);
                }
                _item.headerSynonyms = _tmpHeaderSynonyms;
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _item.email = _tmpEmail;
                final boolean _tmpFooterShown;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFooterShown);
                _tmpFooterShown = _tmp != 0;
                _item.footerShown = _tmpFooterShown;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfHeader)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfHeader);
                }
                // The readers decode JSON columns the same way as findHeader: the raw string, or
                // null for NULL, goes to the matching parse method.
                _item.header = __hyperJsonConverter.parseHeaderData(_tmp_1);
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfWidgets)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfWidgets);
                }
                _item.widgets = __hyperJsonConverter.parseWidgetDataList(_tmp_2);
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfFooter)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfFooter);
                }
                _item.footer = __hyperJsonConverter.parseWidgetDataList(_tmp_3);
                final boolean _tmpCollapsed;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfCollapsed);
                _tmpCollapsed = _tmp_4 != 0;
                _item.collapsed = _tmpCollapsed;
                final boolean _tmpEnabled;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfEnabled);
                _tmpEnabled = _tmp_5 != 0;
                _item.enabled = _tmpEnabled;
                final Long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.timestamp = _tmpTimestamp;
                final int _tmpCacheId;
                _tmpCacheId = _cursor.getInt(_cursorIndexOfCacheId);
                _item.cacheId = _tmpCacheId;
                final String _tmpVersion;
                if (_cursor.isNull(_cursorIndexOfVersion)) {
                    _tmpVersion = null;
                } else {
                    _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                }
                _item.version = _tmpVersion;
                final int _tmpHeaderColor;
                _tmpHeaderColor = _cursor.getInt(_cursorIndexOfHeaderColor);
                _item.setHeaderColor(_tmpHeaderColor);
                final String _tmp_6;
                if (_cursor.isNull(_cursorIndexOfThreshold)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getString(_cursorIndexOfThreshold);
                }
                _item.threshold = __hyperJsonConverter.parseThreshold(_tmp_6);
                final String _tmp_7;
                if (_cursor.isNull(_cursorIndexOfDynamicValues)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getString(_cursorIndexOfDynamicValues);
                }
                _item.dynamicValues = __hyperJsonConverter.parseDynamicValues(_tmp_7);
                final String _tmpRandomId;
                if (_cursor.isNull(_cursorIndexOfRandomId)) {
                    _tmpRandomId = null;
                } else {
                    _tmpRandomId = _cursor.getString(_cursorIndexOfRandomId);
                }
                _item.setRandomId(_tmpRandomId);
                final String _tmpCardId_1;
                if (_cursor.isNull(_cursorIndexOfCardId_1)) {
                    _tmpCardId_1 = null;
                } else {
                    _tmpCardId_1 = _cursor.getString(_cursorIndexOfCardId_1);
                }
                _item.cardId = _tmpCardId_1;
                final String _tmpHeaderTitle_1;
                if (_cursor.isNull(_cursorIndexOfHeaderTitle_1)) {
                    _tmpHeaderTitle_1 = null;
                } else {
                    _tmpHeaderTitle_1 = _cursor.getString(_cursorIndexOfHeaderTitle_1);
                }
                _item.headerTitle = _tmpHeaderTitle_1;
                final String _tmpHeaderSubtitles_1;
                if (_cursor.isNull(_cursorIndexOfHeaderSubtitles_1)) {
                    _tmpHeaderSubtitles_1 = null;
                } else {
                    _tmpHeaderSubtitles_1 = _cursor.getString(_cursorIndexOfHeaderSubtitles_1);
                }
                _item.headerSubtitles = _tmpHeaderSubtitles_1;
                final String _tmpHeaderSynonyms_1;
                if (_cursor.isNull(_cursorIndexOfHeaderSynonyms_1)) {
                    _tmpHeaderSynonyms_1 = null;
                } else {
                    _tmpHeaderSynonyms_1 = _cursor.getString(_cursorIndexOfHeaderSynonyms_1);
                }
                _item.headerSynonyms = _tmpHeaderSynonyms_1;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads the rows whose _id equals id. There is no TorviViaInfo filter, so it also returns
     * cards whose cardId is not turned on. If no row has that _id, it returns an empty list.
     */
    @Override
    public List<Card> findByType(final int id) {
        // This is a plain table query with no FTS join, so the cursor holds only TorviViaData
        // columns and each column name appears once.
        final String _sql = "SELECT * from TorviViaData WHERE _id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // id is bound as a long. There is no null case, because the parameter is a primitive int.
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
            // Only the 24 TorviViaData lookups are needed, since the cursor carries no FTS
            // columns.
            final List<Card> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Card _item;
                _item = new Card();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setRowId(_tmpId);
                final String _tmpServerId;
                if (_cursor.isNull(_cursorIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                }
                _item.serverId = _tmpServerId;
                final String _tmpProjectId;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                    _tmpProjectId = null;
                } else {
                    _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                }
                _item.projectId = _tmpProjectId;
                final String _tmpCardId;
                if (_cursor.isNull(_cursorIndexOfCardId)) {
                    _tmpCardId = null;
                } else {
                    _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
                }
                _item.cardId = _tmpCardId;
                final String _tmpCardName;
                if (_cursor.isNull(_cursorIndexOfCardName)) {
                    _tmpCardName = null;
                } else {
                    _tmpCardName = _cursor.getString(_cursorIndexOfCardName);
                }
                _item.cardName = _tmpCardName;
                final String _tmpObjectIds;
                if (_cursor.isNull(_cursorIndexOfObjectIds)) {
                    _tmpObjectIds = null;
                } else {
                    _tmpObjectIds = _cursor.getString(_cursorIndexOfObjectIds);
                }
                _item.objectIds = _tmpObjectIds;
                final String _tmpElementId;
                if (_cursor.isNull(_cursorIndexOfElementId)) {
                    _tmpElementId = null;
                } else {
                    _tmpElementId = _cursor.getString(_cursorIndexOfElementId);
                }
                _item.elementId = _tmpElementId;
                final String _tmpHeaderTitle;
                if (_cursor.isNull(_cursorIndexOfHeaderTitle)) {
                    _tmpHeaderTitle = null;
                } else {
                    _tmpHeaderTitle = _cursor.getString(_cursorIndexOfHeaderTitle);
                }
                _item.headerTitle = _tmpHeaderTitle;
                final String _tmpHeaderSubtitles;
                if (_cursor.isNull(_cursorIndexOfHeaderSubtitles)) {
                    _tmpHeaderSubtitles = null;
                } else {
                    _tmpHeaderSubtitles = _cursor.getString(_cursorIndexOfHeaderSubtitles);
                }
                _item.headerSubtitles = _tmpHeaderSubtitles;
                final String _tmpHeaderSynonyms;
                if (_cursor.isNull(_cursorIndexOfHeaderSynonyms)) {
                    _tmpHeaderSynonyms = null;
                } else {
                    _tmpHeaderSynonyms = _cursor.getString(_cursorIndexOfHeaderSynonyms);
                }
                _item.headerSynonyms = _tmpHeaderSynonyms;
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _item.email = _tmpEmail;
                final boolean _tmpFooterShown;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFooterShown);
                _tmpFooterShown = _tmp != 0;
                _item.footerShown = _tmpFooterShown;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfHeader)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfHeader);
                }
                // The header, widget, footer, threshold and dynamic-value columns are decoded by
                // the shared converter, as in the other full-row readers.
                _item.header = __hyperJsonConverter.parseHeaderData(_tmp_1);
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfWidgets)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfWidgets);
                }
                _item.widgets = __hyperJsonConverter.parseWidgetDataList(_tmp_2);
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfFooter)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfFooter);
                }
                _item.footer = __hyperJsonConverter.parseWidgetDataList(_tmp_3);
                final boolean _tmpCollapsed;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfCollapsed);
                _tmpCollapsed = _tmp_4 != 0;
                _item.collapsed = _tmpCollapsed;
                final boolean _tmpEnabled;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfEnabled);
                _tmpEnabled = _tmp_5 != 0;
                _item.enabled = _tmpEnabled;
                final Long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.timestamp = _tmpTimestamp;
                final int _tmpCacheId;
                _tmpCacheId = _cursor.getInt(_cursorIndexOfCacheId);
                _item.cacheId = _tmpCacheId;
                final String _tmpVersion;
                if (_cursor.isNull(_cursorIndexOfVersion)) {
                    _tmpVersion = null;
                } else {
                    _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                }
                _item.version = _tmpVersion;
                final int _tmpHeaderColor;
                _tmpHeaderColor = _cursor.getInt(_cursorIndexOfHeaderColor);
                _item.setHeaderColor(_tmpHeaderColor);
                final String _tmp_6;
                if (_cursor.isNull(_cursorIndexOfThreshold)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getString(_cursorIndexOfThreshold);
                }
                _item.threshold = __hyperJsonConverter.parseThreshold(_tmp_6);
                final String _tmp_7;
                if (_cursor.isNull(_cursorIndexOfDynamicValues)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getString(_cursorIndexOfDynamicValues);
                }
                _item.dynamicValues = __hyperJsonConverter.parseDynamicValues(_tmp_7);
                final String _tmpRandomId;
                if (_cursor.isNull(_cursorIndexOfRandomId)) {
                    _tmpRandomId = null;
                } else {
                    _tmpRandomId = _cursor.getString(_cursorIndexOfRandomId);
                }
                _item.setRandomId(_tmpRandomId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sets the favorite column, which the readers load into Card.collapsed, to 1 or 0 on rows
     * matching projectId, cardId and objectIds. A null key binds NULL, which matches no row, so
     * nothing changes. The row count from executeUpdateDelete is discarded, so the caller cannot
     * tell whether any row matched.
     */
    @Override
    public void updateFlag(final String projectId, final String cardId, final String objectIds,
                           final boolean favorite) {
        // The transaction-context check runs before the shared statement is acquired.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavorite.acquire();
        int _argIndex = 1;
        // The boolean is parameter 1 because SET comes before WHERE in the SQL. The keys follow as
        // parameters 2 to 4.
        final int _tmp = favorite ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (projectId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, projectId);
        }
        _argIndex = 3;
        if (cardId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, cardId);
        }
        _argIndex = 4;
        if (objectIds == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, objectIds);
        }
        // As in every write here, the update runs in its own transaction, and the statement is
        // released only after endTransaction.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateFavorite.release(_stmt);
        }
    }

    /**
     * Empties TorviViaData in one transaction. The statement names only TorviViaData, so
     * TorviViaInfo keeps its rows.
     */
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete runs the unconditional DELETE. Its returned row count is not
            // used.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Writes randomId onto the rows matching projectId, cardId and objectIds. Passing null for
     * randomId sets the column to NULL on those rows. A null key matches nothing, so no row
     * changes.
     */
    @Override
    public void updateByKeys(final String projectId, final String cardId, final String objectIds,
                             final String randomId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRandomId.acquire();
        int _argIndex = 1;
        // randomId is parameter 1 because it sits in the SET clause, ahead of the WHERE keys.
        if (randomId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, randomId);
        }
        _argIndex = 2;
        if (projectId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, projectId);
        }
        _argIndex = 3;
        if (cardId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, cardId);
        }
        _argIndex = 4;
        if (objectIds == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, objectIds);
        }
        // The update commits only if executeUpdateDelete returns normally; otherwise
        // endTransaction rolls it back.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateRandomId.release(_stmt);
        }
    }

    /**
     * Deletes every row of the projectId and cardId pair, whatever their objectIds and cacheId. By
     * contrast, updateIndex keeps the rows carrying one cacheId.
     */
    @Override
    public void updateByPair(final String projectId, final String cardId) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before binding and released in finally after the transaction
        // ends, in the same order as the other writes.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByProjectAndCard.acquire();
        int _argIndex = 1;
        if (projectId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, projectId);
        }
        _argIndex = 2;
        if (cardId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, cardId);
        }
        __db.beginTransaction();
        try {
            // The delete and its commit happen inside the transaction opened just above.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByProjectAndCard.release(_stmt);
        }
    }

    /**
     * Ranked search over title, subtitle and synonyms. exact is compared with the lower-cased
     * title; begins is a MATCH on the title; containsWith is matched against title, subtitle and
     * synonyms. Each matching docid keeps its best, that is lowest, rank. The joined cards are
     * limited to cardIds turned on in TorviViaInfo.
     */
    @Override
    public List<Card> findByKeys(final String exact, final String begins, final String containsWith) {
        // Each UNION ALL branch tags its docids with a rank from 1 to 5, and GROUP BY docid with
        // MIN(rank) keeps one row per docid. For example, a docid hit by the begins title MATCH
        // (rank 2) and by the synonyms MATCH (rank 5) ends up with rank 2. The subquery is ordered
        // by rank.
        final String _sql = "SELECT * FROM TorviViaData JOIN (SELECT docid, MIN(rank) AS rank FROM (SELECT docid, 1 AS rank FROM TorviViaDataFTS WHERE lower(headerTitle) = ? UNION ALL SELECT docid, 2 AS rank FROM TorviViaDataFTS WHERE headerTitle MATCH ? UNION ALL SELECT docid, 3 AS rank FROM TorviViaDataFTS WHERE headerTitle MATCH ? UNION ALL SELECT docid, 4 AS rank FROM TorviViaDataFTS WHERE headerSubTitle MATCH ? UNION ALL SELECT docid, 5 AS rank FROM TorviViaDataFTS WHERE headerSynonyms MATCH ?) GROUP BY docid ORDER BY rank) ON (TorviViaData._id = docid) WHERE (cardId IN (SELECT cardId FROM TorviViaInfo WHERE turnedOn = 1))";
        // Five placeholders are bound in this order: exact, begins, then containsWith three times.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        // exact goes into the lower(headerTitle) = ? test, so it needs to be lower case to match a
        // stored title.
        int _argIndex = 1;
        if (exact == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, exact);
        }
        _argIndex = 2;
        if (begins == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, begins);
        }
        // containsWith fills parameters 3, 4 and 5, one per branch: the MATCH on title, on
        // subtitle and on synonyms.
        _argIndex = 3;
        if (containsWith == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, containsWith);
        }
        _argIndex = 4;
        if (containsWith == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, containsWith);
        }
        _argIndex = 5;
        if (containsWith == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, containsWith);
        }
        // The transaction-context check comes after binding but before the cursor opens, as in the
        // other readers.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // This SELECT * joins a subquery of docid and rank, not the FTS table itself. The
            // cursor therefore holds TorviViaData's columns plus those two, and one set of lookups
            // covers it.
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
            // The rank column is in the cursor but is not read into the Card.
            final List<Card> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Card _item;
                _item = new Card();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setRowId(_tmpId);
                final String _tmpServerId;
                if (_cursor.isNull(_cursorIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                }
                _item.serverId = _tmpServerId;
                final String _tmpProjectId;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                    _tmpProjectId = null;
                } else {
                    _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                }
                _item.projectId = _tmpProjectId;
                final String _tmpCardId;
                if (_cursor.isNull(_cursorIndexOfCardId)) {
                    _tmpCardId = null;
                } else {
                    _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
                }
                _item.cardId = _tmpCardId;
                final String _tmpCardName;
                if (_cursor.isNull(_cursorIndexOfCardName)) {
                    _tmpCardName = null;
                } else {
                    _tmpCardName = _cursor.getString(_cursorIndexOfCardName);
                }
                _item.cardName = _tmpCardName;
                final String _tmpObjectIds;
                if (_cursor.isNull(_cursorIndexOfObjectIds)) {
                    _tmpObjectIds = null;
                } else {
                    _tmpObjectIds = _cursor.getString(_cursorIndexOfObjectIds);
                }
                _item.objectIds = _tmpObjectIds;
                final String _tmpElementId;
                if (_cursor.isNull(_cursorIndexOfElementId)) {
                    _tmpElementId = null;
                } else {
                    _tmpElementId = _cursor.getString(_cursorIndexOfElementId);
                }
                _item.elementId = _tmpElementId;
                final String _tmpHeaderTitle;
                if (_cursor.isNull(_cursorIndexOfHeaderTitle)) {
                    _tmpHeaderTitle = null;
                } else {
                    _tmpHeaderTitle = _cursor.getString(_cursorIndexOfHeaderTitle);
                }
                _item.headerTitle = _tmpHeaderTitle;
                final String _tmpHeaderSubtitles;
                if (_cursor.isNull(_cursorIndexOfHeaderSubtitles)) {
                    _tmpHeaderSubtitles = null;
                } else {
                    _tmpHeaderSubtitles = _cursor.getString(_cursorIndexOfHeaderSubtitles);
                }
                _item.headerSubtitles = _tmpHeaderSubtitles;
                final String _tmpHeaderSynonyms;
                if (_cursor.isNull(_cursorIndexOfHeaderSynonyms)) {
                    _tmpHeaderSynonyms = null;
                } else {
                    _tmpHeaderSynonyms = _cursor.getString(_cursorIndexOfHeaderSynonyms);
                }
                _item.headerSynonyms = _tmpHeaderSynonyms;
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _item.email = _tmpEmail;
                final boolean _tmpFooterShown;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFooterShown);
                _tmpFooterShown = _tmp != 0;
                _item.footerShown = _tmpFooterShown;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfHeader)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfHeader);
                }
                _item.header = __hyperJsonConverter.parseHeaderData(_tmp_1);
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfWidgets)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfWidgets);
                }
                _item.widgets = __hyperJsonConverter.parseWidgetDataList(_tmp_2);
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfFooter)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfFooter);
                }
                _item.footer = __hyperJsonConverter.parseWidgetDataList(_tmp_3);
                final boolean _tmpCollapsed;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfCollapsed);
                _tmpCollapsed = _tmp_4 != 0;
                _item.collapsed = _tmpCollapsed;
                final boolean _tmpEnabled;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfEnabled);
                _tmpEnabled = _tmp_5 != 0;
                _item.enabled = _tmpEnabled;
                final Long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.timestamp = _tmpTimestamp;
                final int _tmpCacheId;
                _tmpCacheId = _cursor.getInt(_cursorIndexOfCacheId);
                _item.cacheId = _tmpCacheId;
                final String _tmpVersion;
                if (_cursor.isNull(_cursorIndexOfVersion)) {
                    _tmpVersion = null;
                } else {
                    _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                }
                _item.version = _tmpVersion;
                final int _tmpHeaderColor;
                _tmpHeaderColor = _cursor.getInt(_cursorIndexOfHeaderColor);
                _item.setHeaderColor(_tmpHeaderColor);
                final String _tmp_6;
                if (_cursor.isNull(_cursorIndexOfThreshold)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getString(_cursorIndexOfThreshold);
                }
                _item.threshold = __hyperJsonConverter.parseThreshold(_tmp_6);
                final String _tmp_7;
                if (_cursor.isNull(_cursorIndexOfDynamicValues)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getString(_cursorIndexOfDynamicValues);
                }
                _item.dynamicValues = __hyperJsonConverter.parseDynamicValues(_tmp_7);
                final String _tmpRandomId;
                if (_cursor.isNull(_cursorIndexOfRandomId)) {
                    _tmpRandomId = null;
                } else {
                    _tmpRandomId = _cursor.getString(_cursorIndexOfRandomId);
                }
                _item.setRandomId(_tmpRandomId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The single-string form of findByFilter: one title branch and one synonym branch joined by
     * UNION, using the same MATCH and exact-comparison rules. It returns only cards turned on in
     * TorviViaInfo.
     */
    @Override
    public List<Card> findByPair(final String sanitizedSearchPattern, final String lowerCaseSearchPattern) {
        final String _sql = "SELECT * FROM TorviViaData JOIN TorviViaDataFTS ON (TorviViaData._id = TorviViaDataFTS.docid) WHERE (TorviViaData.cardId IN (SELECT cardId FROM TorviViaInfo WHERE turnedOn = 1)) AND TorviViaDataFTS.headerTitle MATCH ? AND lower(TorviViaDataFTS.headerTitle) = ? UNION SELECT * FROM TorviViaData JOIN TorviViaDataFTS ON (TorviViaData._id = TorviViaDataFTS.docid) WHERE (TorviViaData.cardId IN (SELECT cardId FROM TorviViaInfo WHERE turnedOn = 1)) AND TorviViaDataFTS.headerSynonyms MATCH ? AND (TorviViaDataFTS.headerSynonyms LIKE ? || char(9) || '%' OR TorviViaDataFTS.headerSynonyms LIKE '%' || char(9) || ? || char(9) || '%' OR TorviViaDataFTS.headerSynonyms LIKE '%' || char(9) || ? || char(9))";
        // Six placeholders. Parameters 1 and 3 take the sanitized string for the two MATCH tests.
        // Parameter 2 takes the lower-case string for the title comparison, and parameters 4 to 6
        // take it for the three tab-delimited LIKE tests on synonyms.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        if (sanitizedSearchPattern == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sanitizedSearchPattern);
        }
        _argIndex = 2;
        if (lowerCaseSearchPattern == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lowerCaseSearchPattern);
        }
        _argIndex = 3;
        if (sanitizedSearchPattern == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sanitizedSearchPattern);
        }
        _argIndex = 4;
        if (lowerCaseSearchPattern == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lowerCaseSearchPattern);
        }
        _argIndex = 5;
        if (lowerCaseSearchPattern == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lowerCaseSearchPattern);
        }
        _argIndex = 6;
        if (lowerCaseSearchPattern == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lowerCaseSearchPattern);
        }
        __db.assertNotSuspendingTransaction();
        // One cursor holds the merged title and synonym hits after UNION has removed identical
        // rows.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
            final int _cursorIndexOfCardId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
            final int _cursorIndexOfHeaderTitle_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "headerTitle");
            final int _cursorIndexOfHeaderSubtitles_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "headerSubTitle");
            final int _cursorIndexOfHeaderSynonyms_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "headerSynonyms");
            final List<Card> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Card _item;
                _item = new Card();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setRowId(_tmpId);
                final String _tmpServerId;
                if (_cursor.isNull(_cursorIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                }
                _item.serverId = _tmpServerId;
                final String _tmpProjectId;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                    _tmpProjectId = null;
                } else {
                    _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                }
                _item.projectId = _tmpProjectId;
                final String _tmpCardId;
                if (_cursor.isNull(_cursorIndexOfCardId)) {
                    _tmpCardId = null;
                } else {
                    _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
                }
                _item.cardId = _tmpCardId;
                final String _tmpCardName;
                if (_cursor.isNull(_cursorIndexOfCardName)) {
                    _tmpCardName = null;
                } else {
                    _tmpCardName = _cursor.getString(_cursorIndexOfCardName);
                }
                _item.cardName = _tmpCardName;
                final String _tmpObjectIds;
                if (_cursor.isNull(_cursorIndexOfObjectIds)) {
                    _tmpObjectIds = null;
                } else {
                    _tmpObjectIds = _cursor.getString(_cursorIndexOfObjectIds);
                }
                _item.objectIds = _tmpObjectIds;
                final String _tmpElementId;
                if (_cursor.isNull(_cursorIndexOfElementId)) {
                    _tmpElementId = null;
                } else {
                    _tmpElementId = _cursor.getString(_cursorIndexOfElementId);
                }
                _item.elementId = _tmpElementId;
                final String _tmpHeaderTitle;
                if (_cursor.isNull(_cursorIndexOfHeaderTitle)) {
                    _tmpHeaderTitle = null;
                } else {
                    _tmpHeaderTitle = _cursor.getString(_cursorIndexOfHeaderTitle);
                }
                _item.headerTitle = _tmpHeaderTitle;
                final String _tmpHeaderSubtitles;
                if (_cursor.isNull(_cursorIndexOfHeaderSubtitles)) {
                    _tmpHeaderSubtitles = null;
                } else {
                    _tmpHeaderSubtitles = _cursor.getString(_cursorIndexOfHeaderSubtitles);
                }
                _item.headerSubtitles = _tmpHeaderSubtitles;
                final String _tmpHeaderSynonyms;
                if (_cursor.isNull(_cursorIndexOfHeaderSynonyms)) {
                    _tmpHeaderSynonyms = null;
                } else {
                    _tmpHeaderSynonyms = _cursor.getString(_cursorIndexOfHeaderSynonyms);
                }
                _item.headerSynonyms = _tmpHeaderSynonyms;
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _item.email = _tmpEmail;
                final boolean _tmpFooterShown;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFooterShown);
                _tmpFooterShown = _tmp != 0;
                _item.footerShown = _tmpFooterShown;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfHeader)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfHeader);
                }
                _item.header = __hyperJsonConverter.parseHeaderData(_tmp_1);
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfWidgets)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfWidgets);
                }
                _item.widgets = __hyperJsonConverter.parseWidgetDataList(_tmp_2);
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfFooter)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfFooter);
                }
                _item.footer = __hyperJsonConverter.parseWidgetDataList(_tmp_3);
                final boolean _tmpCollapsed;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfCollapsed);
                _tmpCollapsed = _tmp_4 != 0;
                _item.collapsed = _tmpCollapsed;
                final boolean _tmpEnabled;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfEnabled);
                _tmpEnabled = _tmp_5 != 0;
                _item.enabled = _tmpEnabled;
                final Long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.timestamp = _tmpTimestamp;
                final int _tmpCacheId;
                _tmpCacheId = _cursor.getInt(_cursorIndexOfCacheId);
                _item.cacheId = _tmpCacheId;
                final String _tmpVersion;
                if (_cursor.isNull(_cursorIndexOfVersion)) {
                    _tmpVersion = null;
                } else {
                    _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                }
                _item.version = _tmpVersion;
                final int _tmpHeaderColor;
                _tmpHeaderColor = _cursor.getInt(_cursorIndexOfHeaderColor);
                _item.setHeaderColor(_tmpHeaderColor);
                final String _tmp_6;
                if (_cursor.isNull(_cursorIndexOfThreshold)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getString(_cursorIndexOfThreshold);
                }
                _item.threshold = __hyperJsonConverter.parseThreshold(_tmp_6);
                final String _tmp_7;
                if (_cursor.isNull(_cursorIndexOfDynamicValues)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getString(_cursorIndexOfDynamicValues);
                }
                _item.dynamicValues = __hyperJsonConverter.parseDynamicValues(_tmp_7);
                final String _tmpRandomId;
                if (_cursor.isNull(_cursorIndexOfRandomId)) {
                    _tmpRandomId = null;
                } else {
                    _tmpRandomId = _cursor.getString(_cursorIndexOfRandomId);
                }
                _item.setRandomId(_tmpRandomId);
                final String _tmpCardId_1;
                if (_cursor.isNull(_cursorIndexOfCardId_1)) {
                    _tmpCardId_1 = null;
                } else {
                    _tmpCardId_1 = _cursor.getString(_cursorIndexOfCardId_1);
                }
                _item.cardId = _tmpCardId_1;
                final String _tmpHeaderTitle_1;
                if (_cursor.isNull(_cursorIndexOfHeaderTitle_1)) {
                    _tmpHeaderTitle_1 = null;
                } else {
                    _tmpHeaderTitle_1 = _cursor.getString(_cursorIndexOfHeaderTitle_1);
                }
                _item.headerTitle = _tmpHeaderTitle_1;
                final String _tmpHeaderSubtitles_1;
                if (_cursor.isNull(_cursorIndexOfHeaderSubtitles_1)) {
                    _tmpHeaderSubtitles_1 = null;
                } else {
                    _tmpHeaderSubtitles_1 = _cursor.getString(_cursorIndexOfHeaderSubtitles_1);
                }
                _item.headerSubtitles = _tmpHeaderSubtitles_1;
                final String _tmpHeaderSynonyms_1;
                if (_cursor.isNull(_cursorIndexOfHeaderSynonyms_1)) {
                    _tmpHeaderSynonyms_1 = null;
                } else {
                    _tmpHeaderSynonyms_1 = _cursor.getString(_cursorIndexOfHeaderSynonyms_1);
                }
                _item.headerSynonyms = _tmpHeaderSynonyms_1;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads cards for a list of _id values in one query. A null list throws from ids.size() before
     * any SQL runs.
     */
    @Override
    public List<Card> findByIdList(final List<Integer> ids) {
        // The IN list is built at call time because its length depends on ids. appendPlaceholders
        // writes one "?" per id, separated by commas. For example, ids [4, 9] give "_id IN (?,?)",
        // with 4 bound at parameter 1 and 9 at parameter 2.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM TorviViaData WHERE _id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Matching ids whose cardId is not turned on in TorviViaInfo are dropped, so the result
        // can be shorter than ids.
        _stringBuilder.append(") AND cardId IN (SELECT cardId FROM TorviViaInfo WHERE turnedOn = 1)");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the list size; the query has no other parameters.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Parameters are bound in list order, starting at 1, matching the order of the
        // placeholders.
        for (Integer _item : ids) {
            // A null element binds NULL, which matches no _id under IN, so the result has no entry
            // for it. Duplicate ids still yield one row per matching _id, since IN only tests
            // membership.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
            // The query has no ORDER BY, so rows come back in SQLite's order, not in the order of
            // ids.
            final List<Card> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Card _item_1;
                _item_1 = new Card();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item_1.setRowId(_tmpId);
                final String _tmpServerId;
                if (_cursor.isNull(_cursorIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                }
                _item_1.serverId = _tmpServerId;
                final String _tmpProjectId;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                    _tmpProjectId = null;
                } else {
                    _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                }
                _item_1.projectId = _tmpProjectId;
                final String _tmpCardId;
                if (_cursor.isNull(_cursorIndexOfCardId)) {
                    _tmpCardId = null;
                } else {
                    _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
                }
                _item_1.cardId = _tmpCardId;
                final String _tmpCardName;
                if (_cursor.isNull(_cursorIndexOfCardName)) {
                    _tmpCardName = null;
                } else {
                    _tmpCardName = _cursor.getString(_cursorIndexOfCardName);
                }
                _item_1.cardName = _tmpCardName;
                final String _tmpObjectIds;
                if (_cursor.isNull(_cursorIndexOfObjectIds)) {
                    _tmpObjectIds = null;
                } else {
                    _tmpObjectIds = _cursor.getString(_cursorIndexOfObjectIds);
                }
                _item_1.objectIds = _tmpObjectIds;
                final String _tmpElementId;
                if (_cursor.isNull(_cursorIndexOfElementId)) {
                    _tmpElementId = null;
                } else {
                    _tmpElementId = _cursor.getString(_cursorIndexOfElementId);
                }
                _item_1.elementId = _tmpElementId;
                final String _tmpHeaderTitle;
                if (_cursor.isNull(_cursorIndexOfHeaderTitle)) {
                    _tmpHeaderTitle = null;
                } else {
                    _tmpHeaderTitle = _cursor.getString(_cursorIndexOfHeaderTitle);
                }
                _item_1.headerTitle = _tmpHeaderTitle;
                final String _tmpHeaderSubtitles;
                if (_cursor.isNull(_cursorIndexOfHeaderSubtitles)) {
                    _tmpHeaderSubtitles = null;
                } else {
                    _tmpHeaderSubtitles = _cursor.getString(_cursorIndexOfHeaderSubtitles);
                }
                _item_1.headerSubtitles = _tmpHeaderSubtitles;
                final String _tmpHeaderSynonyms;
                if (_cursor.isNull(_cursorIndexOfHeaderSynonyms)) {
                    _tmpHeaderSynonyms = null;
                } else {
                    _tmpHeaderSynonyms = _cursor.getString(_cursorIndexOfHeaderSynonyms);
                }
                _item_1.headerSynonyms = _tmpHeaderSynonyms;
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _item_1.email = _tmpEmail;
                final boolean _tmpFooterShown;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFooterShown);
                _tmpFooterShown = _tmp != 0;
                _item_1.footerShown = _tmpFooterShown;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfHeader)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfHeader);
                }
                _item_1.header = __hyperJsonConverter.parseHeaderData(_tmp_1);
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfWidgets)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfWidgets);
                }
                _item_1.widgets = __hyperJsonConverter.parseWidgetDataList(_tmp_2);
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfFooter)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfFooter);
                }
                _item_1.footer = __hyperJsonConverter.parseWidgetDataList(_tmp_3);
                final boolean _tmpCollapsed;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfCollapsed);
                _tmpCollapsed = _tmp_4 != 0;
                _item_1.collapsed = _tmpCollapsed;
                final boolean _tmpEnabled;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfEnabled);
                _tmpEnabled = _tmp_5 != 0;
                _item_1.enabled = _tmpEnabled;
                final Long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item_1.timestamp = _tmpTimestamp;
                final int _tmpCacheId;
                _tmpCacheId = _cursor.getInt(_cursorIndexOfCacheId);
                _item_1.cacheId = _tmpCacheId;
                final String _tmpVersion;
                if (_cursor.isNull(_cursorIndexOfVersion)) {
                    _tmpVersion = null;
                } else {
                    _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                }
                _item_1.version = _tmpVersion;
                final int _tmpHeaderColor;
                _tmpHeaderColor = _cursor.getInt(_cursorIndexOfHeaderColor);
                _item_1.setHeaderColor(_tmpHeaderColor);
                final String _tmp_6;
                if (_cursor.isNull(_cursorIndexOfThreshold)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getString(_cursorIndexOfThreshold);
                }
                _item_1.threshold = __hyperJsonConverter.parseThreshold(_tmp_6);
                final String _tmp_7;
                if (_cursor.isNull(_cursorIndexOfDynamicValues)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getString(_cursorIndexOfDynamicValues);
                }
                _item_1.dynamicValues = __hyperJsonConverter.parseDynamicValues(_tmp_7);
                final String _tmpRandomId;
                if (_cursor.isNull(_cursorIndexOfRandomId)) {
                    _tmpRandomId = null;
                } else {
                    _tmpRandomId = _cursor.getString(_cursorIndexOfRandomId);
                }
                _item_1.setRandomId(_tmpRandomId);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Matches the pattern against headerTitle in the FTS table and returns CardRow values without
     * a cardId.
     */
    @Override
    public List<CardRow> getHeaders(final String pattern) {
        // cardId is used in the WHERE clause but not selected, so the positions shift: 0 is rowid,
        // 1 headerTitle, 2 headerSubTitle and 3 headerSynonyms.
        final String _sql = "SELECT rowid, headerTitle, headerSubTitle, headerSynonyms FROM TorviViaDataFTS WHERE TorviViaDataFTS.headerTitle MATCH ? AND cardId IN (SELECT cardId FROM TorviViaInfo WHERE turnedOn = 1)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (pattern == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pattern);
        }
        __db.assertNotSuspendingTransaction();
        // The cursor is read by position, so there are no name lookups that could throw here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<CardRow> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CardRow _item;
                final int rowId;
                rowId = _cursor.getInt(0);
                final String headerTitle;
                if (_cursor.isNull(1)) {
                    headerTitle = null;
                } else {
                    headerTitle = _cursor.getString(1);
                }
                final String headerSubTitle;
                if (_cursor.isNull(2)) {
                    headerSubTitle = null;
                } else {
                    headerSubTitle = _cursor.getString(2);
                }
                final String headerSynonyms;
                if (_cursor.isNull(3)) {
                    headerSynonyms = null;
                } else {
                    headerSynonyms = _cursor.getString(3);
                }
                // null fills the cardId slot of CardRow because this query does not select cardId.
                _item = new CardRow(rowId,null,headerTitle,headerSubTitle,headerSynonyms);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // A raw query may leave out any column, so each one is read only when present.
    private Card mapCursorToCardData(final Cursor _cursor) {
            // getColumnIndex returns -1 for a column the cursor lacks, unlike
            // getColumnIndexOrThrow in the fixed queries. Each read below is guarded by a -1
            // check.
            final int _cursorIndexOfId = _cursor.getColumnIndex("_id");
            final int _cursorIndexOfServerId = _cursor.getColumnIndex("serverId");
            final int _cursorIndexOfProjectId = _cursor.getColumnIndex("projectId");
            final int _cursorIndexOfCardId = _cursor.getColumnIndex("cardId");
            final int _cursorIndexOfCardName = _cursor.getColumnIndex("cardName");
            final int _cursorIndexOfObjectIds = _cursor.getColumnIndex("objectIds");
            final int _cursorIndexOfElementId = _cursor.getColumnIndex("elementId");
            final int _cursorIndexOfHeaderTitle = _cursor.getColumnIndex("headerTitle");
            final int _cursorIndexOfHeaderSubtitles = _cursor.getColumnIndex("headerSubTitle");
            final int _cursorIndexOfHeaderSynonyms = _cursor.getColumnIndex("headerSynonyms");
            final int _cursorIndexOfEmail = _cursor.getColumnIndex("email");
            final int _cursorIndexOfFooterShown = _cursor.getColumnIndex("showFooter");
            final int _cursorIndexOfHeader = _cursor.getColumnIndex("header");
            final int _cursorIndexOfWidgets = _cursor.getColumnIndex("widgetDataList");
            final int _cursorIndexOfFooter = _cursor.getColumnIndex("footer");
            final int _cursorIndexOfCollapsed = _cursor.getColumnIndex("favorite");
            final int _cursorIndexOfEnabled = _cursor.getColumnIndex("turnedOn");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndex("recentViewTime");
            final int _cursorIndexOfCacheId = _cursor.getColumnIndex("cacheId");
            final int _cursorIndexOfVersion = _cursor.getColumnIndex("version");
            final int _cursorIndexOfHeaderColor = _cursor.getColumnIndex("headerColor");
            final int _cursorIndexOfThreshold = _cursor.getColumnIndex("cardThreshold");
            final int _cursorIndexOfDynamicValues = _cursor.getColumnIndex("dynamicValues");
            final int _cursorIndexOfRandomId = _cursor.getColumnIndex("randomId");
            // A field whose column is absent keeps whatever new Card() sets it to.
            final Card _item = new Card();
            // When _id is absent, setRowId is never called, so the row id stays at the Card
            // constructor's value.
            if (_cursorIndexOfId != -1) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setRowId(_tmpId);
          }
            if (_cursorIndexOfServerId != -1) {
                final String _tmpServerId;
                if (_cursor.isNull(_cursorIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                }
                _item.serverId = _tmpServerId;
          }
            if (_cursorIndexOfProjectId != -1) {
                final String _tmpProjectId;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                    _tmpProjectId = null;
                } else {
                    _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                }
                _item.projectId = _tmpProjectId;
          }
            if (_cursorIndexOfCardId != -1) {
                final String _tmpCardId;
                if (_cursor.isNull(_cursorIndexOfCardId)) {
                    _tmpCardId = null;
                } else {
                    _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
                }
                _item.cardId = _tmpCardId;
          }
            if (_cursorIndexOfCardName != -1) {
                final String _tmpCardName;
                if (_cursor.isNull(_cursorIndexOfCardName)) {
                    _tmpCardName = null;
                } else {
                    _tmpCardName = _cursor.getString(_cursorIndexOfCardName);
                }
                _item.cardName = _tmpCardName;
          }
            if (_cursorIndexOfObjectIds != -1) {
                final String _tmpObjectIds;
                if (_cursor.isNull(_cursorIndexOfObjectIds)) {
                    _tmpObjectIds = null;
                } else {
                    _tmpObjectIds = _cursor.getString(_cursorIndexOfObjectIds);
                }
                _item.objectIds = _tmpObjectIds;
          }
            if (_cursorIndexOfElementId != -1) {
                final String _tmpElementId;
                if (_cursor.isNull(_cursorIndexOfElementId)) {
                    _tmpElementId = null;
                } else {
                    _tmpElementId = _cursor.getString(_cursorIndexOfElementId);
                }
                _item.elementId = _tmpElementId;
          }
            if (_cursorIndexOfHeaderTitle != -1) {
                final String _tmpHeaderTitle;
                if (_cursor.isNull(_cursorIndexOfHeaderTitle)) {
                    _tmpHeaderTitle = null;
                } else {
                    _tmpHeaderTitle = _cursor.getString(_cursorIndexOfHeaderTitle);
                }
                _item.headerTitle = _tmpHeaderTitle;
          }
            if (_cursorIndexOfHeaderSubtitles != -1) {
                final String _tmpHeaderSubtitles;
                if (_cursor.isNull(_cursorIndexOfHeaderSubtitles)) {
                    _tmpHeaderSubtitles = null;
                } else {
                    _tmpHeaderSubtitles = _cursor.getString(_cursorIndexOfHeaderSubtitles);
                }
                _item.headerSubtitles = _tmpHeaderSubtitles;
          }
            if (_cursorIndexOfHeaderSynonyms != -1) {
                final String _tmpHeaderSynonyms;
                if (_cursor.isNull(_cursorIndexOfHeaderSynonyms)) {
                    _tmpHeaderSynonyms = null;
                } else {
                    _tmpHeaderSynonyms = _cursor.getString(_cursorIndexOfHeaderSynonyms);
                }
                _item.headerSynonyms = _tmpHeaderSynonyms;
          }
            if (_cursorIndexOfEmail != -1) {
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _item.email = _tmpEmail;
          }
            // When present, showFooter, favorite and turnedOn use the same rule as the fixed
            // queries: nonzero means true.
            if (_cursorIndexOfFooterShown != -1) {
                final boolean _tmpFooterShown;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFooterShown);
                _tmpFooterShown = _tmp != 0;
                _item.footerShown = _tmpFooterShown;
          }
            if (_cursorIndexOfHeader != -1) {
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfHeader)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfHeader);
                }
                // JSON columns go through the same converter methods as the fixed queries, but
                // only when the raw query selected them.
                _item.header = __hyperJsonConverter.parseHeaderData(_tmp_1);
          }
            if (_cursorIndexOfWidgets != -1) {
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfWidgets)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfWidgets);
                }
                _item.widgets = __hyperJsonConverter.parseWidgetDataList(_tmp_2);
          }
            if (_cursorIndexOfFooter != -1) {
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfFooter)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfFooter);
                }
                _item.footer = __hyperJsonConverter.parseWidgetDataList(_tmp_3);
          }
            if (_cursorIndexOfCollapsed != -1) {
                final boolean _tmpCollapsed;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfCollapsed);
                _tmpCollapsed = _tmp_4 != 0;
                _item.collapsed = _tmpCollapsed;
          }
            if (_cursorIndexOfEnabled != -1) {
                final boolean _tmpEnabled;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfEnabled);
                _tmpEnabled = _tmp_5 != 0;
                _item.enabled = _tmpEnabled;
          }
            // recentViewTime fills timestamp only when it is present.
            if (_cursorIndexOfTimestamp != -1) {
                final Long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.timestamp = _tmpTimestamp;
          }
            if (_cursorIndexOfCacheId != -1) {
                final int _tmpCacheId;
                _tmpCacheId = _cursor.getInt(_cursorIndexOfCacheId);
                _item.cacheId = _tmpCacheId;
          }
            if (_cursorIndexOfVersion != -1) {
                final String _tmpVersion;
                if (_cursor.isNull(_cursorIndexOfVersion)) {
                    _tmpVersion = null;
                } else {
                    _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                }
                _item.version = _tmpVersion;
          }
            if (_cursorIndexOfHeaderColor != -1) {
                final int _tmpHeaderColor;
                _tmpHeaderColor = _cursor.getInt(_cursorIndexOfHeaderColor);
                _item.setHeaderColor(_tmpHeaderColor);
          }
            if (_cursorIndexOfThreshold != -1) {
                final String _tmp_6;
                if (_cursor.isNull(_cursorIndexOfThreshold)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getString(_cursorIndexOfThreshold);
                }
                _item.threshold = __hyperJsonConverter.parseThreshold(_tmp_6);
          }
            if (_cursorIndexOfDynamicValues != -1) {
                final String _tmp_7;
                if (_cursor.isNull(_cursorIndexOfDynamicValues)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getString(_cursorIndexOfDynamicValues);
                }
                _item.dynamicValues = __hyperJsonConverter.parseDynamicValues(_tmp_7);
          }
          if (_cursorIndexOfRandomId != -1) {
                final String _tmpRandomId;
                if (_cursor.isNull(_cursorIndexOfRandomId)) {
                    _tmpRandomId = null;
                } else {
                    _tmpRandomId = _cursor.getString(_cursorIndexOfRandomId);
                }
                _item.setRandomId(_tmpRandomId);
          }
              // The Card is returned even when no column matched; in that case every field holds
              // its constructor value.
              return _item;
        }

    /**
     * Returns an empty list, so Room is given no converter instances to supply for this DAO. The
     * JSON converter this DAO uses is the instance created in its own field.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
