/*
 * Assembles the HTTP stack from the current server's base URL. Both OkHttp clients come from one
 * builder recipe: a cookie jar, three application interceptors and the pinning network
 * interceptor. The second client also appends the auth interceptor. Either client goes to
 * provideRetrofit with the base URL and the Gson converter, and provideApi turns that Retrofit
 * into a HyperAPI implementation.
 */
package network

import app.hyper.request.HyperAPI
import app.pinning.CookieJarAdapter
import com.ralrerix.android.hypersdk.config.MobileConfig
import cookies.CookieStore
import cookies.CookieStoreManager
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The HTTP stack: the two OkHttp clients (without and with the session token), their Retrofit
 * instances and the cookie store they share.
 */
class NetworkModule {
    /** The current server's base URL; ServerUrlInterceptor swaps its path segment per request. */
    fun provideBaseUrl(): HttpUrl = (MobileConfig.getInstance().currentServer.baseURL + "/").toHttpUrl()

    /**
     * Returns whatever CookieStoreManager.getCookieStore() gives at the time of the call.
     */
    fun provideCookieStore(): CookieStore = CookieStoreManager.getCookieStore()

    /**
     * Application interceptors run in the order they are added: serverUrl, then dossierSupplier,
     * then chucker. All four interceptor parameters share one type, so swapping arguments still
     * compiles but reorders the chain.
     */
    fun provideOkHttpClient(cookieJar: CookieJarAdapter, chucker: Interceptor, dossierSupplier: Interceptor,
                            serverUrl: Interceptor, pinning: Interceptor): OkHttpClient =
        builder(cookieJar, chucker, dossierSupplier, serverUrl, pinning).build()

    /**
     * The auth interceptor is appended last. It runs after chucker and just before the network
     * interceptors, so chucker sees each request as it stood before auth ran.
     */
    fun provideAuthOkHttpClient(cookieJar: CookieJarAdapter, chucker: Interceptor, dossierSupplier: Interceptor,
                                serverUrl: Interceptor, auth: Interceptor, pinning: Interceptor): OkHttpClient =
        builder(cookieJar, chucker, dossierSupplier, serverUrl, pinning).addInterceptor(auth).build()

    // Pinning checks the connection's handshake, so it runs as a network interceptor.
    private fun builder(cookieJar: CookieJarAdapter, chucker: Interceptor, dossierSupplier: Interceptor,
                        serverUrl: Interceptor, pinning: Interceptor) =
        OkHttpClient.Builder().cookieJar(cookieJar).addInterceptor(serverUrl).addInterceptor(dossierSupplier)
            .addInterceptor(chucker).addNetworkInterceptor(pinning)

    /**
     * Retrofit requires a base URL that ends in "/", which provideBaseUrl ensures by appending
     * one. Each call builds a new Retrofit around the given client.
     */
    fun provideRetrofit(baseUrl: HttpUrl, client: OkHttpClient, converter: GsonConverterFactory): Retrofit =
        Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(converter).build()

    /**
     * Retrofit builds the HyperAPI implementation from the interface's annotations; its calls go
     * through the client this Retrofit holds.
     */
    fun provideApi(retrofit: Retrofit): HyperAPI = retrofit.create(HyperAPI::class.java)
}
