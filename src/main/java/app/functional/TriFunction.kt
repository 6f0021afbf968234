/*
 * Three-argument function type that declares no compute method of its own.
 */
package app.functional

interface TriFunction<P1, P2, P3, R> : Function<R>
