/*
 * Holds two string resource IDs as compile-time constants.
 */
package app.resources;

public final class StringIdHolder {
    public static final int firstStringId = 2131820713;

    public static final int secondStringId = 2131820714;
}
