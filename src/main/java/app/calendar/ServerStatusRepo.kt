/*
 * Builds ServerStatus by getting HyperAPI from the provider on each call and awaiting its
 * serverStatus request.
 */
package app.calendar

import app.auth.ServerStatus
import javax.inject.Provider
import app.hyper.request.HyperAPI
import retrofit2.await

class ServerStatusRepo(
    private val providerHyperAPI: Provider<HyperAPI>
) : StatusRepo<ServerStatus> {
    override suspend fun build(): ServerStatus {
        return providerHyperAPI.get().serverStatus.await()
    }
}
