/*
 * Dagger provider that builds an EventFragmentViewModel from an Application and a CalendarDao.
 * Each get() asks both providers for a value, so whether those values are shared depends on the
 * providers.
 */
package app.calendar.events;

import android.app.Application;
import app.calendar.CalendarDao;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Provider of EventFragmentViewModel that builds a new instance on every get().
 */
public final class EventFragmentViewModelFactory implements Factory<EventFragmentViewModel> {
    private final Provider<Application> applicationProvider;
    private final Provider<CalendarDao> cardDataRepoProvider;

    public EventFragmentViewModelFactory(Provider<Application> applicationProvider, Provider<CalendarDao> cardDataRepoProvider) {
        this.applicationProvider = applicationProvider;
        this.cardDataRepoProvider = cardDataRepoProvider;
    }

    /**
     * Static twin of the constructor.
     */
    public static EventFragmentViewModelFactory create(Provider<Application> applicationProvider, Provider<CalendarDao> cardDataRepoProvider) {
        return new EventFragmentViewModelFactory(applicationProvider, cardDataRepoProvider);
    }

    @Override
    public EventFragmentViewModel get() {
        // The application comes first and the CalendarDao second, matching the view model's
        // constructor.
        return new EventFragmentViewModel(applicationProvider.get(), cardDataRepoProvider.get());
    }
}
