package app.entity

/**
 * The OIDC settings the app signs in with.
 */
class OidcEndpointsEntity(
    val clientId: String,
    val authEndpoint: String,
    val tokenEndpoint: String,
    val scope: String
)
