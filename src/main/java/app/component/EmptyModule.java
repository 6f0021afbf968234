/*
 * Final class with no members or behavior of its own.
 */
package app.component;

public final class EmptyModule {
}
