/*
 * Suspending source whose build call yields one status value of type T.
 */
package app.calendar

interface StatusRepo<T> {
    suspend fun build(): T
}
