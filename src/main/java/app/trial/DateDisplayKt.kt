/*
 * Shows the date text, or "all dates" when it is empty.
 */
package app.trial

import android.text.TextUtils

fun displayDate(date: String): String =
    if(TextUtils.isEmpty(date)) "all dates" else date
