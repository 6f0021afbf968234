/*
 * Joins the login parameters as key=value pairs with "&", without URL encoding, giving
 * "rememberMe=true" or "rememberMe=false".
 */
package app.util

/**
 * The query string form of a session login's parameters (SessionParametersUtils), for the web
 * sign-in page.
 */
class QueryParams(private val rememberLogin: Boolean) {
    fun build(): String =
        SessionParametersUtils(rememberLogin).parameters.entries.joinToString("&") { "${it.key}=${it.value}" }
}
