/*
 * Wires the modules into javax.inject providers for the SDK graph. Each provider resolves its
 * dependency providers only inside get(), so getting a HyperAPI pulls a Retrofit. That Retrofit
 * pulls the base URL, a client and the converter, and the client pulls the cookie jar and its
 * interceptors. Nothing here caches, so two get() calls build two object chains unless the
 * providers passed in cache.
 */
package network

import android.app.Application
import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import app.hyper.request.HyperAPI
import app.http.cache.CachedClientFactory
import app.network.ChuckerInterceptorProvider
import app.pinning.CookieJarAdapter
import com.google.gson.Gson
import com.google.gson.TypeAdapterFactory
import cookies.CookieStore
import javax.inject.Provider
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// Factories of the SDK graph (DaggerAppComponent): each create() returns a provider that asks its
// module for a new instance on every get().

object ContextModuleProvider {
    /**
     * Context and Application both come from the module's one application field, so they resolve
     * to the same object.
     */
    @JvmStatic
    fun create(module: ContextModule): Provider<Context> = Provider { module.provideContext() }
}

object ApplicationProvider {
    @JvmStatic
    fun create(module: ContextModule): Provider<Application> = Provider { module.provideApplication() }
}

/**
 * The Context provider is read on each get(), so the preferences are opened with whatever context
 * it supplies at that moment.
 */
object EncryptedPrefsProvider {
    @JvmStatic
    fun create(module: ContextModule, context: Provider<Context>): Provider<EncryptedSharedPreferences> =
        Provider { module.provideEncryptedPrefs(context.get()) }
}

object BaseUrlProvider {
    @JvmStatic
    fun create(module: NetworkModule): Provider<HttpUrl> = Provider { module.provideBaseUrl() }
}

object CookieManagerProvider {
    @JvmStatic
    fun create(module: NetworkModule): Provider<CookieStore> = Provider { module.provideCookieStore() }
}

/** The graph's cookie store is the same one the OkHttp clients use. */
object CookieStoreProvider {
    /**
     * The result comes from module.provideCookieStore() alone, the same call CookieManagerProvider
     * makes.
     */
    @JvmStatic
    fun create(module: NetworkModule, prefs: Provider<EncryptedSharedPreferences>, gson: Provider<Gson>): Provider<CookieStore> =
        Provider { module.provideCookieStore() }
}

/**
 * The cached-client factory is fetched on each get() and handed to the ChuckerInterceptorProvider
 * module, which builds the interceptor from it.
 */
object ChuckerInterceptorFactory {
    @JvmStatic
    fun create(module: ChuckerInterceptorProvider, factory: Provider<CachedClientFactory>): Provider<Interceptor> =
        Provider { module.provideInterceptor(factory.get()) }
}

object OkHttpClientProvider {
    @JvmStatic
    fun create(module: NetworkModule, cookieJar: Provider<CookieJarAdapter>, chucker: Provider<Interceptor>,
               dossierSupplier: Provider<Interceptor>, serverUrl: Provider<Interceptor>,
               pinning: Provider<Interceptor>): Provider<OkHttpClient> = Provider {
        // Arguments are forwarded in the module's parameter order. The four interceptor providers
        // share the Provider<Interceptor> type, so the graph must pass them in exactly this order.
        module.provideOkHttpClient(cookieJar.get(), chucker.get(), dossierSupplier.get(), serverUrl.get(), pinning.get())
    }
}

object SecondOkHttpClientProvider {
    @JvmStatic
    fun create(module: NetworkModule, cookieJar: Provider<CookieJarAdapter>, chucker: Provider<Interceptor>,
               dossierSupplier: Provider<Interceptor>, serverUrl: Provider<Interceptor>, auth: Provider<Interceptor>,
               pinning: Provider<Interceptor>): Provider<OkHttpClient> = Provider {
        // Same wiring as OkHttpClientProvider, except that the auth interceptor provider is passed
        // fifth and provideAuthOkHttpClient appends it after the others.
        module.provideAuthOkHttpClient(cookieJar.get(), chucker.get(), dossierSupplier.get(), serverUrl.get(),
            auth.get(), pinning.get())
    }
}

/**
 * Provides the TypeAdapterFactory, not Gson; GsonConfigProvider builds Gson from it, and
 * GsonConverterFactoryProvider wraps that Gson.
 */
object GsonProvider {
    @JvmStatic
    fun create(module: GsonModule): Provider<TypeAdapterFactory> = Provider { module.provideTypeAdapterFactory() }
}

object GsonConfigProvider {
    @JvmStatic
    fun create(module: GsonModule, factory: Provider<TypeAdapterFactory>): Provider<Gson> =
        Provider { module.provideGson(factory.get()) }
}

object GsonConverterFactoryProvider {
    @JvmStatic
    fun create(module: GsonModule, gson: Provider<Gson>): Provider<GsonConverterFactory> =
        Provider { module.provideConverterFactory(gson.get()) }
}

/**
 * Each get() builds a new Retrofit around the current result of the client provider.
 */
object RetrofitProvider {
    @JvmStatic
    fun create(module: NetworkModule, baseUrl: Provider<HttpUrl>, client: Provider<OkHttpClient>,
               converter: Provider<GsonConverterFactory>): Provider<Retrofit> =
        Provider { module.provideRetrofit(baseUrl.get(), client.get(), converter.get()) }
}

/** Retrofit over the client that adds the session token. */
object SecondRetrofitProvider {
    /**
     * Delegates unchanged to RetrofitProvider; only the client provider that the graph passes in
     * sets it apart.
     */
    @JvmStatic
    fun create(module: NetworkModule, baseUrl: Provider<HttpUrl>, client: Provider<OkHttpClient>,
               converter: Provider<GsonConverterFactory>): Provider<Retrofit> = RetrofitProvider.create(module, baseUrl, client, converter)
}

object ApiServiceProvider {
    @JvmStatic
    fun create(module: NetworkModule, retrofit: Provider<Retrofit>): Provider<HyperAPI> =
        Provider { module.provideApi(retrofit.get()) }
}

object SecondApiServiceProvider {
    /**
     * Delegates unchanged to ApiServiceProvider; which API it yields depends only on the Retrofit
     * provider it is given.
     */
    @JvmStatic
    fun create(module: NetworkModule, retrofit: Provider<Retrofit>): Provider<HyperAPI> = ApiServiceProvider.create(module, retrofit)
}
