package app.calendar

import app.auth.AuthMode
import app.di.Provider
import app.hyper.request.HyperAPI

class AuthStatusRepo(
    private val providerHyperApi: Provider<HyperAPI>
) : StatusRepo<AuthMode> {
    override suspend fun build(): AuthMode {
        // Suspends until the server's auth modes response completes.
        return providerHyperApi.get().serverAuthModes.await()
    }
}
