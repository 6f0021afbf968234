package app.http.cache

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.chuckerteam.chucker.api.RetentionManager

class CachedClientFactory(private val context: Context) {

    fun buildClient(): ChuckerInterceptor {
        // Captured calls are kept for one hour and shown in a notification.
        val collector = ChuckerCollector(context, true, RetentionManager.Period.ONE_HOUR)
        return ChuckerInterceptor.Builder(context)
            .collector(collector)
            .alwaysReadResponseBody(true)
            .build()
    }
}
