/*
 * Holds a single view resource ID as a compile-time constant.
 */
package app.resources;

public final class ViewIdHolder {
    public static final int viewId = 2131230932;
}
