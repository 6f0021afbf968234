/*
 * Gives Gson the models' own adapters when the requested raw type is ServerStatus, AuthMode or
 * Saml, or a subtype of one, since isAssignableFrom also matches subclasses. For any other type it
 * returns null, so Gson falls back to its other factories.
 */
package json

import app.auth.AuthMode
import app.auth.Saml
import app.auth.ServerStatus
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

/**
 * Gson adapters of the server models that HyperAPI reads: status and auth modes (with SAML).
 */
class GsonFactory : TypeAdapterFactory {
    /**
     * The unchecked cast holds because each branch is chosen by the same raw type its adapter
     * handles.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? = when {
        ServerStatus::class.java.isAssignableFrom(type.rawType) -> ServerStatus.typeAdapter(gson)
        AuthMode::class.java.isAssignableFrom(type.rawType) -> AuthMode.typeAdapter(gson)
        Saml::class.java.isAssignableFrom(type.rawType) -> Saml.typeAdapter(gson)
        else -> null
    } as TypeAdapter<T>?
}
