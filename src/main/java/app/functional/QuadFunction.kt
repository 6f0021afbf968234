/*
 * Four-argument function type whose compute takes four parameters and returns R.
 */
package app.functional

interface QuadFunction<P1, P2, P3, P4, R> : Function<R> {
    fun compute(p1 : P1, p2 : P2, p3 : P3, p4 : P4) : R
}
