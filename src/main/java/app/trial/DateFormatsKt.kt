/*
 * Converts between "MM/DD/YY" text and date fields with a zero-based month, matching `Calendar`.
 * The formatters pad each part to two digits and keep only the last two digits of the year.
 */
package app.trial

import calendar.DateParcel
import calendar.IntTuple
import java.util.Calendar

/**
 * "03/07/24" gives year 2024, month 2 and day 7. Fewer than three slash-separated parts throw
 * `IndexOutOfBoundsException`, and non-digits throw `NumberFormatException`.
 */
fun parseDate(inputDate: String): IntTuple {
    val date = inputDate.split("/")
    return IntTuple(
        Integer.parseInt("20" + date[2]),
        Integer.parseInt(date[0]) - 1,
        Integer.parseInt(date[1])
    )
}

/**
 * This is the reverse of `parseDate`. Month 2, day 7, year 2024 give "03/07/24".
 */
fun DateParcel.formatDate(): String {
    var fullMonth = (month + 1).toString()
    if (fullMonth.length == 1) fullMonth = "0$fullMonth"
    var fullDay = day.toString()
    if (fullDay.length == 1) fullDay = "0$fullDay"
    // `substring(2)` drops the first two characters, which for a four-digit year leaves "24" from
    // 2024.
    val fullYear = year.toString().substring(2)
    return "$fullMonth/$fullDay/$fullYear"
}

fun Calendar.formatCalendar(): String {
    var monthStr = (get(Calendar.MONTH) + 1).toString()
    if (monthStr.length == 1) monthStr = "0$monthStr"
    var dayStr = get(Calendar.DAY_OF_MONTH).toString()
    if (dayStr.length == 1) dayStr = "0$dayStr"
    // `Calendar.MONTH` is zero-based, hence the +1 above. The year is cut to two digits in the
    // same way as in `formatDate`.
    var yearStr = get(Calendar.YEAR).toString()
    yearStr = yearStr.substring(2)
    return "$monthStr/$dayStr/$yearStr"
}
