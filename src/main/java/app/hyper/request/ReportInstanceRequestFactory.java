package app.hyper.request;

import dossier.SessionGate;

import ua.a_2;

import z9.d_2;

/**
 * Each get() builds a new ReportInstanceRequest with a freshly resolved SessionGate.
 */
public final class ReportInstanceRequestFactory implements d_2<ReportInstanceRequest> {

    private final a_2<HyperAPI> apiProvider;

    private final a_2<SessionGate> loginManagerProvider;

    public ReportInstanceRequestFactory(a_2<HyperAPI> hyperAPIProvider, a_2<SessionGate> dossierLoginManagerProvider) {

        this.apiProvider = hyperAPIProvider;
        this.loginManagerProvider = dossierLoginManagerProvider;
    }

    public static ReportInstanceRequestFactory create(a_2<HyperAPI> hyperAPIProvider, a_2<SessionGate> dossierLoginManagerProvider) {

        return new ReportInstanceRequestFactory(hyperAPIProvider, dossierLoginManagerProvider);
    }

    @Override
    public ReportInstanceRequest get() {

        return new ReportInstanceRequest(apiProvider, loginManagerProvider.get());
    }
}
