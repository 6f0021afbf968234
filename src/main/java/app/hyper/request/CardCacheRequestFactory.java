package app.hyper.request;

import dossier.SessionGate;

import ua.a_2;

import z9.d_2;

/**
 * Each get() creates a new request holding the API provider and a freshly resolved SessionGate.
 */
public final class CardCacheRequestFactory implements d_2<CardCacheRequest> {

    private final a_2<HyperAPI> apiProvider;
    private final a_2<SessionGate> loginManagerProvider;

    public CardCacheRequestFactory(a_2<HyperAPI> hyperAPIProvider, a_2<SessionGate> dossierLoginManagerProvider) {
        this.apiProvider = hyperAPIProvider;
        this.loginManagerProvider = dossierLoginManagerProvider;
    }

    public static CardCacheRequestFactory create(a_2<HyperAPI> hyperAPIProvider, a_2<SessionGate> dossierLoginManagerProvider) {
        return new CardCacheRequestFactory(hyperAPIProvider, dossierLoginManagerProvider);
    }

    @Override
    public CardCacheRequest get() {
        // The API provider is passed through unresolved, so HyperAPI is fetched only when the call
        // is built.
        return new CardCacheRequest(apiProvider, loginManagerProvider.get());
    }
}
