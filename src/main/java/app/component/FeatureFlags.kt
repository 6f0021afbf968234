/*
 * Reads and writes permission-request flags in the private "PERMISSION" preferences file. Each
 * setter puts its value through one shared editor and calls apply right away. Because apply
 * updates the in-memory copy at once, a later getter on the same file sees the new value before
 * the disk write finishes.
 */
package app.component

import android.content.Context
import android.content.SharedPreferences

/**
 * Stores permission request state in the "PERMISSION" shared preferences.
 */
class FeatureFlags(
    context: Context
) {
    private var prefs: SharedPreferences = context.getSharedPreferences(prefsName, privateMode)
    /**
     * One editor serves every setter, and each apply commits only the value that was just put.
     */
    private var editor: SharedPreferences.Editor = prefs.edit()

    /**
     * No method in this class writes this key, so it reads false unless another writer stores it
     * in the same file.
     */
    val isPostNotificationsPermission: Boolean
        get() = prefs.getBoolean(POST_NOTIFICATIONS_PERMISSION, false)


    fun isReadCalendarPermission(): Boolean {
        return prefs.getBoolean(READ_CALENDER_PERMISSION, false)
    }

    fun setReadCalendarPermission(value: Boolean) {
        editor.putBoolean(READ_CALENDER_PERMISSION, value)
        editor.apply()
    }


    fun isCameraShouldShowRationale(): Boolean {
        // Defaults to true until the setter stores false, so a camera rationale counts as showable
        // on first use.
        return prefs.getBoolean(CAMERA_SHOULD_SHOW_REQUEST_PERMISSION_RATIONALE, true)
    }

    fun setCameraShouldShowRationale(value: Boolean) {
        editor.putBoolean(CAMERA_SHOULD_SHOW_REQUEST_PERMISSION_RATIONALE, value)
        editor.apply()
    }


    fun isStorageShouldShowRationale(): Boolean {
        return prefs.getBoolean(STORAGE_SHOULD_SHOW_REQUEST_PERMISSION_RATIONALE, true)
    }

    fun setStorageShouldShowRationale(value: Boolean) {
        editor.putBoolean(STORAGE_SHOULD_SHOW_REQUEST_PERMISSION_RATIONALE, value)
        editor.apply()
    }


    companion object {
        private const val prefsName = "PERMISSION"
        /**
         * Read only once, when prefs is created in the constructor.
         */
        private var privateMode = Context.MODE_PRIVATE
        private const val POST_NOTIFICATIONS_PERMISSION = "POST_NOTIFICATIONS_PERMISSION"
        private const val READ_CALENDER_PERMISSION = "READ_CALENDER_PERMISSION"
        private const val CAMERA_SHOULD_SHOW_REQUEST_PERMISSION_RATIONALE = "CAMERA_SHOULD_SHOW_REQUEST_PERMISSION_RATIONALE"
        private const val STORAGE_SHOULD_SHOW_REQUEST_PERMISSION_RATIONALE = "STORAGE_SHOULD_SHOW_REQUEST_PERMISSION_RATIONALE"
    }
}
