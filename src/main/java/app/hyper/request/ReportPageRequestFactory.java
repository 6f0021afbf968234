package app.hyper.request;

import dossier.SessionGate;

import ua.a_2;

import z9.d_2;

/**
 * Each get() builds a new ReportPageRequest with a freshly resolved SessionGate.
 */
public final class ReportPageRequestFactory implements d_2<ReportPageRequest> {

    private final a_2<HyperAPI> apiProvider;

    private final a_2<SessionGate> loginManagerProvider;

    public ReportPageRequestFactory(a_2<HyperAPI> hyperAPIProvider, a_2<SessionGate> dossierLoginManagerProvider) {

        this.apiProvider = hyperAPIProvider;
        this.loginManagerProvider = dossierLoginManagerProvider;
    }

    public static ReportPageRequestFactory create(a_2<HyperAPI> hyperAPIProvider, a_2<SessionGate> dossierLoginManagerProvider) {

        return new ReportPageRequestFactory(hyperAPIProvider, dossierLoginManagerProvider);
    }

    @Override
    public ReportPageRequest get() {

        return new ReportPageRequest(apiProvider, loginManagerProvider.get());
    }
}
