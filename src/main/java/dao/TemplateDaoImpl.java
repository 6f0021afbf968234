/*
 * DAO written by hand against RoomDatabase. Reads go through query, which builds a pooled
 * statement, walks the cursor and rebuilds each DateEventMap with the converter. insert writes one
 * row and then notifies the invalidation tracker, so observers of the table re-query. The map
 * column crosses the converter in both directions, so insert and query must use matching serialize
 * and parse methods.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.hyper.model.DateEventMap;
import app.torvivia.dao.HyperJsonConverter;
import app.torvivia.dao.TemplateDao;

/**
 * RecurringCalendarEventData access; the map column is stored through HyperJsonConverter.
 */
public final class TemplateDaoImpl implements TemplateDao {

    private final RoomDatabase __db;
    /**
     * One converter per DAO; it turns the event-ID map into a column string and back.
     */
    private final HyperJsonConverter converters = new HyperJsonConverter();

    public TemplateDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public DateEventMap findByDate(String eventDate) {
        List<DateEventMap> rows = query("SELECT * FROM RecurringCalendarEventData WHERE eventDate = ?", eventDate);
        // Returns only the first matching row, or null when none match.
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public void insert(DateEventMap dateEventMap) {
        __db.assertNotSuspendingTransaction();
        // INSERT OR REPLACE swaps out any row that clashes on a unique key instead of failing.
        __db.getOpenHelper().getWritableDatabase().execSQL("INSERT OR REPLACE INTO `RecurringCalendarEventData` (`eventDate`,`calendarIdEventIdSetMap`) VALUES (?,?)",
                new Object[]{dateEventMap.getEventDate(), converters.serializeCalendarEventMap(dateEventMap.getEventIdsByCalendar())});
        // Without this refresh, observers of the table may not see the write.
        __db.getInvalidationTracker().refreshVersionsAsync();
    }

    @Override
    public List<DateEventMap> getAll() {
        return query("SELECT * FROM RecurringCalendarEventData", null);
    }

    private List<DateEventMap> query(String sql, String arg) {
        // The argument count is 0 or 1 to match the SQL; a null arg means an unfiltered query.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, arg == null ? 0 : 1);
        if (arg != null) statement.bindString(1, arg);
        __db.assertNotSuspendingTransaction();
        List<DateEventMap> result = new ArrayList<>();
        try (Cursor cursor = DBUtil.query(__db, statement, false, null)) {
            while (cursor.moveToNext()) {
                result.add(new DateEventMap(cursor.getString(cursor.getColumnIndexOrThrow("eventDate")),
                        converters.parseCalendarEventMap(cursor.getString(cursor.getColumnIndexOrThrow("calendarIdEventIdSetMap")))));
            }
        } finally {
            // Returns the statement to Room's pool; the cursor itself is closed by
            // try-with-resources.
            statement.release();
        }
        return result;
    }
}
