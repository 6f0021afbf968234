/*
 * Shows the server's single-sign-on page in an SSOHTMLFormView and turns the cookies it leaves
 * into a login. onCreateView builds the login URL from the auth mode and the server versions, then
 * loads it. The setters must run before that. On each URL, shouldHandleUrl checks the cookies;
 * once a session cookie or a login-path cookie appears, it blanks the page and claims the URL.
 * onUrlHandled then, one time only, either completes a SAML login with the cookie values or asks
 * the activity to connect in the background.
 */
package com.ralrerix.android.hyper.ui.login

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import login.AuthMode
import app.util.MainThreadDispatcher
import app.util.QueryParams
import com.google.common.collect.ImmutableMap
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hypersdk.config.MobileServerSettings
import config.FlagConstants
import cookies.CookieManager3
import dossier.CurrentServerSettings
import okhttp3.Cookie

class SamlLoginFragment : Fragment(), SSOHTMLFormView.Callback2 {
    private var formSubmitted = false
    private var serverSettings: MobileServerSettings = CurrentServerSettings.getActiveServer()
    private var fullscreen = true
    private var authMode = AuthMode.SAML

    private var loginUrl: String? = null
    /**
     * Finds the index of the nth occurrence, or -1 if there are fewer. nth 1 or below gives the
     * first match.
     */
    private fun indexOfNth(str: String?, search: String, nth: Int): Int {
        var index = str!!.indexOf(search)
        var remaining = nth
        while (--remaining > 0 && index != -1) index = str.indexOf(search, index + 1)
        return index
    }
    private fun buildLoginUrl(): String{
        // The SAML branch uses the active server's base URL through loginUrlFor. The other branch
        // uses serverSettings and adds no query string. Both need an attached activity.
        val baseActivity: BaseActivity? = activity as LoginActivity?
        return if(authMode == AuthMode.SAML) {
            loginUrlFor(baseActivity, FlagConstants.authModeSaml)
        } else {
            serverSettings.baseURL + pathFor(
                    baseActivity?.isMinVersionSatisfied(
                            baseActivity.webVersion,
                            "11.3.0200.0"
                    )!!
            )
        }
    }
    private fun extractLoginPath(): String = loginUrl!!.substring(indexOfNth(loginUrl, "/", 3))
    private fun initLoginUrls() {
        loginUrl = buildLoginUrl()
        loginPath = extractLoginPath()
    }
    private var loginPath: String? = null
    private fun isISessionCookie(name: String?): Boolean {
        return "iSession" == name
    }
    private fun isRememberMeCookie(name: String?): Boolean {
        return "mstrRememberMe" == name
    }
    private fun isLoginCookieFor(domain: String?, path: String?): Boolean {
        // A cookie matches only if its domain equals the server's name and its path equals the
        // path cut from the login URL.
        return serverSettings.name == domain && loginPath == path
    }

    private lateinit var ssoHtmlFormView: SSOHTMLFormView

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
                R.layout.dossier_login_saml_fragment_fullscreen, container, false
        )
        // The URL is built here, so the auth mode and server settings must be set before the view
        // is created.
        initLoginUrls()
        ssoHtmlFormView = view.findViewById(R.id.sso_html_form_view)
        ssoHtmlFormView.setParams(fullscreen)
        ssoHtmlFormView.load(loginUrl, this)
        return view
    }

    override fun onPause() {
        super.onPause()
        (activity as LoginActivity?)?.setFragmentAnimated(formSubmitted)
    }

    override fun shouldHandleUrl(view: SSOHTMLFormView, url: String): Boolean {
        // Handle the request once either the iSession cookie or the login page cookie is found
        val cookies = CookieManager3.getCookies(url)
        if (cookies != null) {
            for (cookie in cookies) {
                if (isISessionCookie(cookie.name) || isLoginCookieFor(
                                cookie.domain, cookie.path
                        )
                ) {
                    // Blanks the page so it stops showing the form once the needed cookie exists.
                    clearFormPage()
                    return true
                }
            }
        }
        return false
    }

    private fun clearFormPage()  {
        // Posted rather than run in place, so the blank page loads after this callback returns.
        MainThreadDispatcher.post {
            ssoHtmlFormView.loadUrl("about:blank")
        }
    }

    fun setFullscreen(fullscreen: Boolean) {
        this.fullscreen = fullscreen
    }
    fun setAuthMode(mode: AuthMode){
        authMode = mode
    }
    fun setServerSettings(serverSettings: MobileServerSettings) {
        this.serverSettings = serverSettings
    }

    private fun expireCookie(settings: MobileServerSettings?, name: String) {
        val cookieSetter = CookieManager.getInstance()
        // Sets an empty value with an expiry in the past under the server's base URL plus "/",
        // which makes the WebView drop the cookie.
        cookieSetter.setCookie(
                "${settings!!.baseURL}/",
                "$name=; Expires=Wed, 31 Dec 1999 23:59:59 GMT"
        )
    }

    override fun onUrlHandled(view: SSOHTMLFormView, url: String) {
        // The flag makes this run once. It is set before the cookie lookup, so a missing cookie
        // list also ends further handling.
        if (formSubmitted) {
            return
        }
        formSubmitted = true
        val cookies = CookieManager3.getCookies(serverSettings.baseURL) ?: return
        var iSession: Cookie? = null
        var rememberMe: Cookie? = null
        for (cookie in cookies) {
            if (isISessionCookie(cookie.name)) iSession = cookie
            if (isRememberMeCookie(cookie.name)) rememberMe = cookie
        }

        val loginActivity = activity as LoginActivity?
        if(authMode == AuthMode.SAML){
            // In SAML mode, login completes only when a session cookie was found; otherwise
            // nothing further happens.
            if( iSession != null) {
                // The remember-me cookie is optional. When present it is expired and its value
                // passed on; otherwise an empty string is sent.
                val rememberMeValue = if (rememberMe != null) {
                    expireCookie(serverSettings, "mstrRememberMe")
                    rememberMe.value
                } else ""
                // The session cookie is cleared from the WebView before its value is handed to
                // completeLogin as a header.
                expireCookie(serverSettings, "iSession")
                val responseHeaders: Map<String, String> = ImmutableMap.of(
                        "X-MSTR-AuthToken", iSession.value,
                        "mstrRememberMe", rememberMeValue
                )
                loginActivity?.completeLogin(
                    serverSettings, responseHeaders, loginActivity.isMinVersionMet(
                        loginActivity.serverVersion,
                        "11.1.0200.0"
                    )
                )
            }
        } else {
            // Non-SAML modes leave login to the activity's background connection with these
            // settings.
            loginActivity?.connectInBackground(serverSettings)
        }
    }

    companion object {
        /**
         * @return login url for the given activity
         */
        @JvmStatic
        fun loginUrlFor(activity: Activity?, loginMode: Int): String{
            // Requires a BaseActivity. A null activity fails at the version check below.
            val baseActivity = activity as BaseActivity?
            val baseUrl = CurrentServerSettings.getActiveServer().baseURL
            val useQueryParams = baseActivity?.isMinVersionSatisfied(
                    baseActivity.webVersion,
                    "11.3.0200.0"
            )!!
            return baseUrl + pathFor(useQueryParams) + "?loginMode=" + loginMode + "&" +
                    QueryParams(
                            baseActivity.isMinVersionMet(
                                    baseActivity.serverVersion,
                                    "11.1.0200.0"
                            )
                    ).build()
        }

        fun pathFor(useQueryParams: Boolean): String {
            // Newer web versions use the dialog page; older ones use the plain login path.
            return if (useQueryParams) {
                "/auth/login-dialog.jsp"
            } else {
                "/auth/login"
            }
        }
    }
}
