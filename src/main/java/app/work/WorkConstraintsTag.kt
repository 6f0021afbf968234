/*
 * Exposes one WorkManager log tag, built once through `Logger.tagWithPrefix`.
 */
package app.work

import androidx.work.Logger

object WorkConstraintsTag{
    private val TAG =  Logger.tagWithPrefix("WorkConstraintsTracker")

    fun getTag(): String {
        return TAG
    }
}
