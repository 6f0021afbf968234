/*
 * Integer resource IDs for two theme styles, held as compile-time constants.
 */
package app.res.style;

public final class ResourceIds {
    public static final int themeDefault = 2131755008;

    public static final int themeAlt = 2131755009;
}
