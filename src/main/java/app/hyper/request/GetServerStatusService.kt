/*
 * Fetches server status through the repository and maps it into ServerInfo. applySettings hands
 * mobile server settings to the interceptor given at construction.
 */
package app.hyper.request

import app.auth.ServerStatus
import app.calendar.StatusRepo
import app.entity.ServerInfo
import app.error.ErrorUtil
import app.error.UseCase
import app.mapping.ServerStatusMapper
import app.pinning.ServerUrlInterceptor
import com.ralrerix.android.hypersdk.config.MobileServerSettings
import okhttp3.Interceptor

class GetServerStatusService(
    private val apiRepo: StatusRepo<ServerStatus>,
    private val mstrErrorMapper: ErrorUtil,
    private val urlInterceptor: Interceptor
) : UseCase<ServerInfo>(mstrErrorMapper) {
    override suspend fun run(): ServerInfo {
        return ServerStatusMapper().toServerStatus(apiRepo.build())
    }

    /**
     * The interceptor must be a ServerUrlInterceptor, or the cast throws ClassCastException.
     */
    fun applySettings(mobileServerSettings: MobileServerSettings) {
        ((urlInterceptor) as ServerUrlInterceptor).setServerSettings(mobileServerSettings)
    }
}
