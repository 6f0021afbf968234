/*
 * Process-wide holder of a single HyperLogDatabase: setDatabase replaces it, and getDatabase
 * throws NullPointerException if it is called before any set.
 */
package storage

import com.ralrerix.android.hypersdk.logging.HyperLogDatabase

/**
 * Holds the log database that HyperLog writes to, set when HyperLog is created.
 */
object LinkUrlResolver {
    private var database: HyperLogDatabase? = null

    @JvmStatic
    fun setDatabase(database: HyperLogDatabase) {
        this.database = database
    }

    @JvmStatic
    fun getDatabase(): HyperLogDatabase = database!!
}
