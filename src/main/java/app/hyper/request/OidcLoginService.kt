/*
 * Sends an OIDC login request and returns the session token from a response header.
 * setOidcResponse must be called before run, because the token fields and scope are lateinit. run
 * builds the call from the login parameters, the headers and the credentials.
 */
package app.hyper.request

import app.auth.OidcToken
import app.util.SessionParametersUtils
import com.google.common.collect.ImmutableMap
import config.FlagConstants
import dossier.DossierException
import dossier.SessionGate
import javax.inject.Provider
import okhttp3.ResponseBody
import retrofit2.Response

class OidcLoginService(
    private val hyperAPIProvider: Provider<HyperAPI>,
    dossierLoginManager: SessionGate,
) : HyperRequest(dossierLoginManager) {

    private lateinit var oidcResponse: List<String>
    private var rememberLogin: Boolean = true
    private lateinit var scope: String

    private fun addHeaders(): MutableMap<String, Any> {
        val headersMap = buildHeaders()
        // Adds a JSON content type and the XMLHttpRequest marker to the base headers.
        headersMap[HEADER_CONTENT_TYPE_KEY] = HEADER_CONTENT_TYPE_VALUE
        headersMap[HEADER_REQUESTED_WITH_KEY] = HEADER_REQUESTED_WITH_VALUE
        return headersMap
    }

    /**
     * Needs at least four entries, and the third must be numeric. For example, ["a", "b", "3600",
     * "c"] yields OidcToken("a", "b", 3600L, "c", scope). Fewer entries throw
     * IndexOutOfBoundsException, and a non-numeric third entry throws NumberFormatException.
     */
    private fun buildOidcCredentials(): OidcToken {
        return OidcToken(
            oidcResponse[0],
            oidcResponse[1],
            oidcResponse[2].toLong(),
            oidcResponse[3],
            scope
        )
    }

    private fun buildLoginParams(): MutableMap<String, Any> {
        val map = SessionParametersUtils(rememberLogin).parameters
        val loginMode = ImmutableMap.of(
            "loginMode",
            FlagConstants.authModeOidc
        )
        // putAll replaces any loginMode already in the session parameters with the OIDC mode.
        map.putAll(loginMode)
        return map
    }

    override fun parseResponse(response: Response<ResponseBody>): String {
        // A missing auth token header is a failure, raised as DossierException.
        return (response.headers()
            .get(HEADER_AUTH_TOKEN_KEY)
            ?: throw DossierException("session is null"))
    }

    fun setOidcResponse(
        oidcResponse: List<String>,
        rememberLogin: Boolean,
        scope: String?
    ): OidcLoginService {
        this.oidcResponse = oidcResponse
        this.rememberLogin = rememberLogin
        // A null scope is stored as an empty string.
        this.scope = scope ?: ""
        return this
    }

    override fun run() {
        call =
            hyperAPIProvider.get().oidcLogin(
                buildLoginParams(),
                addHeaders(),
                buildOidcCredentials()
            )
        cancelJob()
    }

    companion object {
        private const val HEADER_CONTENT_TYPE_KEY = "Content-Type"
        private const val HEADER_REQUESTED_WITH_KEY = "X-Requested-With"
        private const val HEADER_REQUESTED_WITH_VALUE = "XMLHttpRequest"
        private const val HEADER_CONTENT_TYPE_VALUE = "application/json"
        private const val HEADER_AUTH_TOKEN_KEY = "X-MSTR-AuthToken"
    }
}
