package app.hyper.request;

import dossier.SessionGate;

import ua.a_2;

import z9.d_2;

/**
 * Despite its name, this provides DeepLinkSearchService, passing the API provider unresolved.
 */
public final class ReportTemplateRequestFactory implements d_2<DeepLinkSearchService> {

    private final a_2<HyperAPI> apiProvider;

    private final a_2<SessionGate> loginManagerProvider;

    public ReportTemplateRequestFactory(a_2<HyperAPI> hyperAPIProvider, a_2<SessionGate> dossierLoginManagerProvider) {

        this.apiProvider = hyperAPIProvider;
        this.loginManagerProvider = dossierLoginManagerProvider;
    }

    public static ReportTemplateRequestFactory create(a_2<HyperAPI> hyperAPIProvider, a_2<SessionGate> dossierLoginManagerProvider) {

        return new ReportTemplateRequestFactory(hyperAPIProvider, dossierLoginManagerProvider);
    }

    @Override
    public DeepLinkSearchService get() {

        return new DeepLinkSearchService(apiProvider, loginManagerProvider.get());
    }
}
