/*
 * Static helpers that write a preferences object and a DAO straight into fields of a
 * CalendarChangedService, one field per method, with no checks or return value.
 */
package app.calendar2;

import app.calendar.CalendarDao;

import com.ralrerix.android.hyper.calendar.CalendarChangedService;

import calendar.prefs.CalendarPrefs;

public final class CalendarChangedServiceInjector {

    public static void injectListener(CalendarChangedService service, CalendarPrefs preferences) {

        service.calendarSharedPreferences = preferences;
    }

    public static void injectSession(CalendarChangedService service, CalendarDao calendarDao) {

        service.cardDataRepo = calendarDao;
    }
}
