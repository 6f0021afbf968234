/*
 * Walks the array from index 0. Past the end, `next` moves the index back and throws
 * `NoSuchElementException`, so `hasNext` stays false.
 */
package kotlin.jvm.internal

import java.util.NoSuchElementException

/**
 * An [Iterator] over an array.
 */
private class a_2<T>(array: Array<T>) : Iterator<T> {
    private val c: Array<T> = array
    private var d = 0
    override fun hasNext(): Boolean = d < c.size
    override fun next(): T {
        try {
            return c[d++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            d--
            throw NoSuchElementException(e.message)
        }
    }
}
