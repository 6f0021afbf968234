package app.calendar

import app.auth.ServerStatus
import app.di.Provider
import app.hyper.request.HyperAPI

class ServerStatusRepo(
    private val providerHyperAPI: Provider<HyperAPI>
) : StatusRepo<ServerStatus> {
    override suspend fun build(): ServerStatus {
        // A fresh HyperAPI is taken from the provider on each call, then this suspends until the
        // status response completes.
        return providerHyperAPI.get().serverStatus.await()
    }
}
