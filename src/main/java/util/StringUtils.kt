/*
 * Java-callable wrappers over Kotlin's isNullOrEmpty and isNullOrBlank; only the second treats
 * whitespace-only text as empty.
 */
package util

/**
 * Null-safe string checks.
 */
object StringUtils {
    @JvmStatic
    fun isEmpty(s: CharSequence?): Boolean = s.isNullOrEmpty()

    @JvmStatic
    fun isBlankOrNull(s: CharSequence?): Boolean = s.isNullOrBlank()
}
