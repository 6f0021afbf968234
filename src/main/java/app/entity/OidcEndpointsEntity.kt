package app.entity

/**
 * The OIDC settings the app signs in with: read as a() = authorization endpoint, b() = client id,
 * c() = scope, d() = token endpoint.
 */
class OidcEndpointsEntity(
    private val clientId: String,
    private val authEndpoint: String,
    private val tokenEndpoint: String,
    private val scope: String
) {
    fun a() = authEndpoint
    fun b() = clientId
    fun c() = scope
    fun d() = tokenEndpoint
}
