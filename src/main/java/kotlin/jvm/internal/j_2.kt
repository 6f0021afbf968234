package kotlin.jvm.internal

/**
 * Represents a function with a given [arity].
 *
 * @property arity The arity of this function.
 */
public interface j_2<out R> : Function<R> {
    /**
     * Number of parameters the function takes.
     */
    public val arity: Int
}
