/*
 * Supplies CalendarEventsWorker.Factory instances to Dagger from two providers, one for the
 * calendar DAO and one for calendar prefs. Each get() builds a new factory, resolving the prefs
 * provider right away but passing the DAO provider through unresolved.
 */
package com.ralrerix.android.hyper.calendar;

import app.calendar.CalendarDao;
import calendar.prefs.CalendarPrefs;

public final class CalendarEventsWorkerFactory implements dagger.internal.Factory<CalendarEventsWorker.Factory> {


    private final javax.inject.Provider<CalendarDao> dataProvider;

    private final javax.inject.Provider<CalendarPrefs> sessionProvider;

    public CalendarEventsWorkerFactory(javax.inject.Provider<CalendarDao> dataProvider,
            javax.inject.Provider<CalendarPrefs> sessionProvider) {
        this.dataProvider = dataProvider;
        this.sessionProvider = sessionProvider;
    }

    public static CalendarEventsWorkerFactory create(javax.inject.Provider<CalendarDao> dataProvider,
            javax.inject.Provider<CalendarPrefs> sessionProvider) {
        return new CalendarEventsWorkerFactory(dataProvider, sessionProvider);
    }

    /**
     * Lets callers that already hold a prefs instance build the factory directly, with no prefs
     * provider.
     */
    public static CalendarEventsWorker.Factory newInstance(javax.inject.Provider<CalendarDao> repository,
           CalendarPrefs preferences) {
        return new CalendarEventsWorker.Factory(repository, preferences);
    }

    @Override
    public CalendarEventsWorker.Factory get() {
        // The DAO provider goes through as a provider, so the worker factory decides when to fetch
        // the DAO.
        return newInstance(dataProvider, sessionProvider.get());
    }


}
