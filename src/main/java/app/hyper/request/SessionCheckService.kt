/*
 * Requests the user info endpoint with the base headers and returns the response body as parsed by
 * parseBody.
 */
package app.hyper.request

import dossier.SessionGate
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response

class SessionCheckService(
    private val hyperAPI: HyperAPI,
    dossierLoginManager: SessionGate,
) : HyperRequest(dossierLoginManager) {

    override fun createCall(sessionID: String): Call<ResponseBody> = hyperAPI.getUserInfo(buildHeaders())

    override fun parseResponse(response: Response<ResponseBody>): String {
        return parseBody(response)
    }
}
