/*
 * Declares the server's REST endpoints as Retrofit calls; each returns a Call that the caller must
 * run. Status, auth modes and OIDC endpoints are converted to typed objects, while all other calls
 * return the raw ResponseBody for the caller to parse. Calls made for a session take a header map
 * that the caller fills. Ids travel as path segments, and paging uses offset and limit query
 * parameters.
 */
package app.hyper.request

import app.auth.AuthMode
import app.auth.OidcEndpoints
import app.auth.OidcToken
import app.auth.ServerStatus
import app.search.SearchFilter
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The server's REST calls. Paths are relative to the Retrofit base URL, whose one path segment
 * ServerUrlInterceptor replaces with the current server's base URL.
 */
interface HyperAPI {

    @get:GET("api/status")
    val serverStatus: Call<ServerStatus>

    /**
     * Converted to AuthMode by the converter configured on the Retrofit instance.
     */
    @get:GET("api/auth/modes")
    val serverAuthModes: Call<AuthMode>

    @get:GET("api/auth/oidc/endpoints")
    val oidcEndpoints: Call<OidcEndpoints>

    @POST("api/auth/login")
    fun login(@Body params: Map<String, @JvmSuppressWildcards Any>): Call<ResponseBody>

    /** Trades OIDC tokens for a session. */
    @POST("api/auth/oidc/login")
    fun oidcLogin(@QueryMap params: Map<String, @JvmSuppressWildcards Any>, @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
                  @Body token: OidcToken): Call<ResponseBody>

    /** Deletes the session (logout). */
    @DELETE("api/sessions")
    fun deleteSession(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>): Call<ResponseBody>

    /** The session's user. */
    @GET("api/sessions/userInfo")
    fun getUserInfo(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>): Call<ResponseBody>

    /**
     * Reads the same privileges resource as getDossierList; the Int id fills the {id} segment.
     */
    @GET("api/privileges/{id}")
    fun getDossierById(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>, @Path("id") id: Int): Call<ResponseBody>

    @GET("api/privileges")
    fun getDossierList(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>): Call<ResponseBody>

    @GET("api/projects")
    fun getProjects(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>): Call<ResponseBody>

    /** The card list. */
    @GET("api/hyper/cards")
    fun getServerInfoWithOptions(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>, @Query("type") type: Int,
                                 @Query("subtype") subtype: Int, @Query("certifiedOnly") certifiedOnly: Boolean,
                                 @Query("limit") limit: Int, @Query("fields") fields: String): Call<ResponseBody>

    /**
     * Same path as getServerInfoWithOptions but with no query parameters, so the server's defaults
     * apply.
     */
    @GET("api/hyper/cards")
    fun getServerInfo(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>): Call<ResponseBody>

    /** A card's template. */
    @GET("api/hyper/cards/{id}")
    fun getCardDetail(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>, @Path("id") cardId: String): Call<ResponseBody>

    /** A card's cache info; the key is "cardId,1". */
    @GET("api/hyper/caches/{key}")
    fun getCardCache(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>, @Path("key") key: String): Call<ResponseBody>

    /** One page of a card's data. */
    @GET("api/hyper/cards/{id}/data")
    fun getReportPage(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>, @Path("id") templateId: String,
                      @Query("offset") offset: Int?, @Query("limit") limit: Int?,
                      @Query("includeTotal") includeTotal: Boolean): Call<ResponseBody>

    /** One page of an earlier data instance. */
    @GET("api/hyper/cards/{id}/data/{instanceId}")
    fun getReportInstance(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>, @Path("id") templateId: String,
                          @Path("instanceId") instanceId: String, @Query("offset") offset: Int?,
                          @Query("limit") limit: Int?, @Query("includeTotal") includeTotal: Boolean): Call<ResponseBody>

    /** Searches a card's data for the element of a deep link. */
    @POST("api/hyper/cards/{id}/search")
    fun searchCardData(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>, @Body filter: SearchFilter, @Path("id") cardSetId: String,
                       @Query("offset") offset: Int, @Query("limit") limit: Int): Call<ResponseBody>
}
