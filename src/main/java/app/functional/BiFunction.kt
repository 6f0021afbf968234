/*
 * Two-argument function type whose compute returns R, extending Kotlin's Function.
 */
package app.functional

interface BiFunction<P1, P2, R> : Function<R> {
    fun compute(p1 : P1, p2 : P2) : R
}
