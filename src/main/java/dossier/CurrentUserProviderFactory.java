package dossier;

import app.hyper.request.SessionCheckService;

/**
 * Creates a new CurrentUserProvider on every get, with a fresh service from the provider.
 */
public final class CurrentUserProviderFactory implements z9.d_2<CurrentUserProvider> {
    private final DossierSessionModule module;
    private final ua.a_2<SessionCheckService> userIdServiceProvider;

    public CurrentUserProviderFactory(DossierSessionModule module, ua.a_2<SessionCheckService> userIdServiceProvider) {
        this.module = module;
        this.userIdServiceProvider = userIdServiceProvider;
    }

    public static CurrentUserProviderFactory create(DossierSessionModule module, ua.a_2<SessionCheckService> provider) {
        return new CurrentUserProviderFactory(module, provider);
    }

    public static CurrentUserProvider provideUserInfoFetcher(DossierSessionModule module, SessionCheckService service) {
        // Fails with this message if the module returns null.
        return z9.g_2.c(module.provideUserInfoFetcher(service), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CurrentUserProvider get() {
        return provideUserInfoFetcher(module, userIdServiceProvider.get());
    }
}
