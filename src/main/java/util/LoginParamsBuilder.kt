/*
 * Returns a new mutable map on each call for the caller to extend. Type 50 gets a "locale" entry
 * from MobileConfig; any other type gets an empty map.
 */
package util

import com.ralrerix.android.hypersdk.config.MobileConfig

/**
 * Base parameters of a credential login: the login locale, sent by the newer application type
 * (50) only.
 */
class LoginParamsBuilder(private val applicationType: Int) {
    fun build(): MutableMap<String, Any> {
        val params = HashMap<String, Any>()
        if (applicationType == 50) {
            params["locale"] = MobileConfig.getLoginLocale()
        }
        return params
    }
}
