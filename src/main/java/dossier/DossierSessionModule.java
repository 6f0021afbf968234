/*
 * Simple constructors for the session objects: each method wraps its argument in a new instance.
 * The dagger factories call these methods and reject a null result.
 */
package dossier;

import android.content.Context;

import app.hyper.request.SessionCheckService;

public class DossierSessionModule {
    SessionGate provideSessionGate(DossierSessionManager sessionManager) {
        return new SessionGate(sessionManager);
    }

    CurrentUserProvider provideUserInfoFetcher(SessionCheckService getUserIDService) {
        return new CurrentUserProvider(getUserIDService);
    }

    DossierSessionManager provideSessionManager(Context context, androidx.security.crypto.EncryptedSharedPreferences encryptedSharedPreferences) {
        return new DossierSessionManager(context, encryptedSharedPreferences);
    }
}
