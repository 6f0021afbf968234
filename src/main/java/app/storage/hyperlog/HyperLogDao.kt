/*
 * Declares the log table's insert, read, count and delete calls; count and deleteOldest allow a
 * size cap to be kept.
 */
package app.storage.hyperlog

/**
 * The log table's queries (HyperLogDaoImpl).
 */
interface HyperLogDao {
    fun insert(log: HyperLogEntity)

    fun getAll(): List<HyperLogEntity>

    fun count(): Int

    fun deleteOldest()

    fun deleteAll()
}
