/*
 * Names the two server version levels passed to CalendarDao.setServerVersion.
 */
package app.calendar

enum class ServerVersion {
    DEFAULT, ABOVE_WEB_VERSION_11_2
}
