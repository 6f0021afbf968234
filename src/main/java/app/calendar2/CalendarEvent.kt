package app.calendar2

/**
 * One event row read from the device's calendar provider, with its attendees.
 */
data class CalendarEvent(
    val eventId: Int,
    val title: String,
    val description: String?,
    val allDay: Int,
    val organizer: String?,
    val calendarId: Int,
    val location: String?,
    val startTime: Long,
    val endTime: Long,
    val attendees: ArrayList<EventAttendee>,
    val rrule: String?,
    val originalId: Int,
    val deleted: String?,
    val status: String?,
)
