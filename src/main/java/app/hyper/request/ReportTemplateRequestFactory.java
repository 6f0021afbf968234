/*
 * Dagger factory that produces a new DeepLinkSearchService on each get(). It hands over the
 * HyperAPI provider unresolved but resolves the SessionGate at once.
 */
package app.hyper.request;

import dossier.SessionGate;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ReportTemplateRequestFactory implements Factory<DeepLinkSearchService> {

    private final Provider<HyperAPI> apiProvider;

    private final Provider<SessionGate> loginManagerProvider;

    public ReportTemplateRequestFactory(Provider<HyperAPI> hyperAPIProvider, Provider<SessionGate> dossierLoginManagerProvider) {

        this.apiProvider = hyperAPIProvider;
        this.loginManagerProvider = dossierLoginManagerProvider;
    }

    public static ReportTemplateRequestFactory create(Provider<HyperAPI> hyperAPIProvider, Provider<SessionGate> dossierLoginManagerProvider) {

        return new ReportTemplateRequestFactory(hyperAPIProvider, dossierLoginManagerProvider);
    }

    @Override
    public DeepLinkSearchService get() {

        // Passes the provider itself rather than an instance, unlike the SessionCheckService
        // factory, which resolves both.
        return new DeepLinkSearchService(apiProvider, loginManagerProvider.get());
    }
}
