/*
 * Ends a server session by sending a delete request that carries its token. The stored cookies for
 * the server are cleared both after a response and on failure.
 */
package app.hyper.request

import cookies.CookieStoreManager
import dossier.DossierException
import dossier.SessionGate
import javax.inject.Provider
import okhttp3.ResponseBody
import retrofit2.Response

class SessionAuthService(
    providerHyperAPI: Provider<HyperAPI>,
    private val dossierLoginManager: SessionGate,
) :
    HyperRequest(dossierLoginManager) {
    private val hyperAPIProvider: Provider<HyperAPI> = providerHyperAPI
    private var sessionId: String? = null
    private var serverBaseUrl: String? = null

    private fun clearSession() {
        server?.let {
            CookieStoreManager.clearCookies(it)
        }
    }

    fun setSession(serverBaseUrl: String, sessinID: String): SessionAuthService {
        sessionId = sessinID
        this.serverBaseUrl = serverBaseUrl
        return this
    }

    /**
     * Returns the HTTP status code, whatever it is, after the cookies are cleared.
     */
    override fun parseResponse(response: Response<ResponseBody>): Int {
        clearSession()
        return response.code()
    }

    override fun hasServer(): Boolean {
        return true
    }

    override fun run() {
        if (sessionId != null) {
            // Adds the token header to a new map built from the base headers.
            call = hyperAPIProvider.get().deleteSession(
                buildHeaders() + ("X-MSTR-AuthToken" to sessionId!!)
            )
            cancelJob()
        } else {
            // Without a session id no request is sent, but the failure path still clears cookies.
            reportFailure(DossierException("session is null"))
        }
    }

    override fun reportFailure(error: DossierException) {
        clearSession()
        super.reportFailure(error)
    }
}
