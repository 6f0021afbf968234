/*
 * Two instances are equal when they wrap the same `Class`, whatever module name each was given,
 * and they hash the same way. Asking for members throws `KotlinReflectionNotSupportedError`.
 */
package kotlin.jvm.internal

/** Wraps a Java class for use without Kotlin reflection. */
public class s_2(
    jClass: Class<*>,
    moduleName: String
) : ClassBasedDeclarationContainer {
    private val c: Class<*> = jClass
    private val d: String = moduleName

    override val jClass: Class<*> get() = c

    private fun a(): Class<*> = jClass

    override val members: Collection<kotlin.reflect.KCallable<*>>
        get() = throw KotlinReflectionNotSupportedError()

    override fun equals(other: Any?): Boolean = other is s_2 && a() == other.a()

    override fun hashCode(): Int = a().hashCode()

    /**
     * For example, this gives "class Foo (Kotlin reflection is not available)".
     */
    override fun toString(): String = a().toString() + " (Kotlin reflection is not available)"
}
