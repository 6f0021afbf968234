/*
 * Runs the login screen's server calls: server status, auth modes, OIDC endpoints, password login,
 * password change, exchanging an OIDC response for a session, and a check for a stored calendar.
 * Each public request method starts its work and returns a SingleLiveEvent field at once; that
 * field later receives a LoginResult holding either a success value or an error. Login and
 * password change share one LoginRequest, so each resets its credentials, change-password flag,
 * listener and async mode before calling retry. onCleared cancels that shared request.
 */
package app.login

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.base.DossierSessionViewModel
import app.calendar.CalendarDao
import app.component.SingleLiveEvent
import app.entity.AuthModeEntity
import app.entity.OidcEndpointsEntity
import app.entity.ServerInfo
import app.error.ErrorModal
import app.error.ErrorStatus
import app.hyper.request.GetOIDCEndpointsService
import app.hyper.request.GetServerAuthModesService
import app.hyper.request.GetServerStatusService
import app.hyper.request.HyperRequest
import app.hyper.request.LoginRequest
import app.hyper.request.OidcLoginService
import app.hyper.request.SessionAuthService
import com.ralrerix.android.hypersdk.config.MobileServerSettings
import dossier.CurrentServerSettings
import dossier.DossierException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class LoginViewModel(
    application: Application,
    private val getServerStatusService: GetServerStatusService,
    private val getServerAuthModesService: GetServerAuthModesService,
    private val getDossierSessionService: LoginRequest,
    deleteDossierSessionService: SessionAuthService,
    private val dataRepo: CalendarDao,
    private val getOIDCEndpointsService: GetOIDCEndpointsService,
    private val getISessionFromOIDCService: OidcLoginService) :
    DossierSessionViewModel(application, getServerStatusService, deleteDossierSessionService) {

    /**
     * There is one single-event holder per request kind. Each method returns the same instance
     * every time, so repeated calls deliver to the observers already attached.
     */
    val serverStatusLiveData = SingleLiveEvent<LoginResult<ServerInfo>>()
    val oidcEndpointsLiveData = SingleLiveEvent<LoginResult<OidcEndpointsEntity>>()
    val authModeLiveData = SingleLiveEvent<LoginResult<AuthModeEntity>>()
    val loginLiveData     = SingleLiveEvent<LoginResult<JSONObject>>()
    val passwordChangeLiveData=    SingleLiveEvent<LoginResult<JSONObject>>()
    val oidcTokenLiveData = SingleLiveEvent<LoginResult<Any>>()


    /**
     * The work is launched on the IO dispatcher, and the holder is returned before any result
     * arrives. The callbacks assign value directly rather than using postValue.
     */
    fun fetchOidcEndpoints(): SingleLiveEvent<LoginResult<OidcEndpointsEntity>> {
        viewModelScope.launch {
            withContext(Dispatchers.IO){
                getOIDCEndpointsService.execute {
                    onSuccess { oidcEndpointsEntity ->
                        oidcEndpointsLiveData.value = LoginResult(success = oidcEndpointsEntity)
                    }
                    onError {
                        oidcEndpointsLiveData.value = LoginResult(error = it)
                    }
                }
            }
        }
        return oidcEndpointsLiveData
    }
    fun login(
        username: String,
        password: CharArray,
        applicationType: Int,
        rememberLogin: Boolean
    ): SingleLiveEvent<LoginResult<JSONObject>> {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
            // A null third argument marks a plain login. changePasswordRequest passes the new
            // password in that slot on this same request object.
            getDossierSessionService.setCredentials(
                username,
                password,
                null,
                applicationType,
                rememberLogin
            )
            // The flag must be reset here because a previous password change on the shared request
            // leaves it set to true.
            getDossierSessionService.setChangePassword(false)
            getDossierSessionService.setListener(object : HyperRequest.NoOpRequestListener() {
                override fun onSuccess(request: HyperRequest, result: Any?) {
                    // wipe the password from memory once the request is done
                    password.fill('0')
                    // If the result does not parse as JSON, the exception is only printed and
                    // nothing is posted, so observers receive no result for this attempt.
                    try {
                        val jsonObject = JSONObject(result as String)
                        loginLiveData.postValue(LoginResult(success = jsonObject))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                override fun onError(request: HyperRequest, exception: DossierException?) {
                    password.fill('0')
                    // The error is posted only when an exception is present, as a generic
                    // BAD_RESPONSE modal plus the raw exception. A null exception leaves the
                    // holder unchanged.
                    exception?.let { loginLiveData.postValue(LoginResult(error = ErrorModal(ErrorStatus.BAD_RESPONSE), serverErrorResponse = exception)) }
                }
            })
            // already on the IO dispatcher, so run the request synchronously
            getDossierSessionService.isAsync=false
            // retry sends the request using the credentials, flag, listener and mode set above.
            getDossierSessionService.retry()
            }
        }
        return loginLiveData
    }


    override fun onCleared() {
        super.onCleared()
        // Cancelling the shared request stops a pending login or password change from calling back
        // after the ViewModel is gone.
        getDossierSessionService.cancel()
    }

    fun changePassword(
        username: String,
        oldPassword: CharArray,
        newPassword: CharArray,
        applicationType: Int,
        rememberLogin: Boolean
    ): SingleLiveEvent<LoginResult<JSONObject>> {
            // This runs on the caller's thread with no coroutine. The request itself is left
            // asynchronous below.
            changePasswordRequest(username, oldPassword, newPassword, applicationType, rememberLogin)
        return passwordChangeLiveData
    }

    private fun changePasswordRequest(
        username: String,
        oldPassword: CharArray,
        newPassword: CharArray,
        applicationType: Int,
        rememberLogin: Boolean
    ) {
        // The new password goes in the slot that login leaves null.
        getDossierSessionService.setCredentials(
            username,
            oldPassword,
            newPassword,
            applicationType,
            rememberLogin
        )
        // Setting this flag is what makes the shared request a password change rather than a
        // login.
        getDossierSessionService.setChangePassword(true)

        getDossierSessionService.setListener(object : HyperRequest.NoOpRequestListener() {
            override fun onSuccess(request: HyperRequest, result: Any?) {
                // Both arrays are zero-filled on success and on error, so callers cannot reuse
                // them once a result arrives.
                oldPassword.fill('0')
                newPassword.fill('0')
                try {
                    val jsonObject = JSONObject(result as String)
                    passwordChangeLiveData.postValue(LoginResult(success = jsonObject))
                } catch (ex: JSONException) {

                }
            }

            override fun onError(request: HyperRequest, exception: DossierException?) {
                oldPassword.fill('0')
                newPassword.fill('0')
                exception?.let {
                    passwordChangeLiveData.postValue(LoginResult(error = ErrorModal(ErrorStatus.BAD_RESPONSE), serverErrorResponse = exception))
                }
            }
        })
        // Unlike login, this is not running on a background dispatcher, so the request stays
        // asynchronous.
        getDossierSessionService.isAsync=true
        getDossierSessionService.retry()
    }

    fun checkLoginAuthMode(): SingleLiveEvent<LoginResult<AuthModeEntity>> {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Only onSuccess is registered, so a failed auth-mode lookup leaves
                // authModeLiveData without a value.
                getServerAuthModesService.execute {
                    onSuccess { authModeEntity ->
                        authModeLiveData.value = LoginResult(success = authModeEntity)

                    }
                }
            }
        }
        return authModeLiveData
    }

    fun checkServerStatus(mobileServerSettings: MobileServerSettings):SingleLiveEvent<LoginResult<ServerInfo>> {
        viewModelScope.launch {
            // Settings are applied before execute so the status check targets the given server.
            // This launch has no withContext(Dispatchers.IO), so it runs on the viewModelScope
            // dispatcher.
            getServerStatusService.applySettings(mobileServerSettings)
            getServerStatusService.execute {
                onSuccess { serverInfo->
                    serverStatusLiveData.value = LoginResult(success = serverInfo)
                }
                onError {
                    serverStatusLiveData.value = LoginResult(error = it)

                }
            }
        }
        return serverStatusLiveData
    }


    /**
     * The Observable is cold, so nothing runs until subscription. It then reads the active
     * server's base URL and emits one Boolean saying whether dataRepo holds a calendar for it,
     * then completes, all on the io scheduler.
     */
    fun checkBaseUrl(): Observable<Boolean> {
        return Observable.create<Boolean> { emitter->
            val baseURL = CurrentServerSettings.getActiveServer().baseURL
            emitter.onNext(dataRepo.hasCalendar(baseURL))
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * The OIDC response list, rememberLogin and scope are forwarded unchanged. The success result
     * is posted as is, without the JSON parsing that login does.
     */
    fun exchangeOidcTokenForISessionToken(oidcResponse: List<String>, rememberLogin: Boolean, scope: String): SingleLiveEvent<LoginResult<Any>> {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                getISessionFromOIDCService.apply {
                    setOidcResponse(oidcResponse, rememberLogin, scope)
                    setListener(object : HyperRequest.NoOpRequestListener() {
                        override fun onSuccess(request: HyperRequest, result: Any?) {
                            oidcTokenLiveData.postValue(LoginResult(success = result))
                        }

                        override fun onError(request: HyperRequest, exception: DossierException?) {
                            // As in login, a null exception posts nothing.
                            exception?.let {
                                oidcTokenLiveData.postValue(LoginResult(error = ErrorModal(ErrorStatus.BAD_RESPONSE), serverErrorResponse = exception))
                            }
                        }
                    })
                    // The request runs synchronously because this block is already on the IO
                    // dispatcher, matching login.
                    isAsync = false
                    retry()
                }
            }
        }
        return oidcTokenLiveData
    }


}
