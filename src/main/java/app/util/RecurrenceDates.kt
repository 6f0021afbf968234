/*
 * Expands an iCalendar RRULE from a reference time into a set of MM/dd/yy day strings for about
 * the next ten days. The string for the reference day itself is then removed.
 */
package app.util

import com.google.ical.compat.jodatime.DateTimeIteratorFactory
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class RecurrenceDates {

    companion object {

        /**
         * Pads the month and day to two digits and keeps the last two digits of the year, so
         * 2024-03-07 becomes "03/07/24".
         */
        private fun formatDate(clk: DateTime?): String {
            val month = clk?.toLocalDate()?.monthOfYear.toString().let { if (it.length == 1) "0$it" else it }
            val day = clk?.toLocalDate()?.dayOfMonth.toString().let { if (it.length == 1) "0$it" else it }
            val year = clk?.toLocalDate()?.year.toString().substring(2)

            return "$month/$day/$year"
        }

        /**
         * A null rule returns an empty set. The set merges occurrences that fall on the same
         * formatted day.
         */
        fun getRecurrenceDates(referenceDate: Long, recurrenceRule: String?): MutableSet<String> {

            val formattedDates = mutableSetOf<String>()

            if (recurrenceRule == null)
                return formattedDates

            val referenceDateClock = DateTime(referenceDate)
            // The add comes before the check, so the first occurrence later than ten days after
            // the reference time is still included before the loop stops.
            val maxDate = referenceDateClock.plusDays(10)

            // The rule text gets the "RRULE:" prefix and is expanded in the device default zone,
            // starting at the reference time.
            val iterator = DateTimeIteratorFactory.createDateTimeIterator("RRULE:$recurrenceRule", referenceDateClock, DateTimeZone.getDefault(), true)
            while (iterator.hasNext()) {
                val clk = iterator.next() as DateTime
                // Each occurrence is moved to the default zone before formatting, so the string
                // matches the local calendar day.
                formattedDates.add(formatDate(clk.withZone(DateTimeZone.getDefault())))
                if (clk > maxDate)
                    break
            }

            val formattedReferenceDate = formatDate(referenceDateClock)

            // Any occurrence on the reference day is dropped, so only other days remain.
            return if (formattedDates.contains(formattedReferenceDate)) {
                formattedDates.also { it.remove(formattedReferenceDate) }
            } else {
                formattedDates
            }
        }
    }
}
