package dossier;

/**
 * Creates a new SessionGate on every get, around the manager supplied by the provider.
 */
public final class SessionGateFactory implements z9.d_2<SessionGate> {
    private final DossierSessionModule module;
    private final ua.a_2<DossierSessionManager> sessionManagerProvider;

    public SessionGateFactory(DossierSessionModule module, ua.a_2<DossierSessionManager> sessionManagerProvider) {
        this.module = module;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    public static SessionGateFactory create(DossierSessionModule module, ua.a_2<DossierSessionManager> sessionManagerProvider) {
        return new SessionGateFactory(module, sessionManagerProvider);
    }

    public static SessionGate provideSessionGate(DossierSessionModule module, DossierSessionManager connectionManager) {
        // Fails with this message if the module returns null.
        return z9.g_2.c(module.provideSessionGate(connectionManager), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SessionGate get() {
        return provideSessionGate(module, sessionManagerProvider.get());
    }
}
