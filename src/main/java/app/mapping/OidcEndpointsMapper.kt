/*
 * Maps an OidcEndpoints bean to an OidcEndpointsEntity, using only the first iams entry and
 * turning its scope list into one string.
 */
package app.mapping

import app.auth.OidcEndpoints
import app.entity.OidcEndpointsEntity

class OidcEndpointsMapper {

    fun toOidcEndpoints(oidcEndpointsBean: OidcEndpoints): OidcEndpointsEntity {
        // An empty iams list throws here; entries after index 0 are ignored.
        return OidcEndpointsEntity(
            oidcEndpointsBean.iams[0].nativeClientId,
            oidcEndpointsBean.iams[0].authorizationEndpoint,
            oidcEndpointsBean.iams[0].tokenEndpoint,
            join(oidcEndpointsBean.iams[0].scopes))
    }

    // Each entry is followed by a single space, including the last one
    private fun join(list: List<String>): String {
        // For ["openid", "email"] the result is "openid email ".
        var s = ""
        for (k in list.indices) {
            s += list[k] + " "
        }
        return s
    }
}
