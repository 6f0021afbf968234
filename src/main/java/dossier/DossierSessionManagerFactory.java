/*
 * Supplies DossierSessionManager instances for dagger. Each get() asks the injected providers for
 * a Context and encrypted preferences and passes them to the module, so every call builds a new
 * manager that loads the session cache in its constructor. A null result from the module causes an
 * exception rather than being returned.
 */
package dossier;

import android.content.Context;

public final class DossierSessionManagerFactory implements dagger.internal.Factory<DossierSessionManager> {
    private final DossierSessionModule module;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<androidx.security.crypto.EncryptedSharedPreferences> sessionPrefsProvider;

    public DossierSessionManagerFactory(DossierSessionModule module,
                                        javax.inject.Provider<Context> contextProvider,
                                        javax.inject.Provider<androidx.security.crypto.EncryptedSharedPreferences> sessionPrefsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.sessionPrefsProvider = sessionPrefsProvider;
    }

    public static DossierSessionManagerFactory create(DossierSessionModule module,
                                                      javax.inject.Provider<Context> contextProvider,
                                                      javax.inject.Provider<androidx.security.crypto.EncryptedSharedPreferences> sessionPrefsProvider) {
        return new DossierSessionManagerFactory(module, contextProvider, sessionPrefsProvider);
    }

    /**
     * Static form for callers that already hold the arguments; checkNotNull throws with the given
     * message if the module returns null.
     */
    public static DossierSessionManager provideSessionManager(DossierSessionModule module,
                                                              Context context,
                                                              androidx.security.crypto.EncryptedSharedPreferences sessionPrefs) {
        return dagger.internal.Preconditions.checkNotNull(
                module.provideSessionManager(context, sessionPrefs),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    @Override
    public DossierSessionManager get() {
        return provideSessionManager(module, contextProvider.get(), sessionPrefsProvider.get());
    }
}
