package app.hyper.request;

import dossier.SessionGate;

import ua.a_2;

import z9.d_2;

/**
 * Provides SessionCheckService; unlike the other factories it resolves HyperAPI at get() time.
 */
public final class HyperRequestFactory implements d_2<SessionCheckService> {

    private final a_2<HyperAPI> apiProvider;

    private final a_2<SessionGate> loginManagerProvider;

    public HyperRequestFactory(a_2<HyperAPI> hyperAPIProvider, a_2<SessionGate> dossierLoginManagerProvider) {

        this.apiProvider = hyperAPIProvider;
        this.loginManagerProvider = dossierLoginManagerProvider;
    }

    public static HyperRequestFactory create(a_2<HyperAPI> hyperAPIProvider, a_2<SessionGate> dossierLoginManagerProvider) {

        return new HyperRequestFactory(hyperAPIProvider, dossierLoginManagerProvider);
    }

    @Override
    public SessionCheckService get() {

        return new SessionCheckService(apiProvider.get(), loginManagerProvider.get());
    }
}
