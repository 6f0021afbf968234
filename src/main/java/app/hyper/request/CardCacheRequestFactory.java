/*
 * Dagger factory that creates a new CardCacheRequest on each get(). It resolves the SessionGate
 * immediately, because the HyperRequest constructor reads its session manager at once.
 */
package app.hyper.request;

import dossier.SessionGate;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CardCacheRequestFactory implements Factory<CardCacheRequest> {

    private final Provider<HyperAPI> apiProvider;
    private final Provider<SessionGate> loginManagerProvider;

    public CardCacheRequestFactory(Provider<HyperAPI> hyperAPIProvider, Provider<SessionGate> dossierLoginManagerProvider) {
        this.apiProvider = hyperAPIProvider;
        this.loginManagerProvider = dossierLoginManagerProvider;
    }

    public static CardCacheRequestFactory create(Provider<HyperAPI> hyperAPIProvider, Provider<SessionGate> dossierLoginManagerProvider) {
        return new CardCacheRequestFactory(hyperAPIProvider, dossierLoginManagerProvider);
    }

    @Override
    public CardCacheRequest get() {
        // The API provider is passed on unresolved, so the HyperAPI is fetched only when the call
        // is created.
        return new CardCacheRequest(apiProvider, loginManagerProvider.get());
    }
}
