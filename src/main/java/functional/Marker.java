/*
 * Declares an empty generic interface; implementing it adds no methods.
 */
package functional;

public interface Marker<T> {
}
