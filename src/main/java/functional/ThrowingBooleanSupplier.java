/*
 * Boolean-returning check that may throw any checked Exception.
 */
package functional;

public interface ThrowingBooleanSupplier {
    boolean check() throws Exception;
}
