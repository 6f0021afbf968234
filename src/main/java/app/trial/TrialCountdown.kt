/*
 * Fetches the signed-in user's email and then the hosted environments list, decides whether the
 * current server is a trial the user owns or collaborates on, and shows countdown or expiry
 * dialogs and a home-screen banner from that. refreshUserInfo starts a chain: fetchUserEmail's
 * callback stores the email and calls fetchTrialStatus, whose callback stores the trial flag,
 * expiration time and owner flag and calls handleTrialStatus. All of this state lives on the
 * passed Navigator, so the email must be stored before the environments response is matched. A
 * failed step falls through using whatever was stored earlier. showHomeCountdown only reads that
 * stored state.
 */
package app.trial

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.ralrerix.android.hyper.R
import com.ralrerix.android.hyper.ui.home.HomeActivity
import com.ralrerix.android.hyper.ui.login.LoginActivity
import com.ralrerix.android.hyper.widget.IconFontTextView
import com.ralrerix.android.hypersdk.config.MobileConfig
import com.ralrerix.android.hypersdk.config.MobileServerSettings
import com.ralrerix.android.hypersdk.logging.HyperLog
import app.base.BaseActivity
import app.component.Navigator
import app.util.MainThreadDispatcher
import config.CredentialStore
import net.openid.appauth.AuthState
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import time.Clock
import java.io.IOException

object TrialCountdown {
    @JvmField
    val helper = TrialHelper()

    /**
     * Entry point for the network chain; its result arrives asynchronously through the callbacks,
     * not on return.
     */
    @JvmStatic
    fun refreshUserInfo(context: Context, trialCountdownSharedPreferences: Navigator) {
        helper.fetchUserEmail(context, trialCountdownSharedPreferences)
    }

    /**
     * Makes no network call and relies on values stored by an earlier refreshUserInfo run.
     */
    @JvmStatic
    fun showHomeCountdown(context: Context, trialCountdownSharedPreferences: Navigator) {
        helper.updateHomeCountdown(context, trialCountdownSharedPreferences)
    }

    class TrialHelper {
        fun updateHomeCountdown(context: Context, trialCountdownSharedPreferences: Navigator) {
            // Only HomeActivity holds the countdown views looked up below, so any other context is
            // ignored.
            if (context !is HomeActivity) return
            if (!trialCountdownSharedPreferences.isTrialEnvironment || !trialCountdownSharedPreferences.isTrialOwner) {
                return
            }
            // An expirationTime of 0, the default stored when the field is missing, gives 0 days
            // here and is shown as such.
            val daysLeft = daysUntil(trialCountdownSharedPreferences.expirationTime)
            val textView = context.findViewById<TextView>(R.id.tv_trial_countdown)
            val layout = context.findViewById<LinearLayout>(R.id.ll_trial_countdown)
            textView.text = getCountdownText(context, daysLeft)

            val color = context.getColor(R.color.primaryBlue)
            // Alpha 12 out of 255 gives the ripple a faint tint of the primary blue.
            val rippleColor = ColorUtils.setAlphaComponent(color, 12)
            val colorStateList = ColorStateList.valueOf(rippleColor)
            val background = textView.background
            // Requires the text view's background from the layout to be a GradientDrawable; it
            // becomes the ripple's content, so the original shape stays visible under the touch
            // feedback.
            textView.background = RippleDrawable(colorStateList, background as GradientDrawable, null)
            layout.visibility = View.VISIBLE
            layout.setOnClickListener { onHomeCountdownClick(context, it) }
        }

        private fun onHomeCountdownClick(context: Context, v: View?) {
            openOwnerLink(context)
        }

        private fun getCountdownText(context: Context, daysLeft: Int): CharSequence {
            // The singular string takes no argument; every other count, including 0, uses the
            // plural string formatted with daysLeft, e.g. 3 gives the plural text with 3 filled
            // in.
            return if (daysLeft == 1) {
                context.getString(R.string.trial_countdown_singular)
            } else {
                context.getString(R.string.trial_countdown_plural).format(daysLeft)
            }
        }

        /**
         * handleTrialStatus reaches this from OkHttp callbacks, which run off the main thread, so
         * the dialog is built through MainThreadDispatcher.
         */
        fun showExpiredDialog(context: Context) {
            MainThreadDispatcher.runOnMainThread { buildExpiredDialog(context) }
        }

        private fun buildExpiredDialog(context: Context) {
            val dialog = AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.trial_expired_dialog_title))
                .setMessage(context.getString(R.string.trial_expired_dialog_description))
                .setPositiveButton(context.getString(R.string.trial_soon_expiring_dialog_button_positive)) { _, _ ->
                    onExpiredDialogPositive(context)
                }
                .setNegativeButton(context.getString(R.string.log_out)) { _, _ ->
                    onExpiredDialogNegative(context)
                }
                .setCancelable(false)
                .create()
            dialog.show()
        }

        private fun onExpiredDialogPositive(context: Context) {
            openOwnerLink(context)
        }

        private fun onExpiredDialogNegative(context: Context) {
            logoutToLogin(context)
        }

        private fun showCountdownDialog(context: Context, title: String, description: String) {
            MainThreadDispatcher.runOnMainThread { buildCountdownDialog(context, title, description) }
        }

        /**
         * The dialog is created before the listeners are attached so the close icon's handler can
         * capture it and dismiss it.
         */
        private fun buildCountdownDialog(context: Context, title: String, description: String) {
            val inflater = LayoutInflater.from(context)
            val dialogView = inflater.inflate(R.layout.trial_countdown_dialog, null)
            val dialog = AlertDialog.Builder(context)
                .setView(dialogView)
                .create()

            val titleTextView = dialogView.findViewById<TextView>(R.id.tv_trial_countdown_dialog_title)
            titleTextView.text = title
            val descriptionTextView = dialogView.findViewById<TextView>(R.id.tv_trial_countdown_dialog_description)
            descriptionTextView.text = description
            dialogView.findViewById<TextView>(R.id.tv_trial_countdown_dialog_positive).setOnClickListener {
                onOpenLinkClick(context, it)
            }
            dialogView.findViewById<IconFontTextView>(R.id.iftv_trial_countdown_dialog_negative).setOnClickListener {
                onDismissClick(dialog, it)
            }
            dialog.show()
        }

        private fun onOpenLinkClick(context: Context, v: View) {
            openOwnerLink(context)
        }

        private fun logoutToLogin(context: Context) {
            // Requires the context to be a BaseActivity; the session is cleared, the base URL
            // updated and the session reset before the login screen is launched.
            val activity = context as BaseActivity
            activity.clearSessionData()
            activity.updateBaseUrl()
            activity.resetSession()
            val intent = Intent(context, LoginActivity::class.java).apply {
                putExtra("CAME_FROM_LOGOUT", false)
                // NEW_TASK together with CLEAR_TASK removes the existing activities, so Back from
                // the login screen doesn't return to the trial screens.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            context.startActivity(intent)
        }

        // A started day counts as a whole day left.
        fun daysUntil(targetTimeMs: Long): Int {
            // Worked example: 30 hours left gives 30/24 = 1 whole day, plus 1, so 2; exactly 24
            // hours gives 2; 1 ms gives 1; now or past gives 0.
            val nowMs = Clock.getInstance().currentTimeMillis()
            val remainingMs = targetTimeMs - nowMs
            if (remainingMs <= 0) {
                return 0
            }
            // 86,400,000 ms fits in an Int, so computing it before widening to Long doesn't
            // overflow.
            val millisInDay = (24 * 60 * 60 * 1000).toLong()
            return (remainingMs / millisInDay).toInt() + 1
        }

        private fun isTrialEndingTomorrow(daysLeft: Int, trialCountdownSharedPreferences: Navigator): Boolean {
            // dialogFlag holds the daysLeft value of the last dialog shown, so a flag of 1
            // suppresses a repeat of the ends-tomorrow dialog.
            return daysLeft == 1 && trialCountdownSharedPreferences.dialogFlag != 1
        }

        private fun onDismissClick(dialog: AlertDialog, v: View) {
            dialog.dismiss()
        }

        /**
         * Reached only from the network callbacks, so it reads flags those callbacks just stored,
         * or older ones after a failure.
         */
        private fun handleTrialStatus(context: Context, trialCountdownSharedPreferences: Navigator) {
            if (!trialCountdownSharedPreferences.isTrialEnvironment || !trialCountdownSharedPreferences.isTrialOwner) {
                return
            }
            val daysLeft = daysUntil(trialCountdownSharedPreferences.expirationTime)

            // The first matching branch wins: 1 day, then 5 or 10 days, then 0 or fewer; days 2 to
            // 4 and 6 to 9 show nothing.
            when {
                isTrialEndingTomorrow(daysLeft, trialCountdownSharedPreferences) -> {
                    // The flag is written before the dialog is posted, so a later run with the
                    // same daysLeft is suppressed even if this dialog is never seen.
                    trialCountdownSharedPreferences.dialogFlag = daysLeft
                    showCountdownDialog(
                        context = context,
                        title = context.getString(R.string.trial_ends_tomorrow_dialog_title),
                        description = context.getString(R.string.trial_ends_tomorrow_dialog_description)
                    )
                }

                isSoonExpiring(daysLeft, trialCountdownSharedPreferences) -> {
                    trialCountdownSharedPreferences.dialogFlag = daysLeft
                    showCountdownDialog(
                        context = context,
                        title = context.getString(R.string.trial_soon_expiring_dialog_title),
                        description = context.getString(R.string.trial_soon_expiring_dialog_description).format(daysLeft)
                    )
                }

                // isExpired has no flag check, so the expired dialog appears on every run while
                // the trial is over.
                isExpired(daysLeft) -> {
                    trialCountdownSharedPreferences.dialogFlag = daysLeft
                    showExpiredDialog(context)
                }

                else -> {
                    // Do Nothing
                }
            }
        }

        private fun isSoonExpiring(daysLeft: Int, trialCountdownSharedPreferences: Navigator): Boolean {
            // Example: daysLeft 5 with flag 10 shows the dialog and sets the flag to 5; a second
            // run still at 5 is then skipped.
            return (daysLeft == 5 && trialCountdownSharedPreferences.dialogFlag != 5) ||
                    (daysLeft == 10 && trialCountdownSharedPreferences.dialogFlag != 10)
        }

        private fun isExpired(daysLeft: Int): Boolean = daysLeft <= 0

        /**
         * An empty stored auth state returns null, which makes both fetch methods return before
         * sending any request.
         */
        private fun getAuthToken(): String? {
            val credentialStore = CredentialStore.getInstance()
            val authState = credentialStore.getOidcAuthState()
            return if (authState.isEmpty()) null
            else AuthState.jsonDeserialize(authState).getAccessToken()
        }

        /**
         * Either role counts, so a collaborator is stored as isTrialOwner just like an owner.
         */
        fun isOwnerOrCollaborator(
            owners: JSONArray,
            collaborators: JSONArray,
            currentUserEmail: String
        ): Boolean {
            return containsEmail(owners, currentUserEmail) || containsEmail(collaborators, currentUserEmail)
        }

        private fun containsEmail(array: JSONArray, email: String): Boolean {
            for (i in 0 until array.length()) {
                val obj = array.optJSONObject(i)
                // Matching is exact, case-sensitive string equality against each entry's "email"
                // value.
                if (email == obj.optString("email")) return true
            }
            return false
        }

        private fun openOwnerLink(context: Context) {
            // The URL comes from a string resource and is opened directly with ACTION_VIEW.
            val url = context.getString(R.string.trial_owner_dialog_link)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        }

        // region UserEmail

        fun fetchUserEmail(context: Context, trialCountdownSharedPreferences: Navigator) {
            // Without a token the chain stops here, and the stored trial flags keep their previous
            // values.
            val token: String = getAuthToken() ?: return
            val currentEnvironment: String = MobileConfig.getInstance().getCurrentServer().getBaseURL()
            val apiEndpointTemplate = context.getString(R.string.get_environments_api_endpoint)
            // A null URL, meaning a server that isn't hosted, also stops the chain silently.
            val apiUrl: String = buildEnvironmentUrl(apiEndpointTemplate, currentEnvironment, "users") ?: return

            // enqueue sends the request asynchronously; UserEmailCallback runs later on an OkHttp
            // worker thread.
            OkHttpClient()
                .newCall(
                    Request.Builder()
                        .header("x-mstr-mcitoken", token)
                        .url(apiUrl)
                        .build()
                )
                .enqueue(
                    UserEmailCallback(
                        context = context,
                        trialCountdownSharedPreferences = trialCountdownSharedPreferences
                    )
                )
        }

        inner class UserEmailCallback(
            private val context: Context,
            private val trialCountdownSharedPreferences: Navigator
        ) : Callback {
            /**
             * The chain continues on failure, so matching later uses whatever email was stored
             * before.
             */
            override fun onFailure(call: Call, e: IOException) {
                HyperLog.error("Network request failed: ${e.message}")
                fetchTrialStatus(context, trialCountdownSharedPreferences)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // Any JSON body is parsed, whatever the status code; a missing "Email" key
                    // stores an empty string.
                    val responseBody = response.body!!.string()
                    val responseJson = JSONObject(responseBody)
                    val email = responseJson.optString("Email")
                    trialCountdownSharedPreferences.currentUserEmail = email
                    fetchTrialStatus(context, trialCountdownSharedPreferences)
                } catch (e: JSONException) {
                    HyperLog.error("Error creating JSON${e.message}")
                    fetchTrialStatus(context, trialCountdownSharedPreferences)
                }
            }
        }

        // endregion

        // region environments

        fun fetchTrialStatus(context: Context, trialCountdownSharedPreferences: Navigator) {
            val token: String = getAuthToken() ?: return
            val currentEnvironment: String = MobileConfig.getInstance().getCurrentServer().getBaseURL()
            val apiEndpointTemplate = context.getString(R.string.get_environments_api_endpoint)
            val apiUrl: String = buildEnvironmentUrl(apiEndpointTemplate, currentEnvironment, "environments") ?: return

            OkHttpClient()
                .newCall(
                    Request.Builder()
                        .header("x-mstr-mcitoken", token)
                        .url(apiUrl)
                        .build()
                )
                .enqueue(
                    EnvironmentsCallback(
                        context = context,
                        trialCountdownSharedPreferences = trialCountdownSharedPreferences,
                        currentEnvironment = currentEnvironment
                    )
                )
        }

        /**
         * Carries the current base URL, so the response is matched against the server that was
         * current when the request was sent.
         */
        inner class EnvironmentsCallback(
            private val context: Context,
            private val trialCountdownSharedPreferences: Navigator,
            private val currentEnvironment: String
        ) : Callback {
            override fun onFailure(call: Call, e: IOException) {
                HyperLog.error("Network request failed: ${e.message}")
                // The trial decision then runs on the flags stored by an earlier successful
                // response.
                handleTrialStatus(context, trialCountdownSharedPreferences)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val responseBody = response.body!!.string()
                    val responseJson = JSONObject(responseBody)
                    val environments = responseJson.optJSONArray("environments")
                    // isTrialEnvironment starts true but is set false when the array is missing or
                    // has no matching entry, so it stays true only when a match is found.
                    var isTrialEnvironment = true
                    var expirationTime: Long = 0
                    var isTrialOwner = false

                    if (environments != null) {
                        val index = findTrialEnvironmentIndex(environments, currentEnvironment)
                        if (index >= 0) {
                            val envObj = environments.getJSONObject(index)
                            expirationTime = envObj.optLong("expirationTime", 0)

                            // A missing "users" object throws JSONException here; the catch below
                            // then skips the stores, so handleTrialStatus sees the old values.
                            val users = envObj.getJSONObject("users")
                            val owners = users.optJSONArray("owners")
                            val collaborators = users.optJSONArray("collaborators")

                            // Both arrays must be present; if either is missing, the user is not
                            // treated as owner even when listed in the other.
                            if (owners != null && collaborators != null &&
                                isOwnerOrCollaborator(
                                    owners = owners,
                                    collaborators = collaborators,
                                    currentUserEmail = trialCountdownSharedPreferences.currentUserEmail
                                )
                            ) {
                                isTrialOwner = true
                            }
                        } else {
                            isTrialEnvironment = false
                        }
                    } else {
                        isTrialEnvironment = false
                    }

                    // The three results are stored before handleTrialStatus reads them back from
                    // the same object.
                    trialCountdownSharedPreferences.isTrialEnvironment = isTrialEnvironment
                    trialCountdownSharedPreferences.expirationTime = expirationTime
                    trialCountdownSharedPreferences.isTrialOwner = isTrialOwner
                    handleTrialStatus(context, trialCountdownSharedPreferences)
                } catch (e: JSONException) {
                    HyperLog.error("Error creating JSON${e.message}")
                    handleTrialStatus(context, trialCountdownSharedPreferences)
                }
            }
        }

        /**
         * Returns the index of the first entry whose "libraryUrl" normalises to the current base
         * URL and whose "plan" is exactly "trial", or -1 when none match.
         */
        fun findTrialEnvironmentIndex(environments: JSONArray, currentEnvironment: String): Int {
            for (i in 0 until environments.length()) {
                val environment = environments.optJSONObject(i)
                val serverUrl = environment.optString("libraryUrl")
                // Passing the library URL through MobileServerSettings.parse puts it in the same
                // base-URL form as the one taken from the current server.
                val environmentUrl = MobileServerSettings.parse(serverUrl).getBaseURL()
                val plan = environment.optString("plan")
                if (currentEnvironment == environmentUrl && plan == "trial") {
                    return i
                }
            }
            return -1
        }

        // endregion

        // Only hosted environments offer this API; any other server yields null.
        fun buildEnvironmentUrl(endpointTemplate: String, currentUrl: String, api: String): String? {
            // Example: a URL containing "cloud-two.example" and "-dev" yields "dev"; one
            // containing neither "-stg" nor "-dev" yields "prod". "-stg" is checked first, so it
            // wins when both appear.
            val subdomain = when {
                currentUrl.contains("cloud-one.example") ||
                        currentUrl.contains("cloud-two.example") -> {
                    when {
                        currentUrl.contains("-stg") -> "stg"
                        currentUrl.contains("-dev") -> "dev"
                        else -> "prod"
                    }
                }

                else -> return null
            }

            // The subdomain and API name are passed in that order as the template's format
            // arguments, e.g. "prod" and "users".
            return endpointTemplate.format(subdomain, api)
        }
    }
}
