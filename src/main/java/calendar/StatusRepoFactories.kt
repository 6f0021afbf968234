/*
 * Each factory's provider builds a new repo per get and passes it the HyperAPI provider itself, so
 * the repo resolves the API only when it asks.
 */
package calendar

import app.calendar.AuthStatusRepo
import app.calendar.ServerStatusRepo
import app.hyper.request.HyperAPI
import javax.inject.Provider

object ServerStatusRepoFactory {
    @JvmStatic
    fun create(api: Provider<HyperAPI>): Provider<ServerStatusRepo> = Provider { ServerStatusRepo(api) }
}

object AuthStatusRepoFactory {
    @JvmStatic
    fun create(api: Provider<HyperAPI>): Provider<AuthStatusRepo> = Provider { AuthStatusRepo(api) }
}
