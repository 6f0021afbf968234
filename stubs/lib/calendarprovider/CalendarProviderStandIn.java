package calendarprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;

/**
 * Stand-in for the device's calendar provider (authority com.android.calendar), which Robolectric
 * lacks. It keeps calendars, events, attendees and reminders in SQLite under the column names of
 * CalendarContract, answers queries on content://com.android.calendar/{calendars,events,attendees,
 * reminders,instances} with the caller's selection, and, like the real provider, broadcasts
 * ACTION_PROVIDER_CHANGED for content://com.android.calendar after each change. A run registers it,
 * e.g. Robolectric.setupContentProvider(CalendarProviderStandIn.class, "com.android.calendar").
 */
public class CalendarProviderStandIn extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null database name gives an in-memory database, so rows last only as long as this
        // provider. No calendar permission is checked, though the device's provider requires
        // READ_CALENDAR and WRITE_CALENDAR.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name TEXT, calendar_color INTEGER, calendar_displayName TEXT)");
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, description TEXT, organizer TEXT,"
                        + " eventLocation TEXT, dtstart INTEGER, dtend INTEGER, rrule TEXT, original_id INTEGER, allDay INTEGER DEFAULT 0,"
                        + " deleted INTEGER DEFAULT 0, eventStatus INTEGER, originalInstanceTime INTEGER)");
                db.execSQL("CREATE TABLE attendees (_id INTEGER PRIMARY KEY, event_id INTEGER, attendeeName TEXT, attendeeEmail TEXT)");
                db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER DEFAULT 1)");
                // Instances here are one row per event, with rrule not expanded and no begin and
                // end range in the URI, unlike the device's instances URIs.
                db.execSQL("CREATE VIEW instances AS SELECT _id AS event_id, dtstart AS begin, dtend AS \"end\", title, calendar_id FROM events WHERE deleted = 0");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The table a URI names: its first path segment. */
    private static String table(Uri uri) {
        String table = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        switch (table) {
            case "calendars":
            case "events":
            case "attendees":
            case "reminders":
            case "instances":
                return table;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /** A row URI (events/7) narrows the selection to that row. */
    private static String withId(Uri uri, String selection) {
        if (uri.getPathSegments().size() != 2 || table(uri).equals("instances")) return selection;
        String byId = "_id = " + ContentUris.parseId(uri);
        return selection == null || selection.isEmpty() ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, withId(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insertOrThrow(table(uri), null, values);
        changed();
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, withId(uri, selection), selectionArgs);
        if (count > 0) changed();
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Rows are removed outright, whereas the device's provider marks them deleted for callers
        // other than a sync adapter.
        int count = helper.getWritableDatabase().delete(table(uri), withId(uri, selection), selectionArgs);
        if (count > 0) changed();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private void changed() {
        getContext().getContentResolver().notifyChange(CalendarContract.CONTENT_URI, null);
        getContext().sendBroadcast(new Intent(Intent.ACTION_PROVIDER_CHANGED, CalendarContract.CONTENT_URI));
    }
}
