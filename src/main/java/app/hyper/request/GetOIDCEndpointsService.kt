/*
 * Fetches the server's OIDC endpoint data through the repository and maps it into an
 * OidcEndpointsEntity; the error mapper goes to the UseCase base.
 */
package app.hyper.request

import app.auth.OidcEndpoints
import app.calendar.StatusRepo
import app.entity.OidcEndpointsEntity
import app.error.ErrorUtil
import app.error.UseCase
import app.mapping.OidcEndpointsMapper

class GetOIDCEndpointsService(
    private val apiRepo: StatusRepo<OidcEndpoints>,
    private val mstrErrorMapper: ErrorUtil
) : UseCase<OidcEndpointsEntity>(mstrErrorMapper) {
    override suspend fun run(): OidcEndpointsEntity {
        return OidcEndpointsMapper().toOidcEndpoints(apiRepo.build())
    }
}
