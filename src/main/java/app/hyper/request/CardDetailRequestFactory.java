/*
 * Dagger factory that creates a new CardDetailRequest on each get(). It resolves the SessionGate
 * at once, since the request's constructor needs its session manager right away.
 */
package app.hyper.request;

import dossier.SessionGate;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CardDetailRequestFactory implements Factory<CardDetailRequest> {

    private final Provider<HyperAPI> apiProvider;

    private final Provider<SessionGate> loginManagerProvider;

    public CardDetailRequestFactory(Provider<HyperAPI> hyperAPIProvider, Provider<SessionGate> dossierLoginManagerProvider) {

        this.apiProvider = hyperAPIProvider;
        this.loginManagerProvider = dossierLoginManagerProvider;
    }

    public static CardDetailRequestFactory create(Provider<HyperAPI> hyperAPIProvider, Provider<SessionGate> dossierLoginManagerProvider) {

        return new CardDetailRequestFactory(hyperAPIProvider, dossierLoginManagerProvider);
    }

    @Override
    public CardDetailRequest get() {

        // The HyperAPI provider is handed over unresolved, so the API instance is looked up only
        // inside createCall.
        return new CardDetailRequest(apiProvider, loginManagerProvider.get());
    }
}
