/*
 * Builds CurrentUserProvider instances for dagger: each get() pulls a SessionCheckService from its
 * provider and passes it to the module's provideUserInfoFetcher, rejecting a null result.
 */
package dossier;

import app.hyper.request.SessionCheckService;

public final class CurrentUserProviderFactory implements dagger.internal.Factory<CurrentUserProvider> {
    private final DossierSessionModule module;
    private final javax.inject.Provider<SessionCheckService> userIdServiceProvider;

    public CurrentUserProviderFactory(DossierSessionModule module, javax.inject.Provider<SessionCheckService> userIdServiceProvider) {
        this.module = module;
        this.userIdServiceProvider = userIdServiceProvider;
    }

    public static CurrentUserProviderFactory create(DossierSessionModule module, javax.inject.Provider<SessionCheckService> provider) {
        return new CurrentUserProviderFactory(module, provider);
    }

    /**
     * checkNotNull throws with the given message if the module returns null, so get() never hands
     * out null.
     */
    public static CurrentUserProvider provideUserInfoFetcher(DossierSessionModule module, SessionCheckService service) {
        return dagger.internal.Preconditions.checkNotNull(module.provideUserInfoFetcher(service), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CurrentUserProvider get() {
        return provideUserInfoFetcher(module, userIdServiceProvider.get());
    }
}
