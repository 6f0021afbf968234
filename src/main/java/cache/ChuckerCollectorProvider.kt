/*
 * Gives a provider whose every get builds a new CachedClientFactory, asking the context provider
 * for the context only then.
 */
package cache

import android.content.Context
import app.http.cache.CachedClientFactory
import javax.inject.Provider

object ChuckerCollectorProvider {
    @JvmStatic
    fun create(context: Provider<Context>): Provider<CachedClientFactory> = Provider { CachedClientFactory(context.get()) }
}
