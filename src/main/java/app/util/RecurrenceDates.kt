package app.util

import ic.b_2
import ic.f_2

class RecurrenceDates {

    companion object {

        private fun formatDate(clk: b_2?): String {
            // A one-digit value is padded, so 3 becomes "03".
            val month = clk?.Q()?.r().toString().let { if (it.length == 1) "0$it" else it }
            val day = clk?.Q()?.t().toString().let { if (it.length == 1) "0$it" else it }
            // Drops the first two characters, so 2024 becomes "24".
            val year = clk?.Q()?.n().toString().substring(2)

            // Produces a string such as "03/07/24".
            return "$month/$day/$year"
        }

        fun getRecurrenceDates(referenceDate: Long, recurrenceRule: String?): MutableSet<String> {

            val formattedDates = mutableSetOf<String>()

            // A null rule yields an empty set.
            if (recurrenceRule == null)
                return formattedDates

            val referenceDateClock = b_2(referenceDate)
            val maxDate = referenceDateClock.P(10)

            // The rule text is prefixed with "RRULE:" before expansion.
            val iterator = n6.b_2.a("RRULE:$recurrenceRule", referenceDateClock, f_2.l(), true)
            while (iterator.hasNext()) {
                val clk = iterator.next() as b_2
                formattedDates.add(formatDate(clk.X(f_2.l())))
                // The first date past maxDate is still added before the loop stops.
                if (clk > maxDate)
                    break
            }

            val formattedReferenceDate = formatDate(referenceDateClock)

            // The reference date itself is never part of the result.
            return if (formattedDates.contains(formattedReferenceDate)) {
                formattedDates.also { it.remove(formattedReferenceDate) }
            } else {
                formattedDates
            }
        }
    }
}
