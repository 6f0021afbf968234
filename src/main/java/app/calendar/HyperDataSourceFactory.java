/*
 * Dagger factory that builds an OIDCEndpointsRepo from a HyperAPI provider.
 */
package app.calendar;

import app.hyper.request.HyperAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HyperDataSourceFactory implements Factory<OIDCEndpointsRepo> {
    private final Provider<HyperAPI> providerHyperAPIProvider;

    public HyperDataSourceFactory(Provider<HyperAPI> providerHyperAPIProvider) {
        this.providerHyperAPIProvider = providerHyperAPIProvider;
    }

    @Override
    public OIDCEndpointsRepo get() {
        // The provider itself is passed, not a resolved HyperAPI, so the repository decides when
        // to resolve it.
        return new OIDCEndpointsRepo(providerHyperAPIProvider);
    }

    public static HyperDataSourceFactory create(Provider<HyperAPI> providerHyperAPIProvider) {
        return new HyperDataSourceFactory(providerHyperAPIProvider);
    }
}
