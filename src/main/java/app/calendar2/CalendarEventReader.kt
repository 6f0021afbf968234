package app.calendar2

import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.provider.CalendarContract
import android.text.TextUtils
import app.trial.displayDate
import com.ralrerix.android.hypersdk.logging.HyperLog
import com.google.ical.compat.jodatime.LocalDateIteratorFactory
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.Minutes
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object CalendarEventReader {
    private val EVENT_PROJECTION = arrayOf(CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION, CalendarContract.Events.ORGANIZER, CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.DTSTART, CalendarContract.Events._ID, CalendarContract.Events.RRULE, CalendarContract.Events.DTEND, CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.ORIGINAL_ID, CalendarContract.Events.ALL_DAY, CalendarContract.Events.DELETED, CalendarContract.Events.STATUS, CalendarContract.Events.ORIGINAL_INSTANCE_TIME)
    private val ATTENDEE_PROJECTION = arrayOf(CalendarContract.Attendees.ATTENDEE_NAME, CalendarContract.Attendees.ATTENDEE_EMAIL)
    private val REMINDER_PROJECTION = arrayOf(CalendarContract.Reminders.MINUTES)

    // Builds the CalendarContract selection for events starting within the 4 weeks after startMillis,
    // optionally also returning every recurring event.
    private fun buildRangeSelection(startMillis: Long, includeRecurring: Boolean): String {
        // 2419200000 ms is 28 days. For example, startMillis 0 selects DTSTART values from 0
        // through 2419200000.
        val dateRange = "$startMillis <= dtstart and dtstart <= ${2419200000L + startMillis}"
        // Recurring events are included whatever their DTSTART, because a later occurrence may
        // fall in the window even when the first one does not.
        return if (includeRecurring) "($dateRange) or rrule != ''" else dateRange
    }

    // Returns the event title from the cursor, falling back to a localised default when blank.
    private fun getTitleOrDefault(context: Context, cursorTitle: String?): String {
        return if (cursorTitle.isNullOrEmpty()) context.getString(com.ralrerix.android.hyper.R.string.calendar_event_default_title) else cursorTitle
    }

    private fun nullIfEmpty(value: String?): String? {
        return if (value.isNullOrEmpty()) null else value
    }

    // Resolves the start time of a displayed event occurrence.
    // For exception instances (status 2), originalInstanceTime holds the time.
    // For all-day events, the day of the stored dtstart is taken at midnight in the device timezone.
    private fun resolveStartTime(cursorDtStart: Long, status: String?, originalInstanceStr: String?, isAllDay: Int): Long {
        // Status "2" marks an exception instance, and for it the occurrence time comes from
        // ORIGINAL_INSTANCE_TIME. A null value falls back to DTSTART.
        var startTime = if (status == "2" && originalInstanceStr != null) originalInstanceStr.toLong() else cursorDtStart
        if (isAllDay == 1) {
            // For an all-day event, the date is stored in GMT so we need to convert it to the device timezone
            val gmtStartCal = DateTime(cursorDtStart, DateTimeZone.UTC)
            // Now get the year, month and day and create a new Calendar
            startTime = DateTime(gmtStartCal.year, gmtStartCal.monthOfYear, gmtStartCal.dayOfMonth, 0, 0, DateTimeZone.getDefault()).millis
        }
        return startTime
    }

    // For a recurring event, returns the reminder time of the first occurrence whose reminder
    // is not before currStart, or -1 if there is none.
    // Uses GMT-converted wall-clock fields for all-day events.
    fun findNextOccurrence(currStart: Long, startMillis: Long, repeatRule: String, minutes: Int, isAllDay: Int): Long {
        val reminderTime = DateTime(currStart).plus(Minutes.minutes(minutes))
        val eventDate = if (isAllDay == 1) DateTime(startMillis).withZone(DateTimeZone.forID("GMT")).toLocalDate() else DateTime(startMillis).toLocalDate()
        val hours = if (isAllDay == 1) DateTime(startMillis).withZone(DateTimeZone.forID("GMT")).toLocalDateTime().toDateTime().hourOfDay else DateTime(startMillis).hourOfDay
        val mins = if (isAllDay == 1) DateTime(startMillis).withZone(DateTimeZone.forID("GMT")).toLocalDateTime().toDateTime().minuteOfHour else DateTime(startMillis).minuteOfHour
        // Occurrences are produced in order starting from the event date, so the first one whose
        // time is not before reminderTime is the earliest qualifying one.
        for (date in LocalDateIteratorFactory.createLocalDateIterable("RRULE:$repeatRule", eventDate, true)) {
            val next = date as LocalDate
            val occurrence = DateTime(next.year, next.monthOfYear, next.dayOfMonth, hours, mins)
            if (occurrence.compareTo(reminderTime) >= 0)
                return occurrence.minusMinutes(minutes).millis
        }
        // The value -1 never equals a valid startMillis, so the caller treats it as "no match".
        return -1L
    }

    // Returns a map keyed by formatted date of the events near today on the given date.
    // date format: "MM/dd/yy".
    // Passing an empty date returns the events near today of every date.
    fun getEventsOnDate(context: Context?, date: String): HashMap<String, ArrayList<CalendarEvent>>? {
        val start = DateTime.now()
        if (context == null) return null

        // Without READ_CALENDAR permission the method returns null rather than an empty map, so
        // callers must handle null separately.
        if (context.checkSelfPermission(android.Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) return null

        val cr = context.contentResolver
        val uri = CalendarContract.Events.CONTENT_URI

        val cursor: Cursor = if (!TextUtils.isEmpty(date)) {
            val simpleDateFormat = SimpleDateFormat("MM/dd/yy")
            // Parsing uses the default time zone, while all-day rows are stored in GMT, which is
            // why the padded ranges below exist.
            val startOfDay = simpleDateFormat.parse(date).time
            val endOfDay = SimpleDateFormat("MM/dd/yy hh:mm:ss").parse("$date 23:59:59").time
            // 50400000 ms is 14 hours. All-day rows may match when DTSTART is up to 14 hours
            // outside the parsed day, which allows for their GMT-based storage.
            val buffer = 50400000L  // buffer for gmt all days events
            val startOfDayB = startOfDay - buffer
            val endOfDayB = endOfDay + buffer
            val selection = "(dtstart >= ? AND dtstart<= ?) OR" +
                "(originalInstanceTime >= ? AND originalInstanceTime<= ?) OR" +
                "(dtstart >= ? AND dtstart <= ? AND allDay == 1) OR" +
                "(originalInstanceTime >= ? AND originalInstanceTime <= ? AND allDay == 1)"
            val selectionArgs = arrayOf(
                startOfDay.toString(), endOfDay.toString(), startOfDay.toString(), endOfDay.toString(),
                startOfDayB.toString(), endOfDayB.toString(), startOfDayB.toString(), endOfDayB.toString()
            )
            // A null cursor from the provider also yields null.
            cr.query(uri, EVENT_PROJECTION, selection, selectionArgs, null) ?: return null
        } else {
            cr.query(uri, EVENT_PROJECTION, null, null, null) ?: return null
        }

        val calendarEventsMap = HashMap<String, ArrayList<CalendarEvent>>()
        // Column indexes follow the order of EVENT_PROJECTION. Reordering that array changes what
        // every index reads.
        while (cursor.moveToNext()) {
            val calendarEvent: CalendarEvent
            val eventDescription = cursor.getString(1)
            val organizer = cursor.getString(2)
            val eventLocation = cursor.getString(3)
            val cursorDtStart = cursor.getLong(4)
            val eventID = cursor.getString(5)
            val rrule = cursor.getString(6)
            val endTime = cursor.getLong(7)
            val calendarID = cursor.getInt(8)
            val originalID = cursor.getInt(9)
            val allDay = cursor.getInt(10)
            val deleted = cursor.getString(11)
            val status = cursor.getString(12)
            val originalInstanceTimeStr = cursor.getString(13)
            var startTime = resolveStartTime(cursorDtStart, status, originalInstanceTimeStr, allDay)

            val format = SimpleDateFormat("MM/dd/yy")
            // All-day starts are already at local midnight, so every date is formatted in the
            // device time zone to keep the calendar day stored in the row.
            format.timeZone = TimeZone.getDefault()
            val formattedStartTime = format.format(Date(startTime))

            // Only events in a few days around today are taken
            val today = DateTime().withTimeAtStartOfDay()
            val last3days = today.plusDays(3)
            val next3days = today.minusDays(6)
            // This keeps rows that fall either in the span that runs from today up to three days
            // later, or in the span that starts six days back and runs up to today.
            if ((!DateTime(startTime).isBefore(today) && DateTime(startTime).isBefore(last3days)) ||
                (DateTime(startTime).isAfter(next3days) && DateTime(startTime).isBefore(today))
            ) {
                val args = arrayOf(eventID)
                val attendees = ArrayList<EventAttendee>()
                val attendeeCursor = cr.query(CalendarContract.Attendees.CONTENT_URI, ATTENDEE_PROJECTION,
                    "${CalendarContract.Attendees.EVENT_ID} = ?", args, null)

                val title = getTitleOrDefault(context, cursor.getString(0))
                if (attendeeCursor != null) {
                    while (attendeeCursor.moveToNext()) {
                        val attendeeName = attendeeCursor.getString(0)
                        val attendeeEmail = attendeeCursor.getString(1)
                        attendees.add(EventAttendee(attendeeName, attendeeEmail))
                    }
                    attendeeCursor.close()
                }
                // The event id is parsed with toInt, so a non-numeric _ID throws. The attendee
                // list is passed as a copy.
                calendarEvent = CalendarEvent(eventID.toInt(), title, eventDescription, allDay, organizer, calendarID,
                    eventLocation, startTime, endTime, attendees.clone() as ArrayList<EventAttendee>,
                    nullIfEmpty(rrule), originalID, deleted, status)
                // The SQL range is padded, so rows from neighbouring days can come back. Only rows
                // whose formatted day equals the requested date are kept. An empty date keeps
                // every row that passes the filter around today.
                if (date == "" || date == formattedStartTime) {
                    if (calendarEventsMap.containsKey(formattedStartTime)) {
                        if (calendarEventsMap[formattedStartTime] != null) {
                            calendarEventsMap[formattedStartTime]!!.add(calendarEvent)
                        }
                    } else {
                        calendarEventsMap[formattedStartTime] = ArrayList()
                        if (calendarEventsMap[formattedStartTime] != null) {
                            calendarEventsMap[formattedStartTime]!!.add(calendarEvent)
                        }
                    }
                }
            }
        }
        // The event cursor is closed only after every row has been read. Attendee and reminder
        // cursors are closed inside the loop.
        cursor.close()
        HyperLog.info("Finished downloading calendar events from system repository on ${displayDate(date)}: ${DateTime.now().millis - start.millis}ms.")
        return calendarEventsMap
    }

    fun getEventsFromTime(context: Context?, startMillis: Long, includeRecurring: Boolean): MutableList<CalendarEvent>? {
        if (context == null) return null

        // A null result here, whether from missing permission or a null cursor, is distinct from
        // an empty list, which means that no event matched.
        if (context.checkSelfPermission(android.Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) return null

        val cr = context.contentResolver
        val uri = CalendarContract.Events.CONTENT_URI
        val selection = buildRangeSelection(startMillis, includeRecurring)

        val cursor = cr.query(uri, EVENT_PROJECTION, selection, null, null) ?: return null
        val events = ArrayList<CalendarEvent>()
        // These are the ids of original recurring events that an exception row overrides at the
        // matched occurrence.
        val exceptedInstances = linkedSetOf<String>() // Set of eventIds to be excepted
        val instances = linkedMapOf<String, String>() // Matched eventIds mapped to their start times

        while (cursor.moveToNext()) {
            val startTime = cursor.getLong(4)
            val eventID = cursor.getString(5)
            val calendarID = cursor.getInt(8)
            val allDay = cursor.getInt(10)
            val reminderCursor = cr.query(CalendarContract.Reminders.CONTENT_URI, REMINDER_PROJECTION,
                "${CalendarContract.Reminders.EVENT_ID} = $eventID", null, null) ?: continue
            var reminderTime = 0L
            var isMatch = false
            // If DTSTART is before the window, the row can only match through a later occurrence
            // of its RRULE. Rows without an RRULE never match in that branch.
            if (startTime >= startMillis) { // event time is inside window
                loop@ while (reminderCursor.moveToNext()) {
                    val minutes = reminderCursor.getInt(0)
                    // It's important! Need to check all-day
                    reminderTime = if (allDay == 1) {
                        DateTime(startTime).withZone(DateTimeZone.forID("GMT")).toLocalDateTime().toDateTime().minusMinutes(minutes).millis
                    } else {
                        DateTime(startTime).minusMinutes(minutes).millis
                    }
                    // An event is returned only when one of its reminders falls exactly on
                    // startMillis, so callers pass the exact reminder instant, not a range start.
                    if (startMillis == reminderTime) { // has scheduled!
                        isMatch = true
                        // The key is the event id as a string, so an exception row can look it up
                        // by its ORIGINAL_ID column, which is also read as a string.
                        instances[eventID] = startTime.toString()
                        break@loop
                    }
                }
            } else { // event time is out of window => check condition for recurring item
                val rrule = cursor.getString(6)
                if (rrule != null) {
                    var minutes = 0
                    loop@ while (reminderCursor.moveToNext()) {
                        minutes = reminderCursor.getInt(0)
                        reminderTime = findNextOccurrence(startMillis, startTime, rrule, minutes, allDay)
                        if (startMillis == reminderTime) {
                            isMatch = true
                            // Expected occurrence time showing on calendar => used to collect except eventIds
                            reminderTime = DateTime(reminderTime).plusMinutes(minutes).millis
                            instances[eventID] = reminderTime.toString()
                            break@loop
                        }
                    }
                }
            }
            reminderCursor.close()
            val originalID = cursor.getString(9)
            val status = cursor.getString(12)
            if (status?.toInt() == 2 && originalID != null && instances.containsKey(originalID)) {
                // An exception row whose start time equals the start recorded for its original
                // event replaces that occurrence, so the original's id is collected and the
                // original is dropped from the result at the end.
                if (instances[originalID] == startTime.toString()) {  // except
                    exceptedInstances.add(originalID)
                }
            }

            if (isMatch) {
                val attendees = ArrayList<EventAttendee>()
                val attendeeCursor = cr.query(CalendarContract.Attendees.CONTENT_URI, ATTENDEE_PROJECTION,
                    "${CalendarContract.Attendees.EVENT_ID} = $eventID", null, null)

                var title = cursor.getString(0)
                if (TextUtils.isEmpty(title)) {
                    title = context.getString(com.ralrerix.android.hyper.R.string.calendar_event_default_title)
                }
                if (attendeeCursor != null) {
                    while (attendeeCursor.moveToNext()) {
                        val attendeeName = attendeeCursor.getString(0)
                        val attendeeEmail = attendeeCursor.getString(1)
                        attendees.add(EventAttendee(attendeeName, attendeeEmail))
                    }
                    attendeeCursor.close()
                }
                val description = cursor.getString(1)
                val organizer = cursor.getString(2)
                val eventLocation = cursor.getString(3)
                val rrule = cursor.getString(6)
                val endTime = cursor.getLong(7)
                val originalID2 = cursor.getInt(9)
                val deleted = cursor.getString(11)
                val calendarEvent = CalendarEvent(eventID.toInt(), title, description, allDay, organizer,
                    calendarID, eventLocation, startTime, endTime, attendees.clone() as ArrayList<EventAttendee>,
                    nullIfEmpty(rrule), originalID2, deleted, status)
                events.add(calendarEvent)
            }
        }
        cursor.close()
        // Removal works on a copy, so the list being iterated is never modified.
        val reduced = events.clone() as ArrayList<CalendarEvent>
        for (item in events) {
            if (exceptedInstances.contains(item.eventId.toString())) {
                reduced.remove(item)
            }
        }
        return reduced
    }
}
