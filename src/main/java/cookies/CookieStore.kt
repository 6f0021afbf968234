/*
 * Keeps cookies in a map from exact URL host to a mutable list; every method is synchronized on
 * the store instance.
 */
package cookies

import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * The app's HTTP cookies, kept per host: what the OkHttp clients send and receive, and what the
 * session cache saves and restores.
 */
class CookieStore {
    private val cookiesByHost = HashMap<String, MutableList<Cookie>>()

    /** The unexpired cookies that match the URL. */
    @Synchronized
    fun loadCookies(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        val cookies = cookiesByHost[url.host] ?: return emptyList()
        // Expired cookies are removed from the stored list itself, not just left out of the
        // result.
        cookies.removeAll { it.expiresAt < now }
        return cookies.filter { it.matches(url) }
    }

    /** Adds the cookies, each replacing one of the same name, domain and path. */
    @Synchronized
    fun saveCookies(url: HttpUrl, cookies: List<Cookie>) {
        // Keyed by exact host, so cookies saved for one host are never returned for another, even
        // a subdomain.
        val stored = cookiesByHost.getOrPut(url.host) { ArrayList() }
        for (cookie in cookies) {
            // Within one call, a later cookie with the same name, domain and path replaces an
            // earlier one.
            stored.removeAll { it.name == cookie.name && it.domain == cookie.domain && it.path == cookie.path }
            stored.add(cookie)
        }
    }

    @Synchronized
    fun clear(host: String) {
        cookiesByHost.remove(host)
    }
}
