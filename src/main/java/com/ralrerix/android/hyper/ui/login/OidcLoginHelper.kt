/*
 * Runs an OpenID Connect authorization-code login for LoginActivity using AppAuth. startLogin
 * fetches the endpoints through the activity's view model, and startAuthorization then opens the
 * provider's authorization page. The activity must pass the returned Intent to
 * onAuthorizationResult, which exchanges the code for tokens. loginWithToken sends those tokens to
 * the server for a session token, and onLoginResult completes the login. authState is written to
 * CredentialStore after each update. authService is created per authorization and disposed when
 * the flow ends.
 */
package com.ralrerix.android.hyper.ui.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Observer
import app.component.SingleLiveEvent
import com.google.common.collect.ImmutableMap
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hypersdk.logging.HyperLog
import config.CredentialStore
import dossier.CurrentServerSettings
import dossier.DossierException
import app.entity.OidcEndpointsEntity
import app.login.LoginResult
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenResponse
import time.Clock

class OidcLoginHelper(context: Context) {
    private lateinit var authService: AuthorizationService
    private lateinit var authState: AuthState
    /**
     * The cast throws unless the given context is a LoginActivity.
     */
    private val activity: LoginActivity = context as LoginActivity
    private fun performTokenRequest(authorizationResponse: AuthorizationResponse) {
        val request = authorizationResponse.createTokenExchangeRequest()
        // The token exchange is asynchronous; onTokenResponse runs from AppAuth's callback.
        authService.performTokenRequest(
            request
        ) { response: TokenResponse?, exception: AuthorizationException? ->
            onTokenResponse(
                response,
                exception
            )
        }
    }

    private fun onTokenResponse(tokenResponse: TokenResponse?, exception: AuthorizationException?) {
        // State is updated and saved before branching, so failed exchanges are stored too.
        authState.update(tokenResponse, exception)
        saveAuthState()
        if (tokenResponse != null) {
            loginWithToken(tokenResponse)
        } else {
            val errorCode = exception?.error
            if (errorCode != null) {
                HyperLog.info("Retrieving auth token failed: $errorCode")
            } else {
                HyperLog.info("Retrieving auth token failed")
            }
            activity.refreshLoginFragment()
        }
        // Disposed on both branches; a later attempt builds a new service in startAuthorization.
        authService.dispose()
    }

    private fun loginWithToken(tokenResponse: TokenResponse) {
        val accessToken = tokenResponse.accessToken
        val tokenType = tokenResponse.tokenType
        val expiresAt = tokenResponse.accessTokenExpirationTime
        val idToken = tokenResponse.idToken
        // All four values are required; if any is null, the login form is refreshed without
        // contacting the server.
        if (accessToken != null && tokenType != null && expiresAt != null && idToken != null) {
            // Remaining lifetime in seconds. For example, expiry at 1,000,000 ms with the clock at
            // 400,000 ms gives 600. It goes negative once the expiry time has passed.
            val expiresIn = (expiresAt - Clock.getInstance().currentTimeMillis()) / 1000
            // The list is positional: access token, token type, seconds to expiry, then ID token.
            val args = ArrayList<String>(4)
            args.add(accessToken)
            args.add(tokenType)
            args.add(expiresIn.toString())
            args.add(idToken)
            // The server version is compared with a fixed minimum, and the result is passed on as
            // the query-parameter choice.
            val useQueryParams = activity.isMinVersionMet(
                activity.serverVersion,
                "11.1.0200.0"
            )
            // extraParam carries the scope saved in onOidcConfigResult and stays empty if the
            // endpoints were never fetched.
            val request = activity.viewModel.exchangeOidcTokenForISessionToken(args, useQueryParams, extraParam)
            // Kept in the activity's pending list alongside the other in-flight requests.
            activity.pendingRequests.add(request)
            val observer = Observer<LoginResult<Any>> { result: LoginResult<Any> ->
                onLoginResult(
                    request,
                    result
                )
            }
            // Tied to the activity's lifecycle; onLoginResult removes it after the first result.
            request.observe(activity, observer)
        } else {
            activity.refreshLoginFragment()
            HyperLog.info("One or more auth token parameters is null")
        }
    }

    private fun onLoginResult(
        request: SingleLiveEvent<LoginResult<Any>>,
        result: LoginResult<Any>
    ) {
        if (!result.isFailure) {
            val activityInternal = activity
            // The result data's string form becomes the session token, passed to completeLogin as
            // an auth-token header.
            val token = result.data.toString()
            val settings = CurrentServerSettings.getActiveServer()
            val additionalParams: MutableMap<String, String?> =
                ImmutableMap.of<String, String?>("X-MSTR-AuthToken", token)
            activityInternal.completeLogin(
                settings,
                additionalParams,
                activityInternal.isMinVersionMet(
                    activityInternal.serverVersion,
                    "11.1.0200.0"
                )
            )
        } else {
            HyperLog.info("Login attempt has failed: " + result.exception?.message)
            activity.handleRequestError(result.exception)
        }
        // Runs on success and on failure, before the observer is detached.
        activity.refreshLoginFragment()
        request.removeObservers(activity)
    }

    private var extraParam = ""
    private fun fetchOidcConfig() {
        // Starts the flow; the endpoints arrive later in onOidcConfigResult.
        val request: SingleLiveEvent<LoginResult<OidcEndpointsEntity>> = activity.viewModel.fetchOidcEndpoints()
        activity.pendingRequests.add(request)
        val onResult = Observer<LoginResult<OidcEndpointsEntity>> { result: LoginResult<OidcEndpointsEntity> ->
            onOidcConfigResult(
                request,
                result
            )
        }
        request.observe(activity, onResult)
    }

    private fun onOidcConfigResult(
        request: SingleLiveEvent<LoginResult<OidcEndpointsEntity>>,
        result: LoginResult<OidcEndpointsEntity>
    ) {
        val resultValue = result.data
        // If there is neither data nor an error, nothing happens except removing the observer.
        val endpoints = resultValue as OidcEndpointsEntity?
        if (endpoints != null) {
            val clientId = endpoints.clientId
            val scope = endpoints.scope
            // Kept for the later token-for-session exchange.
            extraParam = scope
            startAuthorization(endpoints.authEndpoint, endpoints.tokenEndpoint, clientId, scope)
        } else if (result.error != null) {
            HyperLog.info("Failure to get OIDC endpoints from server")
            activity.refreshLoginFragment()
            val errorInfo = result.error
            val code = errorInfo.code
            val message = errorInfo.message
            // A null message becomes an empty string; the status code is set only when the server
            // sent one.
            val exception = DossierException(message?:"")
            if (code != null) {
                exception.statusCode = code
            }
            activity.handleRequestError(exception)
        }
        request.removeObservers(activity)
    }

    private fun startAuthorization(
        authEndpoint: String,
        tokenEndpoint: String,
        clientId: String,
        scope: String
    ) {
        val config = AuthorizationServiceConfiguration(Uri.parse(authEndpoint), Uri.parse(tokenEndpoint))
        // Each attempt replaces any earlier state and saves it at once, before the browser opens.
        authState = AuthState(config)
        saveAuthState()
        val redirect = Uri.parse(activity.getString(R.string.hyper_oidc_scheme))
        val authRequestBuilder = AuthorizationRequest.Builder(
            config, clientId, "code",
            redirect
        )
        authRequestBuilder.setScope(scope)
        // The standard OIDC prompt=login asks the provider to re-authenticate even if it already
        // has a session.
        authRequestBuilder.setPrompt("login")
        val authRequest = authRequestBuilder.build()
        authService = AuthorizationService(activity)
        val authIntent = authService.getAuthorizationRequestIntent(authRequest)
        // The activity must match this request code in its result handler and call
        // onAuthorizationResult.
        activity.startActivityForResult(authIntent, REQUEST_CODE_AUTHORIZATION)
    }

    private fun saveAuthState() {
        // Stored as AppAuth's JSON form of the whole state.
        CredentialStore.getInstance().setOidcAuthState(authState.jsonSerializeString())
    }

    /**
     * Relies on startAuthorization having set authState and authService; calling it earlier
     * throws.
     */
    fun onAuthorizationResult(data: Intent) {
        val authResponse = AuthorizationResponse.fromIntent(data)
        val authException = AuthorizationException.fromIntent(data)
        authState.update(authResponse, authException)
        saveAuthState()
        if (authResponse != null) {
            performTokenRequest(authResponse)
        } else {
            val errorCode = authException?.error
            if (errorCode != null) {
                HyperLog.info("Retrieving one time code failed: $errorCode")
            } else {
                // A missing response with no error code is treated as the user backing out.
                HyperLog.info("User cancelled OIDC workflow")
            }
            activity.refreshLoginFragment()
            // On the success path the service stays open for the token request and is disposed in
            // onTokenResponse instead.
            authService.dispose()
        }
    }

    fun startLogin() {
        fetchOidcConfig()
    }

    companion object {
        private const val REQUEST_CODE_AUTHORIZATION = 8
    }

}
