/*
 * Creates the single CookieStore when the object is first used and hands that same instance to
 * every caller.
 */
package cookies

import com.ralrerix.android.hypersdk.config.MobileServerSettings

/**
 * Holds the one cookie store of the process.
 */
object CookieStoreManager {
    private val cookieStore = CookieStore()

    @JvmStatic
    fun getCookieStore() = cookieStore

    /** Drops the cookies of the server's host. */
    @JvmStatic
    fun clearCookies(server: MobileServerSettings) {
        cookieStore.clear(server.name)
    }
}
