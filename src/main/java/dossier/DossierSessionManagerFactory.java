package dossier;

import android.content.Context;

/**
 * Supplies a DossierSessionManager built from the given context and preferences.
 */
public final class DossierSessionManagerFactory implements z9.d_2<DossierSessionManager> {
    private final DossierSessionModule module;
    private final ua.a_2<Context> contextProvider;
    private final ua.a_2<z0.a_2> sessionPrefsProvider;

    public DossierSessionManagerFactory(DossierSessionModule module,
                                        ua.a_2<Context> contextProvider,
                                        ua.a_2<z0.a_2> sessionPrefsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.sessionPrefsProvider = sessionPrefsProvider;
    }

    public static DossierSessionManagerFactory create(DossierSessionModule module,
                                                      ua.a_2<Context> contextProvider,
                                                      ua.a_2<z0.a_2> sessionPrefsProvider) {
        return new DossierSessionManagerFactory(module, contextProvider, sessionPrefsProvider);
    }

    public static DossierSessionManager provideSessionManager(DossierSessionModule module,
                                                              Context context,
                                                              z0.a_2 sessionPrefs) {
        // Fails with the message if null; the manager constructor loads saved sessions, so each
        // get reads storage.
        return z9.g_2.c(
                module.provideSessionManager(context, sessionPrefs),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    @Override
    public DossierSessionManager get() {
        // Each call builds a new manager, each with its own session map.
        return provideSessionManager(module, contextProvider.get(), sessionPrefsProvider.get());
    }
}
