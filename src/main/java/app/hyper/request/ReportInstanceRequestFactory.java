/*
 * Dagger factory that creates a new ReportInstanceRequest on each get(). It resolves the
 * SessionGate immediately, because the base constructor takes its session manager at once.
 */
package app.hyper.request;

import dossier.SessionGate;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ReportInstanceRequestFactory implements Factory<ReportInstanceRequest> {

    private final Provider<HyperAPI> apiProvider;

    private final Provider<SessionGate> loginManagerProvider;

    public ReportInstanceRequestFactory(Provider<HyperAPI> hyperAPIProvider, Provider<SessionGate> dossierLoginManagerProvider) {

        this.apiProvider = hyperAPIProvider;
        this.loginManagerProvider = dossierLoginManagerProvider;
    }

    public static ReportInstanceRequestFactory create(Provider<HyperAPI> hyperAPIProvider, Provider<SessionGate> dossierLoginManagerProvider) {

        return new ReportInstanceRequestFactory(hyperAPIProvider, dossierLoginManagerProvider);
    }

    @Override
    public ReportInstanceRequest get() {

        // The HyperAPI provider is passed on unresolved, so each request fetches the API only when
        // it builds its call.
        return new ReportInstanceRequest(apiProvider, loginManagerProvider.get());
    }
}
