/*
 * compareTo orders calendars by displayName and breaks ties by id, so "Home" with id 7 sorts after
 * "Home" with id 3. The account plays no part in the order; group just returns accountName.
 */
package viewmodel

/**
 * One device calendar as CalendarReader reads it from CalendarContract.Calendars. Calendars are
 * grouped by account and sorted by display name within a group.
 */
data class CalendarInfo(
    val id: Int,
    val accountName: String,
    val color: String,
    val displayName: String
) : Comparable<CalendarInfo> {
    val group: String get() = accountName

    override fun compareTo(other: CalendarInfo): Int =
        compareValuesBy(this, other, { it.displayName }, { it.id })
}
