package app.calendar2

/**
 * The texts of one calendar event that card titles and synonyms are matched against; names and
 * emails are lowercased and trimmed.
 */
data class CalendarEventMatcher(
    val title: String?,
    val description: String?,
    val attendeeNames: List<String>?,
    val attendeeEmails: List<String>?,
)
