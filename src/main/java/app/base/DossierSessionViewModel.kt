/*
 * Wraps two server requests for a view model. loadServerStatus applies the given settings and runs
 * the status service asynchronously. On success or failure it posts a LoginResult to one shared
 * event object, which it returns at once. deleteDossierSession configures and starts the session
 * service with a listener that does nothing, and returns a new event that already holds true.
 */
package app.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.component.SingleLiveEvent
import app.hyper.request.GetServerStatusService
import app.hyper.request.HyperRequest
import app.hyper.request.RequestListener
import app.hyper.request.SessionAuthService
import app.login.LoginResult
import app.entity.ServerInfo
import com.ralrerix.android.hypersdk.config.MobileServerSettings
import com.ralrerix.android.hypersdk.logging.HyperLog
import dossier.DossierException

/**
 * DossierSessionViewModel is used to handle dossier sessions.
 * Loads the server status and deletes dossier sessions.
 */
open class DossierSessionViewModel(
    application: Application,
    private val getServerStatusService: GetServerStatusService,
    private val deleteDossierSessionService: SessionAuthService
) : AndroidViewModel(application) {

    /**
     * The same instance is returned from every loadServerStatus call, so every caller observes
     * every later result.
     */
    private var serverStatusData = SingleLiveEvent<LoginResult<ServerInfo>>()

    fun loadServerStatus(mobileServerSettings: MobileServerSettings): SingleLiveEvent<LoginResult<ServerInfo>> {
        getServerStatusService.applySettings(mobileServerSettings)
        getServerStatusService.execute {
            // Success fills only the success field, and the error path fills only the error field.
            onSuccess { serverStatusEntity ->
                serverStatusData.postValue(LoginResult(success = serverStatusEntity))
            }

            onError { errorModal ->
                HyperLog.error("Getting server status failed: $errorModal")
                serverStatusData.postValue(LoginResult(error = errorModal))
            }
        }

        return serverStatusData
    }

    /**
     * The returned true is set before the request has run and does not reflect whether the
     * deletion succeeded or failed. redirectUrl is not used.
     */
    fun deleteDossierSession(serverUrl: String, sessionId: String, redirectUrl: String): SingleLiveEvent<Boolean> {
        deleteDossierSessionService.setSession(serverUrl, sessionId)
            .setListener(object : RequestListener {
                // The callbacks are empty, so neither the response nor a DossierException reaches
                // the caller.
                override fun onRequestFinished(dossierService: HyperRequest) {

                }

                override fun onRequestStarted(dossierService: HyperRequest) {

                }

                override fun onRequestSucceeded(dossierService: HyperRequest, response: Any) {

                }

                override fun onRequestFailed(dossierService: HyperRequest, exception: DossierException) {

                }
            })

        deleteDossierSessionService.start()

        return SingleLiveEvent<Boolean>().apply {
            value = true
        }
    }
}
