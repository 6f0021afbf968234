/*
 * Dagger factory that creates a new ServerInfoRequest on each get(). It resolves the SessionGate
 * immediately, because the request's constructor reads its session manager at once.
 */
package app.hyper.request;

import dossier.SessionGate;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ServerInfoRequestFactory implements Factory<ServerInfoRequest> {

    private final Provider<HyperAPI> apiProvider;
    private final Provider<SessionGate> loginManagerProvider;

    public ServerInfoRequestFactory(Provider<HyperAPI> hyperAPIProvider, Provider<SessionGate> dossierLoginManagerProvider) {
        this.apiProvider = hyperAPIProvider;
        this.loginManagerProvider = dossierLoginManagerProvider;
    }

    public static ServerInfoRequestFactory create(Provider<HyperAPI> hyperAPIProvider, Provider<SessionGate> dossierLoginManagerProvider) {
        return new ServerInfoRequestFactory(hyperAPIProvider, dossierLoginManagerProvider);
    }

    @Override
    public ServerInfoRequest get() {
        // This works despite the package-private constructor only because the factory lives in the
        // same package.
        return new ServerInfoRequest(apiProvider, loginManagerProvider.get());
    }
}
