/*
 * Dagger factory that creates a SessionCheckService on each get(). Unlike the request factories
 * here, it resolves both the HyperAPI and the SessionGate before construction, so the service
 * receives instances, not a provider.
 */
package app.hyper.request;

import dossier.SessionGate;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class HyperRequestFactory implements Factory<SessionCheckService> {

    private final Provider<HyperAPI> apiProvider;

    private final Provider<SessionGate> loginManagerProvider;

    public HyperRequestFactory(Provider<HyperAPI> hyperAPIProvider, Provider<SessionGate> dossierLoginManagerProvider) {

        this.apiProvider = hyperAPIProvider;
        this.loginManagerProvider = dossierLoginManagerProvider;
    }

    public static HyperRequestFactory create(Provider<HyperAPI> hyperAPIProvider, Provider<SessionGate> dossierLoginManagerProvider) {

        return new HyperRequestFactory(hyperAPIProvider, dossierLoginManagerProvider);
    }

    @Override
    public SessionCheckService get() {

        return new SessionCheckService(apiProvider.get(), loginManagerProvider.get());
    }
}
