/*
 * Implements HyperLogDao with Room over the HyperLogEntity table. The constructor prepares one
 * insertion adapter and two reusable delete statements, while count and getAll acquire a fresh
 * query on each call. Every method first asserts it is not inside a suspending transaction. Each
 * write runs in its own transaction, which commits only if the statement does not throw. getAll
 * returns entities newest timestamp first.
 */
package app.storage.hyperlog;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HyperLogDaoImpl implements HyperLogDao {

  private final RoomDatabase database;
  private final EntityInsertionAdapter<HyperLogEntity> insertionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement deleteOldestStatement;

  public HyperLogDaoImpl(final RoomDatabase arg) {
    this.database = arg;
    this.insertionAdapter = new EntityInsertionAdapter<HyperLogEntity>(arg) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL rather than 0, so the table can generate the key.
        // OR ABORT makes a constraint violation fail the insert with an exception.
        return "INSERT OR ABORT INTO `HyperLogEntity` (`id`,`timestamp`,`logTag`,`thread`,`messageType`,`message`)"
            + " VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HyperLogEntity value) {
        // Parameter indexes follow the column order of the INSERT text. id and timestamp are
        // primitives and are always bound, while the four text columns bind NULL when the getter
        // returns null.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTimestamp());
        if (value.getLogTag() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLogTag());
        }
        if (value.getThread() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThread());
        }
        if (value.getMessageType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessageType());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMessage());
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(arg) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM HyperLogEntity";
        return query;
      }
    };
    this.deleteOldestStatement = new SharedSQLiteStatement(arg) {
      @Override
      public String createQuery() {
        // Deletes every row sharing the smallest timestamp, so if two entries tie for oldest, both
        // are removed. On an empty table nothing is deleted.
        final String query = "DELETE FROM HyperLogEntity WHERE timestamp IN (SELECT timestamp "
            + "FROM HyperLogEntity ORDER BY timestamp ASC LIMIT 1)";
        return query;
      }
    };
  }

  public static List<Class<?>> emptyClassList() {
    return Collections.<Class<?>>emptyList();
  }

  @Override
  public int count() {
    final String query = "SELECT COUNT(*) FROM HyperLogEntity";
    // Takes no bind arguments, and the finally block returns the acquired query to Room's pool.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor row = DBUtil.query(this.database, statement, false, null);
    try {
      int result = 0;
      // With no row, the count stays 0.
      if (row.moveToFirst()) {
        result = row.getInt(0);
      }
      return result;
    } finally {
      row.close();
      statement.release();
    }
  }

  @Override
  public void insert(final HyperLogEntity log) {
    this.database.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(log);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteOldest() {
    this.database.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released after it ends, even on
    // failure, so later calls can reuse it.
    final SupportSQLiteStatement stmt = this.deleteOldestStatement.acquire();
    this.database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteOldestStatement.release(stmt);
    }
  }

  @Override
  public List<HyperLogEntity> getAll() {
    final String query = "SELECT * FROM HyperLogEntity ORDER BY timestamp DESC";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor row = DBUtil.query(this.database, statement, false, null);
    try {
      // Column indexes are resolved by name once, before the loop, and a missing column throws
      // instead of reading a wrong field.
      final int columnIndex = CursorUtil.getColumnIndexOrThrow(row, "id");
      final int columnIndex1 = CursorUtil.getColumnIndexOrThrow(row, "timestamp");
      final int columnIndex2 = CursorUtil.getColumnIndexOrThrow(row, "logTag");
      final int columnIndex3 = CursorUtil.getColumnIndexOrThrow(row, "thread");
      final int columnIndex4 = CursorUtil.getColumnIndexOrThrow(row, "messageType");
      final int columnIndex5 = CursorUtil.getColumnIndexOrThrow(row, "message");
      // Presized to the cursor's row count, so an empty table yields an empty list, not null.
      final List<HyperLogEntity> result = new ArrayList<>(row.getCount());
      while (row.moveToNext()) {
        // Nullable text columns map SQL NULL back to Java null.
        final HyperLogEntity item =
            new HyperLogEntity(row.getInt(columnIndex), row.getLong(columnIndex1),
                row.isNull(columnIndex2) ? null : row.getString(columnIndex2),
                row.isNull(columnIndex3) ? null : row.getString(columnIndex3),
                row.isNull(columnIndex4) ? null : row.getString(columnIndex4),
                row.isNull(columnIndex5) ? null : row.getString(columnIndex5));
        result.add(item);
      }
      return result;
    } finally {
      row.close();
      statement.release();
    }
  }

  @Override
  public void deleteAll() {
    this.database.assertNotSuspendingTransaction();
    // Uses the same acquire, transaction and release order as deleteOldest, but with no WHERE
    // clause, so every row is cleared.
    final SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
    this.database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteAllStatement.release(stmt);
    }
  }
}
