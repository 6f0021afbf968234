/*
 * Lists the device's calendars through the CalendarContract provider as an extension on
 * HomeActivity. It checks the capability first and then queries four columns. It walks the cursor
 * row by row, fills in defaults for null columns, and closes the cursor before returning.
 */
package app.calendar2

import android.annotation.SuppressLint
import android.database.Cursor
import android.provider.CalendarContract
import com.ralrerix.android.hyper.ui.home.HomeActivity
import com.ralrerix.android.hypersdk.logging.HyperLog
import viewmodel.CalendarInfo

/**
 * Returns null when isCapabilityEnabled() fails, and an empty list when the query finds no calendars.
 */
@SuppressLint("MissingPermission")
fun HomeActivity.getCalendars(): List<CalendarInfo>? {
    // The index constants below must follow this array order.
    val EVENT_PROJECTION = arrayOf(
        CalendarContract.Calendars._ID,                     // 0
        CalendarContract.Calendars.ACCOUNT_NAME,            // 1
        CalendarContract.Calendars.CALENDAR_COLOR,          // 2
        CalendarContract.Calendars.CALENDAR_DISPLAY_NAME    // 3
    )

    // The indices for the projection array above.
    val PROJECTION_ID_INDEX: Int = 0
    val PROJECTION_ACCOUNT_NAME_INDEX: Int = 1
    val PROJECTION_CALENDAR_COLOR: Int = 2
    val PROJECTION_DISPLAY_NAME_INDEX: Int = 3

    val calendars = mutableListOf<CalendarInfo>()
    // The check runs before the query, so no cursor is opened on the null path.
    if (!isCapabilityEnabled()) {
        return null
    }

    // Run query
    val cur: Cursor? = contentResolver.query(
        CalendarContract.Calendars.CONTENT_URI,
        EVENT_PROJECTION,
        null,
        null,
        null
    )

    // A null cursor and an empty one both take the logging branch and return an empty list.
    if (cur != null && cur.count > 0) {
        cur.moveToFirst()

        val eventCount = cur.count
        // Each row fills index i of these arrays, and the same indices are read back in the same
        // iteration.
        val ids = arrayOfNulls<Int>(eventCount)
        val accountNames = arrayOfNulls<String>(eventCount)
        val colors = arrayOfNulls<String>(eventCount)
        val displayNames = arrayOfNulls<String>(eventCount)


        for (i in 0 until eventCount) {
            ids[i] = cur.getInt(PROJECTION_ID_INDEX)
            accountNames[i] =  cur.getString(PROJECTION_ACCOUNT_NAME_INDEX)
            colors[i] = cur.getString(PROJECTION_CALENDAR_COLOR)
            displayNames[i] = cur.getString(PROJECTION_DISPLAY_NAME_INDEX)

            // Null columns fall back to an id of -1, empty names and a fixed color string.
            calendars.add(
                CalendarInfo(
                    id = ids[i] ?: -1,
                    accountName = accountNames[i] ?: "",
                    color = colors[i] ?: "-14178322",
                    displayName = displayNames[i] ?: ""
                )
            )

            // The loop is bounded by the count, so the result of moveToNext is not checked.
            cur.moveToNext()
        }
    } else {
        HyperLog.info("No calendar found on the device")
    }
    // The safe call also covers a null cursor.
    cur?.close()
    return calendars
}
