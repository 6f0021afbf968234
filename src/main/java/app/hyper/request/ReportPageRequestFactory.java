/*
 * Dagger factory that creates a new ReportPageRequest on each get(). It resolves the SessionGate
 * right away, because the base constructor needs its session manager immediately.
 */
package app.hyper.request;

import dossier.SessionGate;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ReportPageRequestFactory implements Factory<ReportPageRequest> {

    private final Provider<HyperAPI> apiProvider;

    private final Provider<SessionGate> loginManagerProvider;

    public ReportPageRequestFactory(Provider<HyperAPI> hyperAPIProvider, Provider<SessionGate> dossierLoginManagerProvider) {

        this.apiProvider = hyperAPIProvider;
        this.loginManagerProvider = dossierLoginManagerProvider;
    }

    public static ReportPageRequestFactory create(Provider<HyperAPI> hyperAPIProvider, Provider<SessionGate> dossierLoginManagerProvider) {

        return new ReportPageRequestFactory(hyperAPIProvider, dossierLoginManagerProvider);
    }

    @Override
    public ReportPageRequest get() {

        // The API provider is handed over unresolved, so HyperAPI is looked up only when the call
        // is created.
        return new ReportPageRequest(apiProvider, loginManagerProvider.get());
    }
}
