package collections

object CollectionUtils {
    @JvmStatic
    fun <T> toList(set: Set<T>): List<T> = ArrayList(set)
}
