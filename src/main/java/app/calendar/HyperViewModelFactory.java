/*
 * Dagger factory that builds a HyperViewModel from the Application, a card data sets repository
 * and a calendar event repository. Each get() resolves all three providers and returns a new view
 * model.
 */
package app.calendar;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates HyperViewModel objects.
 */
public final class HyperViewModelFactory implements Factory<HyperViewModel> {
    private final Provider<Application> applicationProvider;

    /**
     * Typed as the interface, so whatever binding supplies it decides which CardDataSetsRepo
     * implementation the view model receives.
     */
    private final Provider<CardDataSetsRepo> cardDataSetsRepoProvider;

    private final Provider<CalendarEventRepository> recurringEventsManagerProvider;

    public HyperViewModelFactory(Provider<Application> applicationProvider,
                                 Provider<CardDataSetsRepo> cardDataSetsRepoProvider, Provider<CalendarEventRepository> recurringEventsManagerProvider) {
        this.applicationProvider = applicationProvider;
        this.cardDataSetsRepoProvider = cardDataSetsRepoProvider;
        this.recurringEventsManagerProvider = recurringEventsManagerProvider;
    }

    public static HyperViewModelFactory create(Provider<Application> applicationProvider,
                                               Provider<CardDataSetsRepo> cardDataSetsRepoProvider,
                                               Provider<CalendarEventRepository> recurringEventsManagerProvider) {
        return new HyperViewModelFactory(applicationProvider, cardDataSetsRepoProvider, recurringEventsManagerProvider);
    }

    @Override
    public HyperViewModel get() {
        // Dependencies are resolved on every call, so repeated calls can share or differ in their
        // repositories depending on how those providers are bound.
        return new HyperViewModel(applicationProvider.get(), cardDataSetsRepoProvider.get(), recurringEventsManagerProvider.get());
    }
}
