/*
 * Dagger factory that builds a CardDataSource from the Application.
 */
package app.calendar;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientInfoProviderFactory implements Factory<CardDataSource> {
    private final Provider<Application> applicationProvider;

    public ClientInfoProviderFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public CardDataSource get() {
        // A new data source on every call, with the application resolved each time.
        return new CardDataSource(applicationProvider.get());
    }

    public static ClientInfoProviderFactory create(Provider<Application> applicationProvider) {
        return new ClientInfoProviderFactory(applicationProvider);
    }
}
