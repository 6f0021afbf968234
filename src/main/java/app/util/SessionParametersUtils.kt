/*
 * Each read of parameters builds a new map, so changes a caller makes to it are not kept.
 */
package app.util

/**
 * Query parameters of a session login: whether the session is remembered.
 */
class SessionParametersUtils(private val rememberLogin: Boolean) {
    val parameters: MutableMap<String, Any>
        get() = hashMapOf("rememberMe" to rememberLogin)
}
