/*
 * Dagger provider for EventViewModel. It holds seven providers, and on each get() it takes one
 * value from each and passes them to the constructor in declaration order. dataRepoProvider and
 * cardDataRepoProvider both supply a CalendarDao. Because they are separate providers, the view
 * model gets two values that may or may not be the same object, depending on the bindings.
 */
package app.calendar.events;

import android.app.Application;
import app.calendar.CalendarDao;
import app.component.FeatureFlags;
import app.hyper.request.GetServerStatusService;
import app.hyper.request.SessionAuthService;
import calendar.prefs.EventPrefs;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Provider of EventViewModel that builds a new instance on every get().
 */
public final class EventViewModelFactory implements Factory<EventViewModel> {
    private final Provider<Application> applicationProvider;
    private final Provider<CalendarDao> dataRepoProvider;
    private final Provider<SessionAuthService> sessionAuthServiceProvider;
    private final Provider<GetServerStatusService> serverStatusServiceProvider;
    /**
     * The second CalendarDao provider; its value goes fifth, after the server status service.
     */
    private final Provider<CalendarDao> cardDataRepoProvider;
    private final Provider<EventPrefs> eventPrefsProvider;
    private final Provider<FeatureFlags> featureFlagsProvider;

    /**
     * Stores the providers as given; none of them is checked for null here.
     */
    public EventViewModelFactory(Provider<Application> applicationProvider, Provider<CalendarDao> dataRepoProvider, Provider<SessionAuthService> sessionAuthServiceProvider, Provider<GetServerStatusService> serverStatusServiceProvider, Provider<CalendarDao> cardDataRepoProvider, Provider<EventPrefs> eventPrefsProvider, Provider<FeatureFlags> featureFlagsProvider) {
        this.applicationProvider = applicationProvider;
        this.dataRepoProvider = dataRepoProvider;
        this.sessionAuthServiceProvider = sessionAuthServiceProvider;
        this.serverStatusServiceProvider = serverStatusServiceProvider;
        this.cardDataRepoProvider = cardDataRepoProvider;
        this.eventPrefsProvider = eventPrefsProvider;
        this.featureFlagsProvider = featureFlagsProvider;
    }

    public static EventViewModelFactory create(Provider<Application> applicationProvider, Provider<CalendarDao> dataRepoProvider, Provider<SessionAuthService> sessionAuthServiceProvider, Provider<GetServerStatusService> serverStatusServiceProvider, Provider<CalendarDao> cardDataRepoProvider, Provider<EventPrefs> eventPrefsProvider, Provider<FeatureFlags> featureFlagsProvider) {
        return new EventViewModelFactory(applicationProvider, dataRepoProvider, sessionAuthServiceProvider, serverStatusServiceProvider, cardDataRepoProvider, eventPrefsProvider, featureFlagsProvider);
    }

    @Override
    public EventViewModel get() {
        // The order must match EventViewModel's constructor: application, data repo, session
        // service, status service, card data repo, prefs, flags. Swapping the two CalendarDao
        // providers would still compile, but each slot would receive the other's value.
        return new EventViewModel(applicationProvider.get(), dataRepoProvider.get(), sessionAuthServiceProvider.get(), serverStatusServiceProvider.get(), cardDataRepoProvider.get(), eventPrefsProvider.get(), featureFlagsProvider.get());
    }
}
