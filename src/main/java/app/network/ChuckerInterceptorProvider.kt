/*
 * Returns whatever `buildClient` produces on the passed `CachedClientFactory`, typed as an OkHttp
 * `Interceptor`.
 */
package app.network

import app.http.cache.CachedClientFactory
import okhttp3.Interceptor

class ChuckerInterceptorProvider {
    fun provideInterceptor(chuckerInterceptorUtil: CachedClientFactory): Interceptor {
        return chuckerInterceptorUtil.buildClient()
    }

}
