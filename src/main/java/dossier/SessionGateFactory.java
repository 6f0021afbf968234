/*
 * Supplies SessionGate instances for dagger: get() asks the provider for a DossierSessionManager
 * and passes it to the module, which wraps it in a new gate.
 */
package dossier;

public final class SessionGateFactory implements dagger.internal.Factory<SessionGate> {
    private final DossierSessionModule module;
    private final javax.inject.Provider<DossierSessionManager> sessionManagerProvider;

    public SessionGateFactory(DossierSessionModule module, javax.inject.Provider<DossierSessionManager> sessionManagerProvider) {
        this.module = module;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    public static SessionGateFactory create(DossierSessionModule module, javax.inject.Provider<DossierSessionManager> sessionManagerProvider) {
        return new SessionGateFactory(module, sessionManagerProvider);
    }

    /**
     * Static form for callers that already hold the manager; checkNotNull throws with the given
     * message if the module returns null.
     */
    public static SessionGate provideSessionGate(DossierSessionModule module, DossierSessionManager connectionManager) {
        return dagger.internal.Preconditions.checkNotNull(module.provideSessionGate(connectionManager), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SessionGate get() {
        return provideSessionGate(module, sessionManagerProvider.get());
    }
}
