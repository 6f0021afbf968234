package app.calendar2

/**
 * An attendee of a calendar event, as the provider lists it.
 */
data class EventAttendee(val name: String?, val email: String?)
