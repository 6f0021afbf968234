/*
 * Declares a receiver of values that can be reset without suspending and fed values through the
 * suspending emit.
 */
package flow.sink

interface Sink {

    fun reset(newValue: Any?)

    suspend fun emit(value: Any?)
}
