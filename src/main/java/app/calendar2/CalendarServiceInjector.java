/*
 * Static helpers that set a CalendarService's preferences and DAO fields directly, filling it the
 * same way the CalendarChangedService injector fills that service.
 */
package app.calendar2;

import app.calendar.CalendarDao;

import com.ralrerix.android.hyper.calendar.CalendarService;

import calendar.prefs.CalendarPrefs;

public final class CalendarServiceInjector {

    public static void injectListener(CalendarService service, CalendarPrefs preferences) {

        service.calendarSharedPreferences = preferences;
    }

    public static void injectSession(CalendarService service, CalendarDao calendarDao) {

        service.cardDataRepo = calendarDao;
    }
}
