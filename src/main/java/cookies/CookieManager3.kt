/*
 * Reads the web view's cookies for a URL as OkHttp cookies, and adds cookies to the shared cookie
 * store.
 */
package cookies

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Bridges the web view's cookies (web sign-in pages) and the app's cookie store (OkHttp clients).
 */
object CookieManager3 {

    /** The cookies the web view holds for the URL, or null when it holds none. */
    @JvmStatic
    fun getCookies(url: String): List<Cookie>? {
        val httpUrl = url.toHttpUrlOrNull() ?: return null
        val header = CookieManager.getInstance().getCookie(url) ?: return null
        // The header looks like "a=1; b=2". It is split on semicolons and each trimmed piece is
        // parsed against the URL. Pieces that fail to parse are dropped, so the list may be empty.
        return header.split(";").mapNotNull { Cookie.parse(httpUrl, it.trim()) }
    }

    /** Adds the cookies to the app's cookie store, so the clients send them too. */
    @JvmStatic
    fun saveCookies(url: HttpUrl?, cookies: List<Cookie>?) {
        // Does nothing when either argument is null.
        if (url != null && cookies != null) {
            CookieStoreManager.getCookieStore().saveCookies(url, cookies)
        }
    }
}
