/*
 * Holds a single layout resource ID as a compile-time constant.
 */
package app.resources;

public final class LayoutIdHolder {
    public static final int layoutId = 2131361794;
}
