package app.hyper.request;

import dossier.SessionGate;

import ua.a_2;

import z9.d_2;

/**
 * Each get() creates a new ServerInfoRequest, using the package-private constructor with a
 * resolved SessionGate.
 */
public final class ServerInfoRequestFactory implements d_2<ServerInfoRequest> {

    private final a_2<HyperAPI> apiProvider;
    private final a_2<SessionGate> loginManagerProvider;

    public ServerInfoRequestFactory(a_2<HyperAPI> hyperAPIProvider, a_2<SessionGate> dossierLoginManagerProvider) {
        this.apiProvider = hyperAPIProvider;
        this.loginManagerProvider = dossierLoginManagerProvider;
    }

    public static ServerInfoRequestFactory create(a_2<HyperAPI> hyperAPIProvider, a_2<SessionGate> dossierLoginManagerProvider) {
        return new ServerInfoRequestFactory(hyperAPIProvider, dossierLoginManagerProvider);
    }

    @Override
    public ServerInfoRequest get() {
        return new ServerInfoRequest(apiProvider, loginManagerProvider.get());
    }
}
