/*
 * Creates a new CalendarEventRepository bound to the given Application on every call.
 */
package app.calendar

import android.app.Application

class CalendarRepositoryFactory {
    fun createCalendarRepository(application: Application) = CalendarEventRepository(application)
}
