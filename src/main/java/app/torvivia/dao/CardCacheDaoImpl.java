/*
 * Stores and reads cached card entries in the CardCacheEntity table, one row per card with its
 * server id, project id, cache id and modified date, all as text. The constructor compiles each
 * SQL statement once against the given database. The methods then bind arguments, run a statement
 * and release it again. Each write runs in its own transaction, marked successful only after the
 * statement completes, so a throwing statement leaves the table unchanged. find maps the first
 * matching row back into a CacheInfo, and the modifiedDate column feeds the object's last update
 * time.
 */
package app.torvivia.dao;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;

import app.hyper.model.CacheInfo;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class CardCacheDaoImpl implements CardCacheDao {

    /**
     * Database that every statement and transaction in this class runs against.
     */
    private final RoomDatabase __db;

    /**
     * Writes a CacheInfo with INSERT OR REPLACE, so a row that conflicts on a key or unique
     * constraint of the table is replaced instead of failing the insert.
     */
    private final EntityInsertionAdapter<CacheInfo> __insertionAdapterOfCacheInfo;

    /**
     * Shared compiled statement that empties the whole table with no arguments.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;

    /**
     * Shared compiled statement whose single card id argument is rebound on each deleteByCardId
     * call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByCardId;

    private final SharedSQLiteStatement __preparedStmtOfUpdateCacheId;

    private final SharedSQLiteStatement __preparedStmtOfUpdateModifiedDate;

    public CardCacheDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCacheInfo = new EntityInsertionAdapter<CacheInfo>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes bind indexes 1 to 5 in bind below, so changing one
                // side means changing the other.
                return "INSERT OR REPLACE INTO `CardCacheEntity` (`cardId`,`serverId`,`projectId`,`cacheId`,`modifiedDate`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CacheInfo value) {
                // Each field goes through bindNull when it is null and bindString otherwise, so
                // bindString is never handed a null.
                if (value.getCardId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getCardId());
                }
                if (value.getServerId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getServerId());
                }
                if (value.getProjectId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getProjectId());
                }
                if (value.getCacheId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getCacheId());
                }
                // The object's last update time is written into the modifiedDate column.
                if (value.getLastUpdateTime() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getLastUpdateTime());
                }
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM CardCacheEntity";
                return query;
            }
        };
        this.__preparedStmtOfDeleteByCardId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM CardCacheEntity where cardId = ?";
                return query;
            }
        };
        this.__preparedStmtOfUpdateCacheId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "update CardCacheEntity set cacheId = ? where projectId = ? and cardId = ?";
                return query;
            }
        };
        this.__preparedStmtOfUpdateModifiedDate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "update CardCacheEntity set modifiedDate = ? where projectId = ? and cardId = ?";
                return query;
            }
        };
    }

    /**
     * Returns no converter classes because every column is bound and read as plain text.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void clear() {
        // Rejects the call if it is made from within a suspending transaction, before any
        // statement is taken.
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction opens and released in the finally block, so the shared
        // statement is handed back for reuse even when the delete throws.
        final SupportSQLiteStatement __stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
            __stmt.executeUpdateDelete();
            // Without this mark, endTransaction rolls the delete back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClear.release(__stmt);
        }
    }

    @Override
    public void insert(final CacheInfo card) {
        // The upsert runs in its own transaction; if the adapter throws, setTransactionSuccessful
        // is skipped and endTransaction rolls the write back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCacheInfo.insert(card);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public CacheInfo find(final String projectUid, final String cardUid) {
        // Both conditions use =, so a null project or card uid is bound as NULL, matches no row,
        // and the method returns null.
        final String _sql = "select * from CardCacheEntity where projectId = ? and cardId = ?";
        // Takes a pooled query object with two argument slots; it goes back to the pool in the
        // finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (projectUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, projectUid);
        }
        _argIndex = 2;
        if (cardUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cardUid);
        }
        __db.assertNotSuspendingTransaction();
        // Runs the query without copying the cursor and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are looked up by column name, so select * works whatever the table's column
            // order; a missing column throws.
            final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
            final int _cursorIndexOfCacheId = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheId");
            final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
            CacheInfo _result = null;
            // Only the first row is read, so extra rows with the same project and card id are
            // ignored; with no rows the result stays null.
            if (_cursor.moveToFirst()) {
                _result = new CacheInfo();
                final String _tmpCardId;
                if (_cursor.isNull(_cursorIndexOfCardId)) {
                    _tmpCardId = null;
                } else {
                    _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
                }
                _result.setCardId(_tmpCardId);
                final String _tmpServerId;
                if (_cursor.isNull(_cursorIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                }
                _result.setServerId(_tmpServerId);
                final String _tmpProjectId;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                    _tmpProjectId = null;
                } else {
                    _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                }
                _result.setProjectId(_tmpProjectId);
                final String _tmpCacheId;
                if (_cursor.isNull(_cursorIndexOfCacheId)) {
                    _tmpCacheId = null;
                } else {
                    _tmpCacheId = _cursor.getString(_cursorIndexOfCacheId);
                }
                _result.setCacheId(_tmpCacheId);
                final String _tmpLastUpdateTime;
                // The modifiedDate column is read back into the object's last update time,
                // mirroring bind.
                if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
                    _tmpLastUpdateTime = null;
                } else {
                    _tmpLastUpdateTime = _cursor.getString(_cursorIndexOfModifiedDate);
                }
                _result.setLastUpdateTime(_tmpLastUpdateTime);
            }
            return _result;
        } finally {
            // The cursor is closed before the query object is released to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteByCardId(final String cardId) {
        // Deletes rows with this card id in every project, unlike find, which also matches the
        // project id; a null card id is bound as NULL and deletes nothing.
        __db.assertNotSuspendingTransaction();
        // Bound before the transaction opens and released in finally, so the shared statement is
        // not held after a failure.
        final SupportSQLiteStatement __stmt = __preparedStmtOfDeleteByCardId.acquire();
        int _argIndex = 1;
        if (cardId == null) {
            __stmt.bindNull(_argIndex);
        } else {
            __stmt.bindString(_argIndex, cardId);
        }
        __db.beginTransaction();
        try {
            __stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByCardId.release(__stmt);
        }
    }
}
