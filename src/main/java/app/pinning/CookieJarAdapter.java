/*
 * Lets OkHttp read and write cookies through a CookieStore, passing each URL and cookie list
 * straight to it.
 */
package app.pinning;

import java.util.ArrayList;
import java.util.List;

import cookies.CookieStore;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Bridges OkHttp's cookie jar to CookieStore.
 */
public class CookieJarAdapter implements CookieJar {
    private CookieStore cookieManager;

    public CookieJarAdapter(CookieStore cookieManager2) {
        this.cookieManager = cookieManager2;
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl httpUrl) {
        List<Cookie> cookies = this.cookieManager.loadCookies(httpUrl);
        // OkHttp needs a list back, so a null from the store becomes an empty list, meaning no
        // cookies.
        return cookies == null ? new ArrayList() : cookies;
    }

    @Override
    public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
        this.cookieManager.saveCookies(httpUrl, list);
    }
}
