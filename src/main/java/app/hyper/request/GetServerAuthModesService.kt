/*
 * Fetches the server's authentication modes through the repository and maps them into an
 * AuthModeEntity, passing the error mapper to the UseCase base.
 */
package app.hyper.request

import app.auth.AuthMode
import app.calendar.StatusRepo
import app.entity.AuthModeEntity
import app.error.ErrorUtil
import app.error.UseCase
import app.mapping.AuthModeMapper

class GetServerAuthModesService(
    private val apiRepo: StatusRepo<AuthMode>,
    private val errorMapper: ErrorUtil
) : UseCase<AuthModeEntity>(errorMapper) {
    override suspend fun run(): AuthModeEntity {
        return AuthModeMapper().mapAuthMode(apiRepo.build())
    }
}
