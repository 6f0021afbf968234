package app.http.cache

import android.content.Context
import httpcache.CacheConfig
import httpcache.CacheTtl
import httpcache.CachedClient

class CachedClientFactory(private val context: Context) {

    fun buildClient(): CachedClient {
        // Responses are cached for one hour; the second argument turns the cache on in the config
        // as well as in the builder.
        val cacheConfig = CacheConfig(context, true, CacheTtl.ONE_HOUR)
        return CachedClient.Builder(context)
            .config(cacheConfig)
            .enabled(true)
            .build()
    }
}
