/*
 * Builds AuthMode by getting HyperAPI from the provider on each call and awaiting its
 * serverAuthModes request.
 */
package app.calendar

import app.auth.AuthMode
import javax.inject.Provider
import app.hyper.request.HyperAPI
import retrofit2.await

class AuthStatusRepo(
    private val providerHyperApi: Provider<HyperAPI>
) : StatusRepo<AuthMode> {
    override suspend fun build(): AuthMode {
        return providerHyperApi.get().serverAuthModes.await()
    }
}
