/*
 * Static helpers for Java callers: a set copied into a new list in its iteration order, and a
 * lookup by index.
 */
package collections

object CollectionUtils {
    @JvmStatic
    fun <T> toList(set: Set<T>): List<T> = ArrayList(set)

    /** The item at [index], or null for a null list or an index out of its range. */
    @JvmStatic
    fun <T> getItem(list: List<T>?, index: Int): T? = list?.getOrNull(index)
}
