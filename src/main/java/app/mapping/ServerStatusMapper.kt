/*
 * Copies the server and web version fields of a ServerStatus bean into a built ServerInfo.
 */
package app.mapping

import app.auth.ServerStatus
import app.entity.ServerInfo

class ServerStatusMapper {

    fun toServerStatus(serverStatusBean: ServerStatus): ServerInfo {
        return ServerInfo.builder()
            .withIServerVersion(serverStatusBean.iServerVersion)
            .withWebVersion(serverStatusBean.webVersion)
            .build()
    }
}
