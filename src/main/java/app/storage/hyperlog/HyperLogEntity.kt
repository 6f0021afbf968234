package app.storage.hyperlog

/**
 * One stored log line (table HyperLogEntity); an id of 0 lets the database assign it.
 */
class HyperLogEntity(
    val id: Int,
    val timestamp: Long,
    val logTag: String?,
    val thread: String?,
    val messageType: String?,
    val message: String?
)
