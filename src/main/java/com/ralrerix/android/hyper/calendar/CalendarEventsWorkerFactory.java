package com.ralrerix.android.hyper.calendar;

import app.calendar.CalendarDao;
import calendar.prefs.CalendarPrefs;

/**
 * Builds a fresh CalendarEventsWorker.Factory on each get(); the dao provider is passed through
 * unresolved while the prefs provider is resolved at creation time.
 */
public final class CalendarEventsWorkerFactory implements z9.d_2<CalendarEventsWorker.Factory> {


    private final ua.a_2<CalendarDao> dataProvider;

    private final ua.a_2<CalendarPrefs> sessionProvider;

    public CalendarEventsWorkerFactory(ua.a_2<CalendarDao> dataProvider,
            ua.a_2<CalendarPrefs> sessionProvider) {
        this.dataProvider = dataProvider;
        this.sessionProvider = sessionProvider;
    }

    public static CalendarEventsWorkerFactory create(ua.a_2<CalendarDao> dataProvider,
            ua.a_2<CalendarPrefs> sessionProvider) {
        return new CalendarEventsWorkerFactory(dataProvider, sessionProvider);
    }

    public static CalendarEventsWorker.Factory newInstance(ua.a_2<CalendarDao> repository,
           CalendarPrefs preferences) {
        return new CalendarEventsWorker.Factory(repository, preferences);
    }

    @Override
    public CalendarEventsWorker.Factory get() {
        // Only sessionProvider is resolved here; dataProvider goes in as a provider so the dao is
        // fetched later by the factory itself.
        return newInstance(dataProvider, sessionProvider.get());
    }


}
