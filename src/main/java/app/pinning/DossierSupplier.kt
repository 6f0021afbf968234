/*
 * An OkHttp interceptor that sets a fixed User-Agent on each request. header() replaces any value
 * already set rather than adding a second one.
 */
package app.pinning

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Marks every request as coming from the Hyper Android app (User-Agent).
 */
class DossierSupplier : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", "Hyper Android").build())
}
