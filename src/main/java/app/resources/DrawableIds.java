/*
 * Integer resource IDs for four drawables, held as compile-time constants that callers can inline.
 */
package app.resources;

public final class DrawableIds {
    public static final int drawableFirst = 2130837505;

    public static final int drawableSecond = 2130837506;

    public static final int drawableThird = 2130837518;

    public static final int drawableFourth = 2130837519;
}
