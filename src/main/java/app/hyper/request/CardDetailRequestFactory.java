package app.hyper.request;

import dossier.SessionGate;

import ua.a_2;

import z9.d_2;

/**
 * Each get() returns a new CardDetailRequest; the HyperAPI provider stays unresolved until the
 * call is built.
 */
public final class CardDetailRequestFactory implements d_2<CardDetailRequest> {

    private final a_2<HyperAPI> apiProvider;

    private final a_2<SessionGate> loginManagerProvider;

    public CardDetailRequestFactory(a_2<HyperAPI> hyperAPIProvider, a_2<SessionGate> dossierLoginManagerProvider) {

        this.apiProvider = hyperAPIProvider;
        this.loginManagerProvider = dossierLoginManagerProvider;
    }

    public static CardDetailRequestFactory create(a_2<HyperAPI> hyperAPIProvider, a_2<SessionGate> dossierLoginManagerProvider) {

        return new CardDetailRequestFactory(hyperAPIProvider, dossierLoginManagerProvider);
    }

    @Override
    public CardDetailRequest get() {

        return new CardDetailRequest(apiProvider, loginManagerProvider.get());
    }
}
