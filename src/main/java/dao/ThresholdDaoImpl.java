/*
 * Hand-written DAO for search history. Writes share one helper that runs the SQL and then
 * refreshes the invalidation tracker. observeRecent returns LiveData that re-runs its query
 * whenever the table changes, so new or deleted searches reach observers without polling.
 */
package dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.hyper.model.SearchHistoryEntry;
import app.torvivia.dao.ThresholdDao;

/**
 * SearchHistoryData access: one row per search text, newest first.
 */
public final class ThresholdDaoImpl implements ThresholdDao {

    private final RoomDatabase __db;

    public ThresholdDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(SearchHistoryEntry entry) {
        // INSERT OR REPLACE replaces a row that clashes on a unique key instead of adding a second
        // one.
        write("INSERT OR REPLACE INTO `SearchHistoryData` (`searchText`,`serverId`,`timeStamp`) VALUES (?,?,?)",
                entry.searchText, entry.serverId, entry.timeStamp);
    }

    @Override
    public LiveData<List<String>> observeRecent(String serverId, int limit) {
        // The callable runs again on each invalidation of SearchHistoryData; false means it is not
        // run inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"SearchHistoryData"}, false, () -> {
            // Example: serverId "s1" and limit 5 give the five newest texts of s1, newest first.
            // Column 0 is searchText, the only column selected.
            RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT searchText FROM SearchHistoryData WHERE serverId = ? ORDER BY timeStamp DESC LIMIT ?", 2);
            statement.bindString(1, serverId);
            statement.bindLong(2, limit);
            List<String> result = new ArrayList<>();
            try (Cursor cursor = DBUtil.query(__db, statement, false, null)) {
                while (cursor.moveToNext()) {
                    result.add(cursor.getString(0));
                }
            } finally {
                statement.release();
            }
            return result;
        });
    }

    @Override
    public void deleteAllForServer(String serverId) {
        write("DELETE FROM SearchHistoryData WHERE serverId = ?", serverId);
    }

    @Override
    public void delete(String serverId, String searchText) {
        write("DELETE FROM SearchHistoryData WHERE serverId = ? AND searchText = ?", serverId, searchText);
    }

    private void write(String sql, Object... args) {
        __db.assertNotSuspendingTransaction();
        __db.getOpenHelper().getWritableDatabase().execSQL(sql, args);
        // Notifies the tracker so that observeRecent's LiveData re-queries after every write.
        __db.getInvalidationTracker().refreshVersionsAsync();
    }
}
