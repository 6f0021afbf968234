/*
 * Keeps trial state in the private "TRIAL_COUNTDOWN" preferences file: the user email, the
 * expiration time, a dialog flag, and two trial booleans. Each property reads with a fixed
 * default, and its setter writes through one shared editor with an immediate apply.
 */
package app.component

import android.content.Context
import android.content.SharedPreferences

class Navigator(context: Context) {

    private var prefs: SharedPreferences = context.getSharedPreferences(TRIAL_COUNTDOWN, Context.MODE_PRIVATE)
    private var editor: SharedPreferences.Editor = prefs.edit()

    fun clearAll() {
        // Removes every key in this file, so each getter then returns its default: 0 for the
        // expiration time and dialog flag, and false for both booleans.
        editor.clear().apply()
    }

    /**
     * Uses a non-null default, so the !! only fails if a null was stored under this key.
     */
    var currentUserEmail: String
        get() = prefs.getString(CURRENT_USER_EMAIL, "")!!
        set(value) {
            editor.putString(CURRENT_USER_EMAIL, value)
            editor.apply()
        }

    /**
     * Reads 0 until a value has been set.
     */
    var expirationTime: Long
        get() = prefs.getLong(EXPIRATION_TIME, 0L)
        set(value) {
            editor.putLong(EXPIRATION_TIME, value)
            editor.apply()
        }

    var dialogFlag: Int
        get() = prefs.getInt(DIALOG_FLAG, 0)
        set(value) {
            editor.putInt(DIALOG_FLAG, value)
            editor.apply()
        }

    var isTrialEnvironment: Boolean
        get() = prefs.getBoolean(IS_TRIAL_ENVIRONMENT, false)
        set(value) {
            editor.putBoolean(IS_TRIAL_ENVIRONMENT, value)
            editor.apply()
        }

    var isTrialOwner: Boolean
        get() = prefs.getBoolean(IS_TRIAL_OWNER, false)
        set(value) {
            editor.putBoolean(IS_TRIAL_OWNER, value)
            editor.apply()
        }

    companion object {
        private const val TRIAL_COUNTDOWN = "TRIAL_COUNTDOWN"
        /**
         * These stored key strings mix naming styles, and renaming any of them would orphan the
         * values already saved.
         */
        private const val CURRENT_USER_EMAIL = "currentUserEmail"
        private const val EXPIRATION_TIME = "expirationTime"
        private const val DIALOG_FLAG = "DIALOG_FLAG"
        private const val IS_TRIAL_ENVIRONMENT = "isTrialEnvironment"
        private const val IS_TRIAL_OWNER = "isTrialOwner"
    }
}
