/*
 * Stores onboarding progress and first-run permission flags in the private "ONBOARDING"
 * preferences file. Each setter writes and applies immediately through one shared editor.
 */
package app.component

import android.content.Context
import android.content.SharedPreferences

class OnboardingSharedPreference(
    context: Context
) {
    private var prefs: SharedPreferences = context.getSharedPreferences(ONBOARDING, Context.MODE_PRIVATE)
    private var editor: SharedPreferences.Editor = prefs.edit()

    fun getOnboardingVersion(): Int {
        // Reads 0 until a version has been stored.
        return prefs.getInt(ONBOARDING_VERSION, 0)
    }

    fun setOnboardingVersion(value: Int) {
        editor.putInt(ONBOARDING_VERSION, value)
        editor.apply()
    }


    fun isNewUserPermission(): Boolean {
        // Defaults to true, so a user counts as new until the setter stores false.
        return prefs.getBoolean(NEW_USER_PERMISSION, true)
    }

    fun setNewUserPermission(value: Boolean) {
        editor.putBoolean(NEW_USER_PERMISSION, value)
        editor.apply()
    }


    fun isPostNotificationsPermission(): Boolean {
        // Defaults to true here, unlike the false default in FeatureFlags. The key has the same
        // name there, but the files differ, so the two values are independent.
        return prefs.getBoolean(POST_NOTIFICATIONS_PERMISSION, true)
    }

    fun setPostNotificationsPermission(value: Boolean) {
        editor.putBoolean(POST_NOTIFICATIONS_PERMISSION, value)
        editor.apply()
    }

    companion object {
        private const val ONBOARDING = "ONBOARDING"
        private const val ONBOARDING_VERSION = "ONBOARDING_VERSION"
        private const val NEW_USER_PERMISSION = "NEW_USER_PERMISSION"
        private const val POST_NOTIFICATIONS_PERMISSION = "POST_NOTIFICATIONS_PERMISSION"
    }
}
