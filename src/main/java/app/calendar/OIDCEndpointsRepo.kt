/*
 * Each build gets a HyperAPI from the Provider and suspends on Retrofit's await for its OIDC
 * endpoints call.
 */
package app.calendar

import app.auth.OidcEndpoints
import app.hyper.request.HyperAPI
import retrofit2.await
import javax.inject.Provider

class OIDCEndpointsRepo(
    private val providerHyperAPI: Provider<HyperAPI>
) : StatusRepo<OidcEndpoints> {
    override suspend fun build(): OidcEndpoints {
        return providerHyperAPI.get().oidcEndpoints.await()
    }
}
