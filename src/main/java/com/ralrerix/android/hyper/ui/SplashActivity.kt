/*
 * Shows the splash layout, then after a two-second delay starts the onboarding, login or home
 * activity and finishes itself. onCreate sets up AppEnv and sends the launch intent through
 * onNewIntent, which also handles intents delivered later. buildIntent picks the target activity
 * and checks the intent's data string against two prefixes. A matching sharing or config link is
 * parsed and attached as an extra. When the config URL is restricted, the environment's config URL
 * replaces CONFIG_LINK. A flag is also added that is true when a link arrived whose server does
 * not match the configured URL.
 */
package com.ralrerix.android.hyper.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.ralrerix.android.hyper.HyperApp
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.ui.home.HomeActivity
import com.ralrerix.android.hyper.ui.login.LoginActivity
import com.ralrerix.android.hyper.ui.login.ServerErrorDialogs
import com.ralrerix.android.hyper.ui.onboarding.OnboardingActivity
import com.ralrerix.android.hypersdk.logging.HyperLog
import config.ServerUrl
import app.deeplink.DeepLinkObject
import app.deeplink.DeepLinkType
import env.AppEnv
import dagger.android.AndroidInjection
import app.trial.DeepLinkTextFormatter
import app.component.OnboardingSharedPreference
import calendar.prefs.AppSettings

/**
 * The splash activity launches on startup and on completion, calls either onboarding activity,
 * [LoginActivity] or [HomeActivity]
 */
class SplashActivity : Activity() {
    /**
     * Read by isOnboardingRequired and must be assigned before resolveTargetIntent runs.
     */
    lateinit var onboardingSharedPreference: OnboardingSharedPreference

    /**
     * The onboarding check comes first, so it wins over both other targets. Login is chosen only
     * when isLoggedIn returns true.
     */
    private fun resolveTargetIntent(): Intent =
        when {
            isOnboardingRequired() -> Intent(this, OnboardingActivity::class.java)
            isLoggedIn() -> Intent(this, LoginActivity::class.java)
            else -> Intent(this, HomeActivity::class.java)
        }

    private fun buildIntent(uri: String?): Intent {
        val intent = resolveTargetIntent()
        // Determine link type based on URI and store deep link object in the intent
        val deepLink =
            uri?.let {
                when {
                    isSharingLink(it) -> {
                        val deepLinkObject = DeepLinkTextFormatter.parseDeepLink(DeepLinkType.SHARING, it)
                        intent.putExtra(SHARING_DEEP_LINK, deepLinkObject)
                        deepLinkObject
                    }
                    isConfigLink(it) -> {
                        val deepLinkObject = DeepLinkTextFormatter.parseDeepLink(DeepLinkType.CONFIG_URL, it)
                        intent.putExtra(CONFIG_LINK, deepLinkObject)
                        deepLinkObject
                    }
                    else -> {
                        HyperLog.error("Unsupported deep link format.")
                        null
                    }
                }
            }

        // putExtra replaces any CONFIG_LINK already set from the incoming link, so in restricted
        // mode the target always receives the environment's URL.
        if (AppEnv.isConfigUrlRestricted()) {
            intent.putExtra(CONFIG_LINK, DeepLinkTextFormatter.parseDeepLink(DeepLinkType.CONFIG_URL, AppEnv.getConfigUrl()))
            // False when no URI arrived or the link's server matches the configured URL; true
            // otherwise.
            intent.putExtra(LEAVING_CONFIG_URL_RESTRICTED, uri != null && !isLeavingRestricted(deepLink))
            intent.putExtra(CAME_FROM_SPLASH_ACTIVITY, true)
        }
        return intent
    }

    // Function to check if the URI is a config link
    private fun isConfigLink(uri: String): Boolean = matchesPrefix(CONFIG_URL_PREFIX, uri)

    // Checks whether the deep link points to the configured server
    private fun isLeavingRestricted(deepLinkObject: DeepLinkObject?): Boolean = ServerUrl.parse(ServerErrorDialogs.stripHyperPrefix(deepLinkObject?.serverUrl)).matchesServer(AppEnv.getConfigUrl())

    // Function to check if the URI is a sharing link
    private fun isSharingLink(uri: String): Boolean = matchesPrefix(DEEP_LINK_PREFIX, uri)

    /**
     * Returns isLoggedOut() from the settings named "hyper"; a true result routes to
     * LoginActivity.
     */
    private fun isLoggedIn(): Boolean {
        val appSettings = AppSettings(HyperApp.getInstance(), "hyper")
        return appSettings.isLoggedOut()
    }

    /**
     * Requires both conditions: the stored onboarding version differs from 1 and the new-user
     * permission flag is set.
     */
    private fun isOnboardingRequired(): Boolean = onboardingSharedPreference.getOnboardingVersion() != 1 && onboardingSharedPreference.isNewUserPermission()

    // Helper function to check if the URI matches a given prefix
    private fun matchesPrefix(
        prefix: String,
        uri: String,
    ): Boolean = uri.contains(prefix) && uri.indexOf(prefix) == 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate, as dagger-android requires for activities.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // Must run before buildIntent, which reads AppEnv.
        AppEnv.initialize(this)
        setContentView(R.layout.splash_screen)
        // Launch intents and later intents share one routing path because the launch intent goes
        // through onNewIntent.
        val intent = intent
        // Handle the intent if a deep link was clicked
        onNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        // Null when the intent carries no data, which gives plain routing with no deep-link extra.
        val uri = intent.dataString
        val nextIntent = buildIntent(uri)

        // Each call posts its own delayed start on the main thread. Calling finish keeps the
        // splash screen off the back stack.
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(nextIntent)
            finish()
        }, SPLASH_SCREEN_DELAY)
    }

    companion object {
        /**
         * These four extra keys are public so the target activities can read them.
         */
        const val CONFIG_LINK = "CONFIG_LINK"
        const val LEAVING_CONFIG_URL_RESTRICTED = "LEAVING_CONFIG_URL_RESTRICTED"
        const val CAME_FROM_SPLASH_ACTIVITY = "CAME_FROM_SPLASH_ACTIVITY"
        const val SHARING_DEEP_LINK = "SHARING_DEEP_LINK"
        /**
         * Matched only at the start of the data string.
         */
        private const val CONFIG_URL_PREFIX = "hypermobile://?url"
        private const val DEEP_LINK_PREFIX = "hypermobile://deeplink"
        private const val SPLASH_SCREEN_DELAY = 2000L
    }
}
